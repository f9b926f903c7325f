package br.com.allanex.smartapp.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import br.com.allanex.smart.library.DeviceUtils;
import br.com.allanex.smart.library.NetworkUtils;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaEstruturaItemBusiness;
import br.com.allanex.smartapp.business.ColetaPinturaBusiness;
import br.com.allanex.smartapp.business.ColetaProprietarioTermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.ColetaQuestionarioBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.HorarioBloqueioBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaEstruturaItem;
import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;
import br.com.allanex.smartapp.entities.ColetaQuestionario;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.HorarioBloqueio;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.TaskService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceWCF {

    private static final String TAG = ServiceWCF.class.getSimpleName();
    private final Context context;
    private TaskService apiService;
    private RetrofitConf retrofitConfig;
    /**
     * Holds the message of the last exception caught in DesconectarUsuario or RegistrarAcesso.
     */
    public static String MsgErroLogin = "";
    private LogsUtils logsUtils;


    /**
     * Returns null when any step fails and an empty array when there are no rows, so callers must
     * tell the two apart. NrSolicitacao is escaped because it is matched as a SQL string literal.
     */
    private JSONArray getItensDanificados(int ColetaId, String NrSolicitacao) {
        try {
            OrcamentacaoSinistroPorSolicitacaoBusiness mOrcamentacaoSinistroPorSolicitacaoBusiness = new OrcamentacaoSinistroPorSolicitacaoBusiness(context);

            ArrayList<OrcamentacaoSinistroPorSolicitacao> OrcamentacaoList = (ArrayList<OrcamentacaoSinistroPorSolicitacao>) mOrcamentacaoSinistroPorSolicitacaoBusiness.GetList("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)), "");

            JSONArray jsonObject = new JSONArray();
            for (OrcamentacaoSinistroPorSolicitacao item : OrcamentacaoList) {

                JSONObject json = new JSONObject();

                json.put("ColetaId", String.valueOf(ColetaId));
                json.put("ColetaOrcamentacaoSinistroId", item.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
                json.put("Descricao", item.getDescricao());
                json.put("Marca", item.getMarca());
                json.put("Modelo", item.getModelo());
                // The local id goes in NrControlePDA only for items with CadastradoManualmente
                // equal to 1.
                if (item.getCadastradoManualmente() == 1) {
                    json.put("NrControlePDA", item.getOrcamentacaoSinistroPorSolicitacaoId());
                }
                // Only codes 0, 1 and 2 produce SinistroItemAcaoId. Any other code leaves the key
                // out of the item.
                if (item.getSinistroItemAcao() == 0) {
                    // sem ação definida, envia a ação 1
                    json.put("SinistroItemAcaoId", 1);
                }
                if (item.getSinistroItemAcao() == 1) {
                    json.put("SinistroItemAcaoId", 1);
                } else if (item.getSinistroItemAcao() == 2) {
                    json.put("SinistroItemAcaoId", 2);
                }
                json.put("SinistroItemTipoId", item.getSinistroItemTipo());
                // Codes 6 and 7 go out as 105 and 999. Every other code passes through unchanged,
                // so 3 is sent as 3.
                if (item.getTempoUso() == 6) {
                    json.put("TempoUso", 105);
                } else if (item.getTempoUso() == 7) {
                    json.put("TempoUso", 999);
                } else {
                    json.put("TempoUso", item.getTempoUso());
                }
                // An observation equal to the text "null" is sent as an empty comment.
                if (!StringUtils.comparaString(item.getObservacao(), "null")) {
                    json.put("ComentarioVistoriador", item.getObservacao());
                } else
                    json.put("ComentarioVistoriador", "");

                if (!item.isItemReparado()) {
                    json.put("ItemReparado", 0);
                } else
                    json.put("ItemReparado", 1);
                jsonObject.put(json);
            }

            return jsonObject;

        } catch (Exception erro) {
            logException("RecepcaoColeta - ItensDanificados", erro);
            return null;
        }// fim Catch
    }


    private JSONArray getColetaTermos(int coletaId) {
        try {
            ColetaProprietarioTermoPrivacidadeBusiness coletaProprietarioTermoPrivacidadeBusiness = new ColetaProprietarioTermoPrivacidadeBusiness(context);
            ArrayList<ColetaProprietarioTermoPrivacidade> coletaPorprietarioTermoPrivacidadeList = (ArrayList<ColetaProprietarioTermoPrivacidade>) coletaProprietarioTermoPrivacidadeBusiness.GetList("ColetaID='" + coletaId + "'", "");

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaProprietarioTermoPrivacidade item : coletaPorprietarioTermoPrivacidadeList) {

                JSONObject json = new JSONObject();

                json.put("ColetaProprietarioTermoPrivacidadeID", item.getColetaProprietarioTermoPrivacidadeID());
                // A DataCadastro that is null or shorter than 8 characters throws, and the whole
                // list becomes null.
                json.put("DataCadastro", biblio.converteDataParaEn(item.getDataCadastro() + item.getDataCadastro().substring(8)));
                json.put("NomeAceite", item.getNomeAceite());
                json.put("CPF", item.getCPF());
                json.put("Telefone", item.getTelefone());
                json.put("Email", item.getEmail());
                json.put("AutorizaCompartilhar", item.getAutorizaCompartilhar());
                // The key contains accented characters and goes out exactly as written. Changing
                // its spelling changes the field name the server receives.
                json.put("EnviaNotificaçãoEletronica", item.getEnviaNotificaçãoEletronica());
                json.put("TermoPrivacidadeID", item.getTermoPrivacidadeID());
                json.put("ColetaID", item.getColetaID());
                json.put("TipoCondutorID", item.getTipoCondutorID());

                jsonObjectList.put(json);
            }

            return jsonObjectList;

        } catch (Exception ex) {
            logException("RecepcaoColeta - TermoPrivacidade", ex);
            return null;
        }
    }

    private JSONArray getAvarias(int coletaId) {
        try {
            ColetaAvariaBusiness avariaBusiness = new ColetaAvariaBusiness(context);
            ArrayList<ColetaAvaria> listAvarias = (ArrayList<ColetaAvaria>) avariaBusiness.GetList("ColetaId=" + coletaId, "");

            JSONArray jsonObject = new JSONArray();
            for (ColetaAvaria item : listAvarias) {
                JSONObject json = new JSONObject();

                json.put("ColetaID", item.getColetaID());
                json.put("PecaID", item.getPecaID());
                json.put("AvariaID", item.getAvariaID());
                json.put("Tamanho", item.getTamanho());
                json.put("ValorPeca", item.getValorPeca());
                json.put("DataInclusaoRegistro", item.getDataInclusaoRegistro());

                jsonObject.put(json);
            }

            return jsonObject;

        } catch (Exception erro) {
            logException("RecepcaoColeta - Avarias", erro);
            return null;
        }// fim Catch
    }

    /**
     * Sends one entry per photo row, duplicates included, carrying only the photo type.
     */
    private JSONArray getInfoFotos(int coletaId) {
        try {
            FotosBusiness fotosBusiness = new FotosBusiness(context);
            ArrayList<Fotos> listFotos = (ArrayList<Fotos>) fotosBusiness.GetList("ColetaId=" + coletaId, "");

            JSONArray jsonObject = new JSONArray();
            for (Fotos item : listFotos) {
                JSONObject json = new JSONObject();

                json.put("fotoTipoId", item.getFotoTipoID());
                jsonObject.put(json);
            }

            return jsonObject;

        } catch (Exception erro) {
            logException("RecepcaoColeta - Avarias", erro);
            return null;
        }// fim Catch
    }

    private JSONArray getPitura(Coleta itemColeta, int idColeta) {
        try {
            ColetaPinturaBusiness pinturaBusiness = new ColetaPinturaBusiness(context);
            ArrayList<ColetaPintura> pinturaList = (ArrayList<ColetaPintura>) pinturaBusiness.GetList("ColetaId=" + idColeta, "");

            JSONArray jsonObject = new JSONArray();
            for (ColetaPintura item : pinturaList) {
                JSONObject json = new JSONObject();

                // ColetaId here comes from getColetaIDAllanex() on the coleta, not from the local id
                // used to select the rows.
                json.put("ColetaId", itemColeta.getColetaIDAllanex());
                json.put("CarroceriaItemId", item.getCarroceriaItemId());
                json.put("Nivel", item.getNivel());

                jsonObject.put(json);
            }

            return jsonObject;

        } catch (Exception erro) {
            logException("RecepcaoColetaVarejo - getPitura", erro);
            return null;
        }
    }

    private JSONArray getEstrutura(Coleta itemColeta, int coletaId) {
        try {
            ColetaEstruturaItemBusiness estruturaItemBusiness = new ColetaEstruturaItemBusiness(context);
            ArrayList<ColetaEstruturaItem> listEstrutura = new ArrayList<>();
            listEstrutura = (ArrayList<ColetaEstruturaItem>) estruturaItemBusiness.GetList("ColetaId=" + coletaId, "");

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaEstruturaItem item : listEstrutura) {
                // Rows with EstruturaItemId 17 are left out of the payload.
                if (item.getEstruturaItemId() != 17) {
                    JSONObject json = new JSONObject();

                    json.put("ColetaId", itemColeta.getColetaIDAllanex());
                    json.put("EstruturaItemId", item.getEstruturaItemId());
                    json.put("EstruturaRespostaId", item.getEstruturaRespostaId());
                    json.put("RespostaTexto", item.getRespostaTexto());
                    json.put("RespostaNumerico", item.getRespostaNumerico());
                    json.put("DataInclusaoRegistro", item.getDataRegistro());

                    jsonObjectList.put(json);
                }
            }

            return jsonObjectList;
        } catch (Exception erro) {
            logException("RecepcaoColetaVarejo - getEstrutura", erro);
            return null;
        }

    }

    private JSONArray getConstatacaoItem(int coletaId) {
        try {
            ColetaConstatacaoItemBusiness coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(context);
            ArrayList<ColetaConstatacaoItem> listConstatacaoItem = (ArrayList<ColetaConstatacaoItem>) coletaConstatacaoItemBusiness.GetList("ColetaId=" + coletaId, "");

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaConstatacaoItem item : listConstatacaoItem) {
                JSONObject json = new JSONObject();

                // Unlike pintura and estrutura, ColetaId here is taken from the stored row itself.
                json.put("ColetaId", item.getColetaId());
                json.put("ConstatacaoItemId", item.getConstatacaoItemId());
                json.put("ConstatacaoRespostaId", item.getConstatacaoRespostaId());
                json.put("RespostaTexto", item.getRespostaTexto());
                json.put("RespostaNumerico", item.getRespostaNumerico());
                json.put("DataInclusaoRegistro", item.getDataRegistro());
                jsonObjectList.put(json);
            }

            return jsonObjectList;
        } catch (Exception erro) {
            logException("RecepcaoColetaVarejo - getConstatacaoItem", erro);
            return null;
        }
    }

    /**
     * Retorna false se a API negar o acesso (nesse caso remove a senha do usuário ativo
     * e encerra as tarefas agendadas) ou se a resposta não puder ser lida.
     *
     * @param response
     */
    private boolean isValidAuthRequest(JSONObject response) {
        boolean isValidRequest = false;

        try {
            boolean autenticado = false;
            JSONObject objeto = response.getJSONObject("Resposta");
            // The variable holds the Erro flag, so true here means the server reported an error.
            autenticado = objeto.getBoolean("Erro");
            String mensagem = objeto.getString("Mensagem");

            // Only an error whose message contains the exact lowercase "acesso negado" clears the
            // password and stops the scheduled tasks. Any other error still counts as a valid
            // request.
            if (autenticado && mensagem.contains("acesso negado")) {
                UsuariosBusiness usuariosBusiness = new UsuariosBusiness(context);
                usuariosBusiness.removePasswordActiveUser();

                logsUtils.registrarLog(0, "0", mensagem);
                StartApp startApp = new StartApp(context);
                startApp.finishScheduleTaskExecutor();
            } else {
                isValidRequest = true;
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return isValidRequest;
    }


    /**
     * False for null or for text that Utils.isJSONValid rejects.
     */
    private boolean isValidResponseBody(String responseString) {
        if (responseString == null || !Utils.isJSONValid(responseString))
            return false;

        return true;
    }

    /**
     * The catch takes only JSONException. A missing key stops filling at that field, but the
     * partly filled object is still returned, never null. A NumberFormatException from Capacidade
     * or NrPortas is not caught here and reaches the caller.
     */
    protected SolicitacaoLaudoFast populaObjetoLaudoFast(JSONObject solicitacao, String nrSolicitacao, String placa, int nCodigoColeta) {
        SolicitacaoLaudoFast solicitacaoLaudoFast = new SolicitacaoLaudoFast();
        try {
            solicitacaoLaudoFast.setAnoFabricacao(StringUtils.ifNullGetString(solicitacao.getString("AnoFabricacao")));
            solicitacaoLaudoFast.setAnoModelo(StringUtils.ifNullGetString(solicitacao.getString("AnoModelo")));

            // org.json returns a JSON null as the text "null", so a null value becomes 0 instead
            // of being parsed.
            if (!solicitacao.getString("Capacidade").equals("null")) {
                solicitacaoLaudoFast.setCapacidade(Float.parseFloat(StringUtils.ifNullGetString(solicitacao.getString("Capacidade"))));
            } else {
                solicitacaoLaudoFast.setCapacidade(0f);
            }

            if (!solicitacao.getString("NrPortas").equals("null")) {
                solicitacaoLaudoFast.setNrPortas(Integer.parseInt(StringUtils.ifNullGetString(solicitacao.getString("NrPortas"))));
            } else {
                solicitacaoLaudoFast.setNrPortas(0);
            }

            solicitacaoLaudoFast.setCategoria(StringUtils.ifNullGetString(solicitacao.getString("PlacaVermelhaCategoriaID")));
            solicitacaoLaudoFast.setCombustivel(StringUtils.ifNullGetString(solicitacao.getString("Combustivel")));
            solicitacaoLaudoFast.setCor(StringUtils.ifNullGetString(solicitacao.getString("Cor")));
            solicitacaoLaudoFast.setFabricante(StringUtils.ifNullGetString(solicitacao.getString("Fabricante")));
            solicitacaoLaudoFast.setModelo(StringUtils.ifNullGetString(solicitacao.getString("Modelo")));
            solicitacaoLaudoFast.setNrCarroceria(StringUtils.ifNullGetString(solicitacao.getString("NrCarroceria")));
            solicitacaoLaudoFast.setNrChassi(StringUtils.ifNullGetString(solicitacao.getString("NrChassi")));
            // Every character that is not a letter, digit, whitespace or '+' is removed. For
            // example, "AB-12.3+4" becomes "AB123+4".
            solicitacaoLaudoFast.setNrMotor(StringUtils.ifNullGetString(solicitacao.getString("NrMotor")).replaceAll("[^a-zA-Z0-9\\s+]", ""));
            solicitacaoLaudoFast.setNrSolicitacao(nrSolicitacao);
            solicitacaoLaudoFast.setPlaca(placa);
            solicitacaoLaudoFast.setRenavamNumero(StringUtils.ifNullGetString(solicitacao.getString("RenavamNumero")));
            solicitacaoLaudoFast.setTipoCambio(StringUtils.ifNullGetString(solicitacao.getString("TipoCambio")));
            solicitacaoLaudoFast.setTipoPintura(StringUtils.ifNullGetString(solicitacao.getString("TipoPinturaID")));
            solicitacaoLaudoFast.setTipoVeiculo(StringUtils.ifNullGetString(solicitacao.getString("VeiculoTipo")));
            solicitacaoLaudoFast.setTipoVeiculo(StringUtils.ifNullGetString(solicitacao.getString("VeiculoTipo")));
            // The inner catch also covers a missing Cilindradas key, so filling continues and
            // ColetaID is still set. An unparsable value such as "1.6" leaves the entity's
            // default. An empty or single-space value gives 0.
            try {
                int Cilindradas;
                String cilin = StringUtils.ifNullGetString(solicitacao.getString("Cilindradas"));
                if (cilin.equals("") || cilin.equals(" ")) {
                    Cilindradas = 0;
                } else {
                    Cilindradas = Integer.parseInt(cilin);
                }
                solicitacaoLaudoFast.setCilindradas(Cilindradas);
            } catch (Exception ex) {
                // valor de cilindradas inválido é ignorado
            }
            // This runs last, so any JSONException above leaves ColetaID unset.
            solicitacaoLaudoFast.setColetaID(nCodigoColeta);

        } catch (JSONException e) {
            logException("populaObjetoLaudoFast", e);
        }
        return solicitacaoLaudoFast;
    }

    /**
     * Returns the value of the first child of the first matching descendant, and an empty string
     * when the tag is absent or has no children. The node must be an Element, or the cast throws.
     */
    private String getNodeValueByTagName(Node node, String tagName) {
        Element elem = (Element) node;
        if (elem.getElementsByTagName(tagName).getLength() == 0)
            return "";
        if (!elem.getElementsByTagName(tagName).item(0).hasChildNodes())
            return "";
        return elem.getElementsByTagName(tagName).item(0).getChildNodes().item(0)
                .getNodeValue();
    }

    /**
     * If either HoraInicio or HoraFim comes back as the text "null", every block row for the
     * current vistoriador is deleted and none is inserted. The catch below swallows every
     * exception, so the declared ParseException and JSONException never actually leave this
     * method.
     */
    public void InsertBloqueioTransmissao(JSONObject resposta) throws ParseException, JSONException {
        try {
            if (StringUtils.comparaString(resposta.getString("HoraInicio"), "null") || StringUtils.comparaString(resposta.getString("HoraFim"), "null")) {
                HorarioBloqueioBusiness horarioBloqueioBusiness = new HorarioBloqueioBusiness(context);
                horarioBloqueioBusiness.Delete("VistoriadorId=" + Usuarios._VistoriadorID);
            } else {
                String horaInicio = resposta.getString("HoraInicio");
                String horaFIm = resposta.getString("HoraFim");

                // Parsing and reformatting with HH:mm normalizes the text, so "8:5" becomes
                // "08:05". SimpleDateFormat is lenient by default, so "25:00" rolls over to
                // "01:00" instead of failing.
                SimpleDateFormat sdfInicioIn = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdfInicioOut = new SimpleDateFormat("HH:mm");

                Date dateInicio = null;
                // A parse failure is only logged here. dateInicio then stays null, the format call
                // further down throws, and the outer catch ends the method before the delete, so
                // the stored rows stay unchanged.
                try {
                    dateInicio = sdfInicioIn.parse(horaInicio);
                    sdfInicioOut.format(dateInicio);
                } catch (ParseException ex) {
                    logException("InsertBloqueioTransmissao - dateInicio", ex);
                }

                SimpleDateFormat sdfFimIn = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdfFimOut = new SimpleDateFormat("HH:mm");

                Date dateFim = null;
                try {
                    dateFim = sdfFimIn.parse(horaFIm);
                    sdfFimOut.format(dateFim);
                } catch (ParseException ex) {
                    logException("InsertBloqueioTransmissao - dateFim", ex);
                }

                String dateHoraFim = "0";
                if (!StringUtils.comparaString(resposta.getString("HoraFim"), "null"))
                    dateHoraFim = sdfFimOut.format(dateFim);

                String dateHoraInicio = "0";
                if (!StringUtils.comparaString(resposta.getString("HoraInicio"), "null"))
                    dateHoraInicio = sdfInicioOut.format(dateInicio);

                boolean permiteTransmissao = resposta.getBoolean("PermiteTransmissao");

                HorarioBloqueio listaBloqueios = new HorarioBloqueio();
                HorarioBloqueioBusiness horarioBloqueioBusiness = new HorarioBloqueioBusiness(context);

                listaBloqueios.setHoraFimJornada(String.valueOf(dateHoraFim));
                listaBloqueios.setHoraInicioJornada(String.valueOf(dateHoraInicio));
                listaBloqueios.setPermiteTransmissao(permiteTransmissao);
                listaBloqueios.setVistoriadorId(Usuarios._VistoriadorID);
                listaBloqueios.setDiaDaSemana(0);

                // The delete runs right before the insert, so the vistoriador ends up with exactly
                // one row, stored with DiaDaSemana 0.
                horarioBloqueioBusiness.Delete("VistoriadorId=" + Usuarios._VistoriadorID);
                horarioBloqueioBusiness.Insert(listaBloqueios);
            }
        } catch (Exception erro) {
            Log.i(TAG, "[InsertBloqueioTransmissao] Error: " + erro.getMessage());
        }
    }

    /**
     * Returns null when no questionnaire row exists or when reading it fails.
     */
    private JSONObject getObjectColetaQuestionario(int coletaId) {
        JSONObject json = null;
        try {

            ColetaQuestionario coletaQuestionario = new ColetaQuestionario();
            ColetaQuestionarioBusiness coletaQuestionarioBusiness = new ColetaQuestionarioBusiness(context);
            coletaQuestionario = (ColetaQuestionario) coletaQuestionarioBusiness.GetById("ColetaId=" + coletaId);

            if (coletaQuestionario != null) {
                json = new JSONObject();
                json.put("ColetaId", coletaId);
                json.put("SubQuestionarioId", coletaQuestionario.getSubQuestionarioId());
            }
        } catch (Exception erro) {
            logException("RecepcaoColeta - Constatacao", erro);
        }

        return (JSONObject) json;
    }

    /**
     * Returns true only when Resposta.Erro is present and false. A null body, a missing Erro or
     * any exception gives false.
     */
    public boolean DesconectarUsuario(String Login, String Senha) {
        boolean validado = false;

        try {

            JSONObject loginObject = new JSONObject();
            loginObject.put("Login", getJsonAutenticacao(Login, Senha));

            JSONStringer jsonEnvio = new JSONStringer()
                    .object()
                    .key("Auth").value(loginObject)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > DesconectarUsuario");
            // execute() is a blocking call, so on Android it must run off the main thread.
            ResponseBody responseBody = (ResponseBody) apiService.desconectarUsuario(retrofitConfig.mediaTypeParseJSONUTF8(jsonEnvio))
                    .execute().body();

            if (responseBody != null) {

                JSONObject jObject = new JSONObject(responseBody.string());
                JSONObject objeto = new JSONObject(jObject.toString()).getJSONObject("Resposta");
                if (objeto.has("Erro")) {
                    validado = !objeto.getBoolean("Erro");
                }
            }

        } catch (Exception ex) {
            // MsgErroLogin is static and shared by all instances. It is overwritten only on
            // failure and is never cleared on success.
            MsgErroLogin = ex.getMessage();
            logException("validarUsuario", ex);
        }

        return validado;
    }

    /**
     * Same rules as DesconectarUsuario, with TipoAcessoId added next to Login.
     */
    public boolean RegistrarAcesso(String Login, String Senha, int TipoAcessoId) {
        boolean validado = false;

        try {

            JSONObject loginObject = new JSONObject();
            loginObject.put("Login", getJsonAutenticacao(Login, Senha));
            loginObject.put("TipoAcessoId", TipoAcessoId);

            JSONStringer jsonEnvio = new JSONStringer()
                    .object()
                    .key("Auth").value(loginObject)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > RegistrarAcesso");
            ResponseBody responseBody = (ResponseBody) apiService.registrarAcesso(retrofitConfig.mediaTypeParseJSONUTF8(jsonEnvio))
                    .execute().body();

            if (responseBody != null) {

                JSONObject jObject = new JSONObject(responseBody.string());
                JSONObject objeto = new JSONObject(jObject.toString()).getJSONObject("Resposta");
                if (objeto.has("Erro")) {
                    validado = !objeto.getBoolean("Erro");
                }
            }

        } catch (Exception ex) {
            MsgErroLogin = ex.getMessage();
            logException("validarUsuario", ex);
        }

        return validado;
    }

    // /Métodos Auxiliares

    private String _latitude = "";
    private String _longitude = "";

    /**
     * Reads columns 2 and 3 of the first coordinate row. With no rows, both fall back to "0".
     */
    private void setLatitudeLongitude() {
        LocationDbAdapter dbLocation = new LocationDbAdapter(context);
        dbLocation.open();
        Cursor cursor = dbLocation.getCoordenadas();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            _latitude = cursor.getString(2);
            _longitude = cursor.getString(3);
        } else {
            _latitude = "0";
            _longitude = "0";
        }
    }


    private String generateNoteOnSD(Context context, String sFileName, String sBody) {
        try {
            // Creates a directory named sFileName and writes a file with that same name inside it,
            // giving <external>/name/name. Always returns an empty string, and an IOException is
            // only printed.
            File root = new File(Environment.getExternalStorageDirectory(), sFileName);
            if (!root.exists())
                root.mkdirs();

            File gpxfile = new File(root, sFileName);
            FileWriter mFileWriter = new FileWriter(gpxfile);
            mFileWriter.append(sBody);
            mFileWriter.flush();
            mFileWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private Biblio biblio = null;

    public void createComprovante(int coletaId, int produtoId, Long nrSolicitacao, boolean comprovanteOBD) {
        FotosBusiness fotosBusiness = new FotosBusiness(context);

        Fotos fotos = (Fotos) fotosBusiness.GetById("ColetaID=" + coletaId + " AND FotoTipoID = 9");

        // The screen opens when the coleta has no photo of type 9, or always when comprovanteOBD
        // is true.
        if (fotos == null || comprovanteOBD) {
            Intent telaDeComprovante = new Intent("COMPROVANTEREALIZACAO");

            Bundle bd = new Bundle();
            bd.putInt("ColetaID", coletaId);
            bd.putInt("ProdutoID", produtoId);
            // nrSolicitacao is unboxed here, so null throws a NullPointerException.
            bd.putLong("NrSolicitacao", nrSolicitacao);

            telaDeComprovante.putExtras(bd);

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            telaDeComprovante.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(telaDeComprovante);
        }
    }

    public JSONObject getJsonAutenticacao(String Login, String Senha) {
        JSONObject jsonString = new JSONObject();
        try {

            String IPCliente = NetworkUtils.getIPAddressExtern(context);
            String Dispositivo = DeviceUtils.obterIdentificadorDispositivo(context);

            jsonString.put("Usuario", Login);
            // The password argument goes in SenhaCript, while Senha is always sent empty.
            jsonString.put("SenhaCript", Senha);
            jsonString.put("Senha", "");
            jsonString.put("Dispositivo", Dispositivo);
            jsonString.put("IPCliente", IPCliente);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return jsonString;
    }

    private boolean existeChaveNaoNula(JSONObject jsonObject, String chave) {

        // True only when the key exists and is not JSON null.
        return (jsonObject.has(chave) && !jsonObject.isNull(chave));
    }

}
