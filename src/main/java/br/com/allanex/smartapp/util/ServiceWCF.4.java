package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.Log;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaConsultaCheckAutoBusiness;
import br.com.allanex.smartapp.business.MensagensBusiness;
import br.com.allanex.smartapp.business.RetornoConsultaCheckAutoXmlBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Agencia;
import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;
import br.com.allanex.smartapp.entities.Corretores;
import br.com.allanex.smartapp.entities.Mensagens;
import br.com.allanex.smartapp.entities.RetornoConsultaCheckAutoXml;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.TaskService;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wraps the web service calls made through TaskService. Each public method builds a JSON envelope
 * under one top-level key, runs the call synchronously with execute(), and falls back to a default
 * result ("", null or an empty list) when the body is missing or any exception is thrown. Because
 * execute() blocks on network I/O, these methods must not run on the Android main thread.
 */
public class ServiceWCF {

    private final Context context;
    private Biblio biblio = null;
    private TaskService apiService;
    private RetrofitConf retrofitConfig;
    private JSONObject autenticacao;
    /**
     * Static, so it is shared by every instance. BuscarMensagensVistoriador and LiberarColeta
     * write it on failure and nothing here resets it, so it can hold an earlier error.
     */
    public static String MsgErroLogin = "";
    private static final String TAG = ServiceWCF.class.getSimpleName();

    public String BuscarMensagensVistoriador() {

        String msgVistoriador = "";

        UsuariosBusiness usBus = new UsuariosBusiness(context);
        ArrayList<Usuarios> listaUsuarios = new ArrayList<Usuarios>();
        DBHelper dbHelper = new DBHelper(context, "tblUsuarios.db");
        try {

            // When the table is absent, no request is made and "" is returned.
            boolean tabelaExiste = dbHelper.tabelaExiste("tblUsuarios");
            if (tabelaExiste) {
                // The DESC order makes index 0 the active user with the latest login. An empty
                // list makes get(0) throw IndexOutOfBounds, which the inner catch does not handle,
                // so the outer catch logs it and "" is returned.
                listaUsuarios = (ArrayList<Usuarios>) usBus
                        .GetList("Ativo='S'", "DataUltimoLogin DESC");

                JSONObject jsonLogin = new JSONObject();
                try {
                    jsonLogin.put("Usuario", listaUsuarios.get(0).getUsuario());
                    // The stored password value goes in SenhaCript and Senha is always sent empty.
                    jsonLogin.put("SenhaCript", listaUsuarios.get(0).getSenha());
                    jsonLogin.put("Senha", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("Login", jsonLogin);

                    JSONStringer jsonParams = new JSONStringer().object().key("Auth").value(jsonParam).endObject();
                    String method = "BuscarMensagensVistoriador";
                    Log.i(TAG, "[REQUEST] method - > " + method);
                    Call<ResponseBody> call = apiService.buscarMensagensVistoriador(retrofitConfig.mediaTypeParseJSONUTF8(jsonParams));
                    Response<ResponseBody> response = call.execute();
                    ResponseBody bodyResponse = (ResponseBody) response.body();
                    if (bodyResponse != null) {
                        JSONObject reader = new JSONObject(bodyResponse.string());
                        JSONObject jsonReader = new JSONObject(reader.toString());
                        // If the line below throws, the message has already been assigned. It is
                        // returned to the caller but never inserted.
                        msgVistoriador = jsonReader.getString("MensagemVistoriador");
                        int tipoMsg = jsonReader.getInt("TipoMensagem");

                        Log.i("wcf", msgVistoriador);

                        final MensagensBusiness mensagemBusiness = new MensagensBusiness(context);
                        final Mensagens mensagem = new Mensagens();
                        Biblio biblio = new Biblio(context);

                        mensagem.setDataMensagem(DateUtils.retornaDataAtualString("yyyy-mm-dd HH:mm:ss"));
                        mensagem.setMensagem(msgVistoriador);
                        mensagem.setMensagemExibida(0);
                        mensagem.setTipoMensagemId(1);
                        // A non-numeric VistoriadorID throws NumberFormatException here. The
                        // message is still returned but not stored.
                        mensagem.setVistoriadorId(Integer.parseInt(listaUsuarios.get(0).getVistoriadorID()));

                        // Every successful call inserts a new row, unshown (MensagemExibida 0).
                        // Nothing here checks for an earlier copy of the same text.
                        mensagemBusiness.Insert(mensagem); //Inserir a mensagem do webservice no Banco
                    }
                } catch (Exception e) {
                    MsgErroLogin = e.getMessage();
                    logException("BuscarMensagensVistoriador", e);
                }
            }
        } catch (Exception e) {
            logException("BuscarMensagensVistoriador", e);
        }

        return msgVistoriador;
    }

    public String ConsultarCheckAuto(Integer coletaId, String chassi,
                                     String placa, String empresaId,
                                     String nrColeta, Integer produtoId, String uf,
                                     String consultaId) {
        // Return contract: "" means success. Any other value is text for display: the server's
        // Mensagem, the no-body text or the generic failure text.
        String erro = "";
        // Inicio - Realizar consulta de laudo...
        try {
            PreferenceHelper preferenciasHelper = new PreferenceHelper(context);
            String login = (String) preferenciasHelper.getPref("USUARIO_LOGIN");

            JSONObject jsonConsulta = new JSONObject();
            // A null chassi throws NPE and yields the generic error. An empty one is sent as a
            // single space, so the Chassi key is always present.
            if (chassi.length() > 0) {
                jsonConsulta.put("Chassi", chassi);
            } else {
                jsonConsulta.put("Chassi", " ");
            }
            jsonConsulta.put("ConsultaCheckAutoTipoID", 2);
            // ConsultaID is sent only when it parses to a positive integer. Non-numeric text
            // throws before any request and yields the generic error.
            if (consultaId.length() > 0) {
                if (Integer.parseInt(consultaId) > 0) {
                    jsonConsulta.put("ConsultaID", consultaId);
                }
            }
            jsonConsulta.put("EmpresaID", empresaId);
            jsonConsulta.put("Login", login);
            jsonConsulta.put("NrColeta", nrColeta);
            jsonConsulta.put("ProdutoID", produtoId);
            // UF is sent only when it has at least two characters.
            if (uf.length() > 1) {
                jsonConsulta.put("UF", uf);
            }
            jsonConsulta.put("Placa", placa);

            JSONObject jsonDados = new JSONObject();
            jsonDados.put("Login", autenticacao);
            jsonDados.put("Dados", jsonConsulta);

            JSONStringer jsonParams = new JSONStringer().object()
                    .key("consulta").value(jsonDados).endObject();

            String method = "ConsultaCheckAuto";
            Log.i(TAG, "[REQUEST] method - > " + method);
            Call<ResponseBody> call = apiService.consultarCheckAuto(retrofitConfig.mediaTypeParseJSONUTF8(jsonParams));
            Response<ResponseBody> response = call.execute();
            ResponseBody bodyResponse = (ResponseBody) response.body();
            // Retrofit gives a null body for non-2xx responses, and that case gets the timeout
            // text. A real network timeout throws instead and yields the generic message.
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());

                // This is read before Erro is checked. If the server omits ConsultaLaudoTecnico,
                // the exception hides the server's own Mensagem.
                JSONObject jsonConsultaLaudo = jsonReader.getJSONObject("ConsultaLaudoTecnico");
                JSONObject jsonResposta = new JSONObject();
                jsonResposta = jsonReader.getJSONObject("Resposta");
                boolean errorValue = jsonResposta.getBoolean("Erro");
                erro = jsonResposta.getString("Mensagem");

                // Data is saved only when Erro is false and Mensagem is empty. A non-empty
                // Mensagem is treated as a failure even when Erro is false.
                if (!errorValue && erro.length() == 0) {
                    final ColetaConsultaCheckAutoBusiness business = new ColetaConsultaCheckAutoBusiness(context);
                    final ColetaConsultaCheckAuto entidade = new ColetaConsultaCheckAuto();
                    ColetaConsultaCheckAuto itemConsultaCheckAuto = new ColetaConsultaCheckAuto();
                    entidade.setColetaID(coletaId);
                    entidade.setConsulta("");
                    entidade.setConsultaHTML("");
                    entidade.setConsultaLaudoTecnico(jsonConsultaLaudo.toString());
                    if (jsonConsultaLaudo.toString().length() > 0) {
                        // getInt throws if ConsultaID is missing, which aborts the method before
                        // anything is saved.
                        entidade.setConsultaID(jsonConsultaLaudo.getInt("ConsultaID"));
                    }
                    entidade.setErro(0);

                    // Valor Padrão...
                    entidade.setFlagLiberacao(1);

                    // Inicio - Verificar se já tem algum laudo tecnico inserido no banco
                    itemConsultaCheckAuto = (ColetaConsultaCheckAuto) business
                            .GetById("ColetaID="
                                    + coletaId);
                    // Upsert keyed on ColetaID, so this path keeps at most one laudo row per
                    // coleta.
                    if (itemConsultaCheckAuto != null) {
                        business.Update(entidade, "ColetaID="
                                + coletaId);
                    } else {
                        business.Insert(entidade);
                    }

                    // Inicio - Salvar também o XML...
                    if (jsonConsultaLaudo.toString().length() > 0) {
                        // The laudo row is already saved at this point. If XMLDecodificadorChassi
                        // is missing or the XML fails to parse, that row stays saved but the
                        // caller still gets the generic error.
                        JSONObject jsonData = (JSONObject) new JSONTokener(jsonConsultaLaudo.toString()).nextValue();

                        String xmlFile = jsonData.getString("XMLDecodificadorChassi");
                        Document doc = biblio.getDomElement(xmlFile);
                        NodeList nl = doc.getElementsByTagName("Registro");

                        final RetornoConsultaCheckAutoXmlBusiness businessRetornoConsultaXml = new RetornoConsultaCheckAutoXmlBusiness(context);
                        RetornoConsultaCheckAutoXml retornoConsultaCheckAutoXml = (RetornoConsultaCheckAutoXml) businessRetornoConsultaXml
                                .GetById("ColetaID=" + coletaId);

                        // XML rows are written only when none exist yet for this ColetaID. A
                        // repeated query updates the laudo row above but keeps the first set of
                        // Rotulo/Descricao rows. Each Registro element gives one row.
                        if (retornoConsultaCheckAutoXml == null) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                final Node c = nl.item(i);
                                final String rotulo = this.getNodeValueByTagName(c, "Rotulo");
                                final String descricao = this.getNodeValueByTagName(c, "Descricao");

                                final RetornoConsultaCheckAutoXml entidadeRetornoConsultaCheckAutoXml = new RetornoConsultaCheckAutoXml();
                                entidadeRetornoConsultaCheckAutoXml.setColetaID(coletaId);
                                entidadeRetornoConsultaCheckAutoXml.setRotulo(rotulo);
                                entidadeRetornoConsultaCheckAutoXml.setDescricao(descricao);
                                businessRetornoConsultaXml.Insert(entidadeRetornoConsultaCheckAutoXml);
                            }
                        }
                    }
                }
            } else {
                erro = "Tempo limite de resposta excedido, tente novamente!";
            }
        } catch (Exception err) {
            logException("ConsultaCheckAuto", err);
            erro = "Erro ao realizar consulta BIN.";
        }

        return erro;
    }


    /**
     * Returns the whole response object, or null on a missing body or any failure. Unlike the
     * other calls, no Login block is sent.
     */
    public JSONObject ConsultarParecerTecnico(String vistoriadorId, int produtoId, String nrColeta){
        JSONObject jsonParecer = null;
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("ProdutoId", produtoId);
            jsonParam.put("NrColeta", nrColeta);

            JSONStringer jsonParams = new JSONStringer().object().key("coletaParecerTecnico").value(jsonParam).endObject();
            String method = "consultarParecerTecnico";
            Log.i(TAG, "[REQUEST] method - > " + method);
            Call<ResponseBody> call = apiService.consultarParecerTecnico(retrofitConfig.mediaTypeParseJSONUTF8(jsonParams));
            Response<ResponseBody> response = call.execute();
            ResponseBody bodyResponse = (ResponseBody) response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                jsonParecer = new JSONObject(reader.toString());
            }
        }catch (Exception e){
            logException("consultarParecerTecnico", e);
        }

        return jsonParecer;
    }

    /**
     * Always returns a new, empty Usuarios whatever the outcome. Failure, including a non-JSON
     * body, shows only through MsgErroLogin.
     */
    public Usuarios LiberarColeta(String coleta) {
        Usuarios usuariosMobile = new Usuarios();
        try {
            JSONObject jsonLogin = new JSONObject();
            jsonLogin.put("Login", autenticacao);
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Login", autenticacao);
            jsonParam.put("ColetaId", coleta);

            JSONStringer jsonParams = new JSONStringer().object().key("LiberarColeta").value(jsonParam).endObject();

            String method = "LiberarColeta";
            Log.i(TAG, "[REQUEST] method - > " + method);

            Call<ResponseBody> call = apiService.liberarColeta(retrofitConfig.mediaTypeParseJSONUTF8(jsonParams));
            Response<ResponseBody> response = call.execute();
            ResponseBody bodyResponse = (ResponseBody) response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());
            }

        } catch (Exception e) {
            MsgErroLogin = e.getMessage();
        }
        return usuariosMobile;
    }

    public ArrayList<Corretores> ListarCorretores(String codCorretor,
                                                  Integer codSeguradora, String nomeCorretor, String susep) {
        // Filters that are null are left out of the request. An exception partway through the loop
        // returns the entries added so far, not an empty list.
        ArrayList<Corretores> listaCorretores = new ArrayList<Corretores>();
        try {

            JSONObject jsonParam = new JSONObject();
            if (codCorretor != null) {
                jsonParam.put("CodCorretor", codCorretor);
            }
            // With Android's org.json, put with a null value removes the key, so a null
            // codSeguradora drops CodigoSeguradora from the request.
            jsonParam.put("CodigoSeguradora", codSeguradora);
            if (nomeCorretor != null) {
                jsonParam.put("NomeCorretor", nomeCorretor);
            }
            if (susep != null) {
                jsonParam.put("SUSEP", susep);
            }

            JSONObject jsonConsent = new JSONObject();
            jsonConsent.put("Login", autenticacao);
            jsonConsent.put("CorretorFiltro", jsonParam);

            JSONStringer jsonParams = new JSONStringer().object()
                    .key("ListaCorretor").value(jsonConsent).endObject();

            String method = "ListaCorretor";
            Log.i(TAG, "[REQUEST] method - > " + method);
            Call<ResponseBody> call = apiService.listarCorretor(retrofitConfig.mediaTypeParseJSONUTF8(jsonParams));
            Response<ResponseBody> response = call.execute();
            ResponseBody bodyResponse = (ResponseBody) response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());
                JSONArray jsonArrCorretores = new JSONArray();
                jsonArrCorretores = jsonReader.getJSONArray("Corretores");

                // Every field is read with getString. If one corretor lacks a field, the loop
                // stops there and later entries are dropped.
                for (int i = 0; i < jsonArrCorretores.length(); i++) {
                    JSONObject jsonCorretor = jsonArrCorretores.getJSONObject(i);
                    Corretores corretor = new Corretores();

                    corretor.setCentroCusto(jsonCorretor.getString("CentroCusto"));
                    corretor.setCodigoCorretorCia(jsonCorretor
                            .getString("CodigoCorretorCia"));
                    corretor.setCodigoCorretorSUSEP(jsonCorretor
                            .getString("CodigoCorretorSUSEP"));
                    corretor.setFilial(jsonCorretor.getString("Filial"));
                    corretor.setNomeCorretor(jsonCorretor.getString("NomeCorretor"));

                    listaCorretores.add(corretor);
                }
            }
        } catch (Exception e) {
            logException("ListaCorretor", e);
        }
        return listaCorretores;
    }

    public ArrayList<Agencia> ListarAgencia(String codAgencia,
                                             String codigoSeguradora) {
        ArrayList<Agencia> listaAgencia = new ArrayList<Agencia>();
        try {
            // Both filters are put unconditionally. A null value removes its key, the same as in
            // ListarCorretores.
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Agencia", codAgencia);
            jsonParam.put("CodigoSeguradora", codigoSeguradora);

            JSONObject jsonConsent = new JSONObject();
            jsonConsent.put("Login", autenticacao);
            jsonConsent.put("AgenciaFiltro", jsonParam);

            JSONStringer jsonParams = new JSONStringer().object()
                    .key("ListaAgencia").value(jsonConsent).endObject();

            String method = "ListarAgencia";
            Log.i(TAG, "[REQUEST] method - > " + method);
            Call<ResponseBody> call = apiService.listarAgencia(retrofitConfig.mediaTypeParseJSONUTF8(jsonParams));
            Response<ResponseBody> response = call.execute();
            ResponseBody bodyResponse = (ResponseBody) response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());
                JSONArray jsonArrAgencia = new JSONArray();
                jsonArrAgencia = jsonReader.getJSONArray("Agencias");

                // A missing field in any agencia stops the loop. The list is returned with only
                // the earlier entries.
                for (int i = 0; i < jsonArrAgencia.length(); i++) {
                    JSONObject jsonAgencia = jsonArrAgencia.getJSONObject(i);
                    Agencia agencia = new Agencia();

                    agencia.setAgenciaCod(jsonAgencia.getString("AgenciaCod"));
                    agencia.setAgenciaNome(jsonAgencia.getString("AgenciaNome"));
                    agencia.setDiretoria(jsonAgencia.getString("Diretoria"));
                    agencia.setDiretoriaDescricao(jsonAgencia.getString("DiretoriaDescricao"));
                    agencia.setNsuSeguradora(jsonAgencia.getString("NsuSeguradora"));
                    agencia.setSetor(jsonAgencia.getString("Setor"));

                    listaAgencia.add(agencia);
                }
            }
        } catch (Exception e) {
            logException("ListarAgencia", e);
        }

        return listaAgencia;
    }
}
