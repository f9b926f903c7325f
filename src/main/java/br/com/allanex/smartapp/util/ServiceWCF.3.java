package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.Log;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.AvaliacaoRankingBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.ErrosVistoriadorMaisBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.entities.Atualizacao;
import br.com.allanex.smartapp.entities.AtualizacaoResposta;
import br.com.allanex.smartapp.entities.AvaliacaoRanking;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.ErrosVistoriadorMais;
import br.com.allanex.smartapp.entities.RetornoConsultaLaudoFast;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.ui.tabs.DadosVeiculosActivity;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each call runs synchronously through execute() and blocks the calling thread. Requests wrap one
 * object under a single root key, with Login carrying the stored authentication.
 */
public class ServiceWCF {

    private static final String TAG = ServiceWCF.class.getSimpleName();
    /**
     * Static and shared by all instances. Only BuscarCidade sets it, to true on failure, and
     * nothing here resets it.
     */
    public static boolean erroBusca = false;
    private final Context context;
    private JSONObject autenticacao;
    private RetrofitConf retrofitConfig;
    private TaskService apiService;

    //Methods: webservice functions
    public AtualizacaoResposta BuscarAtualizacaoSistema() {
        List<Atualizacao> retorno = new ArrayList<>();
        AtualizacaoResposta retornoResposta = null;
        String result;
        JSONObject jArq;

        try {
            
            // Skips the network call entirely when local authentication fails.
            if (!new UsuariosBusiness(context).onAuth()) {
                return retornoResposta;
            }

            JSONObject jData = new JSONObject();
            JSONStringer jStrData;
            jData.put("Login", autenticacao);
            
            jStrData = new JSONStringer().object().key("AtualizacaoRequest").value(jData).endObject();

            TaskService service = apiService;
            RequestBody requestBody = retrofitConfig.mediaTypeParseJSON(jStrData);
            Response<ResponseBody> call = service.buscarAtualizacaoSistema(requestBody).execute();

            ResponseBody body = call.body();
            if (body != null) {
                // Parsing and re-serialising gives the compact JSON text that is stored as the
                // result.
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                if (!isValidAuthRequest(jObj)) {
                    return retornoResposta;
                }
                // From here a non-null response is returned. If parsing fails, its result and list
                // stay unset. An empty Bases still sets result with an empty list.
                retornoResposta = new AtualizacaoResposta();
                try {
                    Atualizacao atualizacao;
                    JSONArray jBases = jObj.getJSONArray("Bases");
                    for (int i = 0; i < jBases.length(); i++) {
                        atualizacao = new Atualizacao();
                        // Aplicativo is read inside the loop, so each entry repeats the same APK
                        // file, version and CaminhoPacote. Three Bases give three entries with one
                        // APK version.
                        jArq = jObj.getJSONObject("Aplicativo");
                        atualizacao.setArquivoPacote(jArq.getString("Arquivo"));
                        atualizacao.setVersaoAPK(jArq.getString("Versao"));
                        atualizacao.setTabela(jBases.getJSONObject(i).getString("Tabela"));
                        atualizacao.setVersaoTabela(jBases.getJSONObject(i).getString("Versao"));
                        atualizacao.setCaminhoPacote(jObj.getString("CaminhoPacote"));
                        retorno.add(atualizacao);
                    }
                    retornoResposta.setResultado(result);
                    retornoResposta.setListAtualizacao(retorno);
                } catch (Exception ignored) {

                }
            }
        } catch (Exception ignored) {

        }
        return retornoResposta;
    }
    /**
     * Unlike the other lookups, there is no onAuth check here. On failure the cities gathered so
     * far are returned and erroBusca is set.
     */
    public ArrayList<String> BuscarCidade(String UF, String Cidade) {
        ArrayList<String> cidades = new ArrayList<>();
        try {
            
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Login", autenticacao);
            jsonObject.put("UF", UF);
            jsonObject.put("Cidade", Cidade);
            
            JSONStringer jsonBuscarCidade = new JSONStringer().object().key("ListaCidade").value(jsonObject).endObject();

            String result;
            Log.i(TAG, "[REQUEST] method - > BuscarCidade");

            TaskService service = apiService;
            RequestBody requestBody = retrofitConfig.mediaTypeParseJSONUTF8(jsonBuscarCidade);
            Response<ResponseBody> call = service.listarCidade(requestBody).execute();

            ResponseBody body = call.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                JSONArray jsonlicencaretornada = jObj.getJSONArray("Cidades");
                for (int i = 0; i < jsonlicencaretornada.length(); i++) {
                    // A non-string element throws ClassCastException, which ends the loop, so the
                    // list may be partial.
                    cidades.add((String) jsonlicencaretornada.get(i));
                }
            }
        } catch (Exception e) {
            erroBusca = true;
            logException("BuscarCidade", e);
        }
        return cidades;
    }
    /**
     * Returns true in two cases: when the server reports Erro, and when it reports no error, no
     * critics and no pending photo. Returns false on failed auth, a null body, a failed auth check
     * or any exception.
     */
    public boolean BuscarCriticas(Integer coletaIDCloud, Integer coletaID, int ehVarejo) {

        boolean enviadoOk = false;
        int errosDeserializar = 0;

        try {
            if (!new UsuariosBusiness(context).onAuth()) {
                return enviadoOk;
            }

            JSONObject jData = new JSONObject();
            JSONStringer jStrData;
            jData.put("Login", autenticacao);
            jData.put("ColetaID", coletaIDCloud);
            
            jStrData = new JSONStringer().object().key("BuscaCritica").value(jData).endObject();

            String result;

            CriticaBusiness critica = new CriticaBusiness(this.context);
            Call<ResponseBody> resposta;
            if (ehVarejo != 0) {
                resposta = apiService.buscarCriticas(retrofitConfig.mediaTypeParseJSONUTF8(jStrData));
            } else {
                resposta = apiService.buscarCriticasVarejo(retrofitConfig.mediaTypeParseJSONUTF8(jStrData));
            }
            Response<ResponseBody> call = resposta.execute();

            ResponseBody body = call.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                if (!isValidAuthRequest(jObj)) {
                    return enviadoOk;
                }

                JSONObject jResposta = jObj.getJSONObject("Resposta");
                errosDeserializar = jResposta.getBoolean("Erro") ? 1 : 0;
                JSONArray jCriticas = new JSONArray();
                JSONObject jCritica;
                JSONObject jCampo;
                JSONObject jModulo;

                try {
                    // If Criticas or PermiteAtualizacaoExterna is missing, no table is touched,
                    // but the result is still taken from the Erro flag below.
                    jCriticas = jObj.getJSONArray("Criticas");

                    boolean permiteAtualizarColetaNoAllanexCloud = jObj.getBoolean("PermiteAtualizacaoExterna");
                    if (errosDeserializar == 0) {
                        boolean temFotoPendente = new FotosBusiness(context).getQtdFotosPendentes(coletaID) != 0;
                        // When the server disallows external updates and no photo is pending, the
                        // 'L' transmission is marked OK before the critics are written.
                        if (!permiteAtualizarColetaNoAllanexCloud && !temFotoPendente)
                        {
                            new ColetaTransmissaoBusiness(context).execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + coletaID + " AND TipoTransmissao='L'");
                        }
                        // Stored critics for the local coletaID are replaced, not merged. The
                        // request itself carries coletaIDCloud.
                        critica.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + coletaID);

                        Critica objCritica;
                        for (int i = 0; i < jCriticas.length(); i++) {
                            jCritica = jCriticas.getJSONObject(i);
                            jCampo = jCritica.getJSONObject("Campo");
                            jModulo = jCritica.getJSONObject("Modulo");

                            objCritica = new Critica();
                            objCritica.setColetaID((String.valueOf(coletaID)));
                            objCritica.setColetaIDAllanex((String.valueOf(coletaIDCloud)));
                            objCritica.setCriticaID(jCritica.getString("CriticaID"));
                            objCritica.setCampoDescricao(jCritica.getString("Descricao"));
                            objCritica.setCampoNome(jCampo.getString("CampoNome"));
                            objCritica.setModuloID(String.valueOf(jModulo.getInt("ModuloID")));
                            objCritica.setModuloCampoID(jCampo.getString("ModuloCampoID"));
                            objCritica.setNomeModulo(jModulo.getString("NomeModulo"));
                            critica.Insert(objCritica);
                        }

                        // This is the only path that returns true with Erro false. It needs an
                        // empty Criticas array and no pending photos, and marks the 'L'
                        // transmission OK.
                        if (jCriticas.length() == 0 && !temFotoPendente) {
                            new ColetaTransmissaoBusiness(context).execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + coletaID + " AND TipoTransmissao='L'");
                            return true;
                        }
                    }
                } catch (Exception ignored) {
                }
                // Otherwise the result is the error flag sent by the server
                enviadoOk = errosDeserializar != 0;
            }
        } catch (Exception ignored) {

        }
        return enviadoOk;
    }
    
    public ArrayList<Decodificador> BuscarDecodificadorChassi(ColetaVeiculo coletaVeiculo, String vistoriaSeguradora, Integer produtoSMART,
                                                              Integer coletaID) {

        ArrayList<Decodificador> list = new ArrayList<>();
        JSONObject QuickSetupContent = null;
        JSONObject jData = new JSONObject();

        try {
            VeiculoAtributo combustivel = null;
            VeiculoAtributo veiculoCor = null;
            VeiculoAtributoBusiness veiculoAtributoBus = new VeiculoAtributoBusiness(context);
            // Missing attributes leave Combustivel or Cor out of the request instead of sending
            // null.
            combustivel = (VeiculoAtributo) veiculoAtributoBus.GetById("AtributoId=" + coletaVeiculo.getCombustivelID());
            veiculoCor = (VeiculoAtributo) veiculoAtributoBus.GetById("AtributoId=" + coletaVeiculo.getCorID());

            JSONObject jsonEnviar = new JSONObject();
            jsonEnviar.put("AnoFabricacao", coletaVeiculo.getAnoFabricacao());
            jsonEnviar.put("AnoModelo", coletaVeiculo.getAnoModelo());

            if (combustivel != null) {
                jsonEnviar.put("Combustivel", combustivel.getDescricao());
            }
            if (veiculoCor != null) {
                jsonEnviar.put("Cor", veiculoCor.getDescricao());
            }

            jsonEnviar.put("Fabricante", coletaVeiculo.getFabricante());
            jsonEnviar.put("Modelo", coletaVeiculo.getModelo());
            jsonEnviar.put("NumeroChassi", coletaVeiculo.getNrChassi());
            jsonEnviar.put("NumeroPortas", coletaVeiculo.getNrPortas());
            jsonEnviar.put("NumeroVistoriaSeg", vistoriaSeguradora);
            jsonEnviar.put("ProdutoId", produtoSMART);

            jData.put("Login", autenticacao);
            
            jData.put("DecodificadorChassiFiltro", jsonEnviar);
        } catch (Exception e) {
            this.logException("BuscarDecodificadorChassi", e);
            return list;
        }

        try {
            JSONStringer jStrData = new JSONStringer().object().key("xml").value(jData).endObject();

            String result;

            Log.i(TAG, "[REQUEST] method - > BuscarDecodificadorChassi");

            TaskService service = apiService;
            RequestBody requestBody = retrofitConfig.mediaTypeParseJSON(jStrData);
            Response<ResponseBody> call = service.buscarDecodificadorChassi(requestBody).execute();

            ResponseBody body = call.body();
            if (body == null) {
                return list;
            }
            JSONObject data = new JSONObject(body.string());
            result = data.toString();
            QuickSetupContent = new JSONObject(result);

            try {
                int statusDecodificador;

                // StatusDecodificador is optional. When present it goes to the static
                // DadosVeiculosActivity field as text and to tblColetaVeiculo. A failure there is
                // logged and parsing continues.
                if (QuickSetupContent.has("StatusDecodificador")) {
                    statusDecodificador = QuickSetupContent.getInt("StatusDecodificador");

                    DadosVeiculosActivity.StatusDecodificador = String.valueOf(statusDecodificador);

                    ColetaVeiculoBusiness veiculoBusiness = new ColetaVeiculoBusiness(context);
                    veiculoBusiness.execSqlFree("UPDATE tblColetaVeiculo SET StatusDecodificador='" + statusDecodificador + "' where ColetaID=" + coletaID);
                }

            } catch (Exception e) {
                this.logException("BuscarDecodificadorChassi", e);
            }
            JSONArray jDecodificadorArray = QuickSetupContent.getJSONArray("DecodificadorChassi");
            JSONObject jDecodificador;
            Decodificador decodificador;
            ColetaDecodificadorAtacadoBusiness cdb = new ColetaDecodificadorAtacadoBusiness(context);
            // Earlier rows for this coleta are deleted before the loop. If an element fails to
            // parse midway, the table keeps only the rows inserted so far, and the list holds what
            // was parsed before the failure.
            cdb.Delete("ColetaID=" + coletaID);
            for (int i = 0; i < jDecodificadorArray.length(); i++) {
                jDecodificador = jDecodificadorArray.getJSONObject(i);
                decodificador = new Decodificador();
                decodificador.setDescricaoCorretaVin(jDecodificador.getString("DescricaoCorretaVin"));
                decodificador.setDescricaoErro(jDecodificador.getString("DescricaoErro"));
                decodificador.setDescricaoFornecida(jDecodificador.getString("DescricaoFornecida"));
                decodificador.setEhErro(jDecodificador.getString("EhErro"));
                decodificador.setPosicoesRotulo(jDecodificador.getString("PosicoesRotulo"));
                decodificador.setPossibilidade(jDecodificador.getString("Possibilidade"));
                decodificador.setRotulo(jDecodificador.getString("Rotulo"));
                decodificador.setColetaID(coletaID);
                list.add(decodificador);

                // Only rows labelled Fabricante, Veículo, Ano Fabr/Mod a partir de 99, Portas or
                // Combustível are persisted, but every parsed row is returned in the list.
                if (StringUtils.comparaString(decodificador.getRotulo(),"Fabricante") || StringUtils.comparaString(decodificador.getRotulo(),"Veículo") ||
                    StringUtils.comparaString(decodificador.getRotulo(),"Ano Fabr/Mod a partir de 99") || StringUtils.comparaString(decodificador.getRotulo(),"Portas") ||
                    StringUtils.comparaString(decodificador.getRotulo(),"Combustível"))
                {
                    cdb.Insert(decodificador);
                }
            }

        } catch (Exception e) {
            try {
                // e.getMessage() can be null, and Log.e rejects a null message. The inner catch
                // stops that from escaping the method.
                Log.e("ERROR: ", e.getMessage());
                this.logException("BuscarDecodificadorChassi", e);

            } catch (Exception ee) {
                this.logException("BuscarDecodificadorChassi", ee);
            }
        }

        return list;
    }
    public boolean BuscarErrosPorVistoriador(int TipoExibicao) {

        boolean resultado = false;
        JSONArray jErrosJSONArray;
        try {

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("Login", autenticacao);
            jsonRequest.put("VistoriadorId", Usuarios._VistoriadorID);
            jsonRequest.put("TipoExibicao", TipoExibicao);
            JSONStringer jsonBuscar = new JSONStringer().object().key("avaliacao").value(jsonRequest).endObject();

            String result;

            Log.i(TAG, "[REQUEST] method - > BuscarErrosPorVistoriador");

            ErrosVistoriadorMaisBusiness errosVistoriadorMais = new ErrosVistoriadorMaisBusiness(context);
            Call<ResponseBody> avaliacaoVistoriador = apiService.buscarErrosPorVistoriadorERanking(retrofitConfig.mediaTypeParseJSONUTF8(jsonBuscar));
            Response<ResponseBody> call = avaliacaoVistoriador.execute();

            ResponseBody body = call.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                // A missing Resposta throws to the outer catch, so the method returns false.
                boolean erroDeserializar = jObj.getJSONObject("Resposta").getBoolean("Erro");
                try {
                    jErrosJSONArray = new JSONArray();
                    // Both avaliacoes and ranking must be present before anything is written. A
                    // missing one skips every table update.
                    JSONArray jAvaliacao = jObj.getJSONArray("avaliacoes");
                    JSONObject jAvaliacaoInterno;

                    JSONObject jRanking = jObj.getJSONObject("ranking");

                    if (!erroDeserializar) {

                        AvaliacaoRanking avaliacaoRanking = new AvaliacaoRanking();
                        AvaliacaoRankingBusiness avr = new AvaliacaoRankingBusiness(context);
                        // The ranking is stamped with today's date as dd/MM/yyyy, and the
                        // accumulated fields always start at "0".
                        avaliacaoRanking.setDataRanking(DateUtils.retornaDataAtualString("dd/MM/yyyy"));
                        avaliacaoRanking.setPontoAcumuldado("0");
                        avaliacaoRanking.setQuantidadeColetaAcumuldado("0");
                        avaliacaoRanking.setRanking(jRanking.getString("RankingNoGeral"));
                        avaliacaoRanking.setRankingFranquia(jRanking.getString("RankingNaFranquia"));
                        avaliacaoRanking.setVistoriadorID(String.valueOf(Usuarios._VistoriadorID));

                        // Delete then insert keeps a single ranking row per vistoriador.
                        avr.Delete("VistoriadorId="+Usuarios._VistoriadorID);
                        avr.Insert(avaliacaoRanking);

                        // TipoExibicao 0 replaces the stored rows with counts per description. Any
                        // other value appends one row per occurrence, with QtdErros 1, NrColeta
                        // and Data, without deleting earlier rows.
                        if (TipoExibicao == 0) {

                            errosVistoriadorMais.Delete("VistoriadorId="+Usuarios._VistoriadorID);
                            for (int i = 0; i < jAvaliacao.length(); i++) {
                                jAvaliacaoInterno = jAvaliacao.getJSONObject(i);
                                ErrosVistoriadorMais objetoErrosVistoriador = new ErrosVistoriadorMais();
                                objetoErrosVistoriador.setDescricaoErro(jAvaliacaoInterno.getString("Descricao"));
                                // QtdErros arrives as text. A non-numeric value throws
                                // NumberFormatException after the delete, leaving only the rows
                                // inserted before it.
                                objetoErrosVistoriador.setQtdErros(Integer.parseInt(jAvaliacaoInterno.getString("QtdErros")));
                                objetoErrosVistoriador.setVistoriadorId(String.valueOf(Usuarios._VistoriadorID));
                                objetoErrosVistoriador.setNrColeta("");
                                objetoErrosVistoriador.setData("");
                                objetoErrosVistoriador.setTipoExibicao(0);
                                errosVistoriadorMais.Insert(objetoErrosVistoriador);
                            }
                        } else {
                            for (int i = 0; i < jAvaliacao.length(); i++) {
                                jAvaliacaoInterno = jAvaliacao.getJSONObject(i);
                                ErrosVistoriadorMais objetoErrosVistoriador = new ErrosVistoriadorMais();
                                objetoErrosVistoriador.setDescricaoErro(jAvaliacaoInterno.getString("Descricao"));
                                objetoErrosVistoriador.setQtdErros(1);
                                objetoErrosVistoriador.setVistoriadorId(String.valueOf(Usuarios._VistoriadorID));
                                objetoErrosVistoriador.setNrColeta(jAvaliacaoInterno.getString("NrColeta"));
                                objetoErrosVistoriador.setData(jAvaliacaoInterno.getString("Data"));
                                objetoErrosVistoriador.setTipoExibicao(1);
                                errosVistoriadorMais.Insert(objetoErrosVistoriador);
                            }
                        }
                    }
                } catch (Exception e) {
                    this.logException("BuscarErrosPorVistoriador", e);
                }
                // The result is the error flag sent by the server
                resultado = erroDeserializar;
            }
        } catch (Exception e) {
            // Network, HTTP body or parse failures all give false.
            resultado = false;
            this.logException("BuscarErrosPorVistoriador", e);
        }
        return resultado;
    }
    /**
     * Never returns null. Any exception yields Erro true with a user message and stores a
     * placeholder row. A null body returns the object with its default fields and stores nothing.
     */
    public RetornoConsultaLaudoFast BuscarLaudoFast(int ClienteID, int ID, String NrColeta,
                                                    String NrSolicitacao, String Placa, int ProdutoID, int ColetaID) {

        RetornoConsultaLaudoFast ObjRetorno = new RetornoConsultaLaudoFast();
        SolicitacaoLaudoFastBusiness SolicLaudoFastBusiness = new SolicitacaoLaudoFastBusiness(context);
        try {

            JSONObject jsonEnviar = new JSONObject();
            ColetaBusiness coletaBusiness = new ColetaBusiness(context);
            Coleta coleta = new Coleta();
            // If GetById yields no coleta, getEmpresaID throws and the error path runs.
            coleta = (Coleta) coletaBusiness.GetById("ColetaID='" + ColetaID + "'");

            jsonEnviar.put("ClienteID", ClienteID);
            jsonEnviar.put("ConsultaCheckAutoTipoID", 3);
            jsonEnviar.put("EmpresaID", coleta.getEmpresaID());

            // NrSolicitacao is sent only when it has at least 10 characters, so a 9-character
            // value is left out. A null value throws and takes the error path.
            if (NrSolicitacao.length() >= 10) {
                jsonEnviar.put("NrSolicitacao", NrSolicitacao);
            }

            jsonEnviar.put("Placa", Placa);
            jsonEnviar.put("ProdutoId", ProdutoID);
            jsonEnviar.put("NrColeta", NrColeta);

            JSONObject jData = new JSONObject();
            JSONStringer jStrData;
            jData.put("Login", autenticacao);
            
            jData.put("BuscaLaudoFastFiltro", jsonEnviar);

            jStrData = new JSONStringer().object().key("BuscaLaudoFast").value(jData).endObject();

            String result;

            Log.i(TAG, "[REQUEST] method - > BuscarLaudoFast");

            TaskService service = apiService;
            RequestBody requestBody = retrofitConfig.mediaTypeParseJSONUTF8(jStrData);
            Response<ResponseBody> call = service.buscarLaudoFast(requestBody).execute();

            ResponseBody body = call.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);

                JSONObject jResult = new JSONObject();

                jResult = jObj.getJSONObject("Resposta");

                JSONObject jLaudoFast = new JSONObject();
                // laudoFast is required even when Erro is true. If it is missing, the catch
                // inserts a placeholder without the delete below.
                jLaudoFast = jObj.getJSONObject("laudoFast");

                ObjRetorno.setErro(jResult.getBoolean("Erro"));
                ObjRetorno.setMensagem(jResult.getString("Mensagem"));

                // Quotes are doubled so the value stays inside the SQL literal
                SolicLaudoFastBusiness.Delete("NrSolicitacao='"+NrSolicitacao.replace("'", "''")+"' or ColetaID="+ColetaID);
                // The Delete above matches on NrSolicitacao or ColetaID, so exactly one row is
                // left for this request and coleta.
                if (!jResult.getBoolean("Erro")) {
                    SolicitacaoLaudoFast soliclaudo;
                    soliclaudo = populaObjetoLaudoFast(jLaudoFast, NrSolicitacao,Placa,ColetaID);
                    SolicLaudoFastBusiness.Insert(soliclaudo);
                } else {
                    // On a server error, a row holding only NrSolicitacao and ColetaID is stored.
                    SolicitacaoLaudoFast soliclaudo = new SolicitacaoLaudoFast();
                    soliclaudo.setNrSolicitacao(NrSolicitacao);

                    soliclaudo.setColetaID(ColetaID);
                    SolicLaudoFastBusiness.Insert(soliclaudo);
                }
            }
        } catch (Exception e) {
            SolicitacaoLaudoFast soliclaudo = new SolicitacaoLaudoFast();
            ObjRetorno.setErro(true);
            ObjRetorno.setMensagem("Ocorreu um erro ao consultar a placa, verifique se a placa esta correta / ou conexão com internet e tente novamente.");
            soliclaudo.setNrSolicitacao(NrSolicitacao);

            soliclaudo.setColetaID(ColetaID);
            SolicLaudoFastBusiness.Insert(soliclaudo);
            this.logException("BuscarLaudoFast", e);
        }

        return ObjRetorno;
    }
}
