package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.Log;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;

public class ServiceWCF {
    
    private static final String TAG = ServiceWCF.class.getSimpleName();
    //region WebServices Constantes
    private static final String COLETA_RECEBIDA_OK = "Inspeção recepcionada com sucesso!";
    private static final String COLETA_RECEBIDA_ERROR = "Erro ao recepcionar inspeção!";
    private static final String COLETA_ATUALIZADA_OK = "Atualização de inspeção recepcionada com sucesso!";
    private static final String FOTO_RECEBIDA_OK = "Foto recepcionada com sucesso!";
    private static final String FOTO_RECEBIDA_ERROR = "Erro ao recepcionar foto!";
    private static final String JUSTIFICATIVA_RECEBIDA_OK = "Justificativa recepcionada com sucesso.";
    private static final String JUSTIFICATIVA_RECEBIDA_ERROR = "Erro ao recepcionar justificativa.";
    //endregion
    private final Context context;
    private Biblio biblio = null;
    private LogsBusiness logsBll;
    private LogsUtils logsUtils;

    private JSONObject autenticacao;
    private RetrofitConf retrofitConfig;
    private TaskService apiService;
    //region Variaveis publicas
    public static boolean erroBusca = false;
    public static String MsgErroLogin = "";
    public String StatusRetornoValidacao = "", NrColeta = "";
    private String _latitude = "", _longitude = "";
    //endregion

    public ServiceWCF(Context context) {
        this.context = context;
        try{
            UsuariosBusiness userBLL = new UsuariosBusiness(context);
            Usuarios usuarios = userBLL.getUserActivated();
            // With no activated user, autenticacao stays null, and later put("Login", null) on an
            // org.json object leaves the Login key out of the request.
            if (usuarios != null) {
                autenticacao = new JSONObject();
                autenticacao.put("Usuario", usuarios.getUsuario());
                autenticacao.put("SenhaCript", usuarios.getSenha());
                autenticacao.put("Senha", "");
            }
            // This flag is static, so this reset clears errors recorded by every other instance
            // too.
            erroBusca = false;
            biblio = new Biblio(context);
            logsBll = new LogsBusiness(context);
            logsUtils = new LogsUtils(context);
            retrofitConfig = new RetrofitConf("https://integracao.example/SmartMobile/Servicos/IntegracaoMobile.svc",
                    Securitty.getListaSSLPinning());
            apiService = retrofitConfig.getClient().create(TaskService.class);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region AcatarAgendamento
    public boolean AcatarAgendamento(String nrSolicitacao, boolean acatado, String acataMotivo, int motivoNaoAcatado, int produtoColetaId) {
        boolean retorno = false;
        try {
            SolicitacaoLaudoFast laudoFast;
            JSONObject jsonObject_acatar = new JSONObject();
            jsonObject_acatar.put("Acatado", acatado);
            jsonObject_acatar.put("NrSolicitacao", nrSolicitacao);
            jsonObject_acatar.put("VisId", Usuarios._VistoriadorID);
            // MotivoNaoAcatadoId is sent only for positive ids. Zero or a negative id means no
            // reason.
            if (motivoNaoAcatado > 0) {
                jsonObject_acatar.put("MotivoNaoAcatadoId", motivoNaoAcatado);
            }

            MarcacaoVPBusiness marcacaoBLL = new MarcacaoVPBusiness(context);
            // Single quotes are doubled so the value stays inside the SQL string literal.
            MarcacaoVP marcacaoVP = (MarcacaoVP) marcacaoBLL.GetById("NrSolicitacao='" + nrSolicitacao.replace("'", "''") + "'");

            PreferenceHelper preferenceHelper = new PreferenceHelper(context);
            String USUARIO_LOGIN = (String) preferenceHelper.getPref("USUARIO_LOGIN");
            String USUARIO_SENHA = (String) preferenceHelper.getPref("USUARIO_SENHA");

            UsuariosBusiness bll = new UsuariosBusiness(context);
            // The login is uppercased before the lookup, so stored USUARIO values are expected in
            // upper case.
            Usuarios usuarios = (Usuarios) bll.GetById("USUARIO='" + USUARIO_LOGIN.toUpperCase().replace("'", "''") + "'"
                    + " AND SENHA='" + USUARIO_SENHA.replace("'", "''") + "'");
            // If no stored user matches the saved login and password, this throws and the method
            // returns false.
            String[] s2 = usuarios.getEmpresas().split(";");
            jsonObject_acatar.put("ClienteID", marcacaoVP.getNsuSeguradora());
            jsonObject_acatar.put("ConsultaCheckAutoTipoID", 3);
            // The first company in the semicolon list is used. A list of only separators, such as
            // ";", splits into zero elements, and then the company from the booking is used
            // instead.
            try {
                jsonObject_acatar.put("EmpresaID", s2[0]);
            } catch (Exception ex) {
                jsonObject_acatar.put("EmpresaID", marcacaoVP.getEmpresaRealizou());
            }
            if (nrSolicitacao.length() >= 10) {
                jsonObject_acatar.put("NrSolicitacao", nrSolicitacao);
            }
            // ProdutoId comes from the client's type, but a booking whose product is "3" always
            // sends 3.
            if (produtoColetaId > 0) {
                ClienteBusiness clienteBLL = new ClienteBusiness(context);
                Cliente cliente = (Cliente) clienteBLL.GetById("ClienteId=" + produtoColetaId);
                jsonObject_acatar.put("ProdutoId", cliente.getTipoClienteId());
                if (marcacaoVP.getProdutoId() != null && marcacaoVP.getProdutoId().equals("3")) {
                    jsonObject_acatar.put("ProdutoId", Integer.parseInt(marcacaoVP.getProdutoId()));
                }
            }
            jsonObject_acatar.put("Placa", marcacaoVP.getPlaca());

            JSONObject requestAcatarAgendamento = new JSONObject();
            requestAcatarAgendamento.put("Login", this.autenticacao);
            requestAcatarAgendamento.put("AcataSolicitacaoFiltro", jsonObject_acatar);

            // Produces {"AcataAgendamento": {"Login": ..., "AcataSolicitacaoFiltro": ...}}.
            JSONStringer jsonStringAcatarAgendamento = new JSONStringer()
                    .object().key("AcataAgendamento").value(requestAcatarAgendamento).endObject();

            Log.i(TAG, "[REQUEST] method - > AcatarAgendamento");

            Call<ResponseBody> callService = apiService.acatarAgendamento(retrofitConfig.mediaTypeParseJSONUTF8(jsonStringAcatarAgendamento));
            // execute() is synchronous, so these methods must run off the Android main thread.
            ResponseBody body = callService.execute().body();
            // Retrofit's body() is null for unsuccessful HTTP responses, so the method then
            // returns false and the local database is not touched.
            if (body != null) {
                JSONObject objRespostaEncoded = new JSONObject(body.string());
                JSONObject objRespostaDecoded = new JSONObject(objRespostaEncoded.toString());
                // retorno is assigned before the parsing below. If a later step throws, the method
                // still returns the server's Processado value.
                retorno = objRespostaDecoded.getBoolean("Processado");
                JSONObject resposta = new JSONObject();
                resposta = objRespostaDecoded.getJSONObject("Resposta");
                boolean erro = false;
                erro = resposta.getBoolean("Erro");
                // The local row becomes Acatado only when the server both processed the request
                // and reported no error.
                if (erro == false && retorno == true) {
                    DBHelper dbHelper = new DBHelper(context, "tblMarcacaoVP.db");
                    dbHelper.getDb().execSQL("UPDATE tblMarcacaoVP SET STATUS='"+Status.Acatado+"' WHERE NrSolicitacao='" + nrSolicitacao.replace("'", "''") + "'");
                    dbHelper.close();
                }

                // This runs whatever the outcome. A missing "laudofast" object throws and is
                // logged by the outer catch.
                JSONObject jsonObject_laudofast = objRespostaDecoded.getJSONObject("laudofast");
                SolicitacaoLaudoFastBusiness solicitacaoBLL = new SolicitacaoLaudoFastBusiness(context);
                laudoFast = populaObjetoLaudoFast(jsonObject_laudofast, nrSolicitacao, marcacaoVP.getPlaca(), 0);
                solicitacaoBLL.Insert(laudoFast);
            }
        } catch (Exception e) {
            logException("AcatarAgendamento", e);
        }
        return retorno;
    }
    //endregion

    public String AlterarSenha(String Usuario) {
        String retorno = "";
        try {
            JSONObject jsonObject_esqueceusenha = new JSONObject();
            jsonObject_esqueceusenha.put("Usuario", Usuario);
            JSONObject usuarioEsqueceuSenha = new JSONObject();
            usuarioEsqueceuSenha.put("Login", jsonObject_esqueceusenha);
            JSONStringer jsonStringEsqueceuSenha = new JSONStringer().object().key("Auth").value(usuarioEsqueceuSenha).endObject();
            Log.i(TAG, "[REQUEST] method - > RequestEsqueciSenha");

            Call<ResponseBody> callServiceJustificativa = apiService.alterarSenha(retrofitConfig.mediaTypeParseJSONUTF8(jsonStringEsqueceuSenha));
            ResponseBody body = callServiceJustificativa.execute().body();
            if (body != null) {
                JSONObject objRespostaEncoded = new JSONObject(body.string());
                JSONObject objRespostaDecoded = new JSONObject(objRespostaEncoded.toString());
                JSONObject resposta = new JSONObject();
                resposta = objRespostaDecoded.getJSONObject("Resposta");
                boolean erro = false;
                erro = resposta.getBoolean("Erro");
                // Returns the password-change link on success and the server message on error. It
                // returns "" when there is no body, and the exception text on failure.
                if (erro == false) {
                    retorno = objRespostaDecoded.getString("LinkTrocaSenha");
                } else {
                    retorno = resposta.getString("Mensagem");
                }
            }
        } catch (Exception e) {
            erroBusca = true;
            logException("BuscarCidade", e);
            retorno = e.toString();
        }
        return retorno;
    }


    /**
     * Always returns a non-null Usuarios. On failure its fields keep their defaults and
     * MsgErroLogin holds the exception message.
     */
    public Usuarios AutenticarUsuario(String login, String senha) {
        Usuarios usuarios = new Usuarios();
        try {
            JSONObject usuarios_valida = new JSONObject();
            usuarios_valida.put("Login", getJsonAutenticacao(login, senha));
            JSONStringer jsonStringUsuario = new JSONStringer().object().key("Auth").value(usuarios_valida).endObject();
            Log.i(TAG, "[REQUEST] method - > AutenticarUsuario");

            Call<ResponseBody> callServiceAutentica = apiService.autenticarUsuario(retrofitConfig.mediaTypeParseJSONUTF8(jsonStringUsuario));
            ResponseBody body = callServiceAutentica.execute().body();
            if (body != null) {
                JSONObject objRespostaEncoded = new JSONObject(body.string());
                JSONObject objRespostaDecoded = new JSONObject(objRespostaEncoded.toString());
                JSONArray arrayFuncionalidades_Ret = null;

                boolean lbol_Autenticado = objRespostaDecoded.getBoolean("Autenticado");
                if (lbol_Autenticado) {
                    usuarios.setAtivo("S");
                }else {
                    usuarios.setAtivo("N");
                }

                usuarios.setEmpresas(objRespostaDecoded.getString("Empresas"));
                usuarios.setNome(objRespostaDecoded.getString("Nome"));
                usuarios.setVistoriadorID(objRespostaDecoded.getString("VistoriadorID"));
                boolean lbol_autenticado_varejo = objRespostaDecoded.getBoolean("AutenticadoVarejo");
                if (lbol_autenticado_varejo) {
                    usuarios.setAutenticadoVarejo("S");
                } else {
                    usuarios.setAutenticadoVarejo("N");
                }
                JSONObject json = objRespostaDecoded.getJSONObject("Resposta");
                InsertBloqueioTransmissao(json);
                usuarios.setChaveResource(json.getString("ChaveResource"));
                usuarios.setMensagem(json.getString("Mensagem"));
                usuarios.setAutenticado(objRespostaDecoded.getBoolean("Autenticado"));
                usuarios.setUsuario(login);

                // A missing or JSON-null key counts as two-factor off. The flag is stored as 1 or
                // 0.
                Boolean twoFactor = existeChaveNaoNula(objRespostaDecoded, "TwoFactorAtivo") ? objRespostaDecoded.getBoolean("TwoFactorAtivo") : false;
                usuarios.setTwoFactorAtivo(twoFactor?1:0);

                // The token is read only when two-factor is on and the server sent a non-null
                // token.
                if(twoFactor && existeChaveNaoNula(objRespostaDecoded, "TwoFactorToken")){
                    usuarios.setTwoFactorToken(objRespostaDecoded.getString("TwoFactorToken"));
                }

                /* Tempo de inatividade em milissegundos (recebido em minutos), ou 0 se não houver */
                PreferenceHelper preferenceHelper = new PreferenceHelper(context);
                if(existeChaveNaoNula(objRespostaDecoded, "TempoInatividadeMobile") && objRespostaDecoded.getInt("TempoInatividadeMobile") != 0){
                    // Converts minutes to milliseconds. The 60L makes the arithmetic long, so 15
                    // minutes gives 900000 ms.
                    long tempoInatividade = (objRespostaDecoded.getInt("TempoInatividadeMobile") * 60L * 1000L);
                    preferenceHelper.savePref("TempoInatividadeMobile",tempoInatividade);
                }else{
                    preferenceHelper.savePref("TempoInatividadeMobile",0L);
                }

                /* Tempo de expiração como recebido, ou 0 se não houver */
                if(existeChaveNaoNula(objRespostaDecoded, "TempoExpiracaoMobile") && objRespostaDecoded.getInt("TempoExpiracaoMobile") != 0){
                    // Stored without unit conversion, unlike the inactivity time above.
                    preferenceHelper.savePref("TempoExpiracaoMobile",(long) objRespostaDecoded.getInt("TempoExpiracaoMobile"));
                }else{
                    preferenceHelper.savePref("TempoExpiracaoMobile",0L);
                }

                /*
                 *   Verifica se usuário possui permissão para a funcionalidade Sinistro
                 * */
                try {
                    // On a JSON null, org.json's getString returns the text "null". A missing key
                    // throws and falls to the catch below.
                    if(!objRespostaDecoded.getString("funcionalidades").equals("null")) {
                        arrayFuncionalidades_Ret = objRespostaDecoded.getJSONArray("funcionalidades");
                        usuarios.setFuncionalidades(arrayFuncionalidades_Ret.toString());

                        // Stops at the first SINISTRO group. If no group matches,
                        // AutenticadoAllanexSinistro is not set here and keeps its default.
                        for (int i = 0; i < arrayFuncionalidades_Ret.length(); i++) {
                            JSONObject obj = arrayFuncionalidades_Ret.getJSONObject(i);
                            if (StringUtils.comparaString(obj.getString("Grupo"), "SINISTRO")) {
                                obj.getString("Grupo");
                                usuarios.setAutenticadoAllanexSinistro(1);
                                break;
                            }
                        }
                    }else{
                        usuarios.setFuncionalidades("");
                        usuarios.setAutenticadoAllanexSinistro(0);
                    }
                }catch (Exception ex) {
                    // A malformed feature list is treated as no features and no Sinistro access.
                    usuarios.setFuncionalidades("");
                    usuarios.setAutenticadoAllanexSinistro(0);
                }
            }
        } catch (Exception e) {
            MsgErroLogin = e.getMessage();
            logException("validarUsuario", e);
        }
        return usuarios;
    }
}
