/*
 * Client for the inspection back end. Each public method turns its arguments and rows from the
 * local SQLite tables into a JSON request, sends it through the TaskService the constructor
 * builds, and writes the answer into entities, preferences or those same tables. AutenticarUsuario
 * fills the static Usuarios._VistoriadorID, which many later requests and local queries depend on.
 * RecepcaoColeta and RecepcaoColetaVarejo assemble one collection from many child tables through
 * the private get helpers, then store the returned criticas and call RecepcaoPreLaudo. Static and
 * public fields pass error text and server numbers back to callers after a call returns.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.DeviceUtils;
import br.com.allanex.smart.library.NetworkUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.AvaliacaoRankingBusiness;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.business.ColetaBomRiscoBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaConsultaCheckAutoBusiness;
import br.com.allanex.smartapp.business.ColetaCorretorBusiness;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.ColetaEstruturaItemBusiness;
import br.com.allanex.smartapp.business.ColetaIdentificacaoBusiness;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.ColetaInformacoesHardwareBusiness;
import br.com.allanex.smartapp.business.ColetaLaudoComplementarBusiness;
import br.com.allanex.smartapp.business.ColetaPinturaBusiness;
import br.com.allanex.smartapp.business.ColetaPreLaudoBusiness;
import br.com.allanex.smartapp.business.ColetaPrimeiroContatoBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaProprietarioTermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.ColetaQuestionarioBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaStreetCheckBusiness;
import br.com.allanex.smartapp.business.ColetaTipoPagamentoBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoCargaBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoSituacaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoSNGBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.ErrosVistoriadorMaisBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.HorarioBloqueioBusiness;
import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MensagensBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoFotoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.PacoteBusiness;
import br.com.allanex.smartapp.business.RetornoConsultaCheckAutoXmlBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.business.ValidacaoNrLaudo;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Agencia;
import br.com.allanex.smartapp.entities.Atualizacao;
import br.com.allanex.smartapp.entities.AtualizacaoResposta;
import br.com.allanex.smartapp.entities.AvaliacaoRanking;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.ColetaBomRisco;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;
import br.com.allanex.smartapp.entities.ColetaCorretor;
import br.com.allanex.smartapp.entities.ColetaEstruturaItem;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.ColetaInformacoesHardware;
import br.com.allanex.smartapp.entities.ColetaLaudoComplementar;
import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.entities.ColetaPreLaudo;
import br.com.allanex.smartapp.entities.ColetaPrimeiroContato;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;
import br.com.allanex.smartapp.entities.ColetaQuestionario;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaStreetCheck;
import br.com.allanex.smartapp.entities.ColetaTipoPagamento;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoCarga;
import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejoSNG;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.Corretores;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.ErrosVistoriadorMais;
import br.com.allanex.smartapp.entities.Filial;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.HorarioBloqueio;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.MarcacaoVisitas;
import br.com.allanex.smartapp.entities.Mensagens;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.OrcamentacaoFotoSinistroPorSolicitacao;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.entities.Pacote;
import br.com.allanex.smartapp.entities.RetornoConsultaCheckAutoXml;
import br.com.allanex.smartapp.entities.RetornoConsultaLaudoFast;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.SurveyObj;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.entities.ValidarVoucher;
import br.com.allanex.smartapp.entities.ValidarVoucherALLANEX;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.entities.VistoriadorMais;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.tabs.DadosVeiculosActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each call runs synchronously through execute() and blocks the calling thread. Requests wrap one
 * object under a single root key, with Login carrying the stored authentication.
 *
 * Wraps the web service calls made through TaskService. Each public method builds a JSON envelope
 * under one top-level key, runs the call synchronously with execute(), and falls back to a default
 * result ("", null or an empty list) when the body is missing or any exception is thrown. Because
 * execute() blocks on network I/O, these methods must not run on the Android main thread.
 *
 * Builds the inspection payload from the local tables, posts it through the Retrofit TaskService
 * and writes the server's answer back to those tables. StatusRetornoValidacao and NrColeta are
 * public mutable fields, so one instance carries state from one call to the next.
 *
 * Builds the retail collection payload from local tables and posts it through Retrofit. It then
 * applies the server's answer to the local collection, critique, transmission and hardware rows.
 */
@SuppressWarnings("ConstantConditions")
public class ServiceWCF {
    
    /**
     * Log tag for the "[REQUEST] method" trace written before most calls, and for the error lines
     * from logException, isValidAuthRequest and InsertBloqueioTransmissao.
     */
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
    /**
     * Created in the constructor and used by ConsultarCheckAuto, RecepcaoFrustada and
     * getColetaTermos. Several other methods build their own local Biblio instead. If the
     * constructor fails before this line, the field stays null, and those three uses throw inside
     * their own catch blocks.
     */
    private Biblio biblio = null;
    /**
     * Used only by RecepcaoFrustada, which inserts a Logs row through it when the frustrated-visit
     * send throws.
     */
    private LogsBusiness logsBll;
    /**
     * Writes the log rows for logException and for the success and failure messages of the send
     * methods. registrarLog takes a local ColetaID, a number text and the message.
     */
    private LogsUtils logsUtils;

    /**
     * Credentials placed under the Login key of most requests. The constructor fills it once from
     * the active user. With no active user it stays null, and org.json's put with a null value
     * removes the mapping, so those requests go out with no Login key at all.
     */
    private JSONObject autenticacao;
    /**
     * Holds the Retrofit client and the mediaTypeParseJSON and mediaTypeParseJSONUTF8 helpers that
     * turn a JSONStringer into a request body. Each method here picks one of the two for its
     * endpoint.
     */
    private RetrofitConf retrofitConfig;
    /**
     * Retrofit proxy for the TaskService endpoints. Every network call in this class goes through
     * it with a blocking execute(), so a slow server holds the calling thread for the whole round
     * trip.
     */
    private TaskService apiService;
    //region Variaveis publicas
    public static boolean erroBusca = false;
    /**
     * Static text of the last caught exception from AutenticarUsuario, BuscarMensagensVistoriador,
     * LiberarColeta, DesconectarUsuario or RegistrarAcesso. Nothing in this class clears it, so it
     * still holds an old message after a later successful call.
     */
    public static String MsgErroLogin = "";
    /**
     * RecepcaoColeta puts the voucher or VistoriadorMais rejection text in StatusRetornoValidacao.
     * RecepcaoColetaVarejo puts the server collection number in NrColeta, and a few log entries
     * also copy NrColeta. Both are instance fields, so their values stay visible to later calls on
     * the same object until overwritten.
     */
    public String StatusRetornoValidacao = "", NrColeta = "";
    /**
     * Filled by setLatitudeLongitude from the first stored coordinate row, or "0" each when the
     * table has no rows.
     */
    private String _latitude = "", _longitude = "";
    //endregion
    public static final String SERVICE_URI_SCHEDULING = "https://integracao.example/SmartMobile/Servicos/IntegracaoMobile.svc";

    /**
     * Reads the active user, resets erroBusca, and builds the helpers and the Retrofit service.
     * Everything runs in one try block, so a failure at any step leaves the later fields null and
     * is only printed. Each public method then fails inside its own catch and returns its default
     * value instead of reaching the network.
     */
    public ServiceWCF(Context context) {
        this.context = context;
        try{
            // Builds the Login object from the active user: the stored password goes under
            // SenhaCript and Senha is an empty string. When getUserActivated returns null,
            // autenticacao stays null for the life of this instance, even if a user logs in
            // through AutenticarUsuario afterwards, so a new instance is needed to pick that user
            // up.
            UsuariosBusiness userBLL = new UsuariosBusiness(context);
            Usuarios usuarios = userBLL.getUserActivated();
            if (usuarios != null) {
                autenticacao = new JSONObject();
                autenticacao.put("Usuario", usuarios.getUsuario());
                autenticacao.put("SenhaCript", usuarios.getSenha());
                autenticacao.put("Senha", "");
            }
            // Because of this reset, erroBusca only reflects calls made since the last ServiceWCF
            // was constructed anywhere in the process.
            erroBusca = false;
            biblio = new Biblio(context);
            logsBll = new LogsBusiness(context);
            logsUtils = new LogsUtils(context);
            // The base address comes from RetrofitConf.enderecoServidor, given the context and the
            // service address literal. The client is built with the pinning list from
            // Securitty.getListaSSLPinning().
            retrofitConfig = new RetrofitConf(RetrofitConf.enderecoServidor(context, "https://integracao.example/SmartMobile/Servicos/IntegracaoMobile.svc"),
                    Securitty.getListaSSLPinning());
            // apiService is assigned last. If anything above throws, it stays null and every
            // request method fails with a NullPointerException inside its own try block.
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
            // VisId comes from the static Usuarios._VistoriadorID, which AutenticarUsuario fills
            // on a successful login.
            jsonObject_acatar.put("VisId", Usuarios._VistoriadorID);
            // A refusal reason is sent only when positive, so callers pass 0 for an accepted
            // request or for one without a reason, and the key is then absent.
            if (motivoNaoAcatado > 0) {
                jsonObject_acatar.put("MotivoNaoAcatadoId", motivoNaoAcatado);
            }

            MarcacaoVPBusiness marcacaoBLL = new MarcacaoVPBusiness(context);
            // Loads the local schedule row by request number, with single quotes doubled to keep
            // the value inside the SQL literal. If no row exists, marcacaoVP is null and the first
            // getter used on it throws, so nothing is sent and false is returned.
            MarcacaoVP marcacaoVP = (MarcacaoVP) marcacaoBLL.GetById("NrSolicitacao='" + nrSolicitacao.replace("'", "''") + "'");

            PreferenceHelper preferenceHelper = new PreferenceHelper(context);
            // The user row is found by the login and password kept in preferences, not by
            // autenticacao, and the login is upper-cased before matching. A missing preference is
            // null, so toUpperCase throws and the method returns false before any request.
            String USUARIO_LOGIN = (String) preferenceHelper.getPref("USUARIO_LOGIN");
            String USUARIO_SENHA = (String) preferenceHelper.getPref("USUARIO_SENHA");

            UsuariosBusiness bll = new UsuariosBusiness(context);
            Usuarios usuarios = (Usuarios) bll.GetById("USUARIO='" + USUARIO_LOGIN.toUpperCase().replace("'", "''") + "'"
                    + " AND SENHA='" + USUARIO_SENHA.replace("'", "''") + "'");
            // Empresas is a ';'-separated list, and its first entry becomes EmpresaID: "12;40"
            // gives "12". A value such as ";" splits into an empty array, so index 0 throws and
            // the inner catch falls back to the schedule's EmpresaRealizou. A null Empresas throws
            // here, outside that inner try, and ends the method with false.
            String[] empresas = usuarios.getEmpresas().split(";");
            jsonObject_acatar.put("ClienteID", marcacaoVP.getNsuSeguradora());
            // ConsultaCheckAutoTipoID is fixed at 3 here, the same value BuscarLaudoFast sends.
            jsonObject_acatar.put("ConsultaCheckAutoTipoID", 3);
            try {
                jsonObject_acatar.put("EmpresaID", empresas[0]);
            } catch (Exception ex) {
                jsonObject_acatar.put("EmpresaID", marcacaoVP.getEmpresaRealizou());
            }
            if (nrSolicitacao.length() >= 10) {
                jsonObject_acatar.put("NrSolicitacao", nrSolicitacao);
            }
            // When a product collection id is given, ProdutoId starts as the client's
            // TipoClienteId. It is replaced by the number 3 when the schedule's own ProdutoId text
            // is "3". A missing Cliente row throws and the method returns false without sending.
            if (produtoColetaId > 0) {
                ClienteBusiness clienteBLL = new ClienteBusiness(context);
                Cliente cliente = (Cliente) clienteBLL.GetById("ClienteId=" + produtoColetaId);
                jsonObject_acatar.put("ProdutoId", cliente.getTipoClienteId());
                if (marcacaoVP.getProdutoId() != null && marcacaoVP.getProdutoId().equals("3")) {
                    jsonObject_acatar.put("ProdutoId", Integer.parseInt(marcacaoVP.getProdutoId()));
                }
            }
            // The plate sent is the one stored in the local schedule row, and the same plate is
            // copied into the laudo fast record saved below.
            jsonObject_acatar.put("Placa", marcacaoVP.getPlaca());

            JSONObject requestAcatarAgendamento = new JSONObject();
            // Request shape: {"AcataAgendamento": {"Login": autenticacao,
            // "AcataSolicitacaoFiltro": {...}}}.
            requestAcatarAgendamento.put("Login", this.autenticacao);
            requestAcatarAgendamento.put("AcataSolicitacaoFiltro", jsonObject_acatar);

            JSONStringer jsonStringAcatarAgendamento = new JSONStringer()
                    .object().key("AcataAgendamento").value(requestAcatarAgendamento).endObject();

            Log.i(TAG, "[REQUEST] method - > AcatarAgendamento");

            Call<ResponseBody> callService = apiService.acatarAgendamento(retrofitConfig.mediaTypeParseJSONUTF8(jsonStringAcatarAgendamento));
            // execute() blocks until the server answers. Retrofit gives a null body for a
            // non-success HTTP status, which skips every local change here and returns false.
            ResponseBody body = callService.execute().body();
            if (body != null) {
                JSONObject objRespostaEncoded = new JSONObject(body.string());
                JSONObject objRespostaDecoded = new JSONObject(objRespostaEncoded.toString());
                // Processado is read before Resposta and laudofast. If either of those is missing,
                // the exception is logged and the method still returns the Processado value
                // already read, with the local status unchanged.
                retorno = objRespostaDecoded.getBoolean("Processado");
                JSONObject resposta = objRespostaDecoded.getJSONObject("Resposta");
                boolean erro = resposta.getBoolean("Erro");
                // The local status changes only when the server both processed the request and
                // reported no error. Otherwise the row keeps its previous status, such as Aberto.
                if (erro == false && retorno == true) {
                    // Opens its own helper on tblMarcacaoVP.db for this one update and closes it
                    // right after.
                    DBHelper dbHelper = new DBHelper(context, "tblMarcacaoVP.db");
                    dbHelper.getDb().execSQL("UPDATE tblMarcacaoVP SET STATUS='"+Status.Acatado+"' WHERE NrSolicitacao='" + nrSolicitacao.replace("'", "''") + "'");
                    dbHelper.close();
                }

                // The laudofast object is stored whatever Erro says, with ColetaID 0 because no
                // collection exists yet for this request. A missing laudofast key throws only
                // after the status update above has been applied.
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
            // Shape: {"Auth": {"Login": {"Usuario": login}}}. The root key is the same one the
            // login calls use, but this request has no password fields.
            JSONStringer jsonStringEsqueceuSenha = new JSONStringer().object().key("Auth").value(usuarioEsqueceuSenha).endObject();
            Log.i(TAG, "[REQUEST] method - > RequestEsqueciSenha");

            Call<ResponseBody> callServiceAlterarSenha = apiService.alterarSenha(retrofitConfig.mediaTypeParseJSONUTF8(jsonStringEsqueceuSenha));
            ResponseBody body = callServiceAlterarSenha.execute().body();
            if (body != null) {
                JSONObject objRespostaEncoded = new JSONObject(body.string());
                JSONObject objRespostaDecoded = new JSONObject(objRespostaEncoded.toString());
                JSONObject resposta = objRespostaDecoded.getJSONObject("Resposta");
                boolean erro = resposta.getBoolean("Erro");
                if (erro == false) {
                    // LinkTrocaSenha is read only on success. A missing key throws, and the
                    // exception text is returned in place of the link.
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
     * Logs in with the given login and encrypted password and returns a Usuarios built from the
     * answer. The returned object is never null: on a null body it is a blank Usuarios, and on an
     * exception it keeps the fields set before the failure while MsgErroLogin holds the message.
     * Besides filling the user, the call sets the static _VistoriadorID, replaces the blocking
     * hours and saves session timeouts in preferences.
     */
    public Usuarios AutenticarUsuario(String login, String senha) {
        Usuarios usuarios = new Usuarios();
        try {
            JSONObject usuarios_valida = new JSONObject();
            // getJsonAutenticacao adds the device identifier and the external IP address to the
            // user and password, unlike the stored autenticacao object used by other calls.
            usuarios_valida.put("Login", getJsonAutenticacao(login, senha));
            JSONStringer jsonStringUsuario = new JSONStringer().object().key("Auth").value(usuarios_valida).endObject();
            Log.i(TAG, "[REQUEST] method - > AutenticarUsuario");

            // A non-success HTTP status gives a null body. The blank Usuarios is then returned
            // with Ativo unset and MsgErroLogin left as it was.
            Call<ResponseBody> callServiceAutentica = apiService.autenticarUsuario(retrofitConfig.mediaTypeParseJSONUTF8(jsonStringUsuario));
            ResponseBody body = callServiceAutentica.execute().body();
            if (body != null) {
                JSONObject objRespostaEncoded = new JSONObject(body.string());
                JSONObject objRespostaDecoded = new JSONObject(objRespostaEncoded.toString());
                JSONArray arrayFuncionalidades_Ret = null;

                // Ativo is "S" or "N" from Autenticado. The fields below are read even when the
                // login was refused, so a refused answer still fills Empresas, Nome and the
                // Resposta message for the caller to show.
                boolean lbol_Autenticado = objRespostaDecoded.getBoolean("Autenticado");
                if (lbol_Autenticado) {
                    usuarios.setAtivo("S");
                }else {
                    usuarios.setAtivo("N");
                }

                // Each of these keys must be present. getString throws on a missing key, and the
                // method returns the partly filled user with MsgErroLogin set.
                usuarios.setEmpresas(objRespostaDecoded.getString("Empresas"));
                usuarios.setNome(objRespostaDecoded.getString("Nome"));
                // VistoriadorID is stored on the returned user as text. The static id is updated
                // separately below, and only for an authenticated login.
                usuarios.setVistoriadorID(objRespostaDecoded.getString("VistoriadorID"));
                boolean lbol_autenticado_varejo = objRespostaDecoded.getBoolean("AutenticadoVarejo");
                if (lbol_autenticado_varejo) {
                    usuarios.setAutenticadoVarejo("S");
                } else {
                    usuarios.setAutenticadoVarejo("N");
                }
                JSONObject json = objRespostaDecoded.getJSONObject("Resposta");
                // The hours are stored under the inspector who logs in, also on his first login.
                if (lbol_Autenticado) Usuarios._VistoriadorID = objRespostaDecoded.optInt("VistoriadorID", Usuarios._VistoriadorID);
                // Keep this after the _VistoriadorID update above: InsertBloqueioTransmissao
                // deletes and reinserts the HorarioBloqueio row keyed by Usuarios._VistoriadorID,
                // so moving it earlier would write the window under the previous inspector.
                InsertBloqueioTransmissao(json);
                // ChaveResource and Mensagem come from the Resposta object, not from the top level
                // of the answer.
                usuarios.setChaveResource(json.getString("ChaveResource"));
                usuarios.setMensagem(json.getString("Mensagem"));
                usuarios.setAutenticado(objRespostaDecoded.getBoolean("Autenticado"));
                usuarios.setUsuario(login);

                // A missing or JSON-null TwoFactorAtivo counts as false and is stored as 0; true
                // is stored as 1.
                Boolean twoFactor = existeChaveNaoNula(objRespostaDecoded, "TwoFactorAtivo") ? objRespostaDecoded.getBoolean("TwoFactorAtivo") : false;
                usuarios.setTwoFactorAtivo(twoFactor?1:0);

                // The token is copied only when two-factor is on and the key holds a non-null
                // value. Otherwise the user keeps its default token.
                if(twoFactor && existeChaveNaoNula(objRespostaDecoded, "TwoFactorToken")){
                    usuarios.setTwoFactorToken(objRespostaDecoded.getString("TwoFactorToken"));
                }

                /* Tempo de inatividade em milissegundos (recebido em minutos), ou 0 se não houver */
                PreferenceHelper preferenceHelper = new PreferenceHelper(context);
                // Minutes become milliseconds with long arithmetic: 15 gives 15 × 60 × 1000 =
                // 900000. The 60L operand keeps the product from overflowing int for large minute
                // counts. A missing, null or zero value stores 0L.
                if(existeChaveNaoNula(objRespostaDecoded, "TempoInatividadeMobile") && objRespostaDecoded.getInt("TempoInatividadeMobile") != 0){
                    long tempoInatividade = (objRespostaDecoded.getInt("TempoInatividadeMobile") * 60L * 1000L);
                    preferenceHelper.savePref("TempoInatividadeMobile",tempoInatividade);
                }else{
                    preferenceHelper.savePref("TempoInatividadeMobile",0L);
                }

                /* Tempo de expiração como recebido, ou 0 se não houver */
                if(existeChaveNaoNula(objRespostaDecoded, "TempoExpiracaoMobile") && objRespostaDecoded.getInt("TempoExpiracaoMobile") != 0){
                    // Stored as the long of the received integer with no unit change, unlike the
                    // inactivity time above. A missing, null or zero value stores 0L.
                    preferenceHelper.savePref("TempoExpiracaoMobile",(long) objRespostaDecoded.getInt("TempoExpiracaoMobile"));
                }else{
                    preferenceHelper.savePref("TempoExpiracaoMobile",0L);
                }

                /* Endereço dos manuais de procedimento, como recebido */
                if(existeChaveNaoNula(objRespostaDecoded, "UrlDownloadProcedimento")){
                    // Saved only when present and non-null. Otherwise the address saved by an
                    // earlier login stays in preferences.
                    preferenceHelper.savePref("url_download_procedimento",objRespostaDecoded.getString("UrlDownloadProcedimento"));
                }

                /*
                 *   Verifica se usuário possui permissão para a funcionalidade Sinistro
                 * */
                try {
                    // getString turns a JSON null into the text "null", so this comparison
                    // separates a null list from a real array. A missing key, or a value that is
                    // not an array, throws, and the catch below clears both fields.
                    if(!objRespostaDecoded.getString("funcionalidades").equals("null")) {
                        arrayFuncionalidades_Ret = objRespostaDecoded.getJSONArray("funcionalidades");
                        // The whole array is kept as JSON text in Funcionalidades before the loop
                        // looks for the SINISTRO group.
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
                    usuarios.setFuncionalidades("");
                    usuarios.setAutenticadoAllanexSinistro(0);
                }
            }
        } catch (Exception e) {
            // The exception message goes to the static MsgErroLogin, and the partly filled user is
            // still returned.
            MsgErroLogin = e.getMessage();
            logException("validarUsuario", e);
        }
        return usuarios;
    }

	/**
	 * Searches scheduled requests by the filled fields of marcacaoVP and returns one MarcacaoVP
	 * per result. With incluir true, each result is also inserted or updated in tblMarcacaoVP. In
	 * both modes, the child tables (first-contact answers, required documents and damaged-item
	 * budgets) are written only for requests not yet stored locally. A failure part way returns
	 * the items already added.
	 */
	public ArrayList<MarcacaoVP> BuscarAgendamentos(MarcacaoVP marcacaoVP, boolean incluir)
	{
		ArrayList<MarcacaoVP> marcacao = new ArrayList<MarcacaoVP>();

		try{

			JSONObject busca = new JSONObject();
			// Only non-empty filter fields are sent, so an empty MarcacaoVP produces a
			// BuscaSolicitacaoFiltro with no keys.
			if(marcacaoVP.getChassi()!=null)
				if(marcacaoVP.getChassi().length()>0)
					busca.put("Chassi", marcacaoVP.getChassi());

			if(marcacaoVP.getCpfCgcProponente()!=null && marcacaoVP.getCpfCgcProponente().length()>0)
				busca.put("CpfCgcProponente", marcacaoVP.getCpfCgcProponente());

			// The request number is sent as text and only when positive, so 0 means no filter on
			// it.
			if(marcacaoVP.getNrSolicitacao()>0 && marcacaoVP.getNrSolicitacao()>0)
				busca.put("NrSolicitacao", String.valueOf(marcacaoVP.getNrSolicitacao()));

			if(marcacaoVP.getNrVistoriaNaSeguradora()!=null && marcacaoVP.getNrVistoriaNaSeguradora().length()>0)
				busca.put("NrVistorianaSeguradora", marcacaoVP.getNrVistoriaNaSeguradora());

			if(marcacaoVP.getPlaca()!=null && marcacaoVP.getPlaca().length()>0)
				busca.put("Placa", marcacaoVP.getPlaca());

			JSONObject login = new JSONObject();
			// The root key ConsultaAgendamento is shared with ListarAgendamentos. This call
			// differs by the BuscaSolicitacaoFiltro key and the buscarAgendamento endpoint.
			login.put("Login",autenticacao);
			login.put("BuscaSolicitacaoFiltro",busca);

			JSONStringer jsonStringer = new JSONStringer().object()
					.key("ConsultaAgendamento")
					.value(login)
					.endObject();

			Call<ResponseBody> responseBodyCall = apiService.buscarAgendamento(retrofitConfig.mediaTypeParseJSON(jsonStringer));

			Log.i(TAG, "[REQUEST] method - > BuscarAgendamentoRetrofit");
			Response<ResponseBody> execute = responseBodyCall.execute();
			ResponseBody body = execute.body();
			if(body != null){
				JSONObject responseServiceJson = new JSONObject(body.string());

				JSONObject buscarSolicitacao = new JSONObject(responseServiceJson.toString());
				// A missing Solicitacoes array throws before the loop, so the outer catch returns
				// the empty list.
				JSONArray solicitacoes = buscarSolicitacao.getJSONArray("Solicitacoes");

				MarcacaoVPBusiness mvpb = new MarcacaoVPBusiness(context);
				JSONObject objeto;
				for(int i=0; i<solicitacoes.length(); i++){
					objeto = solicitacoes.getJSONObject(i);
					MarcacaoVP marcacaoVPClass = new MarcacaoVP();

					//region Dados da MarcaçãoVP conforme o webservice
					marcacaoVPClass.setNrSolicitacao(Long.parseLong(objeto.getString("NrSolicitacao")));
					marcacaoVPClass.setDataInclusaoRegistro(objeto.getString("DataInclusaoRegistro"));
					marcacaoVPClass.setSituacao(objeto.getString("situacao"));
					// New items start as Status.Aberto. When incluir finds the request already
					// stored, the stored status replaces this value before the update.
					marcacaoVPClass.setStatus(Status.Aberto);
					// An empty EmpresaRealizou, after StringUtils.ifNullGetString, is stored as
					// null instead of a number.
					if (StringUtils.ifNullGetString(objeto.getString("EmpresaRealizou")).equals(""))
						marcacaoVPClass.setEmpresaRealizou(null);
					else
						marcacaoVPClass.setEmpresaRealizou(objeto.getInt("EmpresaRealizou"));
					marcacaoVPClass.setNrlogin(StringUtils.ifNullGetString(objeto.getString("nrlogin")));
					marcacaoVPClass.setNrSolicitacaoCia(StringUtils.ifNullGetString(objeto.getString("NrSolicitacaoCia")));
					marcacaoVPClass.setNrVistoriaNaSeguradora(StringUtils.ifNullGetString(objeto.getString("NrVistoriaNaSeguradora")));
					marcacaoVPClass.setNsuSeguradora(objeto.getInt("NsuSeguradora"));
					marcacaoVPClass.setNomeFantasiaSeguradora(StringUtils.ifNullGetString(objeto.getString("NomeFantasiaSeguradora")));
					marcacaoVPClass.setDatadesejada(StringUtils.ifNullGetString(objeto.getString("datadesejada")));
					marcacaoVPClass.setTpHrMarcacao(StringUtils.ifNullGetString(objeto.getString("TpHrMarcacao")));
					marcacaoVPClass.setCompl_Agendamento(StringUtils.ifNullGetString(objeto.getString("Compl_Agendamento")));
					marcacaoVPClass.setCepProponente(StringUtils.ifNullGetString(objeto.getString("CepProponente")));
					marcacaoVPClass.setEndProponente(StringUtils.ifNullGetString(objeto.getString("EndProponente")));
					marcacaoVPClass.setNr_Endereco(StringUtils.ifNullGetString(objeto.getString("Nr_Endereco")));
					marcacaoVPClass.setCompl_Endereco(StringUtils.ifNullGetString(objeto.getString("Compl_Endereco")));
					marcacaoVPClass.setBaiProponente(StringUtils.ifNullGetString(objeto.getString("BaiProponente")));
					marcacaoVPClass.setCidProponente(StringUtils.ifNullGetString(objeto.getString("CidProponente")));
					marcacaoVPClass.setUfProponente(StringUtils.ifNullGetString(objeto.getString("UfProponente")));
					marcacaoVPClass.setRefEndereco(StringUtils.ifNullGetString(objeto.getString("RefEndereco")));
					marcacaoVPClass.setNmContato(StringUtils.ifNullGetString(objeto.getString("NmContato")));
					marcacaoVPClass.setNrSusCorrretora(StringUtils.ifNullGetString(objeto.getString("NrSusCorrretora")));
					marcacaoVPClass.setCorretorCodigoCia(StringUtils.ifNullGetString(objeto.getString("CorretorCodigoCia")));
					marcacaoVPClass.setCorretora(StringUtils.ifNullGetString(objeto.getString("Corretora")));
					marcacaoVPClass.setCdFilial(StringUtils.ifNullGetString(objeto.getString("cdFilial")));
					marcacaoVPClass.setTipoMarcacao(StringUtils.ifNullGetString(objeto.getString("TipoMarcacao")));
					// An empty Finalidadeid becomes 0; any other text goes through getInt.
					if (objeto.getString("Finalidadeid").length() == 0)
						marcacaoVPClass.setFinalidadeid(0);
					else
						marcacaoVPClass.setFinalidadeid(objeto.getInt("Finalidadeid"));
					marcacaoVPClass.setFinalidade(StringUtils.ifNullGetString(objeto.getString("Finalidade")));
					marcacaoVPClass.setNrPropostaEndosso(StringUtils.ifNullGetString(objeto.getString("NrPropostaEndosso")));
					marcacaoVPClass.setcCusto(StringUtils.ifNullGetString(objeto.getString("cCusto")));
					marcacaoVPClass.setCdAgencia(StringUtils.ifNullGetString(objeto.getString("cdAgencia")));
					marcacaoVPClass.setDsAgencia(StringUtils.ifNullGetString(objeto.getString("dsAgencia")));
					marcacaoVPClass.setNmSolicitante(StringUtils.ifNullGetString(objeto.getString("NmSolicitante")));
					marcacaoVPClass.setEmSolicitante(StringUtils.ifNullGetString(objeto.getString("EmSolicitante")));
					marcacaoVPClass.setFnSolicitante(StringUtils.ifNullGetString(objeto.getString("FnSolicitante")));
					marcacaoVPClass.setNmProponente(StringUtils.ifNullGetString(objeto.getString("NmProponente")));
					marcacaoVPClass.setCpfCgcProponente(StringUtils.ifNullGetString(objeto.getString("CpfCgcProponente")));
					marcacaoVPClass.setRG_Proponente(StringUtils.ifNullGetString(objeto.getString("RG_Proponente")));
					marcacaoVPClass.setFoneComProponente(StringUtils.ifNullGetString(objeto.getString("FoneComProponente")));
					marcacaoVPClass.setRamProponente(StringUtils.ifNullGetString(objeto.getString("RamProponente")));
					marcacaoVPClass.setTelProponente(StringUtils.ifNullGetString(objeto.getString("TelProponente")));
					marcacaoVPClass.setFoneCelProponente(StringUtils.ifNullGetString(objeto.getString("FoneCelProponente")));
					marcacaoVPClass.setAnoFabricacao(StringUtils.ifNullGetString(objeto.getString("AnoFabricacao")));
					marcacaoVPClass.setAnoModelo(StringUtils.ifNullGetString(objeto.getString("AnoModelo")));
					marcacaoVPClass.setDsVeiculo(StringUtils.ifNullGetString(objeto.getString("DsVeiculo")));
					marcacaoVPClass.setFabricante(StringUtils.ifNullGetString(objeto.getString("Fabricante")));
					marcacaoVPClass.setCorVeiculo(StringUtils.ifNullGetString(objeto.getString("CorVeiculo")));
					marcacaoVPClass.setPlaca(StringUtils.ifNullGetString(objeto.getString("Placa")));
					marcacaoVPClass.setChassi(StringUtils.ifNullGetString(objeto.getString("Chassi")));
					marcacaoVPClass.setObservacao(StringUtils.ifNullGetString(objeto.getString("Observacao")));
					marcacaoVPClass.setPosID(objeto.getInt("PosID"));
					// VisID is always the logged-in inspector, not a value from the answer.
					marcacaoVPClass.setVisID(String.valueOf(Usuarios._VistoriadorID));
					marcacaoVPClass.setProdutoId(StringUtils.ifNullGetString(objeto.getString("ProdutoId")));
					// The partner fields and PlacaUf share one try block. A missing or non-numeric
					// ParceiroId, a missing NomeFantasiaParceiro or a missing PlacaUf all reset
					// ParceiroId to 0 and the partner name to "". An empty ParceiroId text becomes
					// 0 without an exception.
					try {
						//region Crítica para tentar pegar o ID e o Nome do Parceiro
						String parceiroId = StringUtils.ifNullGetString(objeto.getString("ParceiroId"));
						marcacaoVPClass.setParceiroId(parceiroId.equals("") ? 0 : Integer.parseInt(parceiroId));
						marcacaoVPClass.setNomeFantasiaParceiro(StringUtils.ifNullGetString(objeto.getString("NomeFantasiaParceiro")));
						//endregion

						marcacaoVPClass.setPlacaUf(StringUtils.ifNullGetString(objeto.getString("PlacaUf")));
					} catch (Exception e) {
						//region Crítica para inserir valores de 0 e ""
						marcacaoVPClass.setParceiroId(0);
						marcacaoVPClass.setNomeFantasiaParceiro("");
						//endregion
					}

					// region Atribuições para novos campos SISDEX
					try {
						marcacaoVPClass.setDescricaoSinistro(StringUtils.ifNullGetString(objeto.getString("DescricaoSinistro")));
						if (StringUtils.comparaString(StringUtils.ifNullGetString(objeto.getString("Sequencia")), "")) {
							marcacaoVPClass.setSequencia(0);
						} else {
							marcacaoVPClass.setSequencia(objeto.getInt("Sequencia"));
						}
					} catch (Exception e){
						marcacaoVPClass.setSequencia(0);
						marcacaoVPClass.setDescricaoSinistro("");
					}
					//endregion

					// region Verificação se existe a mesma solicitação que deve ser atualizada para não ter conflito com o status da mesma
					MarcacaoVP marcacaoRepetida = (MarcacaoVP)mvpb.GetById("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
					if(marcacaoRepetida == null) {
						//region Para cada coleta que será feita vai entrar também nas tabelas necessárias: ORCAMENTACAOSINISTROPORSOLICITACAO, DOCUMENTOSPORSOLICITACAO e ORCAMENTACAOFOTOSINISTROPORSOLICITACAO
						//region Atribuição de primeiro contato
						try {
							JSONArray primeiroContato = objeto.getJSONArray("PrimeiroContato");
							JSONObject primeiroContatoItem;
							ColetaPrimeiroContatoBusiness cpcb = new ColetaPrimeiroContatoBusiness(context);
							// Delete-then-insert replaces the request's first-contact list in
							// full. Each child section has its own try block, so a missing array
							// skips only that section, and these first two catches drop the error
							// without logging it.
							cpcb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
							for (int e = 0; e < primeiroContato.length(); e++) {
								primeiroContatoItem = primeiroContato.getJSONObject(e);
								ColetaPrimeiroContato cpc = new ColetaPrimeiroContato();
								cpc.setNrSolicitacao(objeto.getString("NrSolicitacao"));
								cpc.setPergunta(primeiroContatoItem.getString("Pergunta"));
								cpc.setResposta(primeiroContatoItem.getString("Resposta"));
								cpcb.Insert(cpc);
							}
						} catch (Exception e) {
						}
						//endregion Atribuição de primeiro contato

						//region Atribuição de documentos necessários
						try {
							JSONArray documentosNecessarios = objeto.getJSONArray("DocumentosExigidos");
							JSONObject documentosNecessariosItem;
							DocumentosPorSolicitacaoBusiness dpsb = new DocumentosPorSolicitacaoBusiness(context);
							dpsb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
							for (int e = 0; e < documentosNecessarios.length(); e++) {
								documentosNecessariosItem = documentosNecessarios.getJSONObject(e);
								DocumentosPorSolicitacao dps = new DocumentosPorSolicitacao();
								dps.setFotoTipoId(documentosNecessariosItem.getInt("FotoTipoId"));
								dps.setDescricao(documentosNecessariosItem.getString("Descricao"));
								dps.setModuloTipoFoto(documentosNecessariosItem.getInt("ModuloTipoFoto"));
								dps.setNrSolicitacao(objeto.getString("NrSolicitacao"));
								dps.setInstrucoes(documentosNecessariosItem.getString("Instrucao"));
								dpsb.Insert(dps);
							}
						} catch (Exception e) {
						}
						//endregion Atribuição de documentos necessários

						//region Atribuição de orcamento por solicitação
						try {
							// A JSON-null ItensDanificados skips the budget section. Each item is
							// then inserted or updated, keyed by the request number and
							// ColetaOrcamentacaoSinistroId, so the same answer processed twice
							// still leaves one row per item.
							if (objeto.isNull("ItensDanificados") == false) {
								JSONArray itensDanificados = objeto.getJSONArray("ItensDanificados");
								JSONObject itensDanificadosItem;
								for (int j = 0; j < itensDanificados.length(); j++) {
									itensDanificadosItem = itensDanificados.getJSONObject(j);
									OrcamentacaoSinistroPorSolicitacao ospsp = new OrcamentacaoSinistroPorSolicitacao();
									ospsp.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(itensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
									ospsp.setNrSolicitacao(StringUtils.ifNullGetString(objeto.getString("NrSolicitacao")));
									ospsp.setDescricao(StringUtils.ifNullGetString(itensDanificadosItem.getString("Descricao")));
									ospsp.setInstrucaoVistoriador(StringUtils.ifNullGetString(itensDanificadosItem.getString("InstrucaoVistoriador")));
									ospsp.setMarca(StringUtils.ifNullGetString(itensDanificadosItem.getString("Marca")));
									ospsp.setModelo(StringUtils.ifNullGetString(itensDanificadosItem.getString("Modelo")));
									// Empty texts fall back to neutral values: SinistroItemTipo 0,
									// SinistroItemAcao 0, ItemReparado false and TempoUso 0.
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itensDanificadosItem.getString("SinistroItemTipoId")), ""))
										ospsp.setSinistroItemTipo(0);
									else
										ospsp.setSinistroItemTipo(itensDanificadosItem.getInt("SinistroItemTipoId"));
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itensDanificadosItem.getString("SinistroItemAcaoId")), ""))
										ospsp.setSinistroItemAcao(0);
									else
										ospsp.setSinistroItemAcao(itensDanificadosItem.getInt("SinistroItemAcaoId"));
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itensDanificadosItem.getString("ItemReparado")), ""))
										ospsp.setItemReparado(false);
									else
										ospsp.setItemReparado(itensDanificadosItem.getBoolean("ItemReparado"));
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itensDanificadosItem.getString("TempoUso")), ""))
										ospsp.setTempoUso(0);
									else
										ospsp.setTempoUso(itensDanificadosItem.getInt("TempoUso"));
									// Items from the server are marked CadastradoManualmente 0.
									// getItensDanificados sends NrControlePDA only for items
									// marked 1.
									ospsp.setCadastradoManualmente(0);
									OrcamentacaoSinistroPorSolicitacaoBusiness ospb = new OrcamentacaoSinistroPorSolicitacaoBusiness(context);
									OrcamentacaoSinistroPorSolicitacao ospsp2 = (OrcamentacaoSinistroPorSolicitacao) ospb.GetById("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ospsp.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
									if (ospsp2 != null) {
										ospb.Update(ospsp, "NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ospsp.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
									} else {
										ospb.Insert(ospsp);
									}
									//region Documentos necessários por item do orcamento por solicitação
									try {
										// Required documents of a budget item are stored as
										// OrcamentacaoFotoSinistroPorSolicitacao rows with
										// ModuloTipoFoto 2, and FotoTipoId taken from
										// DocumentoTipoId. The delete just before each insert
										// keeps one row per type and item when the same answer is
										// processed again.
										JSONArray documentosnecessarios = itensDanificadosItem.getJSONArray("DocumentosNecessarios");
										JSONObject documentosnecessariosItem;
										for (int n = 0; n < documentosnecessarios.length(); n++) {
											documentosnecessariosItem = documentosnecessarios.getJSONObject(n);
											OrcamentacaoFotoSinistroPorSolicitacao ofspsp = new OrcamentacaoFotoSinistroPorSolicitacao();
											ofspsp.setDescricao(documentosnecessariosItem.getString("Descricao"));
											ofspsp.setFotoTipoId(documentosnecessariosItem.getInt("DocumentoTipoId"));
											ofspsp.setNrSolicitacao(objeto.getString("NrSolicitacao"));
											ofspsp.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(itensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsp.setModuloTipoFoto(2);
											OrcamentacaoFotoSinistroPorSolicitacaoBusiness ofspsb = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
											ofspsb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and FotoTipoId=" + ofspsp.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + itensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsb.Insert(ofspsp);
										}
									} catch (Exception e) {

									}
									//endregion Documentos necessários por item do orcamento por solicitação

									//region Fotos necessárias por item do orcamento por solicitação
									try {
										// Required photos use the same table with ModuloTipoFoto
										// 1, so the documents (2) and photos (1) of one item are
										// told apart by that column. Unlike the document section,
										// a failure here is logged.
										JSONArray fotosNecessarias = itensDanificadosItem.getJSONArray("FotosNecessarias");
										JSONObject fotosNecessariasItem;
										for (int n = 0; n < fotosNecessarias.length(); n++) {
											fotosNecessariasItem = fotosNecessarias.getJSONObject(n);
											OrcamentacaoFotoSinistroPorSolicitacao ofspsp = new OrcamentacaoFotoSinistroPorSolicitacao();
											ofspsp.setDescricao(fotosNecessariasItem.getString("Descricao"));
											ofspsp.setFotoTipoId(fotosNecessariasItem.getInt("FotoTipoId"));
											ofspsp.setNrSolicitacao(objeto.getString("NrSolicitacao"));
											ofspsp.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(itensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsp.setModuloTipoFoto(1);
											OrcamentacaoFotoSinistroPorSolicitacaoBusiness ofspsb = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
											ofspsb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and FotoTipoId=" + ofspsp.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + itensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsb.Insert(ofspsp);
										}
									} catch (Exception e) {
										logException("orcamentoPorSolicitacao", e);
									}
									//endregion Fotos necessárias por item do orcamento por solicitação
								}
							}
						} catch (Exception e) {
							logException("orcamentoPorSolicitacao", e);
						}

						//endregion Atribuição de orcamento por solicitação

						//endregion Para cada coleta que será feita vai entrar também nas tabelas necessárias: ORCAMENTACAOSINISTROPORSOLICITACAO, DOCUMENTOSPORSOLICITACAO e ORCAMENTACAOFOTOSINISTROPORSOLICITACAO
					}
					//endregion Verificação se existe a mesma solicitação que deve ser atualizada para não ter conflito com o status da mesma
					try {
						// Instrucao and SinitroNaturezaId are read for every result, new or known.
						// A missing key resets both to "" and 0.
						marcacaoVPClass.setInstrucoesPerito(StringUtils.ifNullGetString(objeto.getString("Instrucao")));
						if (StringUtils.comparaString(StringUtils.ifNullGetString(objeto.getString("SinitroNaturezaId")), ""))
							marcacaoVPClass.setSinitroNaturezaId(0);
						else
							marcacaoVPClass.setSinitroNaturezaId(objeto.getInt("SinitroNaturezaId"));
					} catch (Exception e) {
						marcacaoVPClass.setSinitroNaturezaId(0);
						marcacaoVPClass.setInstrucoesPerito("");
					}
					//endregion Dados da MarcaçãoVP conforme o webservice

					if(incluir){
						MarcacaoVP verificarMarcacaoVP = (MarcacaoVP) mvpb.GetById("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
						if(verificarMarcacaoVP != null)
						{
							marcacaoVPClass.setStatus(verificarMarcacaoVP.getStatus());
							mvpb.Update(marcacaoVPClass, "NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
						}
						else
						{
							mvpb.Insert(marcacaoVPClass);
						}

						marcacao.add(marcacaoVPClass);
					}else{
						marcacao.add(marcacaoVPClass);
					}
				}
			}

		}catch(Exception e){
			// Any uncaught failure leaves the list holding the results added before it.
			logException("BuscarAgendamento", e);
		}

		return marcacao;
	}

    //Methods: webservice functions
    public AtualizacaoResposta BuscarAtualizacaoSistema() {
        List<Atualizacao> retorno = new ArrayList<>();
        AtualizacaoResposta retornoResposta = null;
        String result;
        JSONObject jArq;

        try {
            
            // onAuth is checked before any request. An unauthenticated state returns null, the
            // same value a failed call returns.
            if (!new UsuariosBusiness(context).onAuth()) {
                return retornoResposta;
            }

            JSONObject jData = new JSONObject();
            JSONStringer jStrData;
            jData.put("Login", autenticacao);
            
            // The body is {"AtualizacaoRequest": {"Login": autenticacao}}, with no version
            // information about the device.
            jStrData = new JSONStringer().object().key("AtualizacaoRequest").value(jData).endObject();

            RequestBody requestBody = retrofitConfig.mediaTypeParseJSON(jStrData);
            Response<ResponseBody> response = apiService.buscarAtualizacaoSistema(requestBody).execute();

            ResponseBody body = response.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                // A denied access also removes the stored password and stops the scheduled tasks
                // inside isValidAuthRequest, then this method returns null.
                if (!isValidAuthRequest(jObj)) {
                    return retornoResposta;
                }
                retornoResposta = new AtualizacaoResposta();
                try {
                    Atualizacao atualizacao;
                    JSONArray jBases = jObj.getJSONArray("Bases");
                    // One Atualizacao per Bases entry, each repeating the app package
                    // (Aplicativo.Arquivo and Versao) and CaminhoPacote. Three bases give three
                    // items with the same package fields and different Tabela and table-version
                    // values. An empty Bases array gives an empty list and never reads Aplicativo.
                    for (int i = 0; i < jBases.length(); i++) {
                        atualizacao = new Atualizacao();
                        jArq = jObj.getJSONObject("Aplicativo");
                        atualizacao.setArquivoPacote(jArq.getString("Arquivo"));
                        atualizacao.setVersaoAPK(jArq.getString("Versao"));
                        atualizacao.setTabela(jBases.getJSONObject(i).getString("Tabela"));
                        atualizacao.setVersaoTabela(jBases.getJSONObject(i).getString("Versao"));
                        atualizacao.setCaminhoPacote(jObj.getString("CaminhoPacote"));
                        retorno.add(atualizacao);
                    }
                    // Resultado keeps the whole answer as JSON text, including keys not mapped
                    // into the list.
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
     * Lists city names matching a state and a name fragment. Each array element is cast to String,
     * so an element that is not text throws. On any failure the names read so far are returned and
     * erroBusca is set.
     */
    public ArrayList<String> BuscarCidade(String UF, String Cidade) {
        ArrayList<String> cidades = new ArrayList<>();
        try {
            
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Login", autenticacao);
            jsonObject.put("UF", UF);
            jsonObject.put("Cidade", Cidade);
            
            // Body shape: {"ListaCidade": {"Login", "UF", "Cidade"}}. The answer must hold a
            // Cidades array of texts.
            JSONStringer jsonBuscarCidade = new JSONStringer().object().key("ListaCidade").value(jsonObject).endObject();

            String result;
            Log.i(TAG, "[REQUEST] method - > BuscarCidade");

            RequestBody requestBody = retrofitConfig.mediaTypeParseJSONUTF8(jsonBuscarCidade);
            Response<ResponseBody> response = apiService.listarCidade(requestBody).execute();

            ResponseBody body = response.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                JSONArray jsonCidades = jObj.getJSONArray("Cidades");
                for (int i = 0; i < jsonCidades.length(); i++) {
                    cidades.add((String) jsonCidades.get(i));
                }
            }
        } catch (Exception e) {
            erroBusca = true;
            logException("BuscarCidade", e);
        }
        return cidades;
    }
    /**
     * Returns true when the server reports no error. Returns false when it reports Erro, on failed
     * auth, a null body, a failed auth check or any exception.
     */
    public boolean BuscarCriticas(Integer coletaIDCloud, Integer coletaID, int clienteID) {

        boolean enviadoOk = false;
        int errosDeserializar = 0;

        try {
            // As with the other collection calls, an unauthenticated local user returns false
            // without sending a request.
            if (!new UsuariosBusiness(context).onAuth()) {
                return enviadoOk;
            }

            JSONObject jData = new JSONObject();
            JSONStringer jStrData;
            jData.put("Login", autenticacao);
            // The request uses the server id of the collection. The local coletaID is used only
            // for the rows stored below.
            jData.put("ColetaID", coletaIDCloud);
            
            jStrData = new JSONStringer().object().key("BuscaCritica").value(jData).endObject();

            String result;

            CriticaBusiness criticaBusiness = new CriticaBusiness(this.context);
            Call<ResponseBody> callCriticas;
            // A non-zero clienteID uses the buscarCriticas endpoint, and 0 uses
            // buscarCriticasVarejo. Both receive the same BuscaCritica body.
            if (clienteID != 0) {
                callCriticas = apiService.buscarCriticas(retrofitConfig.mediaTypeParseJSONUTF8(jStrData));
            } else {
                callCriticas = apiService.buscarCriticasVarejo(retrofitConfig.mediaTypeParseJSONUTF8(jStrData));
            }
            Response<ResponseBody> response = callCriticas.execute();

            ResponseBody body = response.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                if (!isValidAuthRequest(jObj)) {
                    return enviadoOk;
                }

                JSONObject jResposta = jObj.getJSONObject("Resposta");
                // Kept as 0 or 1 and turned back into the result at the end, so a failure while
                // storing the list below does not change the outcome.
                errosDeserializar = jResposta.getBoolean("Erro") ? 1 : 0;
                JSONArray jCriticas = new JSONArray();
                JSONObject jCritica;
                JSONObject jCampo;
                JSONObject jModulo;

                try {
                    jCriticas = jObj.getJSONArray("Criticas");

                    // PermiteAtualizacaoExterna is read before the error check. If it is missing,
                    // the inner catch skips all local writes, yet the result still follows
                    // Resposta.Erro.
                    boolean permiteAtualizarColetaNoAllanexCloud = jObj.getBoolean("PermiteAtualizacaoExterna");
                    if (errosDeserializar == 0) {
                        // Pending photos are counted by the local coletaID, while the request used
                        // coletaIDCloud.
                        boolean temFotoPendente = new FotosBusiness(context).getQtdFotosPendentes(coletaID) != 0;
                        // When the server does not allow external updates and no photo is pending,
                        // the local 'L' transmission row is marked COLETA_TRANSMISSAO_OK before
                        // the criticas are stored.
                        if (!permiteAtualizarColetaNoAllanexCloud && !temFotoPendente)
                        {
                            new ColetaTransmissaoBusiness(context).execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + coletaID + " AND TipoTransmissao='L'");
                        }
                        // The stored criticas for this collection are replaced in full, so an
                        // answer with an empty list leaves none.
                        criticaBusiness.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + coletaID);

                        Critica objCritica;
                        for (int i = 0; i < jCriticas.length(); i++) {
                            jCritica = jCriticas.getJSONObject(i);
                            jCampo = jCritica.getJSONObject("Campo");
                            jModulo = jCritica.getJSONObject("Modulo");

                            objCritica = new Critica();
                            // Each critica row keeps both ids: the local one for queries in this
                            // app and the server one as ColetaIDAllanex.
                            objCritica.setColetaID((String.valueOf(coletaID)));
                            objCritica.setColetaIDAllanex((String.valueOf(coletaIDCloud)));
                            objCritica.setCriticaID(jCritica.getString("CriticaID"));
                            objCritica.setCampoDescricao(jCritica.getString("Descricao"));
                            objCritica.setCampoNome(jCampo.getString("CampoNome"));
                            objCritica.setModuloID(String.valueOf(jModulo.getInt("ModuloID")));
                            objCritica.setModuloCampoID(jCampo.getString("ModuloCampoID"));
                            objCritica.setNomeModulo(jModulo.getString("NomeModulo"));
                            criticaBusiness.Insert(objCritica);
                        }

                        // With an empty Criticas array and no pending photos, this returns at
                        // once and marks the 'L' transmission OK.
                        if (jCriticas.length() == 0 && !temFotoPendente) {
                            new ColetaTransmissaoBusiness(context).execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + coletaID + " AND TipoTransmissao='L'");
                            return true;
                        }
                    }
                } catch (Exception ignored) {
                }
                // Otherwise the result is true unless the server reported an error
                enviadoOk = errosDeserializar == 0;
            }
        } catch (Exception ignored) {

        }
        return enviadoOk;
    }
    
    /**
     * Sends the collected vehicle data for chassis decoding and returns one Decodificador per
     * decoded position. Rows labelled Fabricante, Veículo, Ano Fabr/Mod a partir de 99, Portas or
     * Combustível replace the collection's stored decoder rows. The status number, when present,
     * goes to DadosVeiculosActivity.StatusDecodificador and tblColetaVeiculo. Any failure returns
     * the list built so far.
     */
    public ArrayList<Decodificador> BuscarDecodificadorChassi(ColetaVeiculo coletaVeiculo, String vistoriaSeguradora, Integer produtoSMART,
                                                              Integer coletaID) {

        ArrayList<Decodificador> list = new ArrayList<>();
        JSONObject jObj = null;
        JSONObject jData = new JSONObject();

        try {
            VeiculoAtributo combustivel = null;
            VeiculoAtributo veiculoCor = null;
            VeiculoAtributoBusiness veiculoAtributoBus = new VeiculoAtributoBusiness(context);
            // The fuel and colour ids are turned into their VeiculoAtributo descriptions. When
            // either lookup finds nothing, that key is left out of the filter.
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

            RequestBody requestBody = retrofitConfig.mediaTypeParseJSON(jStrData);
            Response<ResponseBody> response = apiService.buscarDecodificadorChassi(requestBody).execute();

            ResponseBody body = response.body();
            if (body == null) {
                return list;
            }
            JSONObject data = new JSONObject(body.string());
            result = data.toString();
            jObj = new JSONObject(result);

            try {
                int statusDecodificador;

                // StatusDecodificador is optional. When present, it is written both to the static
                // field on DadosVeiculosActivity and to tblColetaVeiculo, and a failure here is
                // logged without stopping the decoding below.
                if (jObj.has("StatusDecodificador")) {
                    statusDecodificador = jObj.getInt("StatusDecodificador");

                    DadosVeiculosActivity.StatusDecodificador = String.valueOf(statusDecodificador);

                    ColetaVeiculoBusiness veiculoBusiness = new ColetaVeiculoBusiness(context);
                    veiculoBusiness.execSqlFree("UPDATE tblColetaVeiculo SET StatusDecodificador='" + statusDecodificador + "' where ColetaID=" + coletaID);
                }

            } catch (Exception e) {
                this.logException("BuscarDecodificadorChassi", e);
            }
            JSONArray jDecodificadorArray = jObj.getJSONArray("DecodificadorChassi");
            JSONObject jDecodificador;
            Decodificador decodificador;
            ColetaDecodificadorAtacadoBusiness cdb = new ColetaDecodificadorAtacadoBusiness(context);
            // The delete runs after the array is read, so an answer missing DecodificadorChassi
            // keeps the old rows. A complete answer leaves only the five stored labels from this
            // answer.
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
                // Each entry is tagged with the local coletaID before it is returned or stored.
                decodificador.setColetaID(coletaID);
                list.add(decodificador);

                // Every entry is returned, but only these five labels are stored. An entry
                // labelled "Cor", for example, reaches the caller and is not saved.
                if (StringUtils.comparaString(decodificador.getRotulo(),"Fabricante") || StringUtils.comparaString(decodificador.getRotulo(),"Veículo") ||
                    StringUtils.comparaString(decodificador.getRotulo(),"Ano Fabr/Mod a partir de 99") || StringUtils.comparaString(decodificador.getRotulo(),"Portas") ||
                    StringUtils.comparaString(decodificador.getRotulo(),"Combustível"))
                {
                    cdb.Insert(decodificador);
                }
            }

        } catch (Exception e) {
            try {
                Log.e("ERROR: ", e.getMessage());
                this.logException("BuscarDecodificadorChassi", e);

            } catch (Exception ee) {
                this.logException("BuscarDecodificadorChassi", ee);
            }
        }

        return list;
    }
    /**
     * Downloads the inspector's ranking and error list and stores them locally. TipoExibicao 0
     * stores one row per error description with its count; any other value stores one row per
     * error occurrence, with its collection number and date. The return value ignores whether
     * storing the lists succeeded.
     */
    public boolean BuscarErrosPorVistoriador(int TipoExibicao) {

        boolean resultado = false;
        try {

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("Login", autenticacao);
            jsonRequest.put("VistoriadorId", Usuarios._VistoriadorID);
            jsonRequest.put("TipoExibicao", TipoExibicao);
            // Body shape: {"avaliacao": {"Login", "VistoriadorId", "TipoExibicao"}}. One endpoint
            // serves both the ranking and the error list.
            JSONStringer jsonBuscar = new JSONStringer().object().key("avaliacao").value(jsonRequest).endObject();

            String result;

            Log.i(TAG, "[REQUEST] method - > BuscarErrosPorVistoriador");

            ErrosVistoriadorMaisBusiness errosVistoriadorMais = new ErrosVistoriadorMaisBusiness(context);
            Call<ResponseBody> avaliacaoVistoriador = apiService.buscarErrosPorVistoriadorERanking(retrofitConfig.mediaTypeParseJSONUTF8(jsonBuscar));
            Response<ResponseBody> response = avaliacaoVistoriador.execute();

            ResponseBody body = response.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);
                boolean erroDeserializar = jObj.getJSONObject("Resposta").getBoolean("Erro");
                try {
                    // Both avaliacoes and ranking are read before the error check. If either is
                    // missing, the catch logs it and nothing is stored.
                    JSONArray jAvaliacao = jObj.getJSONArray("avaliacoes");
                    JSONObject jAvaliacaoInterno;

                    JSONObject jRanking = jObj.getJSONObject("ranking");

                    if (!erroDeserializar) {

                        AvaliacaoRanking avaliacaoRanking = new AvaliacaoRanking();
                        AvaliacaoRankingBusiness avr = new AvaliacaoRankingBusiness(context);
                        // The ranking row is stamped with today's date as dd/MM/yyyy, and its
                        // accumulated point and collection totals are stored as "0".
                        avaliacaoRanking.setDataRanking(DateUtils.retornaDataAtualString("dd/MM/yyyy"));
                        avaliacaoRanking.setPontoAcumuldado("0");
                        avaliacaoRanking.setQuantidadeColetaAcumuldado("0");
                        avaliacaoRanking.setRanking(jRanking.getString("RankingNoGeral"));
                        avaliacaoRanking.setRankingFranquia(jRanking.getString("RankingNaFranquia"));
                        avaliacaoRanking.setVistoriadorID(String.valueOf(Usuarios._VistoriadorID));

                        // One ranking row per inspector: the old row is deleted before the insert.
                        avr.Delete("VistoriadorId="+Usuarios._VistoriadorID);
                        avr.Insert(avaliacaoRanking);

                        if (TipoExibicao == 0) {

                            // Only type 0 deletes the inspector's previous error rows. Type 1 rows
                            // are inserted without a delete.
                            errosVistoriadorMais.Delete("VistoriadorId="+Usuarios._VistoriadorID);
                            for (int i = 0; i < jAvaliacao.length(); i++) {
                                jAvaliacaoInterno = jAvaliacao.getJSONObject(i);
                                ErrosVistoriadorMais objetoErrosVistoriador = new ErrosVistoriadorMais();
                                objetoErrosVistoriador.setDescricaoErro(jAvaliacaoInterno.getString("Descricao"));
                                // QtdErros arrives as text. A non-numeric value throws, and the
                                // rows inserted before it stay.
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
                                // In detail mode each row stands for one occurrence, so its count
                                // is fixed at 1 and NrColeta and Data identify it.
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
                // The result is true when the server reported no error
                resultado = !erroDeserializar;
            }
        } catch (Exception e) {
            resultado = false;
            this.logException("BuscarErrosPorVistoriador", e);
        }
        return resultado;
    }
    /**
     * Queries the server for the laudo fast data of a plate or request and stores the outcome in
     * SolicitacaoLaudoFast. On success the full record is stored. On a server error or an
     * exception, a placeholder holding only NrSolicitacao and ColetaID is stored instead. A null
     * body returns an empty RetornoConsultaLaudoFast and changes nothing locally.
     */
    public RetornoConsultaLaudoFast BuscarLaudoFast(int ClienteID, int ID, String NrColeta,
                                                    String NrSolicitacao, String Placa, int ProdutoID, int ColetaID) {

        RetornoConsultaLaudoFast ObjRetorno = new RetornoConsultaLaudoFast();
        SolicitacaoLaudoFastBusiness SolicLaudoFastBusiness = new SolicitacaoLaudoFastBusiness(context);
        try {

            JSONObject jsonEnviar = new JSONObject();
            ColetaBusiness coletaBusiness = new ColetaBusiness(context);
            // EmpresaID comes from the local collection. A missing row throws here and takes the
            // exception path below, which still inserts the placeholder.
            Coleta coleta = (Coleta) coletaBusiness.GetById("ColetaID='" + ColetaID + "'");

            jsonEnviar.put("ClienteID", ClienteID);
            jsonEnviar.put("ConsultaCheckAutoTipoID", 3);
            jsonEnviar.put("EmpresaID", coleta.getEmpresaID());

            // The request number is sent only when it has at least 10 characters; shorter values
            // are left out of the filter.
            if (NrSolicitacao.length() >= 10) {
                jsonEnviar.put("NrSolicitacao", NrSolicitacao);
            }

            jsonEnviar.put("Placa", Placa);
            jsonEnviar.put("ProdutoId", ProdutoID);
            jsonEnviar.put("NrColeta", NrColeta);

            JSONObject jData = new JSONObject();
            JSONStringer jStrData;
            jData.put("Login", autenticacao);
            
            // Body shape: {"BuscaLaudoFast": {"Login", "BuscaLaudoFastFiltro"}}.
            jData.put("BuscaLaudoFastFiltro", jsonEnviar);

            jStrData = new JSONStringer().object().key("BuscaLaudoFast").value(jData).endObject();

            String result;

            Log.i(TAG, "[REQUEST] method - > BuscarLaudoFast");

            RequestBody requestBody = retrofitConfig.mediaTypeParseJSONUTF8(jStrData);
            Response<ResponseBody> response = apiService.buscarLaudoFast(requestBody).execute();

            ResponseBody body = response.body();
            if (body != null) {
                JSONObject data = new JSONObject(body.string());
                result = data.toString();
                JSONObject jObj = new JSONObject(result);

                JSONObject jResult = jObj.getJSONObject("Resposta");

                // Resposta and laudoFast are both read before anything is stored. A missing one
                // skips the delete below and goes to the placeholder path.
                JSONObject jLaudoFast = jObj.getJSONObject("laudoFast");

                ObjRetorno.setErro(jResult.getBoolean("Erro"));
                ObjRetorno.setMensagem(jResult.getString("Mensagem"));

                // Quotes are doubled so the value stays inside the SQL literal
                SolicLaudoFastBusiness.Delete("NrSolicitacao='"+NrSolicitacao.replace("'", "''")+"' or ColetaID="+ColetaID);
                // On a server error, the stored row holds only the request number and ColetaID,
                // with the vehicle fields at their defaults.
                if (!jResult.getBoolean("Erro")) {
                    SolicitacaoLaudoFast soliclaudo;
                    soliclaudo = populaObjetoLaudoFast(jLaudoFast, NrSolicitacao,Placa,ColetaID);
                    SolicLaudoFastBusiness.Insert(soliclaudo);
                } else {
                    SolicitacaoLaudoFast soliclaudo = new SolicitacaoLaudoFast();
                    soliclaudo.setNrSolicitacao(NrSolicitacao);

                    soliclaudo.setColetaID(ColetaID);
                    SolicLaudoFastBusiness.Insert(soliclaudo);
                }
            }
        } catch (Exception e) {
            // Any exception inserts the same placeholder and returns Erro true with a fixed
            // message for the user. This includes a missing Resposta or laudoFast key and a
            // missing collection.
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

    /**
     * Fetches the message for the most recently logged-in active user and stores it as a new
     * Mensagens row marked not shown. The credentials come from tblUsuarios (Ativo='S', newest
     * DataUltimoLogin first), not from autenticacao. Returns the message text, or "" when the
     * table is missing, no user is active, or the call fails before the message is read.
     */
    public String BuscarMensagensVistoriador() {

        String msgVistoriador = "";

        UsuariosBusiness usBus = new UsuariosBusiness(context);
        ArrayList<Usuarios> listaUsuarios = new ArrayList<Usuarios>();
        DBHelper dbHelper = new DBHelper(context, "tblUsuarios.db");
        try {

            boolean tabelaExiste = dbHelper.tabelaExiste("tblUsuarios");
            if (tabelaExiste) {
                listaUsuarios = (ArrayList<Usuarios>) usBus
                        .GetList("Ativo='S'", "DataUltimoLogin DESC");

                JSONObject jsonLogin = new JSONObject();
                try {
                    // With no active user, get(0) throws IndexOutOfBoundsException, which this
                    // JSONException catch does not take. The outer catch logs it and the method
                    // returns "".
                    jsonLogin.put("Usuario", listaUsuarios.get(0).getUsuario());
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
                    ResponseBody bodyResponse = response.body();
                    if (bodyResponse != null) {
                        JSONObject reader = new JSONObject(bodyResponse.string());
                        JSONObject jsonReader = new JSONObject(reader.toString());
                        msgVistoriador = jsonReader.getString("MensagemVistoriador");
                        // TipoMensagem must be present, since getInt throws otherwise, yet the
                        // stored row always uses TipoMensagemId 1.
                        int tipoMsg = jsonReader.getInt("TipoMensagem");

                        Log.i("wcf", msgVistoriador);

                        final MensagensBusiness mensagemBusiness = new MensagensBusiness(context);
                        final Mensagens mensagem = new Mensagens();
                        Biblio biblio = new Biblio(context);

                        mensagem.setDataMensagem(DateUtils.retornaDataAtualString("yyyy-MM-dd HH:mm:ss"));
                        mensagem.setMensagem(msgVistoriador);
                        mensagem.setMensagemExibida(0);
                        mensagem.setTipoMensagemId(1);
                        // The user's VistoriadorID text is parsed to int. A non-numeric value
                        // throws and nothing is stored, while msgVistoriador already holds the
                        // text that is returned.
                        mensagem.setVistoriadorId(Integer.parseInt(listaUsuarios.get(0).getVistoriadorID()));

                        mensagemBusiness.Insert(mensagem); //Inserir a mensagem do webservice no Banco
                    }
                } catch (Exception e) {
                    MsgErroLogin = e.getMessage();
                    logException("BuscarMensagensVistoriador", e);
                }
            }
        } catch (Exception e) {
            logException("BuscarMensagensVistoriador", e);
        } finally {
            // Closes the helper opened for the table check, whether or not the request ran.
            dbHelper.close();
        }

        return msgVistoriador;
    }

    /**
     * Runs the CheckAuto query for a collection and returns "" on success, or an error text
     * otherwise. A successful answer is stored in ColetaConsultaCheckAuto, inserted or updated by
     * ColetaID. The first time, the Registro entries of its decoder XML also go to
     * RetornoConsultaCheckAutoXml.
     */
    public String ConsultarCheckAuto(Integer coletaId, String chassi,
                                     String placa, String empresaId,
                                     String nrColeta, Integer produtoId, String uf,
                                     String consultaId) {
        String erro = "";
        // Inicio - Realizar consulta de laudo...
        try {
            PreferenceHelper preferenciasHelper = new PreferenceHelper(context);
            // Dados.Login is the login name kept in preferences, separate from the outer Login
            // credentials object.
            String login = (String) preferenciasHelper.getPref("USUARIO_LOGIN");

            JSONObject jsonConsulta = new JSONObject();
            // An empty chassis is sent as a single space rather than left out.
            if (chassi.length() > 0) {
                jsonConsulta.put("Chassi", chassi);
            } else {
                jsonConsulta.put("Chassi", " ");
            }
            jsonConsulta.put("ConsultaCheckAutoTipoID", 2);
            // ConsultaID is sent only when it parses to a positive number. A non-numeric text
            // throws, and the method returns "Erro ao realizar consulta BIN.".
            if (consultaId.length() > 0) {
                if (Integer.parseInt(consultaId) > 0) {
                    jsonConsulta.put("ConsultaID", consultaId);
                }
            }
            jsonConsulta.put("EmpresaID", empresaId);
            jsonConsulta.put("Login", login);
            jsonConsulta.put("NrColeta", nrColeta);
            jsonConsulta.put("ProdutoID", produtoId);
            // The state is sent only when it has two or more characters.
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
            ResponseBody bodyResponse = response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());

                JSONObject jsonConsultaLaudo = jsonReader.getJSONObject("ConsultaLaudoTecnico");
                JSONObject jsonResposta = jsonReader.getJSONObject("Resposta");
                boolean errorValue = jsonResposta.getBoolean("Erro");
                erro = jsonResposta.getString("Mensagem");

                // Data is stored only when Erro is false and Mensagem is empty. A message without
                // the error flag is still returned as the error text, and nothing is saved.
                if (!errorValue && erro.length() == 0) {
                    final ColetaConsultaCheckAutoBusiness business = new ColetaConsultaCheckAutoBusiness(context);
                    final ColetaConsultaCheckAuto entidade = new ColetaConsultaCheckAuto();
                    ColetaConsultaCheckAuto itemConsultaCheckAuto = new ColetaConsultaCheckAuto();
                    entidade.setColetaID(coletaId);
                    // Consulta and ConsultaHTML are cleared, and only the JSON text of
                    // ConsultaLaudoTecnico is kept. RecepcaoColetaVarejo later reads its Placa and
                    // Municipio from that text.
                    entidade.setConsulta("");
                    entidade.setConsultaHTML("");
                    entidade.setConsultaLaudoTecnico(jsonConsultaLaudo.toString());
                    if (jsonConsultaLaudo.toString().length() > 0) {
                        // ConsultaID must be in ConsultaLaudoTecnico. getInt throws otherwise, and
                        // the method returns the BIN error text without storing.
                        entidade.setConsultaID(jsonConsultaLaudo.getInt("ConsultaID"));
                    }
                    entidade.setErro(0);

                    // Valor Padrão...
                    entidade.setFlagLiberacao(1);

                    // Inicio - Verificar se já tem algum laudo tecnico inserido no banco
                    itemConsultaCheckAuto = (ColetaConsultaCheckAuto) business
                            .GetById("ColetaID="
                                    + coletaId);
                    // One check row per collection: an existing row is overwritten, so a repeated
                    // query keeps only the latest answer.
                    if (itemConsultaCheckAuto != null) {
                        business.Update(entidade, "ColetaID="
                                + coletaId);
                    } else {
                        business.Insert(entidade);
                    }

                    // Inicio - Salvar também o XML...
                    if (jsonConsultaLaudo.toString().length() > 0) {
                        JSONObject jsonData = (JSONObject) new JSONTokener(jsonConsultaLaudo.toString()).nextValue();

                        // XMLDecodificadorChassi is XML text inside the JSON. biblio.getDomElement
                        // parses it, and each Registro element becomes a row with its Rotulo and
                        // Descricao.
                        String xmlFile = jsonData.getString("XMLDecodificadorChassi");
                        Document doc = biblio.getDomElement(xmlFile);
                        NodeList nl = doc.getElementsByTagName("Registro");

                        final RetornoConsultaCheckAutoXmlBusiness businessRetornoConsultaXml = new RetornoConsultaCheckAutoXmlBusiness(context);
                        RetornoConsultaCheckAutoXml retornoConsultaCheckAutoXml = (RetornoConsultaCheckAutoXml) businessRetornoConsultaXml
                                .GetById("ColetaID=" + coletaId);

                        // XML rows are written only when the collection has none yet. A later
                        // query refreshes the JSON row above but keeps the first XML rows.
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
                // A null body is reported with this time-limit text.
                erro = "Tempo limite de resposta excedido, tente novamente!";
            }
        } catch (Exception err) {
            logException("ConsultaCheckAuto", err);
            erro = "Erro ao realizar consulta BIN.";
        }

        return erro;
    }


    /**
     * Fetches the technical opinion for a collection number and product and returns the whole
     * answer as a JSONObject. Returns null when the body is null or the call throws. The request
     * has no Login object, and its root key is coletaParecerTecnico.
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
            ResponseBody bodyResponse = response.body();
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
     * Asks the server to release a collection. The returned Usuarios is always the new empty
     * object created here, and a failure shows only through MsgErroLogin.
     */
    public Usuarios LiberarColeta(String coleta) {
        Usuarios usuariosMobile = new Usuarios();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Login", autenticacao);
            jsonParam.put("ColetaId", coleta);

            JSONStringer jsonParams = new JSONStringer().object().key("LiberarColeta").value(jsonParam).endObject();

            String method = "LiberarColeta";
            Log.i(TAG, "[REQUEST] method - > " + method);

            Call<ResponseBody> call = apiService.liberarColeta(retrofitConfig.mediaTypeParseJSONUTF8(jsonParams));
            Response<ResponseBody> response = call.execute();
            ResponseBody bodyResponse = response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());
            }

        } catch (Exception e) {
            MsgErroLogin = e.getMessage();
        }
        return usuariosMobile;
    }

    /**
     * Searches brokers by code, name and SUSEP registration for one insurer code; null arguments
     * are left out of CorretorFiltro. CodigoSeguradora is always put, and org.json drops the key
     * when it is null. Returns the brokers read before any failure.
     */
    public ArrayList<Corretores> ListarCorretores(String codCorretor,
                                                  Integer codSeguradora, String nomeCorretor, String susep) {
        ArrayList<Corretores> listaCorretores = new ArrayList<Corretores>();
        try {

            JSONObject jsonParam = new JSONObject();
            if (codCorretor != null) {
                jsonParam.put("CodCorretor", codCorretor);
            }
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
            ResponseBody bodyResponse = response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());
                // The answer must hold a Corretores array. Each entry needs all five keys, and a
                // missing one stops the loop with the earlier brokers kept.
                JSONArray jsonArrCorretores = jsonReader.getJSONArray("Corretores");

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

    /**
     * Searches agencies by code for one insurer. Both filter values are always put, and org.json
     * drops any that is null. Returns the agencies read before any failure.
     */
    public ArrayList<Agencia> ListarAgencia(String codAgencia,
                                             String codigoSeguradora) {
        ArrayList<Agencia> listaAgencia = new ArrayList<Agencia>();
        try {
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
            ResponseBody bodyResponse = response.body();
            if (bodyResponse != null) {
                JSONObject reader = new JSONObject(bodyResponse.string());
                JSONObject jsonReader = new JSONObject(reader.toString());
                // Each agency needs all six keys. A missing one stops the loop, keeping the
                // agencies already added.
                JSONArray jsonArrAgencia = jsonReader.getJSONArray("Agencias");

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

    /**
     * Downloads the inspector's schedules for a date and stores them in tblMarcacaoVP. Returns the
     * number of entries processed, 0 when the body is null, and -1 when the server reports an
     * error or anything throws. For example, three returned requests give 3, whether they were
     * inserted or updated.
     */
    public int ListarAgendamentos(String dataDesejada) {
        int result = -1;

        try {

            Biblio biblio = new Biblio(context);
            JSONObject filtro = new JSONObject();
            if (dataDesejada.length() > 0) {
                // The date goes to the server converted by converteDataParaEn, while the local
                // unallocate query below matches the caller's original text. An empty date sends
                // no DataDesejada.
                filtro.put("DataDesejada", biblio.converteDataParaEn(dataDesejada));
            }

            filtro.put("VisId", Usuarios._VistoriadorID);

            JSONObject json = new JSONObject();
            json.put("Login", this.autenticacao);
            json.put("ListaSolicitacaoFiltro", filtro);

            JSONStringer jsonRequest = new JSONStringer()
                    .object()
                    .key("ConsultaAgendamento")
                    .value(json)
                    .endObject();

            // Same root key as BuscarAgendamentos, but with ListaSolicitacaoFiltro (date and
            // inspector) and the listarAgendamento endpoint.
            Call<ResponseBody> call = apiService.listarAgendamento(retrofitConfig.mediaTypeParseJSON(jsonRequest));
            ResponseBody responseBody = call.execute().body();

            JSONObject jsonResposta;

            if (responseBody != null) {
                jsonResposta = new JSONObject(responseBody.string());
            } else {
                return 0;
            }

            JSONObject obj = new JSONObject(jsonResposta.toString());

            // Solicitacoes is read before Resposta.Erro, so an answer missing the array yields -1
            // even when the server reports no error.
            JSONArray Solicitacoes = obj.getJSONArray("Solicitacoes");

            MarcacaoVPBusiness marcacaoVPBusiness = new MarcacaoVPBusiness(context);

            int registrosInseridos = 0;

            JSONObject jsonResposta1 = obj.getJSONObject("Resposta");
            boolean isErro = jsonResposta1.getBoolean("Erro");

            if (isErro) {
                return -1;
            } else {

                //Desaloca todos os agendamentos da data desejada
                marcacaoVPBusiness.execSqlFree("UPDATE tblMarcacaoVP SET Alocada=0 WHERE datadesejada='" + dataDesejada.replace("'", "''") + "'");

                for (int w = 0; w < Solicitacoes.length(); w++) {
                    JSONObject resposta = Solicitacoes.getJSONObject(w);
                    MarcacaoVP marcacaoVP = new MarcacaoVP();
                    // NrSolicitacao arrives as text and must be numeric. Otherwise the outer catch
                    // returns -1, after earlier entries of the same answer were already saved.
                    marcacaoVP.setNrSolicitacao(Long.parseLong(resposta.getString("NrSolicitacao")));
                    marcacaoVP.setDataInclusaoRegistro(resposta.getString("DataInclusaoRegistro"));
                    marcacaoVP.setSituacao(resposta.getString("situacao"));

                    marcacaoVP.setStatus(Status.Aberto);

                    if (StringUtils.ifNullGetString(resposta.getString("EmpresaRealizou")).equals("")) {
                        marcacaoVP.setEmpresaRealizou(null);
                    } else {
                        marcacaoVP.setEmpresaRealizou(resposta.getInt("EmpresaRealizou"));
                    }

                    marcacaoVP.setNrlogin(StringUtils.ifNullGetString(resposta.getString("nrlogin")));
                    marcacaoVP.setNrSolicitacaoCia(StringUtils.ifNullGetString(resposta.getString("NrSolicitacaoCia")));
                    marcacaoVP.setNrVistoriaNaSeguradora(StringUtils.ifNullGetString(resposta.getString("NrVistoriaNaSeguradora")));
                    marcacaoVP.setNsuSeguradora(resposta.getInt("NsuSeguradora"));
                    marcacaoVP.setNomeFantasiaSeguradora(StringUtils.ifNullGetString(resposta.getString("NomeFantasiaSeguradora")));
                    marcacaoVP.setDatadesejada(StringUtils.ifNullGetString(resposta.getString("datadesejada")));
                    marcacaoVP.setTpHrMarcacao(StringUtils.ifNullGetString(resposta.getString("TpHrMarcacao")));
                    marcacaoVP.setCompl_Agendamento(StringUtils.ifNullGetString(resposta.getString("Compl_Agendamento")));
                    marcacaoVP.setCepProponente(StringUtils.ifNullGetString(resposta.getString("CepProponente")));
                    marcacaoVP.setEndProponente(StringUtils.ifNullGetString(resposta.getString("EndProponente")));
                    marcacaoVP.setNr_Endereco(StringUtils.ifNullGetString(resposta.getString("Nr_Endereco")));
                    marcacaoVP.setCompl_Endereco(StringUtils.ifNullGetString(resposta.getString("Compl_Endereco")));
                    marcacaoVP.setBaiProponente(StringUtils.ifNullGetString(resposta.getString("BaiProponente")));
                    marcacaoVP.setCidProponente(StringUtils.ifNullGetString(resposta.getString("CidProponente")));
                    marcacaoVP.setUfProponente(StringUtils.ifNullGetString(resposta.getString("UfProponente")));
                    marcacaoVP.setRefEndereco(StringUtils.ifNullGetString(resposta.getString("RefEndereco")));
                    marcacaoVP.setNmContato(StringUtils.ifNullGetString(resposta.getString("NmContato")));
                    marcacaoVP.setNrSusCorrretora(StringUtils.ifNullGetString(resposta.getString("NrSusCorrretora")));
                    marcacaoVP.setCorretorCodigoCia(StringUtils.ifNullGetString(resposta.getString("CorretorCodigoCia")));
                    marcacaoVP.setCorretora(StringUtils.ifNullGetString(resposta.getString("Corretora")));
                    marcacaoVP.setCdFilial(StringUtils.ifNullGetString(resposta.getString("cdFilial")));
                    marcacaoVP.setTipoMarcacao(StringUtils.ifNullGetString(resposta.getString("TipoMarcacao")));
                    // isNull is checked first because a JSON null is neither an empty string nor
                    // something getInt can read.
                    if (resposta.isNull("Finalidadeid") || resposta.getString("Finalidadeid").length() == 0) {
                        marcacaoVP.setFinalidadeid(0);
                    } else
                        marcacaoVP.setFinalidadeid(resposta.getInt("Finalidadeid"));

                    marcacaoVP.setFinalidade(StringUtils.ifNullGetString(resposta.getString("Finalidade")));
                    marcacaoVP.setNrPropostaEndosso(StringUtils.ifNullGetString(resposta.getString("NrPropostaEndosso")));
                    marcacaoVP.setcCusto(StringUtils.ifNullGetString(resposta.getString("cCusto")));
                    marcacaoVP.setCdAgencia(StringUtils.ifNullGetString(resposta.getString("cdAgencia")));
                    marcacaoVP.setDsAgencia(StringUtils.ifNullGetString(resposta.getString("dsAgencia")));
                    marcacaoVP.setNmSolicitante(StringUtils.ifNullGetString(resposta.getString("NmSolicitante")));
                    marcacaoVP.setEmSolicitante(StringUtils.ifNullGetString(resposta.getString("EmSolicitante")));
                    marcacaoVP.setFnSolicitante(StringUtils.ifNullGetString(resposta.getString("FnSolicitante")));
                    marcacaoVP.setNmProponente(StringUtils.ifNullGetString(resposta.getString("NmProponente")));
                    marcacaoVP.setCpfCgcProponente(StringUtils.ifNullGetString(resposta.getString("CpfCgcProponente")));
                    marcacaoVP.setRG_Proponente(StringUtils.ifNullGetString(resposta.getString("RG_Proponente")));
                    marcacaoVP.setFoneComProponente(StringUtils.ifNullGetString(resposta.getString("FoneComProponente")));
                    marcacaoVP.setRamProponente(StringUtils.ifNullGetString(resposta.getString("RamProponente")));
                    marcacaoVP.setTelProponente(StringUtils.ifNullGetString(resposta.getString("TelProponente")));
                    marcacaoVP.setFoneCelProponente(StringUtils.ifNullGetString(resposta.getString("FoneCelProponente")));
                    marcacaoVP.setAnoFabricacao(StringUtils.ifNullGetString(resposta.getString("AnoFabricacao")));
                    marcacaoVP.setAnoModelo(StringUtils.ifNullGetString(resposta.getString("AnoModelo")));
                    marcacaoVP.setDsVeiculo(StringUtils.ifNullGetString(resposta.getString("DsVeiculo")));
                    marcacaoVP.setFabricante(StringUtils.ifNullGetString(resposta.getString("Fabricante")));
                    marcacaoVP.setCorVeiculo(StringUtils.ifNullGetString(resposta.getString("CorVeiculo")));
                    marcacaoVP.setPlaca(StringUtils.ifNullGetString(resposta.getString("Placa")));
                    marcacaoVP.setChassi(StringUtils.ifNullGetString(resposta.getString("Chassi")));
                    marcacaoVP.setObservacao(StringUtils.ifNullGetString(resposta.getString("Observacao")));
                    marcacaoVP.setPosID(resposta.getInt("PosID"));
                    marcacaoVP.setVisID(String.valueOf(Usuarios._VistoriadorID));
                    marcacaoVP.setProdutoId(StringUtils.ifNullGetString(resposta.getString("ProdutoId")));
                    // Alocada=1 marks the row as present in the latest list for its date.
                    marcacaoVP.setAlocada(1);
                    try {

                        // An empty ParceiroId becomes "0" before parsing. A non-numeric
                        // ParceiroId, or a missing name or PlacaUf, resets the partner to 0 and
                        // "".
                        String valor = StringUtils.ifNullGetString(resposta.getString("ParceiroId"));

                        if (valor.equals("")) {
                            valor = "0";
                        }

                        marcacaoVP.setParceiroId(Integer.parseInt(valor));
                        marcacaoVP.setNomeFantasiaParceiro(StringUtils.ifNullGetString(resposta.getString("NomeFantasiaParceiro")));
                        marcacaoVP.setPlacaUf(StringUtils.ifNullGetString(resposta.getString("PlacaUf")));
                    } catch (Exception e) {
                        marcacaoVP.setParceiroId(0);
                        marcacaoVP.setNomeFantasiaParceiro("");
                    }

                    try {
                        marcacaoVP.setDescricaoSinistro(StringUtils.ifNullGetString(resposta.getString("DescricaoSinistro")));
                        if (StringUtils.comparaString(StringUtils.ifNullGetString(resposta.getString("Sequencia")), "")) {
                            marcacaoVP.setSequencia(0);
                        } else {
                            marcacaoVP.setSequencia(resposta.getInt("Sequencia"));
                        }
                    } catch (Exception e) {
                        marcacaoVP.setSequencia(0);
                        marcacaoVP.setDescricaoSinistro("");
                    }

                    // As in BuscarAgendamentos, child tables are filled only for requests not yet
                    // stored, so a refresh keeps their first version.
                    MarcacaoVP marcacaoRepetida = (MarcacaoVP) marcacaoVPBusiness.GetById("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                    if (marcacaoRepetida == null) {

                        try {
                            JSONArray PrimeiroContatos = resposta.getJSONArray("PrimeiroContato");
                            ColetaPrimeiroContatoBusiness primeiroContatoBusiness = new ColetaPrimeiroContatoBusiness(context);
                            primeiroContatoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                            for (int x = 0; x < PrimeiroContatos.length(); x++) {
                                JSONObject primeiroContatoItem = PrimeiroContatos.getJSONObject(x);
                                ColetaPrimeiroContato primeiroContato = new ColetaPrimeiroContato();
                                primeiroContato.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                primeiroContato.setPergunta(primeiroContatoItem.getString("Pergunta"));
                                primeiroContato.setResposta(primeiroContatoItem.getString("Resposta"));
                                primeiroContatoBusiness.Insert(primeiroContato);
                            }
                        } catch (Exception e) {
                            logException("ListarAgendamento", e);
                        }

                        try {
                            JSONArray DocumentosExigidos = resposta.getJSONArray("DocumentosExigidos");
                            DocumentosPorSolicitacaoBusiness documentosPorSolicitacaoBusiness = new DocumentosPorSolicitacaoBusiness(context);
                            DocumentosPorSolicitacao documentoPorSolicitacao;
                            documentosPorSolicitacaoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                            for (int x = 0; x < DocumentosExigidos.length(); x++) {
                                JSONObject documentosNecessariosItem = DocumentosExigidos.getJSONObject(x);
                                documentoPorSolicitacao = new DocumentosPorSolicitacao();
                                documentoPorSolicitacao.setFotoTipoId(documentosNecessariosItem.getInt("FotoTipoId"));
                                documentoPorSolicitacao.setDescricao(documentosNecessariosItem.getString("Descricao"));
                                documentoPorSolicitacao.setModuloTipoFoto(documentosNecessariosItem.getInt("ModuloTipoFoto"));
                                documentoPorSolicitacao.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                documentoPorSolicitacao.setInstrucoes(documentosNecessariosItem.getString("Instrucao"));
                                documentosPorSolicitacaoBusiness.Insert(documentoPorSolicitacao);
                            }
                        } catch (Exception e) {
                            logException("ListarAgendamento", e);
                        }

                        try {
                            if (!resposta.isNull("ItensDanificados")) {
                                JSONArray ItensDanificados = resposta.getJSONArray("ItensDanificados");
                                for (int y = 0; y < ItensDanificados.length(); y++) {
                                    JSONObject ItensDanificadosItem = ItensDanificados.getJSONObject(y);
                                    OrcamentacaoSinistroPorSolicitacao orcamentacaoSinistroPorSolicitacao = new OrcamentacaoSinistroPorSolicitacao();
                                    orcamentacaoSinistroPorSolicitacao.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                    orcamentacaoSinistroPorSolicitacao.setNrSolicitacao(StringUtils.ifNullGetString(resposta.getString("NrSolicitacao")));
                                    orcamentacaoSinistroPorSolicitacao.setDescricao(StringUtils.ifNullGetString(ItensDanificadosItem.getString("Descricao")));
                                    orcamentacaoSinistroPorSolicitacao.setInstrucaoVistoriador(StringUtils.ifNullGetString(ItensDanificadosItem.getString("InstrucaoVistoriador")));
                                    orcamentacaoSinistroPorSolicitacao.setMarca(StringUtils.ifNullGetString(ItensDanificadosItem.getString("Marca")));
                                    orcamentacaoSinistroPorSolicitacao.setModelo(StringUtils.ifNullGetString(ItensDanificadosItem.getString("Modelo")));

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("SinistroItemTipoId")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemTipo(0);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemTipo(ItensDanificadosItem.getInt("SinistroItemTipoId"));
                                    }

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("SinistroItemAcaoId")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemAcao(0);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemAcao(ItensDanificadosItem.getInt("SinistroItemAcaoId"));
                                    }

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("ItemReparado")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setItemReparado(false);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setItemReparado(ItensDanificadosItem.getBoolean("ItemReparado"));
                                    }

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("TempoUso")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setTempoUso(0);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setTempoUso(ItensDanificadosItem.getInt("TempoUso"));
                                    }

                                    orcamentacaoSinistroPorSolicitacao.setCadastradoManualmente(0);
                                    OrcamentacaoSinistroPorSolicitacaoBusiness orcamentacaoSinistroPorSolicitacaoBusiness = new OrcamentacaoSinistroPorSolicitacaoBusiness(context);
                                    OrcamentacaoSinistroPorSolicitacao solicitacaoGetById = (OrcamentacaoSinistroPorSolicitacao) orcamentacaoSinistroPorSolicitacaoBusiness.GetById("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + orcamentacaoSinistroPorSolicitacao.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
                                    if (solicitacaoGetById != null) {
                                        orcamentacaoSinistroPorSolicitacaoBusiness.Update(orcamentacaoSinistroPorSolicitacao, "NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + orcamentacaoSinistroPorSolicitacao.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
                                    } else {
                                        orcamentacaoSinistroPorSolicitacaoBusiness.Insert(orcamentacaoSinistroPorSolicitacao);
                                    }

                                    try {
                                        JSONArray DocumentosNecessarios = ItensDanificadosItem.getJSONArray("DocumentosNecessarios");
                                        for (int m = 0; m < DocumentosNecessarios.length(); m++) {
                                            JSONObject DocumentosNecessariosItem = DocumentosNecessarios.getJSONObject(m);
                                            OrcamentacaoFotoSinistroPorSolicitacao fotoSinistroPorSolicitacao = new OrcamentacaoFotoSinistroPorSolicitacao();
                                            fotoSinistroPorSolicitacao.setDescricao(DocumentosNecessariosItem.getString("Descricao"));
                                            fotoSinistroPorSolicitacao.setFotoTipoId(DocumentosNecessariosItem.getInt("DocumentoTipoId"));
                                            fotoSinistroPorSolicitacao.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                            fotoSinistroPorSolicitacao.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacao.setModuloTipoFoto(2);
                                            OrcamentacaoFotoSinistroPorSolicitacaoBusiness fotoSinistroPorSolicitacaoBusiness = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
                                            fotoSinistroPorSolicitacaoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and FotoTipoId=" + fotoSinistroPorSolicitacao.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacaoBusiness.Insert(fotoSinistroPorSolicitacao);
                                        }
                                    } catch (Exception e) {
                                        // Falhas nos documentos necessários são ignoradas sem registro
                                    }

                                    try {
                                        JSONArray FotosNecessarias = ItensDanificadosItem.getJSONArray("FotosNecessarias");
                                        for (int m = 0; m < FotosNecessarias.length(); m++) {
                                            JSONObject FotosNecessariasItem = FotosNecessarias.getJSONObject(m);
                                            OrcamentacaoFotoSinistroPorSolicitacao fotoSinistroPorSolicitacao = new OrcamentacaoFotoSinistroPorSolicitacao();
                                            fotoSinistroPorSolicitacao.setDescricao(FotosNecessariasItem.getString("Descricao"));
                                            fotoSinistroPorSolicitacao.setFotoTipoId(FotosNecessariasItem.getInt("FotoTipoId"));
                                            fotoSinistroPorSolicitacao.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                            fotoSinistroPorSolicitacao.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacao.setModuloTipoFoto(1);
                                            OrcamentacaoFotoSinistroPorSolicitacaoBusiness fotoSinistroPorSolicitacaoBusiness = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
                                            fotoSinistroPorSolicitacaoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and FotoTipoId=" + fotoSinistroPorSolicitacao.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacaoBusiness.Insert(fotoSinistroPorSolicitacao);
                                        }
                                    } catch (Exception e) {
                                        logException("ListarAgendamento", e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            logException("ListarAgendamento", e);
                        }
                    }

                    try {
                        marcacaoVP.setInstrucoesPerito(StringUtils.ifNullGetString(resposta.getString("Instrucao")));
                        if (StringUtils.comparaString(StringUtils.ifNullGetString(resposta.getString("SinitroNaturezaId")), "")) {
                            marcacaoVP.setSinitroNaturezaId(0);
                        } else {
                            marcacaoVP.setSinitroNaturezaId(resposta.getInt("SinitroNaturezaId"));
                        }
                    } catch (Exception e) {
                        marcacaoVP.setSinitroNaturezaId(0);
                        marcacaoVP.setInstrucoesPerito("");
                    }

                    // A stored row keeps its status, so a local Acatado or Frustrada status is not
                    // reset to Aberto by the refresh.
                    marcacaoRepetida = (MarcacaoVP) marcacaoVPBusiness.GetById("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                    if (marcacaoRepetida != null) {
                        marcacaoVP.setStatus(marcacaoRepetida.getStatus());
                        marcacaoVPBusiness.Update(marcacaoVP, "NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                    } else {
                        marcacaoVPBusiness.Insert(marcacaoVP);
                    }

                    // Counts inserts and updates alike.
                    registrosInseridos++;
                }

                return registrosInseridos;
            }

        } catch (Exception ex) {
            logException("ListarAgendamento", ex);
        }

        return result;
    }

    // Request the branches of the insurer matching the given filter.
    public ArrayList<Filial> ListarFilial(String CodigoSeguradora, String FilialDiretoria) {

        JSONObject filialfiltro = null;

        ArrayList<Filial> listFilial = new ArrayList<>();

        try {

            filialfiltro = new JSONObject();
            filialfiltro.put("CodigoSeguradora", CodigoSeguradora);
            // Both filters are always put, and org.json drops a null one.
            filialfiltro.put("FilialDiretoria", FilialDiretoria);

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("Login", autenticacao);
            jsonRequest.put("FilialFiltro", filialfiltro);

            JSONStringer jstrr = new JSONStringer();
            jstrr.object().key("ListaFilial").value(jsonRequest).endObject();

            Log.i(TAG, "[REQUEST] method - > ListarFilial");

            Call<ResponseBody> call = apiService.listarFilial(retrofitConfig.mediaTypeParseJSONUTF8(jstrr));

            Response<ResponseBody> response = call.execute();

            ResponseBody responseBody = response.body();

            if(responseBody != null){

                JSONObject jObjResposta = new JSONObject(responseBody.string());

                JSONObject jRespostCopia = new JSONObject(jObjResposta.toString());

                // A missing Filiais array is logged, and the empty list is returned.
                JSONArray jArray = jRespostCopia.getJSONArray("Filiais");

                for(int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonObject = jArray.getJSONObject(i);

                    Filial filial = new Filial();

                    filial.setCentroCusto(jsonObject.getString("CentroCusto"));
                    filial.setCodigo(jsonObject.getString("Codigo"));
                    filial.setDescricao(jsonObject.getString("Descricao"));
                    listFilial.add(filial);
                }
            }

        }
        catch (Exception e){
            logException("ListarFilial", e);
        }

        return listFilial;
    }

    // Request the list of service packages and store unknown ones in the local database.
    public List<Pacote> ListarPacotes() {
        List<Pacote> listPacotes = new ArrayList<>();

        try {

            JSONObject jsonRequest = new JSONObject();

            // The request carries only the credentials, under AtualizacaoPacoteRequest.
            jsonRequest.put("Login", autenticacao);

            JSONStringer mJStringer = new JSONStringer();

            mJStringer.object().
                    key("AtualizacaoPacoteRequest").value(jsonRequest)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > ListarPacotes");

            Call<ResponseBody> call = apiService.listarPacotes(retrofitConfig.mediaTypeParseJSONUTF8(mJStringer));

            Response<ResponseBody> response = call.execute();

            ResponseBody responseBody = response.body();

            if(responseBody != null) {

                JSONObject jObjResposta = new JSONObject(responseBody.string());

                JSONObject jRespostaCopia = new JSONObject(jObjResposta.toString());

                JSONArray jsonArray = jRespostaCopia.getJSONArray("Pacotes");

                PacoteBusiness pacoteBusiness = new PacoteBusiness(context);

                for(int i = 0; i < jsonArray.length(); i++) {

                    Pacote pacote = new Pacote();

                    // Each package joins the returned list before the local check, so the list
                    // mirrors the answer while the table only gains new ids. A package already
                    // stored is not updated with new Mandatoria or DataLiberacao values.
                    pacote.setPacoteId(jsonArray.getJSONObject(i).getInt("PacoteId"));
                    pacote.setMandatoria(jsonArray.getJSONObject(i).getInt("Mandatoria"));
                    pacote.setDataLiberacao(jsonArray.getJSONObject(i).getString("DataLiberacao"));

                    listPacotes.add(pacote);

                    // Insert the package only when it is not already stored locally.
                    Pacote pacoteExists = (Pacote) pacoteBusiness.GetById("PacoteId= " + pacote.getPacoteId());

                    if (pacoteExists == null)
                        pacoteBusiness.Insert(pacote);
                }
            }

        } catch (Exception e) {
            // Failures are logged; the packages gathered so far are returned.
            logException("ListarPacotes", e);
        }

        return listPacotes;
    }

    /**
     * Sends the inspection data to the server and returns the resulting transmission status.
     */
    public String RecepcaoColeta(int ColetaID) {

        // Starts as COLETA_AGUARDANDO, which is what a null body returns.
        String retPrelaudo = Status.COLETA_AGUARDANDO;

        String nrcodcoleta = "";

        Biblio biblio = new Biblio(context);

        try {
            // Without an authenticated local user, the method returns COLETA_TRANSMISSAO_ERRO
            // before reading any collection table.
            boolean isOnAuth = new UsuariosBusiness(context).onAuth();
            if (isOnAuth) {
                ColetaBusiness _business = new ColetaBusiness(context);
                Coleta _coleta = (Coleta) _business.GetById("ColetaID='" + ColetaID + "'");

                ColetaTransmissaoBusiness _transmissaoBusiness = new ColetaTransmissaoBusiness(context);
                // The vehicle and client rows may be missing. Later sections check them for null,
                // while the voucher check below relies on them and logs its own failure.
                ColetaVeiculo _veiculo = (ColetaVeiculo) new ColetaVeiculoBusiness(context).GetById("ColetaId=" + ColetaID);
                ColetaCliente _coletaCliente = (ColetaCliente) new ColetaClienteBusiness(context).GetById("ColetaId=" + ColetaID);

                boolean vStatus = true;

                try {
                    // Client 24 validates the voucher first. A "Chassi não encon" message only
                    // sets StatusRetornoValidacao, and "Erro no processa" is passed over. Any
                    // other rejection text goes to the 'L' row's Observacao and to
                    // StatusRetornoValidacao, with status COLETA_PENDENTE. None of these stops the
                    // send, because vStatus stays true.
                    if (_coleta.getClienteID() == 24) {
                        ValidarVoucher vValidarVoucher = ValidarVoucher(_veiculo.getNrChassi(), _coletaCliente.getNrVistoriaCliente());
                        if (!vValidarVoucher.VoucherOk) {
                            if (vValidarVoucher.MensagemVoucher.contains("Chassi não encon") || vValidarVoucher.MensagemVoucher.contains("Erro no processa")) {
                                if (vValidarVoucher.MensagemVoucher.contains("Chassi não encon")) {
                                    StatusRetornoValidacao = "Validação do Voucher: Chassi e Voucher não encontrados. Verificar voucher com o cliente.";
                                }
                            } else {
                                String vMsg = vValidarVoucher.MensagemVoucher;
                                _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Observacao='" + String.valueOf(vMsg).replace("'", "''") + "' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
                                StatusRetornoValidacao = vMsg;
                                retPrelaudo = Status.COLETA_PENDENTE;
                            }
                        }
                    }
                } catch (Exception e) {
                    logException("RecepcaoColeta - validarVoucher", e);
                }

                ColetaInformacoesHardwareBusiness hardwareBusiness = new ColetaInformacoesHardwareBusiness(context);
                // The row flagged EnviarInformacoes = 1 supplies full device data for the payload.
                // The whole list, newest first, supplies the IMEI for the permission check and the
                // server id reference.
                ColetaInformacoesHardware vColetaInformacoesHardware = (ColetaInformacoesHardware) hardwareBusiness.GetById("EnviarInformacoes = 1");
                List lstColetaInformacoesHardware = hardwareBusiness.GetList("", "ColetaInformacoesHardwareId desc");

                // With stored device rows, the newest IMEI and the collection's inspector are
                // checked first. PermiteTransmissao 0 writes the server text to Observacao and
                // StatusRetornoValidacao and returns COLETA_PENDENTE without sending. An exception
                // inside the check returns PermiteTransmissao 1, so it does not block; with no
                // device rows the check is skipped.
                if (lstColetaInformacoesHardware.size() > 0) {
                    VistoriadorMais oValidarVistoriador = VerificarPermissaoVistoriadorMais(((ColetaInformacoesHardware) lstColetaInformacoesHardware.get(0)).getEMEI(), _coleta.getVistoriadorID());
                    if (oValidarVistoriador.PermiteTransmissao == 0) {
                        String vMsg = oValidarVistoriador.MensagemVistoriadorMais;
                        _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Observacao='" + String.valueOf(vMsg).replace("'", "''") + "' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
                        StatusRetornoValidacao = vMsg;
                        retPrelaudo = Status.COLETA_PENDENTE;
                        vStatus = false;
                    }
                }

                if (!vStatus)
                    return retPrelaudo;

                // Clears any earlier Observacao on the 'L' transmission row once sending is
                // allowed.
                _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Observacao='' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");

                // The requester row must exist: getItensDanificados below reads its NrSolicitacao
                // without a null check. A missing row ends in the outer catch with
                // COLETA_TRANSMISSAO_ERRO.
                ColetaSolicitante _coletaSolicitante = (ColetaSolicitante) new ColetaSolicitanteBusiness(context).GetById("ColetaId=" + ColetaID);

                JSONObject recepcaoColetaDados = new JSONObject();
                JSONObject infoMobile = new JSONObject();

                JSONObject objCliente = new JSONObject();
                JSONObject objCorretor = new JSONObject();
                JSONObject objProponente = new JSONObject();
                JSONObject objSolicitacao = new JSONObject();
                JSONObject objVeiculo = new JSONObject();

                JSONObject objTDV = new JSONObject();
                JSONObject objInformacoesAdicionais = new JSONObject();
                JSONObject objVeiculoCarga = new JSONObject();
                JSONObject objCarroceria = new JSONObject();

                JSONObject objVeiculoConsulta = new JSONObject();
                JSONObject objVoucher = new JSONObject();
                JSONObject objLaudoComplementar = new JSONObject();
                JSONObject objVeiculoSituacao = new JSONObject();

                JSONObject objBomRisco = new JSONObject();
                JSONObject objLocalizacao = new JSONObject();
                JSONObject objInicio = new JSONObject();
                JSONObject objFim = new JSONObject();

                JSONObject Natureza = new JSONObject();
                JSONObject objStreetCheck = new JSONObject();

                // A null or "NULL" collection number becomes "1". The result is also kept in
                // nrcodcoleta, which the log entries below use.
                String nrSolicitacao = _coleta.getNrColeta();
                String dFinalizacao = "";

                if (nrSolicitacao != null) {
                    if (StringUtils.comparaString(nrSolicitacao, "NULL")) {
                        nrSolicitacao = "1";
                    }
                } else {
                    nrSolicitacao = "1";
                }

                nrcodcoleta = nrSolicitacao;

                if (_coleta != null) {

                    try {

                        // Full device data goes out only while a row is flagged for sending.
                        // Otherwise, and only for a collection the server has not yet accepted,
                        // the newest row's server id is sent as ColetaInformacoesMobileId. An
                        // empty list makes get(0) throw, the catch logs it, and
                        // ColetaInformacoesMobile is left out.
                        if (vColetaInformacoesHardware != null) {
                            infoMobile.put("EMEI", vColetaInformacoesHardware.getEMEI());
                            infoMobile.put("NomeDispositivo", vColetaInformacoesHardware.getNomeDispositivo());
                            infoMobile.put("Modelo", vColetaInformacoesHardware.getModelo());
                            infoMobile.put("Marca", vColetaInformacoesHardware.getMarca());
                            infoMobile.put("Operadora", vColetaInformacoesHardware.getOperadora());
                            infoMobile.put("VersaoSDK", vColetaInformacoesHardware.getVersaoSDK());
                            infoMobile.put("TamanhoMemoriaInterna", vColetaInformacoesHardware.getTamanhoMemoriaInterna());
                            infoMobile.put("TamanhoMemoriaInternaLivre", vColetaInformacoesHardware.getTamanhoMemoriaInternaLivre());
                            infoMobile.put("TamanhoMemoriaExterna", vColetaInformacoesHardware.getTamanhoMemoriaExterna());
                            infoMobile.put("TamanhoMemoriaExternaLivre", vColetaInformacoesHardware.getTamanhoMemoriaExternaLivre());
                            infoMobile.put("NumeroSerie", vColetaInformacoesHardware.getNumeroSerie());

                            // Full device data is attached under ColetaInformacoesMobile. The
                            // server answers with the row's id, which is stored after the send.
                            recepcaoColetaDados.put("ColetaInformacoesMobile", infoMobile);
                        } else {
                            if (StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                                if (lstColetaInformacoesHardware != null) {
                                    infoMobile.put("ColetaInformacoesMobileId", ((ColetaInformacoesHardware) lstColetaInformacoesHardware.get(0)).getALLANEXId());
                                }
                                recepcaoColetaDados.put("ColetaInformacoesMobile", infoMobile);
                            }
                        }

                    } catch (Exception e) {
                        logException("RecepcaoColeta - informacoesDeHardware", e);
                    }

                    // Each helper returns null when its own query fails, and putting null removes
                    // the key. A failing section is therefore left out instead of sent empty.
                    recepcaoColetaDados.put("FotoInfos", getInfoFotos(ColetaID));
                    recepcaoColetaDados.put("InfoTecnica", getInformacaoTecnica(ColetaID));
                    recepcaoColetaDados.put("Acessorios", getAcessorios(ColetaID));
                    recepcaoColetaDados.put("Constatacao", getConstatacao(ColetaID));
                    recepcaoColetaDados.put("Questionario", getObjectColetaQuestionario(ColetaID));
                    recepcaoColetaDados.put("ItensDanificados", getItensDanificados(ColetaID, _coletaSolicitante.getNrSolicitacao()));
                    recepcaoColetaDados.put("Avarias", getAvarias(ColetaID));
                    // The privacy-term list follows the same rule: a failed query leaves
                    // listaColetaProprietarioTermoPrivacidade out of the payload.
                    recepcaoColetaDados.put("listaColetaProprietarioTermoPrivacidade", getColetaTermos(ColetaID));

                    try {
                        ColetaAssinaturaBusiness _assinaturaBusiness = new ColetaAssinaturaBusiness(context);
                        ColetaAssinatura _coletaAssinatura = (ColetaAssinatura) _assinaturaBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaAssinatura != null) {
                            // SemAssinaturaSegurado is sent only when a signature row exists for
                            // the collection.
                            recepcaoColetaDados.put("SemAssinaturaSegurado", _coletaAssinatura.getSemAssinatura());
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - SemAssinaturaSegurado", ex);
                    }

                    // Client texts are sent only when non-empty. A null getter throws, and the
                    // catch drops the client fields after it.
                    try {
                        if (_coletaCliente != null) {
                            if (!_coletaCliente.getAgencia().equals("")) {
                                objCliente.put("Agencia", _coletaCliente.getAgencia());
                            }
                            if (!_coletaCliente.getCentroCusto().equals("")) {
                                objCliente.put("CentroCusto", _coletaCliente.getCentroCusto());
                            }
                            if (!_coletaCliente.getCodDBU().equals("")) {
                                objCliente.put("CodBDU", _coletaCliente.getCodDBU());
                            }
                            if (!_coletaCliente.getFilialDiretoria().equals("")) {
                                objCliente.put("FilialDiretoria", _coletaCliente.getFilialDiretoria());
                            }
                            if (!_coletaCliente.getGrupoCota().equals("")) {
                                objCliente.put("GrupoCota", _coletaCliente.getGrupoCota());
                            }
                            if (!_coletaCliente.getNrApolice().equals("")) {
                                objCliente.put("NrApolice", _coletaCliente.getNrApolice());
                            }
                            if (!_coletaCliente.getNrVistoriaCliente().equals("")) {
                                objCliente.put("NrVistoriaCliente", _coletaCliente.getNrVistoriaCliente());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Cliente", e);
                    }
                    // A non-zero Seguimento sends ParceiroID and no ClienteID. Otherwise ClienteID
                    // is sent when non-zero.
                    if (_coleta.getSeguimento() != 0) {
                        recepcaoColetaDados.put("ParceiroID", _coleta.getParceiroId());
                    } else if (_coleta.getClienteID() != 0) {
                        recepcaoColetaDados.put("ClienteID", _coleta.getClienteID());
                    }
                    if (_coleta.getSinistroNaturezaId() != 0) {
                        JSONObject objNatureza = new JSONObject();
                        objNatureza.put("SinistroNaturezaId", _coleta.getSinistroNaturezaId());
                        Natureza.put("Natureza", objNatureza);
                    }
                    // ColetaID is the server id once known, and 0 for a first send. The server id
                    // returned for a 0 is stored after the answer.
                    if (!StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                        recepcaoColetaDados.put("ColetaID", _coleta.getColetaIDAllanex());
                    } else {
                        recepcaoColetaDados.put("ColetaID", 0);
                    }
                    // ColetaOrigemID and NaturezaSinistroId are sent only when non-zero.
                    if (_coleta.getColetaOrigemID() != 0) {
                        recepcaoColetaDados.put("ColetaOrigemID", _coleta.getColetaOrigemID());
                    }
                    if (_coleta.getNaturezaSinistroId() != 0) {
                        recepcaoColetaDados.put("NaturezaSinistroId", _coleta.getNaturezaSinistroId());
                    }
                    // VersaoSistemaColeta is the installed app's versionName from the package
                    // manager.
                    PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (pkgInfo.versionName.length() > 0) {
                        recepcaoColetaDados.put("VersaoSistemaColeta", pkgInfo.versionName);
                    }
                    try {
                        ColetaCorretor vColetaCorretor = null;
                        ColetaCorretorBusiness _coletaCorretorBusiness = new ColetaCorretorBusiness(context);
                        vColetaCorretor = (ColetaCorretor) _coletaCorretorBusiness.GetById("ColetaID='" + ColetaID + "'");

                        if (vColetaCorretor != null) {
                            if (!vColetaCorretor.getCodigoCorretorCia().equals("")) {
                                objCorretor.put("CodigoCorretorCia", vColetaCorretor.getCodigoCorretorCia());
                            }

                            if (!vColetaCorretor.getCodigoCorretorSUSEP().equals("")) {
                                objCorretor.put("CodigoCorretorSUSEP", vColetaCorretor.getCodigoCorretorSUSEP());
                            }

                            if (!vColetaCorretor.getNomeCorretor().equals("")) {
                                objCorretor.put("NomeCorretor", vColetaCorretor.getNomeCorretor());
                            }
                        }

                    } catch (Exception ex) {
                        logException("RecepcaoColeta - Corretores", ex);
                    }
                    try {
                        if (_coleta.getDataCadastro().length() > 0) {
                            recepcaoColetaDados.put("DataCadastro", _coleta.getDataCadastro());
                        }
                        // For products whose NrColeta is generated automatically, DataRealizacao
                        // is cut to its first 16 characters. Other products send it whole.
                        if (biblio.VerificaProdutoNrColetaAutomatico(_coleta.getProdutoID())) {
                            if (_coleta.getDataRealizacao().length() > 0) {
                                recepcaoColetaDados.put("DataRealizacao", _coleta.getDataRealizacao().substring(0, 16));
                            }
                        } else {
                            if (_coleta.getDataRealizacao().length() > 0) {
                                recepcaoColetaDados.put("DataRealizacao", _coleta.getDataRealizacao());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta", e);
                    }
                    try {
                        // DataRealizacaoFinal is the date part converted by converteDataParaEn,
                        // followed by the original text from index 8 on. A short or empty value
                        // throws, the failure is logged, and the key is left out.
                        recepcaoColetaDados.put("DataRealizacaoFinal", biblio.converteDataParaEn(_coleta.getDataRealizacaoFinal()) + _coleta.getDataRealizacaoFinal().substring(8));
                        dFinalizacao = "DataRealizacaoFinal:" + biblio.converteDataParaEn(_coleta.getDataRealizacaoFinal()) + _coleta.getDataRealizacaoFinal().substring(8);
                    } catch (Exception e) {
                        Logs log = new Logs();

                        log.setColetaID(ColetaID);
                        log.setDescricao("Coleta: Erro ao gravar data final");
                        log.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
                        log.setNrSolicitacao(NrColeta);
                        log.setUsuario(Usuarios._Usuario);

                        logException("RecepcaoColeta - Cliente", e);
                    }
                    // EmpresaID and FinalidadeID are left out when 0.
                    if (_coleta.getEmpresaID() != 0) {
                        recepcaoColetaDados.put("EmpresaID", _coleta.getEmpresaID());
                    }
                    if (_coleta.getFinalidadeID() != 0) {
                        recepcaoColetaDados.put("FinalidadeID", _coleta.getFinalidadeID());
                    }
                    try {
                        // Daily counters, only for products where VerificaAllanexSinistro holds.
                        // Accepted requests count today's allocated MarcacaoVP rows for the
                        // logged-in inspector, matched as dd/MM/yyyy. Realized inspections count
                        // every local coleta whose DataRealizacao contains today as yyyy-MM-dd.
                        // Any failure sends 0 for both instead of omitting them.
                        if (biblio.VerificaAllanexSinistro(_coleta.getProdutoID())) {
                            try {
                                int TotalSolicitacaoAcatada = new MarcacaoVPBusiness(context).GetList("datadesejada like '%" + DateUtils.retornaDataAtualString("dd/MM/yyyy") + "%' AND VisID='" + Usuarios._VistoriadorID + "' AND Alocada=1 And status= '" + Status.Acatado + "'", "").size();
                                int TotalSolicitacaoRealizada = _business.GetList("DataRealizacao like '%" + DateUtils.retornaDataAtualString("yyyy-MM-dd") + "%'", "").size();

                                recepcaoColetaDados.put("TotalSolicitacaoAcatada", TotalSolicitacaoAcatada);
                                recepcaoColetaDados.put("TotalSolicitacaoRealizada", TotalSolicitacaoRealizada);
                            } catch (Exception e) {
                                recepcaoColetaDados.put("TotalSolicitacaoAcatada", 0);
                                recepcaoColetaDados.put("TotalSolicitacaoRealizada", 0);
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Cliente", e);
                    }

                    if (!_coleta.getLoginInclusao().equals("")) {
                        recepcaoColetaDados.put("LoginInclusao", _coleta.getLoginInclusao());
                    }

                    // Products 1 and 2 always send the local number. Other products send it only
                    // once the server has accepted the collection, and "0" before that; for
                    // automatic products, the number the server returns is stored after the send.
                    if (_coleta.getProdutoID() == 1 || _coleta.getProdutoID() == 2) {
                        recepcaoColetaDados.put("NrColeta", nrSolicitacao);
                    } else {
                        if (!StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                            recepcaoColetaDados.put("NrColeta", nrSolicitacao);
                        } else {
                            recepcaoColetaDados.put("NrColeta", "0");
                        }
                    }

                    // PostoID, PatioID and ProdutoID follow the same rule: a 0 leaves the key out.
                    if (_coleta.getPostoID() != 0) {
                        recepcaoColetaDados.put("PostoID", _coleta.getPostoID());
                    }
                    if (_coleta.getPatioId() != 0) {
                        recepcaoColetaDados.put("PatioID", _coleta.getPatioId());
                    }
                    if (_coleta.getProdutoID() != 0) {
                        recepcaoColetaDados.put("ProdutoID", _coleta.getProdutoID());
                    }

                    try {
                        ColetaProponenteBusiness _coletaProponenteBusiness = new ColetaProponenteBusiness(context);
                        ColetaProponente _coletaProponente = (ColetaProponente) _coletaProponenteBusiness.GetById("ColetaId=" + ColetaID);

                        // Proponent texts are sent only when non-empty. A null getter throws, and
                        // the catch drops the remaining proponent fields.
                        if (_coletaProponente != null) {

                            if (!_coletaProponente.getBairro().equals("")) {
                                objProponente.put("Bairro", _coletaProponente.getBairro());
                            }
                            if (!_coletaProponente.getCEP().equals("")) {
                                objProponente.put("CEP", _coletaProponente.getCEP());
                            }
                            if (!_coletaProponente.getCPF().equals("")) {
                                objProponente.put("CPF", _coletaProponente.getCPF());
                            }
                            if (!_coletaProponente.getCidade().equals("")) {
                                objProponente.put("Cidade", _coletaProponente.getCidade());
                            }
                            if (!_coletaProponente.getComplemento().equals("")) {
                                objProponente.put("Complemento", _coletaProponente.getComplemento());
                            }
                            if (!_coletaProponente.getEmail().equals("")) {
                                objProponente.put("Email", _coletaProponente.getEmail());
                            }
                            if (!_coletaProponente.getEndereco().equals("")) {
                                objProponente.put("Endereco", _coletaProponente.getEndereco());
                            }
                            if (!_coletaProponente.getEnderecoNumero().equals("")) {
                                objProponente.put("EnderecoNumero", _coletaProponente.getEnderecoNumero());
                            }
                            if (!_coletaProponente.getNome().equals("")) {
                                objProponente.put("Nome", _coletaProponente.getNome());
                            }
                            if (!_coletaProponente.getTelefone().equals("")) {
                                objProponente.put("Telefone", _coletaProponente.getTelefone());
                            }
                            if (!_coletaProponente.getCelular().equals("")) {
                                objProponente.put("Celular", _coletaProponente.getCelular());
                            }
                            // Yes/no fields in this payload follow one rule: local 1 is sent as 1,
                            // local 2 as 0, and any other value leaves the key out.
                            // TipoPessoaFisica and the vehicle, complement and street-check flags
                            // below all use it.
                            if (_coletaProponente.getTipoPessoaFisica() == 1) {
                                objProponente.put("TipoPessoaFisica", 1);
                            } else if (_coletaProponente.getTipoPessoaFisica() == 2) {
                                objProponente.put("TipoPessoaFisica", 0);
                            }
                            if (!_coletaProponente.getUF().equals("")) {
                                objProponente.put("UF", _coletaProponente.getUF());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Proponente", e);
                    }
                    try {

                        ColetaVoucherBusiness _coletaVoucherBusiness = new ColetaVoucherBusiness(context);
                        ColetaVoucher _coletaVoucher = (ColetaVoucher) _coletaVoucherBusiness.GetById("ColetaId=" + ColetaID);
                        // The voucher type is sent when positive, and the voucher number when
                        // non-empty.
                        if (_coletaVoucher != null) {
                            if (_coletaVoucher.getTipoVoucherId() > 0) {
                                objVoucher.put("TipoVoucherId", _coletaVoucher.getTipoVoucherId());
                            }
                            if (_coletaVoucher.getNrVoucher().length() > 0) {
                                objVoucher.put("NrVoucher", _coletaVoucher.getNrVoucher());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Proponente", e);
                    }

                    if (_coleta.getSituacaoID() != 0) {
                        recepcaoColetaDados.put("SituacaoID", _coleta.getSituacaoID());
                    }
                    if (_coletaSolicitante != null) {

                        try {
                            // NrSolicitacao is sent as a long in three cases: when the collection
                            // has a request; when it has none but the number has 11 characters and
                            // the product is 1, 2, 3, 4, 12, 14, 15 or 16; and for product 3 in
                            // every case. A non-numeric number throws, and the catch also leaves
                            // the requester contact fields out.
                            if (_coleta.getColetaSemSolicitacao() == 0) {
                                if (!_coletaSolicitante.getNrSolicitacao().equals("")) {
                                    objSolicitacao.put("NrSolicitacao", Long.parseLong(_coletaSolicitante.getNrSolicitacao()));
                                }
                            } else if (_coleta.getColetaSemSolicitacao() == 1 && _coletaSolicitante.getNrSolicitacao().length() == 11 && (_coleta.getProdutoID() == 4 || _coleta.getProdutoID() == 3 || _coleta.getProdutoID() == 16 || _coleta.getProdutoID() == 1 || _coleta.getProdutoID() == 2 || _coleta.getProdutoID() == 12 || _coleta.getProdutoID() == 14 || _coleta.getProdutoID() == 15)) {
                                if (!_coletaSolicitante.getNrSolicitacao().equals("")) {
                                    objSolicitacao.put("NrSolicitacao", Long.parseLong(_coletaSolicitante.getNrSolicitacao()));
                                }
                            } else if (_coleta.getProdutoID() == 3) {
                                if (!_coletaSolicitante.getNrSolicitacao().equals("")) {
                                    objSolicitacao.put("NrSolicitacao", Long.parseLong(_coletaSolicitante.getNrSolicitacao()));
                                }
                            }
                            if (!_coletaSolicitante.getEmail().equals("")) {
                                objSolicitacao.put("SolicitanteEmail", _coletaSolicitante.getEmail());
                            }
                            if (!_coletaSolicitante.getNome().equals("")) {
                                objSolicitacao.put("SolicitanteNome", _coletaSolicitante.getNome());
                            }
                            if (!_coletaSolicitante.getTelefone().equals("")) {
                                objSolicitacao.put("SolicitanteTelefone", _coletaSolicitante.getTelefone());
                            }
                        } catch (Exception e) {
                            logException("RecepcaoColeta - Proponente", e);
                        }
                    }
                    // TotalKMDomicilio is left out when 0.
                    if (_coleta.getTotalKMDomicilio() != 0) {
                        recepcaoColetaDados.put("TotalKMDomicilio", _coleta.getTotalKMDomicilio());
                    }
                    if (_veiculo != null) {
                        try {
                            if (!_veiculo.getAlienado().equals("")) {
                                objVeiculo.put("Alienado", _veiculo.getAlienado());
                            }
                            // Years are sent as numbers. A non-numeric year throws, and the catch
                            // at the end of this block skips every vehicle field after it.
                            if (_veiculo.getAnoFabricacao() != null && !StringUtils.comparaString(_veiculo.getAnoFabricacao(), "")) {
                                objVeiculo.put("AnoFabricacao", Long.parseLong(_veiculo.getAnoFabricacao()));
                            }
                            if (_veiculo.getAnoModelo() != null && !StringUtils.comparaString(_veiculo.getAnoModelo(), "")) {
                                objVeiculo.put("AnoModelo", Long.parseLong(_veiculo.getAnoModelo()));
                            }
                            if (!_veiculo.getCRLVCPF_CNPJ().equals("")) {
                                objVeiculo.put("CRLVCPF_CNPJ", _veiculo.getCRLVCPF_CNPJ());
                            }
                            if (!_veiculo.getCRLVCidadeExpedicao().equals("")) {
                                objVeiculo.put("CRLVCidadeExpedicao", _veiculo.getCRLVCidadeExpedicao());
                            }
                            try {
                                if (_veiculo.getCRLVDataEmissao().length() > 0) {
                                    objVeiculo.put("CRLVDataEmissao", biblio.converteDataParaEn(_veiculo.getCRLVDataEmissao()));
                                }
                            } catch (Exception e) {
                                logException("RecepcaoColeta - getCRLVDataEmissao", e);
                            }
                            if (!_veiculo.getCRLVNome().equals("")) {
                                objVeiculo.put("CRLVNome", _veiculo.getCRLVNome());
                            }
                            if (!_veiculo.getNotaFiscal().equals("")) {
                                objVeiculo.put("NotaFiscal", _veiculo.getNotaFiscal());
                            }
                            if (_veiculo.getCRLVTipoPessoaFisica() == 1) {
                                objVeiculo.put("CRLVTipoPessoaFisica", 1);
                            } else if (_veiculo.getCRLVTipoPessoaFisica() == 2) {
                                objVeiculo.put("CRLVTipoPessoaFisica", 0);
                            }
                            if (!_veiculo.getCRLVUF().equals("")) {
                                objVeiculo.put("CRLVUF", _veiculo.getCRLVUF());
                            }
                            if (_veiculo.getCapacidade() != 0) {
                                objVeiculo.put("Capacidade", _veiculo.getCapacidade());
                            }
                            if (_veiculo.getChassiRemarcado() == 1) {
                                objVeiculo.put("ChassiRemarcado", 1);
                            } else if (_veiculo.getChassiRemarcado() == 2) {
                                objVeiculo.put("ChassiRemarcado", 0);
                            }
                            try {
                                // VeiculoId is the stored CodVeiculo text. Its own try means a
                                // null value only skips this key.
                                if (_veiculo.getCodVeiculo().length() >= 1) {
                                    objVeiculo.put("VeiculoId", _veiculo.getCodVeiculo());
                                }
                            } catch (Exception e) {
                                logException("RecepcaoColeta - CodVeiculo", e);
                            }

                            // Fuel, colour and vehicle-situation ids are left out when 0.
                            if (_veiculo.getCombustivelID() != 0) {
                                objVeiculo.put("CombustivelID", _veiculo.getCombustivelID());
                            }

                            if (_veiculo.getCorID() != 0) {
                                objVeiculo.put("CorID", _veiculo.getCorID());
                            }

                            if (_veiculo.getSituacaoVeiculoId() != 0) {
                                objVeiculo.put("SituacaoVeiculoId", _veiculo.getSituacaoVeiculoId());
                            }

                            try {
                                if (_veiculo.getDataCintoSeguranca().length() > 0) {
                                    objVeiculo.put("DataCintoSeguranca", biblio.converteDataParaEn(_veiculo.getDataCintoSeguranca()));
                                }
                                if (_veiculo.getDataHomologacaoGas().length() > 0) {
                                    objVeiculo.put("DataHomologacaoGas", biblio.converteDataParaEn(_veiculo.getDataHomologacaoGas()));
                                }
                            } catch (Exception ex) {
                                Logs log = new Logs();

                                log.setColetaID(ColetaID);
                                log.setDescricao("Coleta: Verifique as datas do Cinto, CRVL e homologação do gas no módulo de veiculo.  | " + dFinalizacao);
                                log.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
                                log.setNrSolicitacao(NrColeta);
                                log.setUsuario(Usuarios._Usuario);

                                logException("RecepcaoColeta - Veiculo", ex);
                            }
                            if (!_veiculo.getFabricante().equals("")) {
                                objVeiculo.put("Fabricante", _veiculo.getFabricante());
                            }
                            // The equipment answers go into InformacoesAdicionais, which is nested
                            // inside Veiculo just before sending. These are wheel key, spare,
                            // extinguisher, jack, manual, triangle, up to 5 years and up to 80000
                            // km.
                            if (_veiculo.getChaveRoda() == 1) {
                                objInformacoesAdicionais.put("ChaveDeRoda", 1);

                            } else if (_veiculo.getChaveRoda() == 2) {
                                objInformacoesAdicionais.put("ChaveDeRoda", 0);
                            }
                            if (_veiculo.getEstepe() == 1) {
                                objInformacoesAdicionais.put("Estepe", 1);

                            } else if (_veiculo.getEstepe() == 2) {
                                objInformacoesAdicionais.put("Estepe", 0);
                            }
                            if (_veiculo.getExtintor() == 1) {
                                objInformacoesAdicionais.put("Extintor", 1);

                            } else if (_veiculo.getExtintor() == 2) {
                                objInformacoesAdicionais.put("Extintor", 0);
                            }
                            if (_veiculo.getMacaco() == 1) {
                                objInformacoesAdicionais.put("Macaco", 1);

                            } else if (_veiculo.getMacaco() == 2) {
                                objInformacoesAdicionais.put("Macaco", 0);
                            }
                            if (_veiculo.getRevisoesEmDia() == 1) {
                                objInformacoesAdicionais.put("ManualEmDia", 1);

                            } else if (_veiculo.getRevisoesEmDia() == 2) {
                                objInformacoesAdicionais.put("ManualEmDia", 0);
                            }
                            if (_veiculo.getTriangulo() == 1) {
                                objInformacoesAdicionais.put("Triangulo", 1);

                            } else if (_veiculo.getTriangulo() == 2) {
                                objInformacoesAdicionais.put("Triangulo", 0);
                            }
                            if (_veiculo.getAte5Anos() == 1) {
                                objInformacoesAdicionais.put("Veic5anosUso", 1);

                            } else if (_veiculo.getAte5Anos() == 2) {
                                objInformacoesAdicionais.put("Veic5anosUso", 0);
                            }
                            if (_veiculo.getKMAte80000() == 1) {
                                objInformacoesAdicionais.put("Veic80000KM", 1);

                            } else if (_veiculo.getKMAte80000() == 2) {
                                objInformacoesAdicionais.put("Veic80000KM", 0);
                            }
                            if (_veiculo.getKilometragem() != 0) {
                                objVeiculo.put("Kilometragem", _veiculo.getKilometragem());
                            }
                            if (!_veiculo.getModelo().equals("")) {
                                objVeiculo.put("Modelo", _veiculo.getModelo());
                            }
                            // The reasons for a missing gearbox, body or engine number are sent
                            // only when set.
                            if (_veiculo.getMotivoNaoInformadoCambioID() != 0) {
                                objVeiculo.put("MotivoNaoInformadoCambioID", _veiculo.getMotivoNaoInformadoCambioID());
                            }
                            if (_veiculo.getMotivoNaoInformadoCarroceriaID() != 0) {
                                objVeiculo.put("MotivoNaoInformadoCarroceriaID", _veiculo.getMotivoNaoInformadoCarroceriaID());
                            }
                            if (_veiculo.getMotivoNaoInformadoMotorID() != 0) {
                                objVeiculo.put("MotivoNaoInformadoMotorID", _veiculo.getMotivoNaoInformadoMotorID());
                            }
                            if (!_veiculo.getNrCambio().equals("")) {
                                objVeiculo.put("NrCambio", _veiculo.getNrCambio());
                            }
                            if (!_veiculo.getNrCarroceria().equals("")) {
                                objVeiculo.put("NrCarroceria", _veiculo.getNrCarroceria());
                            }
                            if (!_veiculo.getNrChassi().equals("")) {
                                objVeiculo.put("NrChassi", _veiculo.getNrChassi());
                            }
                            if (!_veiculo.getNrMotor().equals("")) {
                                objVeiculo.put("NrMotor", _veiculo.getNrMotor());
                            }
                            // Vehicle type 4 always sends zero doors; the listed types skip an empty door count
                            if (_veiculo.getVeiculoTipoID() == 4) {
                                objVeiculo.put("NrPortas", 0);
                            } else if (_veiculo.getVeiculoTipoID() == 1 || _veiculo.getVeiculoTipoID() == 2 || _veiculo.getVeiculoTipoID() == 3 || _veiculo.getVeiculoTipoID() == 11 || _veiculo.getVeiculoTipoID() == 13 || _veiculo.getVeiculoTipoID() == 15 || _veiculo.getVeiculoTipoID() == 5 || _veiculo.getVeiculoTipoID() == 9 || _veiculo.getVeiculoTipoID() == 10 || _veiculo.getVeiculoTipoID() == 12) {
                                if (_veiculo.getNrPortas() != 0) {
                                    objVeiculo.put("NrPortas", _veiculo.getNrPortas());
                                }
                            } else {
                                objVeiculo.put("NrPortas", _veiculo.getNrPortas());
                            }
                            if (!_veiculo.getObservacao().equals("")) {
                                objVeiculo.put("Observacao", _veiculo.getObservacao());
                            }
                            // Any value other than "Carga", including an empty one, is sent as
                            // PasseioCarga 1.
                            if (!StringUtils.comparaString(_veiculo.getPasseioCarga(), "Carga")) {
                                objVeiculo.put("PasseioCarga", 1);
                            } else {
                                objVeiculo.put("PasseioCarga", 0);
                            }
                            // Dashes are removed from the plate, so "ABC-1234" is sent as
                            // "ABC1234".
                            try {
                                if (!_veiculo.getPlaca().equals("")) {
                                    objVeiculo.put("Placa", _veiculo.getPlaca().replace("-", ""));
                                }
                            } catch (Exception e) {
                                if (!_veiculo.getPlaca().equals("")) {
                                    objVeiculo.put("Placa", _veiculo.getPlaca());
                                }
                            }
                            if (_veiculo.getPlacaVermelha() == 1) {
                                objVeiculo.put("PlacaVermelha", 1);
                            } else if (_veiculo.getPlacaVermelha() == 2) {
                                objVeiculo.put("PlacaVermelha", 0);
                            }
                            if (_veiculo.getPlacaVermelhaCategoriaID() != 0) {
                                objVeiculo.put("PlacaVermelhaCategoriaID", _veiculo.getPlacaVermelhaCategoriaID());
                            }
                            if (!_veiculo.getRenavamNumero().equals("")) {
                                objVeiculo.put("RenavamNumero", _veiculo.getRenavamNumero());
                            }
                            // Any non-zero TipoCambioAutomatico is sent as 1.
                            if (_veiculo.getTipoCambioAutomatico() == 0) {
                                objVeiculo.put("TipoCambioAutomatico", 0);
                            } else {
                                objVeiculo.put("TipoCambioAutomatico", 1);
                            }

                            if (_veiculo.getTipoCambioID() != 0) {
                                objVeiculo.put("TipoCambioID", _veiculo.getTipoCambioID());
                            }
                            if (_veiculo.getTipoPinturaID() != 0) {
                                objVeiculo.put("TipoPinturaID", _veiculo.getTipoPinturaID());
                            }
                            if (_veiculo.getVeiculoTipoID() != 0) {
                                objVeiculo.put("VeiculoTipoID", _veiculo.getVeiculoTipoID());
                            }
                            if (_veiculo.getVeiculoTransformado() == 2) {
                                objVeiculo.put("VeiculoTransformado", 0);
                            } else if (_veiculo.getVeiculoTransformado() == 1) {
                                objVeiculo.put("VeiculoTransformado", 1);
                            }
                            // StatusDecodificador is sent unless it is empty or "D".
                            if (_veiculo.getStatusDecodificador().length() > 0) {
                                if (!StringUtils.comparaString(_veiculo.getStatusDecodificador(), "D")) {
                                    objVeiculo.put("StatusDecodificador", _veiculo.getStatusDecodificador());
                                }
                            }
                            // PadraoNrMotor and NotaFiscalMotor follow the 1/2 to 1/0 rule.
                            if (_veiculo.getPadraoNrMotor() == 1) {
                                objVeiculo.put("PadraoNrMotor", 1);
                            } else if (_veiculo.getPadraoNrMotor() == 2) {
                                objVeiculo.put("PadraoNrMotor", 0);
                            }
                            if (_veiculo.getNotaFiscalMotor() == 1) {
                                objVeiculo.put("NotaFiscalMotor", 1);
                            } else if (_veiculo.getNotaFiscalMotor() == 2) {
                                objVeiculo.put("NotaFiscalMotor", 0);
                            }

                            // TDV always carries all its keys, with "" or 0 for unset values,
                            // unlike the sections that drop empty fields.
                            if (!_veiculo.getDataCompraVeiculo().equals("")) {
                                objTDV.put("DataCompraVeiculo", _veiculo.getDataCompraVeiculo());
                            } else {
                                objTDV.put("DataCompraVeiculo", "");
                            }
                            // A TabelaPrecoReferenciaId or ValorPagoVeiculo of 0 is still sent, as
                            // 0.
                            if (_veiculo.getTabelaPrecoReferenciaId() == 0) {
                                objTDV.put("TabelaPrecoReferenciaId", 0);
                            } else {
                                objTDV.put("TabelaPrecoReferenciaId", _veiculo.getTabelaPrecoReferenciaId());
                            }
                            if (_veiculo.getValorPagoVeiculo() != 0) {
                                objTDV.put("ValorPagoVeiculo", _veiculo.getValorPagoVeiculo());
                            } else {
                                objTDV.put("ValorPagoVeiculo", 0);
                            }
                            // RealizouVistoriaVeicular is taken from the vehicle when
                            // EmpresaVistoriaVeicular is not null, and is 0 otherwise.
                            if (_veiculo.getEmpresaVistoriaVeicular() != null) {
                                objTDV.put("RealizouVistoriaVeicular", _veiculo.getRealizouVistoriaVeicular());
                            } else {
                                objTDV.put("RealizouVistoriaVeicular", 0);
                            }
                            if (!_veiculo.getEmpresaVistoriaVeicular().equals("")) {
                                objTDV.put("EmpresaVistoriaVeicular", _veiculo.getEmpresaVistoriaVeicular());
                            } else {
                                objTDV.put("EmpresaVistoriaVeicular", "");
                            }
                            if (!_veiculo.getEmpresaVistoriaVeicular().equals("")) {
                                objTDV.put("EmpresaVistoriaVeicular", _veiculo.getEmpresaVistoriaVeicular());
                            } else {
                                objTDV.put("EmpresaVistoriaVeicular", "");
                            }
                            // The country is dropped when it equals the "select a country" label
                            // from the string resources, so that choice is not sent as a country
                            // name.
                            if (!_veiculo.getPaisOrigem().equals("") && !_veiculo.getPaisOrigem().equals(context.getResources().getString(R.string.str_label_selecione_um_pais))) {
                                objVeiculo.put("PaisOrigem", _veiculo.getPaisOrigem());
                            }
                            if (_veiculo.getCilindradas() != 0) {
                                objVeiculo.put("Cilindradas", _veiculo.getCilindradas());
                            }
                            try {
                                // With a digital CRLV, a fixed twelve-digit CRLVNumero is sent in
                                // place of the stored number.
                                if (_veiculo.getCRLVDigital() != 0) {
                                    objVeiculo.put("CRLVDigital", _veiculo.getCRLVDigital());
                                    objVeiculo.put("CRLVNumero", "111111111111");
                                } else {
                                    objVeiculo.put("CRLVDigital", _veiculo.getCRLVDigital());
                                    objVeiculo.put("CRLVNumero", _veiculo.getCRLVNumero());
                                }
                            } catch (Exception e) {
                                objVeiculo.put("CRLVNumero", _veiculo.getCRLVNumero());
                            }
                        } catch (Exception ex) {
                            logException("RecepcaoColeta - Veiculo", ex);
                        }
                    }

                    try {
                        ColetaVeiculoSituacaoBusiness _coletaVeiculoSituacaoBusiness = new ColetaVeiculoSituacaoBusiness(context);
                        ColetaVeiculoSituacao _coletaVeiculoSituacao = (ColetaVeiculoSituacao) _coletaVeiculoSituacaoBusiness.GetById("ColetaId=" + ColetaID);

                        // Each situation id is sent only when non-zero. Without a situation row,
                        // VeiculoSituacao goes as an empty object.
                        if (_coletaVeiculoSituacao != null) {
                            if (_coletaVeiculoSituacao.getEtiquetaETAAssoalhoId() != 0) {
                                objVeiculoSituacao.put("EtiquetaETAAssoalhoId", _coletaVeiculoSituacao.getEtiquetaETAAssoalhoId());
                            }
                            if (_coletaVeiculoSituacao.getEtiquetaETAColunaId() != 0) {
                                objVeiculoSituacao.put("EtiquetaETAColunaId", _coletaVeiculoSituacao.getEtiquetaETAColunaId());
                            }
                            if (_coletaVeiculoSituacao.getEtiquetaETAMotorId() != 0) {
                                objVeiculoSituacao.put("EtiquetaETAMotorId", _coletaVeiculoSituacao.getEtiquetaETAMotorId());
                            }
                            if (_coletaVeiculoSituacao.getGravacaoParaBriscaId() != 0) {
                                objVeiculoSituacao.put("GravacaoParaBriscaId", _coletaVeiculoSituacao.getGravacaoParaBriscaId());
                            }
                            if (_coletaVeiculoSituacao.getGravacaoVidrosLateraisId() != 0) {
                                objVeiculoSituacao.put("GravacaoVidrosLateraisId", _coletaVeiculoSituacao.getGravacaoVidrosLateraisId());
                            }
                            if (_coletaVeiculoSituacao.getGravacaoVigiaTraseiroId() != 0) {
                                objVeiculoSituacao.put("GravacaoVigiaTraseiroId", _coletaVeiculoSituacao.getGravacaoVigiaTraseiroId());
                            }
                            if (_coletaVeiculoSituacao.getSituacaoNrChassiId() != 0) {
                                objVeiculoSituacao.put("SituacaoNrChassiId", _coletaVeiculoSituacao.getSituacaoNrChassiId());
                            }
                            if (_coletaVeiculoSituacao.getSituacaoNrMotorId() != 0) {
                                objVeiculoSituacao.put("SituacaoNrMotorId", _coletaVeiculoSituacao.getSituacaoNrMotorId());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - VeiculoSituacao", ex);
                    }

                    try {
                        ColetaVeiculoCargaBusiness _coletaVeiculoCargaBusiness = new ColetaVeiculoCargaBusiness(context);
                        ColetaVeiculoCarga _coletaVeiculoCarga = (ColetaVeiculoCarga) _coletaVeiculoCargaBusiness.GetById("ColetaId=" + ColetaID);
                        if (_coletaVeiculoCarga != null) {
                            objCarroceria.put("FormaCarroceria", "");
                            objCarroceria.put("MaterialCarroceria", "");
                            objCarroceria.put("TipoCabina", "");
                            objCarroceria.put("TipoCarroceria", "");
                            // Cargo ids are sent when non-zero, texts when non-empty, and
                            // QtdRodoar only when positive.
                            if (_coletaVeiculoCarga.getFormaCarroceriaID() != 0) {
                                objVeiculoCarga.put("FormaCarroceriaID", _coletaVeiculoCarga.getFormaCarroceriaID());
                            }
                            if (!_coletaVeiculoCarga.getMarcaCarroceria().equals("")) {
                                objVeiculoCarga.put("MarcaCarroceria", _coletaVeiculoCarga.getMarcaCarroceria());
                            }
                            if (_coletaVeiculoCarga.getMaterialCarroceriaID() != 0) {
                                objVeiculoCarga.put("MaterialCarroceriaID", _coletaVeiculoCarga.getMaterialCarroceriaID());
                            }
                            if (!_coletaVeiculoCarga.getNrCarroceria().equals("")) {
                                objVeiculoCarga.put("NrCarroceria", _coletaVeiculoCarga.getNrCarroceria());
                            }
                            if (!_coletaVeiculoCarga.getNrEixoDianteiro().equals("")) {
                                objVeiculoCarga.put("NrEixoDianteiro", _coletaVeiculoCarga.getNrEixoDianteiro());
                            }
                            if (!_coletaVeiculoCarga.getNrEixoTraseiro().equals("")) {
                                objVeiculoCarga.put("NrEixoTraseiro", _coletaVeiculoCarga.getNrEixoTraseiro());
                            }
                            if (_coletaVeiculoCarga.getQtdRodoar() > 0) {
                                objVeiculoCarga.put("QtdRodoar", _coletaVeiculoCarga.getQtdRodoar());
                            }
                            if (_coletaVeiculoCarga.getRodoar() == 1) {
                                objVeiculoCarga.put("Rodoar", 1);
                            } else if (_coletaVeiculoCarga.getRodoar() == 2) {
                                objVeiculoCarga.put("Rodoar", 0);
                            }
                            if (_coletaVeiculoCarga.getTipoCabinaID() != 0) {
                                objVeiculoCarga.put("TipoCabinaID", _coletaVeiculoCarga.getTipoCabinaID());
                            }
                            if (_coletaVeiculoCarga.getTipoCarroceriaID() != 0) {
                                objVeiculoCarga.put("TipoCarroceriaID", _coletaVeiculoCarga.getTipoCarroceriaID());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - Veiculo", ex);
                    }

                    try {
                        ColetaLaudoComplementarBusiness _coletaLaudoComplementarBusiness = new ColetaLaudoComplementarBusiness(context);
                        ColetaLaudoComplementar _coletaLaudoComplementar = (ColetaLaudoComplementar) _coletaLaudoComplementarBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaLaudoComplementar != null) {
                            // EstadoVeiculoId, SitMotor and AdaptacaoDefFis are sent when
                            // non-zero. The irregularity and leak texts are sent whenever they are
                            // not null, even when empty.
                            if (_coletaLaudoComplementar.getEstadoVeiculoId() != 0) {
                                objLaudoComplementar.put("EstadoVeiculoId", _coletaLaudoComplementar.getEstadoVeiculoId());
                            }
                            if (_coletaLaudoComplementar.getSitMotor() != 0) {
                                objLaudoComplementar.put("SitMotor", _coletaLaudoComplementar.getSitMotor());
                            }
                            if (_coletaLaudoComplementar.getFuncNormalMotor() == 1) {
                                objLaudoComplementar.put("FuncNormalMotor", 1);
                            } else if (_coletaLaudoComplementar.getFuncNormalMotor() == 2) {
                                objLaudoComplementar.put("FuncNormalMotor", 0);
                            }
                            if (_coletaLaudoComplementar.getIrregularidadeMotor() != null) {
                                objLaudoComplementar.put("IrregularidadeMotor", _coletaLaudoComplementar.getIrregularidadeMotor());
                            }
                            if (_coletaLaudoComplementar.getAdaptacaoDefFis() != 0) {
                                objLaudoComplementar.put("AdaptacaoDefFis", _coletaLaudoComplementar.getAdaptacaoDefFis());
                            }
                            if (_coletaLaudoComplementar.getPlaquetaIdentInex() != null) {
                                // "1" becomes "SIM" and "2" becomes "NÃO". Any other value puts
                                // null, which removes the key.
                                if (StringUtils.comparaString(_coletaLaudoComplementar.getPlaquetaIdentInex(), "1")) {
                                    objLaudoComplementar.put("PlaquetaIdentInex", "SIM");
                                } else if (StringUtils.comparaString(_coletaLaudoComplementar.getPlaquetaIdentInex(), "2")) {
                                    objLaudoComplementar.put("PlaquetaIdentInex", "NÃO");
                                } else {
                                    objLaudoComplementar.put("PlaquetaIdentInex", null);
                                }
                            }
                            if (_coletaLaudoComplementar.getParteInferiorOk() == 1) {
                                objLaudoComplementar.put("ParteInferiorOk", 1);
                            } else if (_coletaLaudoComplementar.getParteInferiorOk() == 2) {
                                objLaudoComplementar.put("ParteInferiorOk", 0);
                            }
                            if (_coletaLaudoComplementar.getIrregularidadeParteInferior() != null) {
                                objLaudoComplementar.put("IrregularidadeParteInferior", _coletaLaudoComplementar.getIrregularidadeParteInferior());
                            }
                            if (_coletaLaudoComplementar.getVazamentoPercebido() != null) {
                                objLaudoComplementar.put("VazamentoPercebido", _coletaLaudoComplementar.getVazamentoPercebido());
                            }
                            if (_coletaLaudoComplementar.getMotorDesalinhado() == 1) {
                                objLaudoComplementar.put("MotorDesalinhado", 1);
                            } else if (_coletaLaudoComplementar.getMotorDesalinhado() == 2) {
                                objLaudoComplementar.put("MotorDesalinhado", 0);
                            }
                            if (_coletaLaudoComplementar.getMotorNotaFiscal() == 1) {
                                objLaudoComplementar.put("MotorNotaFiscal", 1);
                            } else if (_coletaLaudoComplementar.getMotorNotaFiscal() == 2) {
                                objLaudoComplementar.put("MotorNotaFiscal", 0);
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - LaudoComplementar", ex);
                    }

                    try {
                        ColetaBomRiscoBusiness _coletaBomRiscoBusiness = new ColetaBomRiscoBusiness(context);
                        ColetaBomRisco _coletaBomRisco = (ColetaBomRisco) _coletaBomRiscoBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaBomRisco != null) {
                            // Risk-profile ids are sent when non-zero and texts when non-empty.
                            // The driver and proponent dates go through converteDataParaEn, each
                            // pair in its own try.
                            if (_coletaBomRisco.getBomRiscoGaragemID() != 0) {
                                objBomRisco.put("BomRiscoGaragemID", _coletaBomRisco.getBomRiscoGaragemID());
                            }
                            if (_coletaBomRisco.getBomRiscoTipoCondutorID() != 0) {
                                objBomRisco.put("BomRiscoTipoCondutorID", _coletaBomRisco.getBomRiscoTipoCondutorID());
                            }
                            if (_coletaBomRisco.getBomRiscoUtilizacaoID() != 0) {
                                objBomRisco.put("BomRiscoUtilizacaoID", _coletaBomRisco.getBomRiscoUtilizacaoID());
                            }
                            if (!_coletaBomRisco.getCondutorCPF().equals("")) {
                                objBomRisco.put("CondCPF", _coletaBomRisco.getCondutorCPF());
                            }
                            try {
                                if (_coletaBomRisco.getCondutorDataHabilitacao().length() > 0) {
                                    objBomRisco.put("CondDataHabilitacao", biblio.converteDataParaEn(_coletaBomRisco.getCondutorDataHabilitacao()));
                                }
                                if (_coletaBomRisco.getCondutorDataNascimento().length() > 0) {
                                    objBomRisco.put("CondDataNascimento", biblio.converteDataParaEn(_coletaBomRisco.getCondutorDataNascimento()));
                                }
                            } catch (Exception ex) {
                                logException("RecepcaoColeta - CondutorDataHabilitacao", ex);
                            }
                            if (_coletaBomRisco.getCondutorEstadoCivilID() != 0) {
                                objBomRisco.put("CondEstadoCivilID", _coletaBomRisco.getCondutorEstadoCivilID());
                            }
                            if (!_coletaBomRisco.getCondutorNome().equals("")) {
                                objBomRisco.put("CondNome", _coletaBomRisco.getCondutorNome());
                            }
                            if (!_coletaBomRisco.getCondutorNrCNH().equals("")) {
                                objBomRisco.put("CondNrCNH", _coletaBomRisco.getCondutorNrCNH());
                            }
                            if (!_coletaBomRisco.getCondutorUFCNH().equals("")) {
                                objBomRisco.put("CondUFCNH", _coletaBomRisco.getCondutorUFCNH());
                            }
                            if (!_coletaBomRisco.getProponenteAtividadeProfissional().equals("")) {
                                objBomRisco.put("PropAtividadeProfissional", _coletaBomRisco.getProponenteAtividadeProfissional());
                            }
                            try {
                                if (_coletaBomRisco.getProponenteDataHabilitacao().length() > 0) {
                                    objBomRisco.put("PropDataHabilitacao", biblio.converteDataParaEn(_coletaBomRisco.getProponenteDataHabilitacao()));
                                }
                                if (_coletaBomRisco.getProponenteDataNascimento().length() > 0) {
                                    objBomRisco.put("PropDataNascimento", biblio.converteDataParaEn(_coletaBomRisco.getProponenteDataNascimento()));
                                }
                            } catch (Exception ex) {
                                logException("RecepcaoColeta - ProponenteDataHabilitacao", ex);
                            }
                            if (_coletaBomRisco.getProponenteEstadoCivilID() != 0) {
                                objBomRisco.put("PropEstadoCivilID", _coletaBomRisco.getProponenteEstadoCivilID());
                            }
                            if (!_coletaBomRisco.getProponenteNrCNH().equals("")) {
                                objBomRisco.put("PropNrCNH", _coletaBomRisco.getProponenteNrCNH());
                            }
                            if (!_coletaBomRisco.getProponenteSexo().equals("")) {
                                objBomRisco.put("PropSexo", _coletaBomRisco.getProponenteSexo());
                            }
                            if (!_coletaBomRisco.getProponenteUF().equals("")) {
                                objBomRisco.put("PropUF", _coletaBomRisco.getProponenteUF());
                            }
                            if (!_coletaBomRisco.getCidadeRealizacaoColeta().equals("")) {
                                objBomRisco.put("CidadeRealizacaoColeta", _coletaBomRisco.getCidadeRealizacaoColeta());
                            }
                            if (!_coletaBomRisco.getCidadeMaiorCirculacao().equals("")) {
                                objBomRisco.put("CidadeMaiorCirculacao", _coletaBomRisco.getCidadeMaiorCirculacao());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - BomRisco", ex);
                    }

                    try {
                        ColetaStreetCheckBusiness _coletaStreetCheckBusiness = new ColetaStreetCheckBusiness(context);
                        ColetaStreetCheck _coletaStreetCheck = (ColetaStreetCheck) _coletaStreetCheckBusiness.GetById("ColetaId='" + ColetaID + "'");

                        if (_coletaStreetCheck != null) {

                            // Street-check flags use the 1/2 to 1/0 rule. TempoResidenciaId is
                            // sent when positive, and the texts when non-empty.
                            if (_coletaStreetCheck.getAreaRisco() == 1) {
                                objStreetCheck.put("AreaRisco", 1);
                            } else if (_coletaStreetCheck.getAreaRisco() == 2) {
                                objStreetCheck.put("AreaRisco", 0);
                            }
                            if (_coletaStreetCheck.getPlacaNomeRua() == 1) {
                                objStreetCheck.put("PlacaNomeRua", 1);
                            } else if (_coletaStreetCheck.getPlacaNomeRua() == 2) {
                                objStreetCheck.put("PlacaNomeRua", 0);
                            }
                            if (_coletaStreetCheck.getPossuiNumeracao() == 1) {
                                objStreetCheck.put("PossuiNumeracao", 1);
                            } else if (_coletaStreetCheck.getPossuiNumeracao() == 2) {
                                objStreetCheck.put("PossuiNumeracao", 0);
                            }
                            // SituacaoResidenciaID maps to Abandonado as 1→1, 2→0 and 3→2.
                            if (_coletaStreetCheck.getSituacaoResidenciaID() == 1) {
                                objStreetCheck.put("Abandonado", 1);
                            } else if (_coletaStreetCheck.getSituacaoResidenciaID() == 2) {
                                objStreetCheck.put("Abandonado", 0);
                            } else if (_coletaStreetCheck.getSituacaoResidenciaID() == 3) {
                                objStreetCheck.put("Abandonado", 2);
                            }
                            if (_coletaStreetCheck.getResideLocal() == 1) {
                                objStreetCheck.put("ResideLocal", 1);
                            } else if (_coletaStreetCheck.getResideLocal() == 2) {
                                objStreetCheck.put("ResideLocal", 0);
                            }
                            if (_coletaStreetCheck.getConfirmadoEnderecoAtual() == 1) {
                                objStreetCheck.put("ConfirmadoEnderecoAtual", 1);
                            } else if (_coletaStreetCheck.getConfirmadoEnderecoAtual() == 2) {
                                objStreetCheck.put("ConfirmadoEnderecoAtual", 0);
                            }
                            if (_coletaStreetCheck.getTempoResidenciaID() > 0) {
                                objStreetCheck.put("TempoResidenciaId", _coletaStreetCheck.getTempoResidenciaID());
                            }
                            if (_coletaStreetCheck.getNomeEntrevistado().length() > 0) {
                                objStreetCheck.put("NomeEntrevistado", _coletaStreetCheck.getNomeEntrevistado());
                            }
                            if (_coletaStreetCheck.getNumeroCasa().length() > 0) {
                                objStreetCheck.put("NumeroCasa", _coletaStreetCheck.getNumeroCasa());
                            }
                            if (_coletaStreetCheck.getIdentificacao().length() > 0) {
                                objStreetCheck.put("Identificacao", _coletaStreetCheck.getIdentificacao());
                            }
                            if (_coletaStreetCheck.getPossivelContato() == 1) {
                                objStreetCheck.put("PossivelContato", 1);
                            } else if (_coletaStreetCheck.getPossivelContato() == 2) {
                                objStreetCheck.put("PossivelContato", 0);
                            }
                            if (_coletaStreetCheck.getVinculoSegurado() == 1) {
                                objStreetCheck.put("VinculoSegurado", 1);
                            } else if (_coletaStreetCheck.getVinculoSegurado() == 2) {
                                objStreetCheck.put("VinculoSegurado", 0);
                            }
                            // The street-check observation is written into the vehicle object's
                            // Observacao, replacing the vehicle observation put earlier.
                            if (_coletaStreetCheck.getObservacao().length() > 0) {
                                objVeiculo.put("Observacao", _coletaStreetCheck.getObservacao());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - ColetaStreet", ex);
                    }

                    // VistoriaDomicilio is sent as 1 for any value other than 0 and 2, and as 0
                    // otherwise.
                    if (_coleta.getVistoriaDomicilio() != 0) {
                        if (_coleta.getVistoriaDomicilio() != 2) {
                            recepcaoColetaDados.put("VistoriaDomicilio", 1);
                        } else {
                            recepcaoColetaDados.put("VistoriaDomicilio", 0);
                        }
                    } else {
                        recepcaoColetaDados.put("VistoriaDomicilio", 0);
                    }
                    if (_coleta.getVistoriadorID() != 0) {
                        recepcaoColetaDados.put("VistoriadorID", _coleta.getVistoriadorID());
                    }
                    // Missing coordinates are sent as 0.
                    if (_coleta.getLatInicio() != null) {
                        objInicio.put("Latitude", _coleta.getLatInicio());
                    } else {
                        objInicio.put("Latitude", 0);
                    }
                    if (_coleta.getLongInicio() != null) {
                        objInicio.put("Longitude", _coleta.getLongInicio());
                    } else {
                        objInicio.put("Longitude", 0);
                    }
                    if (_coleta.getLatFim() != null) {
                        objFim.put("Latitude", _coleta.getLatFim());
                    } else {
                        objFim.put("Latitude", 0);
                    }
                    if (_coleta.getLongFim() != null) {
                        objFim.put("Longitude", _coleta.getLongFim());
                    } else {
                        objFim.put("Longitude", 0);
                    }
                    // Localizacao always has Inicio and Fim, each with Latitude and Longitude.
                    objLocalizacao.put("Inicio", objInicio);
                    objLocalizacao.put("Fim", objFim);

                    try {

                        // For products 1, 2, 3 and 33, the stored laudo fast record, matched by
                        // request number or local ColetaID, fills VeiculoConsulta. Plate, chassis,
                        // engine and years need more than two characters; the other texts need at
                        // least one, and the numbers must be non-zero. Colour and fuel
                        // descriptions become attribute ids by upper-case match on TipoId 8 and 1.
                        if (_coleta.getProdutoID() == 1 || _coleta.getProdutoID() == 2 || _coleta.getProdutoID() == 3 || _coleta.getProdutoID() == 33) {
                            SolicitacaoLaudoFastBusiness _solicitacaoLaudoFastBusiness = new SolicitacaoLaudoFastBusiness(context);
                            SolicitacaoLaudoFast solicitacaoLaudoFast = (SolicitacaoLaudoFast) _solicitacaoLaudoFastBusiness.GetById("NrSolicitacao='" + String.valueOf(_coletaSolicitante.getNrSolicitacao()).replace("'", "''") + "' or ColetaID=" + _coleta.getColetaID());

                            if (solicitacaoLaudoFast != null && solicitacaoLaudoFast.getPlaca() != null) {
                                if (solicitacaoLaudoFast.getPlaca().length() > 2)
                                    objVeiculoConsulta.put("Placa", solicitacaoLaudoFast.getPlaca());
                                if (solicitacaoLaudoFast.getNrChassi().length() > 2)
                                    objVeiculoConsulta.put("NrChassi", solicitacaoLaudoFast.getNrChassi());
                                if (solicitacaoLaudoFast.getNrMotor().length() > 2)
                                    objVeiculoConsulta.put("NrMotor", solicitacaoLaudoFast.getNrMotor());
                                if (solicitacaoLaudoFast.getRenavamNumero().length() > 0)
                                    objVeiculoConsulta.put("RenavamNumero", solicitacaoLaudoFast.getRenavamNumero());
                                if (solicitacaoLaudoFast.getModelo().length() > 0)
                                    objVeiculoConsulta.put("Modelo", solicitacaoLaudoFast.getModelo());
                                if (solicitacaoLaudoFast.getFabricante().length() > 0)
                                    objVeiculoConsulta.put("Fabricante", solicitacaoLaudoFast.getFabricante());
                                if (solicitacaoLaudoFast.getAnoFabricacao().length() > 2)
                                    objVeiculoConsulta.put("AnoFabricacao", solicitacaoLaudoFast.getAnoFabricacao());
                                if (solicitacaoLaudoFast.getAnoModelo().length() > 2)
                                    objVeiculoConsulta.put("AnoModelo", solicitacaoLaudoFast.getAnoModelo());
                                if (solicitacaoLaudoFast.getCapacidade() > 0)
                                    objVeiculoConsulta.put("Capacidade", solicitacaoLaudoFast.getCapacidade());
                                if (solicitacaoLaudoFast.getNrPortas() > 0)
                                    objVeiculoConsulta.put("NrPortas", solicitacaoLaudoFast.getNrPortas());
                                if (solicitacaoLaudoFast.getNrCarroceria().length() > 0)
                                    objVeiculoConsulta.put("NrCarroceria", solicitacaoLaudoFast.getNrCarroceria());
                                try {
                                    if (solicitacaoLaudoFast.getCilindradas() != 0)
                                        objVeiculoConsulta.put("Cilindradas", solicitacaoLaudoFast.getCilindradas());
                                } catch (Exception e) {
                                    logException("RecepcaoColeta - solicitacaoLaudoFast.getCilindradas()", e);
                                }

                                // ConfirmaCampos and PreenchimentoAutomatico are true whenever
                                // VeiculoConsulta is filled from the record.
                                objVeiculoConsulta.put("ConfirmaCampos", true);
                                objVeiculoConsulta.put("PreenchimentoAutomatico", true);

                                VeiculoAtributoBusiness _atributoBusiness = new VeiculoAtributoBusiness(context);

                                VeiculoAtributo corAtributo = (VeiculoAtributo) _atributoBusiness.GetById("Descricao='" + solicitacaoLaudoFast.getCor().toUpperCase().replace("'", "''") + "' And TipoId=8");

                                if (corAtributo != null)
                                    objVeiculoConsulta.put("CorID", corAtributo.getAtributoId());


                                VeiculoAtributo combustivelAtributo = (VeiculoAtributo) _atributoBusiness.GetById("Descricao='" + solicitacaoLaudoFast.getCombustivel().toUpperCase().replace("'", "''") + "' And TipoId=1");

                                if (combustivelAtributo != null)
                                    objVeiculoConsulta.put("CombustivelID", combustivelAtributo.getAtributoId());
                            }
                        }

                    } catch (Exception ex) {
                        logException("RecepcaoColeta - SolicitacaoLaudoFast", ex);
                    }

                    // Payload shape is {"Coleta": {"Login": autenticacao, "RecepcaoColetaDados":
                    // recepcaoColetaDados}}. The sections below are attached even when empty, so the server
                    // receives {} rather than a missing key.
                    JSONObject objMain = new JSONObject();
                    objMain.put("Login", autenticacao);

                    recepcaoColetaDados.put("Cliente", objCliente);
                    recepcaoColetaDados.put("Corretor", objCorretor);
                    recepcaoColetaDados.put("Proponente", objProponente);
                    recepcaoColetaDados.put("Solicitacao", objSolicitacao);

                    recepcaoColetaDados.put("TDV", objTDV);
                    // InformacoesAdicionais is nested in Veiculo just before Veiculo is attached,
                    // so all equipment answers travel inside the vehicle object.
                    objVeiculo.put("InformacoesAdicionais", objInformacoesAdicionais);
                    recepcaoColetaDados.put("Veiculo", objVeiculo);
                    recepcaoColetaDados.put("VeiculoSituacao", objVeiculoSituacao);
                    recepcaoColetaDados.put("StreetCheck", objStreetCheck);
                    recepcaoColetaDados.put("VeiculoConsulta", objVeiculoConsulta);
                    recepcaoColetaDados.put("Voucher", objVoucher);

                    try {
                        if (_veiculo != null) {
                            // VeiculoCarga is attached only for vehicle types 2, 5, 8, 9, 12 and
                            // 13.
                            if (_veiculo.getVeiculoTipoID() == 2 || _veiculo.getVeiculoTipoID() == 13 || _veiculo.getVeiculoTipoID() == 5 || _veiculo.getVeiculoTipoID() == 8 || _veiculo.getVeiculoTipoID() == 9 || _veiculo.getVeiculoTipoID() == 12) {

                                recepcaoColetaDados.put("VeiculoCarga", objVeiculoCarga);
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - VeiculoCarga", e);
                    }

                    recepcaoColetaDados.put("LaudoComplementar", objLaudoComplementar);
                    recepcaoColetaDados.put("BomRisco", objBomRisco);
                    recepcaoColetaDados.put("Localizacao", objLocalizacao);

                    objMain.put("RecepcaoColetaDados", recepcaoColetaDados);

                    JSONStringer json = new JSONStringer().object().key("Coleta").value(objMain).endObject();
                    try {


                        // This body goes through mediaTypeParseJSON, while most smaller calls here
                        // use mediaTypeParseJSONUTF8.
                        Call<ResponseBody> retrofitCall = apiService.recepcaoColeta(retrofitConfig.mediaTypeParseJSON(json));
                        Log.i(TAG, "[REQUEST] method - > RecepcaoColetaRetrofit");

                        // A null body logs "Erro ao recepcionar inspeção!" and returns the current
                        // status without retrying.
                        ResponseBody body = retrofitCall.execute().body();
                        if (body == null) {
                            this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Erro ao recepcionar inspeção!");
                            return retPrelaudo;
                        }

                        // The body is read once as text, since an OkHttp ResponseBody can be
                        // consumed only once.
                        String jsonData = body.string();

                        JSONObject jObjectESB = new JSONObject(jsonData);

                        // When the answer fails isValidAuthRequest, this returns
                        // COLETA_TRANSMISSAO_ERRO at once. No ColetaIDAllanex, critica, hardware or
                        // transmission row is updated in that case.
                        if (isValidAuthRequest(jObjectESB)) {

                            JSONObject jsonObjectEsb = new JSONObject(jObjectESB.toString());

                            CriticaBusiness _businessCritica = new CriticaBusiness(context);

                            JSONObject jsonObjectResponse = jsonObjectEsb.getJSONObject("Resposta");
                            // The blocking hours in Resposta are refreshed on every valid answer,
                            // before the error flag is read.
                            InsertBloqueioTransmissao(jsonObjectResponse);

                            boolean bErro = jsonObjectResponse.getBoolean("Erro");
                            boolean bPermiteAtualizacaoExterna = true;
                            JSONArray jsonArrayCriticas = new JSONArray();
                            // ColetaID and Criticas are read before the error check. A missing key
                            // throws, and the catch returns COLETA_TRANSMISSAO_ERRO.
                            Integer coletaID = jsonObjectEsb.getInt("ColetaID");
                            jsonArrayCriticas = jsonObjectEsb.getJSONArray("Criticas");

                            if (!bErro) {
                                // ColetaIDAllanex equal to "0" marks an inspection the server has
                                // never accepted. The first non-error answer stores the server
                                // ColetaID here, and from then on later sends carry that id and
                                // the local NrColeta (see the ColetaID and NrColeta keys above).
                                if (StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                                    _coleta.setColetaIDAllanex(String.valueOf(coletaID));
                                    if (biblio.VerificaProdutoNrColetaAutomatico(_coleta.getProdutoID()))
                                        _coleta.setNrColeta(String.valueOf(jsonObjectEsb.getString("NrColeta")));

                                    // Both branches update the row by local ColetaID and log a
                                    // success line using the number held before this answer.
                                    _business.Update(_coleta, "ColetaID='" + ColetaID + "'");
                                    this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Inspeção recepcionada com sucesso!");
                                } else {
                                    if (biblio.VerificaProdutoNrColetaAutomatico(_coleta.getProdutoID())) {
                                        // A returned NrColeta of "null" keeps the stored number.
                                        if (!"null".equals(jsonObjectEsb.getString("NrColeta")) && jsonObjectEsb.getString("NrColeta") != null) {
                                            _coleta.setNrColeta(String.valueOf(jsonObjectEsb.getString("NrColeta")));
                                        }
                                    }
                                    _business.Update(_coleta, "ColetaID='" + ColetaID + "'");
                                    this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Atualização de inspeção recepcionada com sucesso!");
                                }

                                // With a final date set, the receipt screen may open.
                                // createComprovante starts it only when the collection has no type
                                // 9 photo.
                                boolean semDataRealizacaoFinal = StringUtils.comparaString(_coleta.getDataRealizacaoFinal(), "");
                                if (!semDataRealizacaoFinal) {
                                    ColetaTransmissao vColetaTransmissao = (ColetaTransmissao) _transmissaoBusiness.GetById("ColetaID=" + ColetaID);
                                    createComprovante(ColetaID, _coleta.getProdutoID(), vColetaTransmissao.getNrSolicitacao(), false);
                                }

                                bPermiteAtualizacaoExterna = jsonObjectEsb.getBoolean("PermiteAtualizacaoExterna");
                                // Criticas are replaced only on a non-error answer; after an
                                // error, the old list stays.
                                _businessCritica.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + ColetaID);
                                for (int i2 = 0; i2 < jsonArrayCriticas.length(); i2++) {

                                    JSONObject json2 = jsonArrayCriticas.getJSONObject(i2);
                                    // Each critica needs Campo and Modulo objects. A missing one
                                    // throws, the catch returns COLETA_TRANSMISSAO_ERRO, and the
                                    // criticas inserted before it stay.
                                    JSONObject jsonCampo = json2.getJSONObject("Campo");
                                    JSONObject jsonModulo = json2.getJSONObject("Modulo");
                                    Critica cri = new Critica();

                                    cri.setColetaID(String.valueOf(ColetaID));
                                    cri.setColetaIDAllanex(String.valueOf(coletaID));
                                    cri.setCriticaID(json2.getString("CriticaID"));
                                    cri.setCampoDescricao(json2.getString("Descricao"));
                                    cri.setCampoNome(jsonCampo.getString("CampoNome"));
                                    cri.setModuloID(String.valueOf(jsonModulo.getInt("ModuloID")));
                                    cri.setModuloCampoID(jsonCampo.getString("ModuloCampoID"));
                                    cri.setNomeModulo(jsonModulo.getString("NomeModulo"));

                                    _businessCritica.Insert(cri);
                                }
                            }

                            try {
                                // A returned device id is saved on the flagged row with
                                // EnviarInformacoes "0", so the next send takes the reference
                                // branch above. The update matches on EMEI.
                                if (!jsonObjectEsb.isNull("ColetaInformacoesMobile")) {
                                    JSONObject jsonObjectColetaInformacoesMobile = jsonObjectEsb.getJSONObject("ColetaInformacoesMobile");
                                    if (vColetaInformacoesHardware != null) {
                                        String vALLANEXId = jsonObjectColetaInformacoesMobile.getString("ColetaInformacoesMobileId");
                                        vColetaInformacoesHardware.setEnviarInformacoes("0");
                                        vColetaInformacoesHardware.setALLANEXId(vALLANEXId);
                                        if (!vALLANEXId.equals("") && vColetaInformacoesHardware != null) {
                                            String strwhere = "EMEI='" + vColetaInformacoesHardware.getEMEI() + "'";
                                            new ColetaInformacoesHardwareBusiness(context).Update(vColetaInformacoesHardware, strwhere);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                logException("RecepcaoColeta - ColetaInformacoesMobile", ex);
                            }

                            FotosBusiness fotosBusiness = new FotosBusiness(context);

                            // Pending photos are counted after the send, and the status rules
                            // below use this count.
                            boolean temImagensParaSincronizar = fotosBusiness.getQtdFotosPendentes(ColetaID) != 0;

                            // When external updates are not allowed and no photo is pending, the
                            // 'L' row is marked OK and the criticas just stored are deleted. The
                            // status set in this block is then replaced by the rule below; only
                            // its table changes remain.
                            if (!bPermiteAtualizacaoExterna) {

                                if (!temImagensParaSincronizar) {
                                    _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
                                    retPrelaudo = Status.COLETA_TRANSMISSAO_OK;
                                    _businessCritica.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + ColetaID);
                                } else {
                                    retPrelaudo = Status.COLETA_PENDENTE;
                                }
                            }
                            // Final status: COLETA_TRANSMISSAO_ERRO on Erro,
                            // COLETA_TRANSMISSAO_CRITICA with any critica, COLETA_PENDENTE with
                            // pending photos, and COLETA_TRANSMISSAO_OK otherwise. Example: no
                            // error, no criticas and two pending photos gives PENDENTE.
                            if (bErro) {
                                retPrelaudo = Status.COLETA_TRANSMISSAO_ERRO;
                            } else {
                                if (jsonArrayCriticas.length() > 0) {
                                    retPrelaudo = Status.COLETA_TRANSMISSAO_CRITICA;
                                } else if (temImagensParaSincronizar)
                                    retPrelaudo = Status.COLETA_PENDENTE;
                                else
                                    retPrelaudo = Status.COLETA_TRANSMISSAO_OK;
                            }

                            // Pre-report answers are sent after every valid answer, even one with
                            // Erro, using the server ColetaID returned here.
                            RecepcaoPreLaudo(ColetaID, coletaID, _coleta.getColetaSemSolicitacao(), "", false);

                        } else {
                            // An answer that fails isValidAuthRequest returns the error status
                            // without storing anything.
                            return Status.COLETA_TRANSMISSAO_ERRO;
                        }
                    } catch (Exception ex) {
                        // Any failure after the payload was built, parsing included, logs the
                        // message with the collection number and returns COLETA_TRANSMISSAO_ERRO.
                        retPrelaudo = Status.COLETA_TRANSMISSAO_ERRO;
                        this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Erro ao recepcionar inspeção! " + ex.getMessage());
                    }
                }
            } else {
                return Status.COLETA_TRANSMISSAO_ERRO;
            }
        } catch (Exception ex) {
            retPrelaudo = Status.COLETA_TRANSMISSAO_ERRO;
            this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Erro ao recepcionar inspeção! " + ex.getMessage());
        }

        return retPrelaudo;
    }

	/**
	 * Sends one photo of a collection and returns the server's Recebida flag. The image comes from
	 * the stored base64 text or, when there is none, from SliptFotos compressing the file. For
	 * sinistro products, the photo also carries ModuloTipoFoto, Descricao and TotalFotos. Each
	 * outcome is logged with the photo type's description.
	 */
	public boolean RecepcaoColetaFoto(int empresaId, String coletaID, String dataCaptura, int fotoTipoID,
									  String nomeArquivo, int parte, int total, String txNumeroColetaPDA, Fotos foto, int tipoItem,int txSinistro, int txNumeroControlePDA)
	{
		boolean result = false;
		Biblio biblio = new Biblio(context);
		try
		{
			SliptFotos splt = new SliptFotos(context, foto.getNrSolicitacao(),Integer.parseInt(foto.getFotoTipoID()),Integer.valueOf(foto.getColetaID()),foto.getLatInicio(),foto.getLongInicio(),tipoItem,txNumeroControlePDA, foto.getOrigemLocalizacao(),foto.getDocumentosPorSolicitacaoId(),foto.getOrcamentacaoId(),foto.getPecaId(),foto.getAvariaId());
			JSONObject jsonFoto = new JSONObject();
			JSONObject jsonGeoPoint = new JSONObject();

			// ColetaID is the coletaID argument, sent as the text given.
			jsonFoto.put("ColetaID", coletaID);
			// A non-empty capture date is checked by Date.parse, then sent as the converted date
			// followed by its text from index 8 on. An unreadable date throws, and the photo is
			// not sent.
			if (dataCaptura.length() > 0 ){
				// Lança IllegalArgumentException se a data não puder ser interpretada
				Date.parse(dataCaptura);
				dataCaptura = biblio.converteDataParaEn(dataCaptura) + dataCaptura.substring(8);
				jsonFoto.put("DataCapturaFoto", dataCaptura);
			}

			// The photo always goes as part 1 of 1.
			jsonFoto.put("Parte", 1);
			jsonFoto.put("Total", 1);
			// A null label puts null, which removes Rotulo from the photo object.
			if (foto.getRotulo() != null){
				jsonFoto.put("Rotulo", foto.getRotulo());
			}else{
				jsonFoto.put("Rotulo", null);
			}

			FotosBusiness fotoBusiness = new FotosBusiness(context);
			// A stored base64 text is sent as is. Only when it is null or empty is the file
			// compressed again.
			String base64 = fotoBusiness.GetBase64(foto.getFotosId());

			if (base64 != null && !base64.isEmpty()) {
				jsonFoto.put("Foto", base64);
			} else {
				jsonFoto.put("Foto", splt.compactaFotoBase64(foto));
			}

			// tipoItem 0 sends fotoTipoID as FotoTipoID. A positive tipoItem sends TipoItem and
			// reuses fotoTipoID as ItemId instead.
			if(tipoItem==0){
				jsonFoto.put("FotoTipoID", fotoTipoID);
			}

			String origemLocalizacao = foto.getOrigemLocalizacao();
			// An empty origin is sent as 0.
			if (!StringUtils.comparaString(origemLocalizacao,"")){
				jsonFoto.put("OrigemLocalizacaoPorGPS", origemLocalizacao);
			}else{
				jsonFoto.put("OrigemLocalizacaoPorGPS", 0);
			}

			jsonFoto.put("GeoPoint", jsonGeoPoint);
			jsonFoto.put("NomeArquivo", nomeArquivo);
			// TamanhoArquivo is always 0.
			jsonFoto.put("TamanhoArquivo", 0);

			if(tipoItem>0) {
				jsonFoto.put("TipoItem", tipoItem);
				jsonFoto.put("ItemId", fotoTipoID);
			}
			// The device control number is sent only when positive.
			if(txNumeroControlePDA>0) {
				jsonFoto.put("NrControlePDA", txNumeroControlePDA);
			}

			// PecaID and AvariaID are sent from the photo whatever its type.
			jsonFoto.put("PecaID", foto.getPecaId());
			jsonFoto.put("AvariaID", foto.getAvariaId());

			try {
				// For sinistro products, the description comes from the first document row found
				// by DocumentosPorSolicitacaoId, then by OrcamentacaoId, then by photo type.
				// Without a document row, the budget photo row of the same type is used when its
				// ModuloTipoFoto is set, and in that branch type 222 always becomes module 1
				// "Assinatura". A failure here is logged, and the photo is still sent.
				if (biblio.VerificaAllanexSinistro(txSinistro)) {
					ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(context);

					// DatabaseUtils.sqlEscapeString wraps the value in quotes and doubles inner
					// quotes, so these filters compare text literals.
					ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBusiness.GetById("ColetaId=" + DatabaseUtils.sqlEscapeString(String.valueOf(foto.getColetaID())));
					String nrSolicitacaoSql = DatabaseUtils.sqlEscapeString(coletaSolicitante.getNrSolicitacao());

					DocumentosPorSolicitacaoBusiness documentosPorSolicitacaoBusiness = new DocumentosPorSolicitacaoBusiness(context);
					DocumentosPorSolicitacao documentosPorSolicitacao = new DocumentosPorSolicitacao();
					if(foto.getDocumentosPorSolicitacaoId()!=0){
						documentosPorSolicitacao = (DocumentosPorSolicitacao) documentosPorSolicitacaoBusiness.GetById("DocumentosPorSolicitacaoId=" + foto.getDocumentosPorSolicitacaoId() + " And NrSolicitacao=" + nrSolicitacaoSql);
					}else {
						if(foto.getOrcamentacaoId()!=0){
							documentosPorSolicitacao = (DocumentosPorSolicitacao) documentosPorSolicitacaoBusiness.GetById("OrcamentacaoId=" + foto.getOrcamentacaoId() + " And NrSolicitacao=" + nrSolicitacaoSql);
						}else {
							documentosPorSolicitacao = (DocumentosPorSolicitacao) documentosPorSolicitacaoBusiness.GetById("FotoTipoId=" + fotoTipoID + " And NrSolicitacao=" + nrSolicitacaoSql);
						}
					}

					OrcamentacaoFotoSinistroPorSolicitacao orcamentacaoSolicitacao = new OrcamentacaoFotoSinistroPorSolicitacao();
					OrcamentacaoFotoSinistroPorSolicitacaoBusiness repOrcamentacao = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
					orcamentacaoSolicitacao = (OrcamentacaoFotoSinistroPorSolicitacao) repOrcamentacao.GetById("FotoTipoId="+ fotoTipoID + " And NrSolicitacao=" + nrSolicitacaoSql);

					// The document row wins over the budget row. With neither, the photo goes
					// without ModuloTipoFoto and Descricao.
					if (documentosPorSolicitacao != null) {
						jsonFoto.put("ModuloTipoFoto", documentosPorSolicitacao.getModuloTipoFoto());
						jsonFoto.put("Descricao", documentosPorSolicitacao.getDescricao());
					} else if (orcamentacaoSolicitacao != null) {

						if (orcamentacaoSolicitacao.getModuloTipoFoto() != 0){
							jsonFoto.put("ModuloTipoFoto", orcamentacaoSolicitacao.getModuloTipoFoto());
							jsonFoto.put("Descricao", orcamentacaoSolicitacao.getDescricao());
						}
						if (fotoTipoID == 222) { // ASSINATURA ORÇAMENTAÇÃO - DESCRICAO
							jsonFoto.put("ModuloTipoFoto", 1);
							jsonFoto.put("Descricao", "Assinatura");
						}
					}

					FotosBusiness fotosBusiness = new FotosBusiness(context);
					// TotalFotos counts every stored photo of the collection, sent or not.
					jsonFoto.put("TotalFotos", fotosBusiness.GetList("ColetaID="+foto.getColetaID(),"").size());// TOTAL DE FOTOS
				}
			}
			catch (Exception ex) {
				logException("RecepcaoColetaFotoRetrofit",ex);
			}
			// Realiza a atualização da latitude e longitude
			setLatitudeLongitude();
			jsonGeoPoint.put("Latitude", foto.getLatInicio());
			jsonGeoPoint.put("Longitude", foto.getLongInicio());

			JSONObject data = new JSONObject();
			data.put("Login", autenticacao);
			data.put("Foto", jsonFoto);
			data.put("EmpresaID", empresaId);
			data.put("NrColeta", txNumeroColetaPDA);

			// Body shape: {"FotoRequest": {"Login", "Foto", "EmpresaID", "NrColeta"}}.
			JSONStringer jsonString = new JSONStringer().object().key("FotoRequest").value(data).endObject();
			Call<ResponseBody> request = apiService.recepcaoColetaFoto(this.retrofitConfig.mediaTypeParseJSON(jsonString));
			Log.i(TAG, "[REQUEST] method - > RecepcaoColetaFotoRetrofit");
			Response<ResponseBody> rawResponse = request.execute();
			ResponseBody returnedResponse = rawResponse.body();

			if (returnedResponse != null) {
				JSONObject jsonObject = new JSONObject(returnedResponse.string());
				// A denied access leaves result false and only writes a log line with the photo
				// type.
				if (this.isValidAuthRequest(jsonObject)) {
					JSONObject RecepcaoColetaFotoResult = new JSONObject(jsonObject.toString());
					result = RecepcaoColetaFotoResult.getBoolean("Recebida");
					String mensagem = RecepcaoColetaFotoResult.getJSONObject("Resposta").getString("Mensagem");
					// Both outcomes are logged with the type id and its description from
					// tblFotoTipo, and a rejection adds the server Mensagem.
					if (result) {
						logsUtils.registrarLog(Integer.parseInt(coletaID), txNumeroColetaPDA, "Foto recepcionada com sucesso!" + "FotoTipoID: " + fotoTipoID + "-" + getDescricaoFotoTipo(fotoTipoID) );
					} else {
						logsUtils.registrarLog(Integer.parseInt(coletaID), txNumeroColetaPDA, "Erro ao recepcionar foto!" + "FotoTipoID: " + fotoTipoID + "-" + getDescricaoFotoTipo(fotoTipoID)  + " : " + mensagem);
					}
				} else {
					Log.wtf(TAG, "isValidAuthRequest - > " + foto.getFotoTipoID());
				}
			}
		}
		catch (Exception e)
		{
			logsUtils.registrarLog(Integer.parseInt(coletaID), txNumeroColetaPDA, "Erro ao recepcionar foto!" + "FotoTipoID: " + fotoTipoID + "-" + getDescricaoFotoTipo(fotoTipoID) + " Erro: " + e.getMessage());
		}

		return result;
	}

    // Monta a coleta de varejo a partir dos dados locais, envia ao servico e retorna o status da transmissao
    public String RecepcaoColetaVarejo(int coletaID) {
        String retorno = Status.COLETA_AGUARDANDO;
        Biblio biblio = new Biblio(context);
        Coleta coleta;
        ColetaBusiness coletaBusiness;

        try {
            UsuariosBusiness usuario = new UsuariosBusiness(context);
            // Without an authenticated local user, the send stops at once with
            // COLETA_TRANSMISSAO_ERRO.
            if (!usuario.onAuth()) {
                return Status.COLETA_TRANSMISSAO_ERRO;
            }
            coletaBusiness = new ColetaBusiness(context);
            // The collection row must exist. A missing one throws at its first use and returns
            // COLETA_TRANSMISSAO_ERRO.
            coleta = (Coleta) coletaBusiness.GetById("ColetaID='" + coletaID + "'");

            //JSONObject
            JSONObject recepcaoColetaDados = new JSONObject();
            JSONObject cliente = new JSONObject();
            JSONObject proponente = new JSONObject();
            JSONObject solicitante = new JSONObject();
            JSONObject veiculo = new JSONObject();
            JSONObject voucher = new JSONObject();
            JSONObject tipoPagamento = new JSONObject();
            JSONObject localizacao = new JSONObject();
            JSONObject localizacaoInicio = new JSONObject();
            JSONObject localizacaoFim = new JSONObject();
            JSONObject veiculoVarejoSNG = new JSONObject();
            JSONObject informacoesDeHardware = new JSONObject();

            //CRLV TABELA 1
            ColetaIdentificacaoBusiness crlvBusiness = new ColetaIdentificacaoBusiness(context);
            // Identification answers are grouped by GrupoId. Each group becomes an object with
            // CampoDTO as key and Resposta as value, so a repeated CampoDTO keeps its last answer.
            List<ColetaIdentificacao> listCrlv = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=1", "");
            JSONObject CRLV = new JSONObject();
            for (int i = 0; i < listCrlv.size(); i++) {
                CRLV.put(listCrlv.get(i).getCampoDTO(), listCrlv.get(i).getResposta());
            }
            recepcaoColetaDados.put("CRLV", CRLV);

            //PLACA TABELA 2
            List<ColetaIdentificacao> listPlaca = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=2", "");
            JSONObject placa = new JSONObject();
            for (int i = 0; i < listPlaca.size(); i++) {
                placa.put(listPlaca.get(i).getCampoDTO(), listPlaca.get(i).getResposta());
            }

            // informacoes sobre o celular
            ColetaInformacoesHardwareBusiness coletaInformacoesHardwareBusiness = new ColetaInformacoesHardwareBusiness(context);
            // As in RecepcaoColeta, the flagged row supplies full device data, and the
            // newest-first list supplies the reference id.
            ColetaInformacoesHardware coletaInformacoesHardware = (ColetaInformacoesHardware) coletaInformacoesHardwareBusiness.GetById("EnviarInformacoes = 1");
            List<ColetaInformacoesHardware> coletaInformacoesHardwareList = (List<ColetaInformacoesHardware>) coletaInformacoesHardwareBusiness.GetList("", "ColetaInformacoesHardwareId desc");
            try {
                if (coletaInformacoesHardware != null) {
                    informacoesDeHardware.put("EMEI", coletaInformacoesHardware.getEMEI());
                    informacoesDeHardware.put("NomeDispositivo", coletaInformacoesHardware.getNomeDispositivo());
                    informacoesDeHardware.put("Modelo", coletaInformacoesHardware.getModelo());
                    informacoesDeHardware.put("Marca", coletaInformacoesHardware.getMarca());
                    informacoesDeHardware.put("Operadora", coletaInformacoesHardware.getOperadora());
                    informacoesDeHardware.put("VersaoSDK", coletaInformacoesHardware.getVersaoSDK());
                    informacoesDeHardware.put("TamanhoMemoriaInterna", coletaInformacoesHardware.getTamanhoMemoriaInterna());
                    informacoesDeHardware.put("TamanhoMemoriaInternaLivre", coletaInformacoesHardware.getTamanhoMemoriaInternaLivre());
                    informacoesDeHardware.put("TamanhoMemoriaExterna", coletaInformacoesHardware.getTamanhoMemoriaExterna());
                    informacoesDeHardware.put("TamanhoMemoriaExternaLivre", coletaInformacoesHardware.getTamanhoMemoriaExternaLivre());
                    informacoesDeHardware.put("NumeroSerie", coletaInformacoesHardware.getNumeroSerie());
                    recepcaoColetaDados.put("ColetaInformacoesMobile", informacoesDeHardware);
                } else {
                    // This applies only to a collection not yet known to the server (ColetaIDAllanex
                    // "0"). It sends the newest row's server id as a reference instead of full
                    // hardware data. If the list is empty, get(0) throws and the inner catch logs
                    // it, so ColetaInformacoesMobile is left out of the payload.
                    if (StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                        if (coletaInformacoesHardwareList != null) {
                            informacoesDeHardware.put("ColetaInformacoesMobileId", coletaInformacoesHardwareList.get(0).getALLANEXId());
                        }
                        recepcaoColetaDados.put("ColetaInformacoesMobile", informacoesDeHardware);
                    }
                }
            } catch (Exception b) {
                logException("RecepcaoColeta - informacoesDeHardware", b);
            }

            //CONSULTA CHECKAUTO
            try {
                ColetaConsultaCheckAutoBusiness coletaConsultaCheckAutoBusiness = new ColetaConsultaCheckAutoBusiness(context);
                ColetaConsultaCheckAuto coletaConsultaCheckAuto = (ColetaConsultaCheckAuto) coletaConsultaCheckAutoBusiness.GetById("ColetaID=" + coletaID);
                if (coletaConsultaCheckAuto != null) {
                    // The stored CheckAuto JSON overrides the plate group's Placa and Municipio. A
                    // failure is logged and keeps whatever was set before it.
                    final JSONObject consultaCheckAutoJson = (JSONObject) new JSONTokener(coletaConsultaCheckAuto.getConsultaLaudoTecnico()).nextValue();
                    placa.put("Placa", consultaCheckAutoJson.getString("Placa"));
                    placa.put("Municipio", consultaCheckAutoJson.getString("Municipio"));
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaConsultaCheckAuto", b);
            }
            // Placa is attached after the CheckAuto override, so the overridden values reach the
            // server.
            recepcaoColetaDados.put("Placa", placa);

            //VIDRO TABELA 3
            List<ColetaIdentificacao> listVidro = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=3", "");
            JSONObject vidro = new JSONObject();
            for (int i = 0; i < listVidro.size(); i++) {
                vidro.put(listVidro.get(i).getCampoDTO(), listVidro.get(i).getResposta());
            }
            recepcaoColetaDados.put("Vidro", vidro);

            //CHASSI TABELA 4
            List<ColetaIdentificacao> listChassi = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=4", "GrupoId=4");
            JSONObject chassi = new JSONObject();
            for (int i = 0; i < listChassi.size(); i++) {
                // PadraoGravacaoChassi is renamed to PadraoGravacao, and Motor does the same with
                // PadraoGravacaoMotor.
                if (StringUtils.comparaString(listChassi.get(i).getCampoDTO(), "PadraoGravacaoChassi")) {
                    chassi.put("PadraoGravacao", listChassi.get(i).getResposta());
                } else {
                    chassi.put(listChassi.get(i).getCampoDTO(), listChassi.get(i).getResposta());
                }
            }
            recepcaoColetaDados.put("Chassi", chassi);

            //MOTOR TABELA 5
            List<ColetaIdentificacao> listMotor = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=5", "");
            JSONObject motor = new JSONObject();
            for (int i = 0; i < listMotor.size(); i++) {
                if (StringUtils.comparaString(listMotor.get(i).getCampoDTO(), "PadraoGravacaoMotor")) {
                    motor.put("PadraoGravacao", listMotor.get(i).getResposta());
                } else {
                    motor.put(listMotor.get(i).getCampoDTO(), listMotor.get(i).getResposta());
                }
            }
            recepcaoColetaDados.put("Motor", motor);

            //DATA PECA TABELA 6
            List<ColetaIdentificacao> listDataPeca = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=6", "");
            JSONObject dataPeca = new JSONObject();
            for (int i = 0; i < listDataPeca.size(); i++) {
                String aux = listDataPeca.get(i).getCampoDTO();
                Object aux1 = listDataPeca.get(i).getResposta();
                dataPeca.put(aux, aux1);
            }
            recepcaoColetaDados.put("DataPeca", dataPeca);

            //ETA TABELA 7
            List<ColetaIdentificacao> listEta = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=7", "");
            JSONObject eta = new JSONObject();
            for (int i = 0; i < listEta.size(); i++) {
                String aux = listEta.get(i).getCampoDTO();
                Object aux1 = listEta.get(i).getResposta();
                eta.put(aux, aux1);
            }
            recepcaoColetaDados.put("ETA", eta);

            //AIR BAG TABELA 10
            List<ColetaIdentificacao> listAirBag = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=10", "");
            JSONObject airBag = new JSONObject();
            for (int i = 0; i < listAirBag.size(); i++) {
                String aux = listAirBag.get(i).getCampoDTO();
                airBag.put(aux, listAirBag.get(i).getResposta());
            }
            recepcaoColetaDados.put("AirBag", airBag);

            //CINTO DE SEGURANÇA TABELA 8
            List<ColetaIdentificacao> listCinto = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=8", "");
            JSONObject cintoSeg = new JSONObject();
            for (int i = 0; i < listCinto.size(); i++) {
                // Seat-belt answers are sent only when RespostaTexto has at least two characters.
                if (listCinto.get(i).getRespostaTexto().length() >= 2) {
                    String aux = listCinto.get(i).getCampoDTO();
                    cintoSeg.put(aux, listCinto.get(i).getResposta());
                }
            }
            recepcaoColetaDados.put("CintoSeg", cintoSeg);

            //KM TABELA 9
            List<ColetaIdentificacao> listKM = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=9", "");
            JSONObject km = new JSONObject();
            for (int i = 0; i < listKM.size(); i++) {
                String aux = listKM.get(i).getCampoDTO();
                km.put(aux, listKM.get(i).getResposta());
            }
            // KMCheckauto is always 1. It is set after the loop, so it replaces a group field of
            // that name.
            km.put("KMCheckauto", 1);
            recepcaoColetaDados.put("KM", km);

            //DECODIFICADOR TABELA 10
            List<ColetaIdentificacao> listDecodificador = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=10", "");
            JSONObject decodificador = new JSONObject();
            for (int i = 0; i < listDecodificador.size(); i++) {
                String aux = listDecodificador.get(i).getCampoDTO();
                decodificador.put(aux, listDecodificador.get(i).getResposta());
            }
            recepcaoColetaDados.put("Decodificador", decodificador);

            //PINTURA
            recepcaoColetaDados.put("Pintura", getPitura(coleta, coletaID));

            //ESTRUTURA
            recepcaoColetaDados.put("Estrutura", getEstrutura(coleta, coletaID));

            // The NrColeta text defaults to "1" when null or "NULL". It is parsed to long and sent
            // only for a collection the server already knows.
            String numeroColeta = "1";
            if (coleta.getNrColeta() != null && !(StringUtils.comparaString(coleta.getNrColeta(), "NULL"))) {
                numeroColeta = coleta.getNrColeta();
            }
            //CONSTATACAO
            recepcaoColetaDados.put("Constatacao", getConstatacaoItem(coletaID));

            try {
                ColetaClienteBusiness coletaClienteBusiness = new ColetaClienteBusiness(context);

                String sql = "ColetaId=" + coletaID;
                ColetaCliente coletaCliente = (ColetaCliente) coletaClienteBusiness.GetById(sql);

                // Client fields are sent only when not equal to "". "".equals does not throw on
                // null, so a null value is put and org.json drops the key.
                if (coletaCliente != null) {
                    if (!"".equals(coletaCliente.getAgencia())) {
                        cliente.put("Agencia", coletaCliente.getAgencia());
                    }
                    if (!"".equals(coletaCliente.getCentroCusto())) {
                        cliente.put("CentroCusto", coletaCliente.getCentroCusto());
                    }
                    if (!"".equals(coletaCliente.getCodDBU())) {
                        cliente.put("CodBDU", coletaCliente.getCodDBU());
                    }
                    if (!"".equals(coletaCliente.getFilialDiretoria())) {
                        cliente.put("FilialDiretoria", coletaCliente.getFilialDiretoria());
                    }
                    if (!"".equals(coletaCliente.getGrupoCota())) {
                        cliente.put("GrupoCota", coletaCliente.getGrupoCota());
                    }
                    if (!"".equals(coletaCliente.getNrApolice())) {
                        cliente.put("NrApolice", coletaCliente.getNrApolice());
                    }
                    if (!"".equals(coletaCliente.getNrVistoriaCliente())) {
                        cliente.put("NrVistoriaCliente", coletaCliente.getNrVistoriaCliente());
                    }
                }

            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaCliente", b);
            }

            //PADRAO COLETA
            recepcaoColetaDados.put("ParceiroID", coleta.getParceiroId());
            // ColetaID is 0 until the first successful send stores the server id.
            if (StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                recepcaoColetaDados.put("ColetaID", 0);
            } else {
                recepcaoColetaDados.put("ColetaID", coleta.getColetaIDAllanex());
            }
            if (coleta.getColetaOrigemID() != 0) {
                recepcaoColetaDados.put("ColetaOrigemID", coleta.getColetaOrigemID());
            }


            PackageManager pkManager = context.getPackageManager();
            PackageInfo pkgInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
            String Versao = pkgInfo.versionName;
            if (Versao.length() > 0) {
                recepcaoColetaDados.put("VersaoSistemaColeta", Versao);
            }

            try {
                if (coleta.getDataCadastro().length() > 0) {
                    recepcaoColetaDados.put("DataCadastro", coleta.getDataCadastro());
                }
                if (coleta.getDataRealizacao().length() > 0) {
                    String data = coleta.getDataRealizacao();
                    // DataRealizacao is cut to its first 16 characters. A shorter text throws, and
                    // the catch logs it.
                    recepcaoColetaDados.put("DataRealizacao", data.substring(0, 16));
                }

            } catch (Exception ex) {
                logException("RecepcaoColetaVarejo", ex);
            }

            try {
                if (!coleta.getDataRealizacaoFinal().equals("")) {
                    // The same format as in RecepcaoColeta: the converted date followed by the
                    // original text from index 8 on. An empty value is left out.
                    recepcaoColetaDados.put("DataRealizacaoFinal", biblio.converteDataParaEn(coleta.getDataRealizacaoFinal()) + coleta.getDataRealizacaoFinal().substring(8));
                    biblio.converteDataParaEn(coleta.getDataRealizacaoFinal());
                    coleta.getDataRealizacaoFinal().substring(8);
                }
            } catch (Exception e) {
                Logs logs = new Logs();
                logs.setColetaID(coletaID);
                logs.setDescricao("Coleta: Erro ao gravar data final");
                logs.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
                logs.setNrSolicitacao(NrColeta);
                logs.setUsuario(Usuarios._Usuario);
                logException("RecepcaoColetaVarejo", e);
            }

            //EMPRESAID
            if (coleta.getEmpresaID() != 0) {
                recepcaoColetaDados.put("EmpresaID", coleta.getEmpresaID());
            }

            //FINALIDADE_ID
            if (coleta.getFinalidadeID() != 0) {
                recepcaoColetaDados.put("FinalidadeId", coleta.getFinalidadeID());
            }
            //LOGIN_INCLUSAO
            if (!"".equals(coleta.getLoginInclusao())) {
                recepcaoColetaDados.put("LoginInclusao", coleta.getLoginInclusao());
            }
            //NRCOLETA
            if (!StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                // NrColeta is left out of a first send. The server's number is stored from the
                // answer.
                recepcaoColetaDados.put("NrColeta", Long.parseLong(numeroColeta));
            }
            //POSTO_ID
            if (coleta.getPostoID() != 0) {
                recepcaoColetaDados.put("PostoID", coleta.getPostoID());
            }
            //PRODUTO_ID
            if (coleta.getProdutoID() != 0) {
                recepcaoColetaDados.put("ProdutoID", coleta.getProdutoID());
            }

            try {
                ColetaProponente coletaProponente;
                ColetaProponenteBusiness coletaProponenteBusiness = new ColetaProponenteBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaProponente = (ColetaProponente) coletaProponenteBusiness.GetById(sql);
                if (coletaProponente != null) {
                    if (!coletaProponente.getBairro().equals("")) {
                        proponente.put("Bairro", coletaProponente.getBairro());
                    }

                    if (!coletaProponente.getCEP().equals("")) {
                        proponente.put("CEP", coletaProponente.getCEP());
                    }
                    if (!coletaProponente.getCPF().equals("")) {
                        proponente.put("CPF", coletaProponente.getCPF());
                    }
                    if (!coletaProponente.getCidade().equals("")) {
                        proponente.put("Cidade", coletaProponente.getCidade());
                    }
                    if (!coletaProponente.getComplemento().equals("")) {
                        proponente.put("Complemento", coletaProponente.getComplemento());
                    }
                    if (!coletaProponente.getEmail().equals("")) {
                        proponente.put("Email", coletaProponente.getEmail());
                    }
                    if (!coletaProponente.getEndereco().equals("")) {
                        proponente.put("Endereco", coletaProponente.getEndereco());
                    }
                    if (!coletaProponente.getEnderecoNumero().equals("")) {
                        proponente.put("EnderecoNumero", coletaProponente.getEnderecoNumero());
                    }
                    if (!coletaProponente.getNome().equals("")) {
                        proponente.put("Nome", coletaProponente.getNome());
                    }
                    if (!coletaProponente.getTelefone().equals("")) {
                        proponente.put("Telefone", coletaProponente.getTelefone());
                    }
                    if (!coletaProponente.getCelular().equals("")) {
                        proponente.put("Celular", coletaProponente.getCelular());
                    }
                    if (coletaProponente.getTipoPessoaFisica() == 1) {
                        proponente.put("TipoPessoaFisica", 1);
                    } else if (coletaProponente.getTipoPessoaFisica() == 2) {
                        proponente.put("TipoPessoaFisica", 0);
                    }
                    if (!coletaProponente.getUF().equals("")) {
                        proponente.put("UF", coletaProponente.getUF());
                    }
                }

            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaProponente", b);
            }

            //SITUACAO_ID
            if (coleta.getSituacaoID() != 0) {
                recepcaoColetaDados.put("SituacaoID", coleta.getSituacaoID());
            }

            try {
                ColetaSolicitante coletaSolicitante;
                ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBusiness.GetById(sql);
                if (coletaSolicitante != null) {
                    // The request number is sent only for a collection with a request, and it must
                    // be numeric.
                    if ((coleta.getColetaSemSolicitacao() == 0) && !coletaSolicitante.getNrSolicitacao().equals("")) {
                        solicitante.put("NrSolicitacao", Long.parseLong(coletaSolicitante.getNrSolicitacao()));
                    }
                    if (!coletaSolicitante.getEmail().equals("")) {
                        solicitante.put("SolicitanteEmail", coletaSolicitante.getEmail());
                    }
                    if (!coletaSolicitante.getNome().equals("")) {
                        solicitante.put("SolicitanteNome", coletaSolicitante.getNome());
                    }
                    if (!coletaSolicitante.getTelefone().equals("")) {
                        solicitante.put("SolicitanteTelefone", coletaSolicitante.getTelefone());
                    }
                }

            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaSolicitante", b);
            }

            //TOTAL_KM_DOMICILIO
            if (coleta.getTotalKMDomicilio() != 0) {
                recepcaoColetaDados.put("TotalKMDomicilio", coleta.getTotalKMDomicilio());
            }

            try {
                ColetaVeiculoVarejo coletaVeiculoVarejo;
                ColetaVeiculoVarejoBusiness coletaVeiculoVarejoBusiness = new ColetaVeiculoVarejoBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaVeiculoVarejo = (ColetaVeiculoVarejo) coletaVeiculoVarejoBusiness.GetById(sql);
                if (coletaVeiculoVarejo != null) {
                    // Vehicle texts are sent when neither null nor empty. Fabricante, Modelo and
                    // Renavam only need to be non-null.
                    if (coletaVeiculoVarejo.getCpfCnpj() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getCpfCnpj(), "")) {
                        veiculo.put("CpfCnpj", coletaVeiculoVarejo.getCpfCnpj());
                    }
                    if (coletaVeiculoVarejo.getProprietario() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getProprietario(), "")) {
                        veiculo.put("Proprietario", coletaVeiculoVarejo.getProprietario());
                    }
                    // TipoPessoa 1 is sent as "F" and 2 as "J"; other values are left out.
                    if (coletaVeiculoVarejo.getTipoPessoa() == 1) {
                        veiculo.put("TipoPessoa", "F");
                    } else if (coletaVeiculoVarejo.getTipoPessoa() == 2) {
                        veiculo.put("TipoPessoa", "J");
                    }
                    if (coletaVeiculoVarejo.getNrCRLV() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrCRLV(), "")) {
                        veiculo.put("NrCRLV", coletaVeiculoVarejo.getNrCRLV());
                    }
                    if (coletaVeiculoVarejo.getNrChassi() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrChassi(), "")) {
                        // Dots are removed from the chassis number.
                        veiculo.put("NrChassi", coletaVeiculoVarejo.getNrChassi().replace(".", ""));
                    }
                    if (coletaVeiculoVarejo.getNrMotor() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrMotor(), "")) {
                        veiculo.put("NrMotor", coletaVeiculoVarejo.getNrMotor());
                    }
                    if (coletaVeiculoVarejo.getNrMotor() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrMotor(), "")) {
                        veiculo.put("NrMotor", coletaVeiculoVarejo.getNrMotor());
                    }
                    if (coletaVeiculoVarejo.getAnoFabricacao() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getAnoFabricacao(), "")) {
                        veiculo.put("AnoFabricacao", coletaVeiculoVarejo.getAnoFabricacao());
                    }
                    if (coletaVeiculoVarejo.getAnoModelo() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getAnoModelo(), "")) {
                        veiculo.put("AnoModelo", coletaVeiculoVarejo.getAnoModelo());
                    }
                    if (coletaVeiculoVarejo.getUF() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getUF(), "")) {
                        veiculo.put("UF", coletaVeiculoVarejo.getUF());
                    }
                    if (coletaVeiculoVarejo.getObservacao() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getObservacao(), "")) {
                        veiculo.put("Observacao", coletaVeiculoVarejo.getObservacao());
                    }
                    if (coletaVeiculoVarejo.getCarroceriaModeloId() > 0) {
                        veiculo.put("CarroceriaModeloId", coletaVeiculoVarejo.getCarroceriaModeloId());
                    }
                    if (coletaVeiculoVarejo.getPlaca() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getPlaca(), "")) {
                        veiculo.put("Placa", coletaVeiculoVarejo.getPlaca().replace("-", ""));
                    }
                    if (coletaVeiculoVarejo.getFabricante() != null) {
                        veiculo.put("Fabricante", coletaVeiculoVarejo.getFabricante());
                    }
                    if (coletaVeiculoVarejo.getModelo() != null) {
                        veiculo.put("Modelo", coletaVeiculoVarejo.getModelo());
                    }
                    // TipoKm 1 becomes TipoQuilometragem 1, and 2 becomes 0.
                    if (coletaVeiculoVarejo.getTipoKm() == 1) {
                        veiculo.put("TipoQuilometragem", 1);
                    } else if (coletaVeiculoVarejo.getTipoKm() == 2) {
                        veiculo.put("TipoQuilometragem", 0);
                    }
                    if (coletaVeiculoVarejo.getKm() > 0) {
                        veiculo.put("Km", coletaVeiculoVarejo.getKm());
                    }
                    // ParecerConformeComObservacao is always sent.
                    veiculo.put("ParecerConformeComObservacao", coletaVeiculoVarejo.isConformeComObservacao());
                    if (coletaVeiculoVarejo.getRenavam() != null) {
                        veiculo.put("Renavam", coletaVeiculoVarejo.getRenavam());
                    }
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaVeiculoVarejo", b);
            }
            try {
                ColetaVeiculoVarejoSNG coletaVeiculoVarejoSNG;
                ColetaVeiculoVarejoSNGBusiness coletaVeiculoVarejoSNGBusiness = new ColetaVeiculoVarejoSNGBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaVeiculoVarejoSNG = (ColetaVeiculoVarejoSNG) coletaVeiculoVarejoSNGBusiness.GetById(sql);
                if (coletaVeiculoVarejoSNG != null) {
                    // SNG fields are sent when non-empty. Without a row, the SNG object stays
                    // empty.
                    if (coletaVeiculoVarejoSNG.getAnoModelo().length() > 0) {
                        veiculoVarejoSNG.put("AnoModelo", coletaVeiculoVarejoSNG.getAnoModelo());
                    }
                    if (coletaVeiculoVarejoSNG.getKM().length() > 0) {
                        veiculoVarejoSNG.put("KM", coletaVeiculoVarejoSNG.getKM());
                    }
                    if (coletaVeiculoVarejoSNG.getVeiculoVarejoSNGId().length() > 0) {
                        veiculoVarejoSNG.put("VeiculoVarejoSNGId", coletaVeiculoVarejoSNG.getVeiculoVarejoSNGId());
                    }
                    // PossuiBlindagem is always sent as 0.
                    veiculoVarejoSNG.put("PossuiBlindagem", 0);
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaVeiculoVarejoSNG", b);
            }
            try {
                ColetaTipoPagamento coletaTipoPagamento;
                ColetaTipoPagamentoBusiness coletaTipoPagamentoBusiness = new ColetaTipoPagamentoBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaTipoPagamento = (ColetaTipoPagamento) coletaTipoPagamentoBusiness.GetById(sql);
                if (coletaTipoPagamento != null) {
                    if (coletaTipoPagamento.getTipoPagamentoId() > 0) {
                        tipoPagamento.put("TipoPagamentoId", coletaTipoPagamento.getTipoPagamentoId());
                    }
                    // Bank details are sent only for payment type 4.
                    if (coletaTipoPagamento.getTipoPagamentoId() == 4) {
                        if (coletaTipoPagamento.getAgencia().length() > 0) {
                            tipoPagamento.put("Agencia", coletaTipoPagamento.getAgencia());
                        }
                        if (coletaTipoPagamento.getBanco().length() > 0) {
                            tipoPagamento.put("Banco", coletaTipoPagamento.getBanco());
                        }
                        if (coletaTipoPagamento.getConta().length() > 0) {
                            tipoPagamento.put("Conta", coletaTipoPagamento.getConta());
                        }
                        if (coletaTipoPagamento.getNrCheque().length() > 0) {
                            tipoPagamento.put("NrCheque", coletaTipoPagamento.getNrCheque());
                        }
                    }
                    if (coletaTipoPagamento.getValor().length() > 0) {
                        // The amount is normalised to a dotted number text: "R$ 150,50" becomes
                        // "150.50".
                        tipoPagamento.put("Valor", coletaTipoPagamento.getValor().replace("R$", "").replace(",", ".").replaceAll("\\s+", "").trim());
                    }
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaTipoPagamento", b);
            }
            try {
                ColetaVoucher coletaVoucher;
                ColetaVoucherBusiness coletaVoucherBusiness = new ColetaVoucherBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaVoucher = (ColetaVoucher) coletaVoucherBusiness.GetById(sql);
                if (coletaVoucher != null) {
                    if (coletaVoucher.getTipoVoucherId() > 0) {
                        voucher.put("TipoVoucherId", coletaVoucher.getTipoVoucherId());
                    }
                    if (coletaVoucher.getNrVoucher().length() > 0) {
                        voucher.put("NrVoucher", coletaVoucher.getNrVoucher());
                    }
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaVoucher", b);
            }

            //VISTORIA_DOMICILIO
            if (coleta.getVistoriaDomicilio() == 0) {
                recepcaoColetaDados.put("VistoriaDomicilio", 0);
            } else {
                recepcaoColetaDados.put("VistoriaDomicilio", 1);
            }
            //VISTORIADOR_ID
            if (coleta.getVistoriadorID() != 0) {
                recepcaoColetaDados.put("VistoriadorID", coleta.getVistoriadorID());
            }
            //LATITUDE E LONGITUDE
            if (coleta.getLatInicio() == null) {
                localizacaoInicio.put("Latitude", 0);
            } else {
                localizacaoInicio.put("Latitude", coleta.getLatInicio());
            }
            if (coleta.getLongInicio() == null) {
                localizacaoInicio.put("Longitude", 0);
            } else {
                localizacaoInicio.put("Longitude", coleta.getLongInicio());
            }
            if (coleta.getLatFim() == null) {
                localizacaoFim.put("Latitude", 0);
            } else {
                localizacaoFim.put("Latitude", coleta.getLatFim());
            }
            if (coleta.getLongFim() == null) {
                localizacaoFim.put("Longitude", 0);
            } else {
                localizacaoFim.put("Longitude", coleta.getLongFim());
            }

            localizacao.put("Inicio", localizacaoInicio);
            localizacao.put("Fim", localizacaoFim);
            // Body shape: {"Coleta": {"Login", "RecepcaoColetaDados"}}, the same as in
            // RecepcaoColeta but sent to recepcaoColetaVarejo.
            JSONObject endpoint = new JSONObject();
            endpoint.put("Login", autenticacao);

            //RECEPCAO DE DADOS OBJETO
            recepcaoColetaDados.put("Cliente", cliente);
            recepcaoColetaDados.put("Proponente", proponente);
            recepcaoColetaDados.put("Solicitacao", solicitante);
            recepcaoColetaDados.put("Veiculo", veiculo);
            recepcaoColetaDados.put("Localizacao", localizacao);
            recepcaoColetaDados.put("TipoPagamento", tipoPagamento);
            recepcaoColetaDados.put("Voucher", voucher);
            recepcaoColetaDados.put("VeiculoVarejoSNG", veiculoVarejoSNG);
            // The privacy-term list is attached as in RecepcaoColeta; a failed query makes it
            // null, and the key is left out.
            recepcaoColetaDados.put("listaColetaProprietarioTermoPrivacidade", getColetaTermos(coletaID));
            endpoint.put("RecepcaoColetaDados", recepcaoColetaDados);

            JSONStringer json = new JSONStringer().object().key("Coleta").value(endpoint).endObject();
            Call<ResponseBody> call = apiService.recepcaoColetaVarejo(retrofitConfig.mediaTypeParseJSON(json));
            Log.i(TAG, "[REQUEST] method - > RecepcaoColetaVarejoRetrofit");
            Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                final String jsonData = responseBody.string();
                JSONObject resposta = new JSONObject(jsonData);

                if (isValidAuthRequest(resposta)) {
                    //JSON RETURN
                    JSONObject envelope = new JSONObject(resposta.toString());
                    boolean Erro = false;
                    boolean ErroFotos = false;

                    CriticaBusiness criticaBusiness = new CriticaBusiness(context);

                    // A missing Resposta throws here and returns COLETA_TRANSMISSAO_ERRO.
                    Erro = envelope.getJSONObject("Resposta").getBoolean("Erro");
                    JSONArray criticas = new JSONArray();

                    if (!Erro) {
                        FotosBusiness fotosBusiness = new FotosBusiness(context);
                        // Pending photos are counted before the table update below. The 'L' row is
                        // marked OK only when there are none and external updates are not allowed.
                        ErroFotos = (fotosBusiness.getQtdFotosPendentes(coletaID) != 0) ? true : false;

                        // ColetaID and NrColeta must be present in a non-error answer. getLong
                        // throws on a missing or non-numeric NrColeta, and the catch returns
                        // COLETA_TRANSMISSAO_ERRO.
                        Integer ColetaIDAllanex = envelope.getInt("ColetaID");
                        long nrColeta = envelope.getLong("NrColeta");
                        // The public NrColeta field holds the server number after the call.
                        NrColeta = String.valueOf(nrColeta);
                        criticas = envelope.getJSONArray("Criticas");

                        // The first successful reception stores both the server NrColeta and the
                        // remote ColetaID. After that ColetaIDAllanex is no longer "0", so every
                        // later send of the same collection takes the update branch and sends its
                        // NrColeta.
                        if (StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                            // The first branch also stores the remote id; the second only
                            // refreshes NrColeta.
                            coleta.setNrColeta(String.valueOf(nrColeta));
                            coleta.setColetaIDAllanex(String.valueOf(ColetaIDAllanex));
                            coletaBusiness.Update(coleta, "ColetaID='" + coletaID + "'");
                            logsUtils.registrarLog(coletaID, NrColeta, "Inspeção recepcionada com sucesso!");
                        } else {
                            coleta.setNrColeta(String.valueOf(nrColeta));
                            coletaBusiness.Update(coleta, "ColetaID='" + coletaID + "'");
                            logsUtils.registrarLog(coletaID, NrColeta, "Atualização de inspeção recepcionada com sucesso!");
                        }

                        // With a final date, createComprovante opens the receipt screen unless a
                        // type 9 photo exists.
                        if (!StringUtils.comparaString(coleta.getDataRealizacaoFinal(), "")) {
                            ColetaTransmissao coletaTransmissao = (ColetaTransmissao) new ColetaTransmissaoBusiness(context).GetById("ColetaID=" + coletaID);
                            createComprovante(coletaID, coleta.getProdutoID(), coletaTransmissao.getNrSolicitacao(), false);
                        }

                        //Caso a empresa não permita a atualização externa e não haja fotos pendentes, marca a coleta como enviada com sucesso
                        if (envelope.getBoolean("PermiteAtualizacaoExterna") == false && !ErroFotos) {
                            ColetaTransmissaoBusiness cTransmissaoBusiness = new ColetaTransmissaoBusiness(context);
                            cTransmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + coletaID + " AND TipoTransmissao='L'");
                        }

                        //CRITICAS
                        criticaBusiness.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + coletaID);

                        for (int i = 0; i < criticas.length(); i++) {
                            JSONObject json_data = criticas.getJSONObject(i);
                            JSONObject json_dataCampo = json_data.getJSONObject("Campo");
                            JSONObject json_dataModulo = json_data.getJSONObject("Modulo");

                            Critica critica = new Critica();
                            critica.setColetaID(String.valueOf(coletaID));
                            critica.setColetaIDAllanex(String.valueOf(ColetaIDAllanex));
                            critica.setCriticaID(json_data.getString("CriticaID"));
                            critica.setCampoDescricao(json_data.getString("Descricao"));
                            critica.setCampoNome(json_dataCampo.getString("CampoNome"));
                            critica.setModuloID(String.valueOf(json_dataModulo.getInt("ModuloID")));
                            critica.setModuloCampoID(json_dataCampo.getString("ModuloCampoID"));
                            critica.setNomeModulo(json_dataModulo.getString("NomeModulo"));
                            criticaBusiness.Insert(critica);
                        }

                        // Pre-report answers are sent only after a non-error answer, unlike
                        // RecepcaoColeta, which sends them on any valid answer.
                        RecepcaoPreLaudo(coletaID, ColetaIDAllanex, coleta.getColetaSemSolicitacao(), "", false);
                    } else {
                        // An error answer stores nothing and is logged with the current NrColeta
                        // field.
                        logsUtils.registrarLog(coletaID, NrColeta, "Erro ao recepcionar inspeção!");
                    }
                    try {
                        if (!envelope.isNull("ColetaInformacoesMobile")) {
                            JSONObject ColetaInformacoesMobile = envelope.getJSONObject("ColetaInformacoesMobile");
                            // A returned device id is saved on the flagged row with
                            // EnviarInformacoes "0", matched by EMEI.
                            if (coletaInformacoesHardware != null) {
                                String coletaInformacoesHardwareId = ColetaInformacoesMobile.getString("ColetaInformacoesMobileId");
                                coletaInformacoesHardware.setEnviarInformacoes("0");
                                coletaInformacoesHardware.setALLANEXId(coletaInformacoesHardwareId);
                                if (!coletaInformacoesHardwareId.equals("") && coletaInformacoesHardware != null) {
                                    String whereEmei = "EMEI='" + coletaInformacoesHardware.getEMEI() + "'";
                                    ColetaInformacoesHardwareBusiness informacoesHardwareBusiness = new ColetaInformacoesHardwareBusiness(context);
                                    informacoesHardwareBusiness.Update(coletaInformacoesHardware, whereEmei);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - ColetaInformacoesMobile", e);
                    }
                    // The final status follows the same rule as RecepcaoColeta, with pending
                    // photos counted again at this point.
                    if (Erro) {
                        retorno = Status.COLETA_TRANSMISSAO_ERRO;
                    } else if (criticas.length() > 0) {
                        retorno = Status.COLETA_TRANSMISSAO_CRITICA;
                    } else {
                        FotosBusiness fotos = new FotosBusiness(context);
                        retorno = (fotos.getQtdFotosPendentes(coletaID) == 0) ? Status.COLETA_TRANSMISSAO_OK : Status.COLETA_PENDENTE;
                    }
                }else{
                    // A denied access or a null body both return COLETA_TRANSMISSAO_ERRO.
                    retorno = Status.COLETA_TRANSMISSAO_ERRO;
                }
            } else {
                retorno = Status.COLETA_TRANSMISSAO_ERRO;
            }

        } catch (Exception e) {
            retorno = Status.COLETA_TRANSMISSAO_ERRO;
            logException(" RecepcaoColetaVarejo", e);
        }
        return retorno;
    }

    /**
     * Sends one photo of a frustrated visit, keyed by request number, and returns the server's
     * Recebida flag. Returns false on a null body or any exception. SliptFotos gets zero
     * coordinates and ids, since only its compression is called here, and EmpresaId comes from the
     * local schedule when it exists.
     */
    public boolean RecepcaoFotoFrustrada(Fotos fotos) {

        boolean ret = false;
        try {

            SliptFotos splt = new SliptFotos(context, fotos.getNrSolicitacao(), Integer.valueOf(Integer.parseInt(fotos.getFotoTipoID())),
                    Integer.valueOf(fotos.getColetaID()), "0", "0", 0, 0, "", 0, 0, 0, 0);

            MarcacaoVPBusiness marcacaoVPBusiness = new MarcacaoVPBusiness(this.context);
            MarcacaoVP entity = (MarcacaoVP) marcacaoVPBusiness.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(fotos.getNrSolicitacao())));

            JSONObject fotocut = new JSONObject();
            // The image is always compressed again from the file. Unlike RecepcaoColetaFoto, no
            // stored base64 text is tried.
            fotocut.put("Foto", splt.compactaFotoBase64(fotos));
            fotocut.put("NrSolicitacao", fotos.getNrSolicitacao());
            fotocut.put("Parte", 1);
            fotocut.put("Tipo", fotos.getFotoTipoID());
            fotocut.put("Total", 1);
            if (entity != null) {
                fotocut.put("EmpresaId", entity.getEmpresaRealizou());
            }

            JSONObject request = new JSONObject();

            request.put("Login", autenticacao);
            request.put("Foto", fotocut);

            JSONStringer jsonStringer = new JSONStringer()
                    .object()
                    .key("FotoRequest")
                    .value(request)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > RecepcaoFoto");

            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoFoto( retrofitConfig.mediaTypeParseJSONUTF8(jsonStringer)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);
                // Recebida is returned directly. A missing key throws, and the method returns
                // false.
                ret = json.getBoolean("Recebida");
                return ret;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return false;
    }

    /**
     * Reports a frustrated visit and returns true on failure: the value is Resposta.Erro, so false
     * means the server accepted it. On acceptance, the local schedule becomes Status.Frustrada.
     * With any body, the pre-report answers stored for that request number are sent. Exceptions
     * are stored as a Logs row that names the last step reached in etapa.
     */
    public boolean RecepcaoFrustada(MarcacaoVisitas mvs) {
        boolean err = true;
        String etapa = "";
        try {

            JSONObject vir = new JSONObject();
            String datefim;
            // The visit date is sent as the converted date plus its text from index 8 on. An empty
            // date leaves DataVisita out.
            if(mvs.getDtVisita().length() > 0)
            {
                datefim = biblio.converteDataParaEn(mvs.getDtVisita()) + mvs.getDtVisita().substring(8);
                vir.put("DataVisita", datefim);
            }

            vir.put("KmRodados", mvs.getKmRodados());
            vir.put("Motivo", mvs.getMotivo());
            vir.put("NmContato", mvs.getNmContato());
            vir.put("NrSolicitacao", mvs.getNrSolicitacao());
            vir.put("Observacao", mvs.getObservacao());
            // VisID is the logged-in inspector, and the GeoPoint holds the visit's own
            // coordinates.
            vir.put("VisID", Usuarios._VistoriadorID);

            JSONObject vis = new JSONObject();
            vis.put("Latitude", mvs.getLatitude());
            vis.put("Longitude", mvs.getLongitude());
            vir.put("GeoPoint", vis);

            JSONObject request = new JSONObject();
            request.put("Login", autenticacao);
            request.put("RecepcaoFrustradaDados", vir);

            JSONStringer jsonStringer = new JSONStringer()
                    .object()
                    .key("SolicitacaoFrustrada")
                    .value(request)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > RecepcaoFrustada");

            // etapa records how far the call got (" REQUISITOU ", " RETORNOU ", " ATRIBUIU "), so
            // the failure log shows the step.
            etapa = " REQUISITOU ";
            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoFrustrada( retrofitConfig.mediaTypeParseJSONUTF8(jsonStringer)).execute();

            final ResponseBody response = respObj.body();
            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                JSONObject json = new JSONObject(objR.toString());

                JSONObject mvJson;

                etapa = " RETORNOU ";
                mvJson = json.getJSONObject("Resposta");
                etapa = " ATRIBUIU ";

                err = mvJson.getBoolean("Erro");

                // sqlEscapeString quotes the request number. The status becomes Status.Frustrada
                // only when Erro is false.
                if (!err) {
                    new MarcacaoVPBusiness(this.context).execSqlFree("UPDATE tblMarcacaoVP SET STATUS='"+ Status.Frustrada +"' WHERE NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(mvs.getNrSolicitacao())));
                }

                // Pre-report answers go by request number (isOS true) with ColetaID 0, so each
                // item carries NrSolicitacao and no ColetaID.
                RecepcaoPreLaudo(0, 0, 0, String.valueOf(mvs.getNrSolicitacao()), true);
            }

        } catch (Exception ex) {
            String erro = ex.getMessage();
            try {
                Logs l = new Logs();
                l.setColetaID(0);
                l.setDescricao("Envio frustrada " + etapa + " : " + erro);
                l.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
                l.setNrSolicitacao(String.valueOf(mvs.getNrSolicitacao()));
                l.setUsuario(Usuarios._Usuario);
                // The Logs row is inserted directly, and a failure while logging is dropped.
                this.logsBll.Insert(l);
            } catch (Exception logEx) {
            }
        }

        return err;
    }

    /**
     * Sends the SLA justification reason for a request and returns true when Resposta.Erro is
     * false. On success, the pending justification gets status 2 and the current timestamp and is
     * updated by request number. Both outcomes are logged.
     */
    public boolean RecepcaoMotivoJustificativaSLA(JustificativaPendente justificativaPendente) {

        boolean sucesso = false;

        try {

            JSONObject request = new JSONObject();

            request.put("Login", autenticacao);
            // Body shape: {"JustificativaSLA": {"Login", "NrSolicitacao", "MotivoID",
            // "Descricao"}}.
            request.put("NrSolicitacao", justificativaPendente.getNrSolicitacao());
            request.put("MotivoID", justificativaPendente.getMotivoId());

            //Carga da justificativa
            JustificativaPendenteBusiness bll = new JustificativaPendenteBusiness(context);
            // The description is read from the local reasons list. No matching reason makes get(0)
            // throw, and the request is not sent.
            Motivo mo = (Motivo) bll.getMotivos("MO.MotivoJustificativaSLAId =" + justificativaPendente.getMotivoId(), "").get(0);
            request.put("Descricao", mo.getDescricao());

            JSONStringer jsonStringer = new JSONStringer()
                    .object()
                    .key("JustificativaSLA")
                    .value(request)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > RecepcaoMotivoJustificativaSLA");

            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoJustificativaSLA( retrofitConfig.mediaTypeParseJSONUTF8(jsonStringer)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);
                JSONObject mvJson = json.getJSONObject("Resposta");

                boolean erro = mvJson.getBoolean("Erro");

                if (!erro) {
                    sucesso = true;

                    // Status 2 is stored with DataAtualizacao from DateUtils.getDateTimeFormatDB.
                    justificativaPendente.setStatus(2);
                    justificativaPendente.setDataAtualizacao(DateUtils.getDateTimeFormatDB());
                    bll.Update(justificativaPendente, "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(justificativaPendente.getNrSolicitacao())));

                    // The log embeds mo by string concatenation, so its text is whatever
                    // Motivo.toString gives.
                    logsUtils.registrarLog(0, justificativaPendente.getNrSolicitacao(), "Justificativa recepcionada com sucesso." +
                            "NrSolicitacao: " +
                            justificativaPendente.getNrSolicitacao() + " - " +
                            "Motivo registrado: " + mo);

                    sucesso = true;
                } else {
                    logsUtils.registrarLog(0, justificativaPendente.getNrSolicitacao(), "Erro ao recepcionar justificativa." +
                            "NrSolicitacao: " +
                            justificativaPendente.getNrSolicitacao() + " - " +
                            mvJson);
                }
            }
        } catch (Exception e) {
            Log.wtf(TAG, e.getMessage() + "");

            logsUtils.registrarLog(0, justificativaPendente.getNrSolicitacao(), "Erro ao recepcionar justificativa." +
                    "NrSolicitacao: " +
                    justificativaPendente.getNrSolicitacao() + " - " +
                    e.getMessage());

            logException("RecepcaoMotivoJustificativaSLA", e);
        }

        return sucesso;
    }

    /**
     * Sends the stored pre-report answers of one collection, or of one request when isOS is true,
     * and always returns true. A server error or an exception is only logged. An empty list still
     * sends an empty Questionario array.
     */
    public boolean RecepcaoPreLaudo(Integer ColetaID, Integer coletaIDEnvio, Integer isSolicitacao, String NrSolicitacao, boolean isOS) {

        try {
            ArrayList<ColetaPreLaudo> lst;
            ColetaPreLaudoBusiness coletaPreLaudoBusiness = new ColetaPreLaudoBusiness(context);
            if (!isOS) {
                // Without isOS, answers are selected by local ColetaID; with it, by the quoted
                // request number.
                lst = (ArrayList<ColetaPreLaudo>) coletaPreLaudoBusiness.GetList("ColetaID=" + ColetaID, "");
            } else {
                lst = (ArrayList<ColetaPreLaudo>) coletaPreLaudoBusiness.GetList("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)), "");
            }

            JSONArray questionarioJSON = new JSONArray();
            for (ColetaPreLaudo prelaudo : lst) {
                JSONObject pl = new JSONObject();

                // ColetaID is put only when a positive server id is given.
                if (coletaIDEnvio > 0)
                    pl.put("ColetaID", coletaIDEnvio);

                try {
                    SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
                    Date ate;
                    if (prelaudo.getDataColeta().length() > 0) {
                        ate = new Date();
                        // only validates the stored date; the current date is what gets sent
                        Date.parse(prelaudo.getDataColeta());
                        pl.put("DataColeta", formatador.format(ate));
                    }
                } catch (Exception e) {
                    logException("RecepcaoPreLaudo", e);
                }

                // NrSolicitacao goes into each item only when isSolicitacao is 0.
                if (isSolicitacao == 0) {
                    pl.put("NrSolicitacao", prelaudo.getNrSolicitacao());
                }
                pl.put("PreLaudoQuestaoID", prelaudo.getPreLaudoQuestaoID());
                pl.put("PreLaudoQuestaoRespostaID", prelaudo.getPreLaudoQuestaoRespostaID());
                questionarioJSON.put(pl);

            }
            JSONObject request = new JSONObject();
            request.put("Login", autenticacao);
            request.put("Questionario", questionarioJSON);

            JSONStringer laudo = new JSONStringer()
                    .object()
                    .key("PreLaudoRequest")
                    .value(request)
                    .endObject();
            Log.i(TAG, "[REQUEST] method - > RecepcaoPreLaudo");

            // The answer is used only for logging; the return value is true either way.
            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoPreLaudo( retrofitConfig.mediaTypeParseJSONUTF8(laudo)).execute();
            final ResponseBody response = respObj.body();
            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);
                JSONObject mvJson = json.getJSONObject("Resposta");

                Boolean erro = mvJson.getBoolean("Erro");

                if (erro) {
                    try {
                        String erroMensagem = mvJson.getString("Mensagem");

                        logsUtils.registrarLog(ColetaID, NrSolicitacao, erroMensagem);
                    } catch (Exception e) {
                        logException("RecepcaoPreLaudo", e);
                    }

                }

            }
        } catch (Exception ex) {
            logException("RecepcaoPreLaudo", ex);
        }

        return true;
    }

    /**
     * Requests password recovery for a login and returns a message: the top-level Mensagem on
     * success, or Resposta.Mensagem on error. Returns "" for a null body or a denied access, and
     * the exception text, with erroBusca set, when the call throws.
     */
    public String recuperarSenha(String email) {
        String ret;

        try {
            JSONObject login = new JSONObject();
            login.put("Usuario", email);

            JSONObject request = new JSONObject();
            request.put("Login", login);

            JSONStringer usuario = new JSONStringer()
                    .object()
                    .key("Auth")
                    .value(request)
                    .endObject();

            final retrofit2.Response<ResponseBody> respObj = apiService.requestEsqueciSenha( retrofitConfig.mediaTypeParseJSON(usuario)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                if (isValidAuthRequest(json)) {
                    JSONObject mvJson = json.getJSONObject("Resposta");
                    Boolean erro = mvJson.getBoolean("Erro");

                    if (!erro) {
                        // On success the message is the top-level Mensagem, not Resposta.Mensagem.
                        ret  = json.getString("Mensagem"); // Mensagem de sucesso
                    } else {
                        ret = mvJson.getString("Mensagem");
                    }

                    return ret;
                }
            }

        } catch (Exception ex) {
            erroBusca = true;
            logException("BuscarCidade", ex);
            ret = ex.toString();
            return ret;
        }

        return "";
    }

    /**
     * Checks a collection number for a product. Existe, Mensagem and Restricao come from the top
     * level; RespoostaMensagem also takes the top-level Mensagem, and Erro comes from Resposta. A
     * null body or an exception sets Erro true and an empty RespoostaMensagem, leaving the other
     * fields at their defaults.
     */
    public ValidacaoNrLaudo ValidarNumeroLaudo(Long numeroColeta, Long produtoId) {
        ValidacaoNrLaudo ret = new ValidacaoNrLaudo();
        try
        {
            JSONObject dados = new JSONObject();
            // Both numbers are sent as JSON numbers, not text.
            dados.put("NrColeta", numeroColeta);
            dados.put("ProdutoID", produtoId);

            JSONObject request = new JSONObject();
            request.put("Login", autenticacao);
            request.put("ValidaNumeroColetaFiltro", dados);

            JSONStringer lnrl = new JSONStringer()
                    .object()
                    .key("ValidaNumeroColeta")
                    .value(request)
                    .endObject();

            // Grava LOG
            Log.i(TAG, "[REQUEST] method - > ValidarNumeroColeta");

            retrofit2.Response<ResponseBody> respObj = apiService.validarNumeroLaudo( retrofitConfig.mediaTypeParseJSON(lnrl)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                ret.Existe = json.getBoolean("Existe");
                ret.Mensagem = json.getString("Mensagem");
                ret.Restricao = json.getBoolean("Restricao");

                JSONObject jsonResposta = json.getJSONObject("Resposta");
                ret.RespoostaMensagem = json.getString("Mensagem");
                ret.Erro = jsonResposta.getBoolean("Erro");

            } else {
                ret.Erro = true;
                ret.RespoostaMensagem = "";
            }
        } catch (Exception ex) {
            ret.Erro = true;
            ret.RespoostaMensagem = "";
            logException("ValidarNumeroLaudoRetrofit", ex);
        }
        return ret;

    }

    /**
     * Validates a voucher against a chassis. On an exception, VoucherOk is false and
     * MensagemVoucher starts with "Erro ao validar Voucher". A null body leaves both at the
     * ValidarVoucher defaults. RecepcaoColeta reads these two fields for client 24.
     */
    public ValidarVoucher ValidarVoucher(String chassi, String voucher) {
        ValidarVoucher validarVoucher = new ValidarVoucher();
        try {
            JSONObject voucherRequest = new JSONObject();
            voucherRequest.put("Login", autenticacao);
            voucherRequest.put("Chassi", chassi);
            voucherRequest.put("Voucher", voucher);
            // Parceiro is the same fixed text in every request.
            voucherRequest.put("Parceiro", "99999999999999");


            JSONStringer voucherJSON = new JSONStringer()
                    .object()
                    .key("voucherRequest")
                    .value(voucherRequest)
                    .endObject();

            // Grava LOG
            Log.i(TAG, "[REQUEST] method - > ValidaVoucher");

            retrofit2.Response<ResponseBody> respObj = apiService.validarVoucher( retrofitConfig.mediaTypeParseJSONUTF8(voucherJSON)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {


                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                // Both keys must be present. A missing one throws, and the catch sets VoucherOk
                // false with the exception text.
                validarVoucher.VoucherOk = json.getBoolean("VoucherOk");
                validarVoucher.MensagemVoucher  = json.getString("MensagemVoucher");
            }

        } catch (Exception ex) {
            validarVoucher.VoucherOk = false;
            validarVoucher.MensagemVoucher = "Erro ao validar Voucher " + ex.getMessage();
        }

        return validarVoucher;
    }

    /**
     * Validates a voucher number on its own and returns the client, product and e-mail linked to
     * it, with the Resposta error flag and message. An exception sets Erro true with the exception
     * text; a null body leaves the defaults.
     */
    public ValidarVoucherALLANEX ValidarVoucherALLANEX(String voucher) {
        ValidarVoucherALLANEX validarVoucher = new ValidarVoucherALLANEX();
        try {

            JSONObject voucherRequest = new JSONObject();
            voucherRequest.put("Login", autenticacao);
            voucherRequest.put("NrVoucher", voucher);

            JSONStringer voucherJSON = new JSONStringer()
                    .object()
                    .key("validarVoucherALLANEX")
                    .value(voucherRequest)
                    .endObject();

            retrofit2.Response<ResponseBody> respObj = apiService.validarVoucherALLANEX(retrofitConfig.mediaTypeParseJSONUTF8(voucherJSON)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                JSONObject jsonResposta = json.getJSONObject("Resposta");

                // ClienteId, ProdutoId and Email are read before Erro, so an answer missing them
                // takes the exception path even when Resposta is present.
                validarVoucher.ClienteId = json.getInt("ClienteId");
                validarVoucher.ProdutoId = json.getInt("ProdutoId");
                validarVoucher.Email = json.getString("Email");

                validarVoucher.Erro = jsonResposta.getBoolean("Erro");
                validarVoucher.Mensagem = jsonResposta.getString("Mensagem");

            }

        } catch (Exception ex) {
            validarVoucher.Erro = true;
            validarVoucher.Mensagem = "Erro ao validar VoucherALLANEX " + ex.getMessage();
            logException("ValidarVoucherALLANEX", ex);
        }

        return validarVoucher;
    }

    /**
     * Asks whether this device and inspector may transmit. An exception returns PermiteTransmissao
     * 1 with an error message, so RecepcaoColeta still sends, and only a received 0 blocks. A null
     * body leaves the VistoriadorMais defaults.
     */
    public VistoriadorMais VerificarPermissaoVistoriadorMais(String IMEI, int VistoriadorID) {

        VistoriadorMais vistoriadorMais = new VistoriadorMais();

        try {

            JSONObject vistoriadorMaisRequest = new JSONObject();
            vistoriadorMaisRequest.put("Login", autenticacao);
            vistoriadorMaisRequest.put("IMEI", IMEI);
            vistoriadorMaisRequest.put("VistoriadorId", VistoriadorID);

            JSONStringer vistoriadorMaisJSON = new JSONStringer()
                    .object()
                    .key("vistoriadorMais")
                    .value(vistoriadorMaisRequest)
                    .endObject();

            // Grava LOG
            Log.i(TAG, "[REQUEST] method - > PermiteTransmissaoVistoriadorMais");

            retrofit2.Response<ResponseBody> respObj = apiService.permiteTransmissaoVistoriadorMais( retrofitConfig.mediaTypeParseJSONUTF8(vistoriadorMaisJSON)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                // PermiteTransmissao is read as an int, and RecepcaoColeta blocks only on 0.
                vistoriadorMais.PermiteTransmissao = json.getInt("PermiteTransmissao");
                vistoriadorMais.MensagemVistoriadorMais = json.getString("MensagemVistoriadorMais");
            }

        } catch (Exception ex) {
            vistoriadorMais.PermiteTransmissao = 1;
            vistoriadorMais.MensagemVistoriadorMais = "Erro ao validar vistoriador " + ex.getMessage();
        }
        return vistoriadorMais;
    }

    /**
     * Looks up the photo type description through its own tblFotoTipo.db helper, closing the
     * cursor and the helper in the finally block. Returns "" when no row matches or anything
     * fails.
     */
    private String getDescricaoFotoTipo(int fotoTipoId) {
        String nm = "";
        try {
            String sql;
            DBHelper db = new DBHelper(context, "tblFotoTipo.db");
            Cursor c = null;

            try {
                // The id is an int, so the IN list always holds a single number.
                sql = "Select Descricao from tblFotoTipo Where FotoTipoID In (" + fotoTipoId + ")";
                c = db.getDb().rawQuery(sql, null);
                if (c.moveToFirst()) {
                    nm = c.getString(c.getColumnIndex("Descricao"));
                }
            } finally {
                if (c != null) c.close();
                db.close();
            }

        } catch (Exception ex) {

        }
        return nm;
    }

    // Método genérico para tratar exceções
    private void logException(String methodName, Exception ex) {
        try {
            String stack = ex.getMessage() + " - line: " + ex.getStackTrace()[0].getLineNumber();
            Log.e(TAG, stack);
            logsUtils.registrarLog(0, "", methodName + " " + stack);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // Métodos específicos para processar dados
    private JSONArray getInformacaoTecnica(int ColetaID) {
        try {
            ColetaInformacaoTecnicaBusiness coltecBusiness = new ColetaInformacaoTecnicaBusiness(context);
            ArrayList<ColetaInformacaoTecnica> lstInfo = (ArrayList<ColetaInformacaoTecnica>) coltecBusiness
                    .GetList("ColetaId=" + ColetaID + " AND InformacaoTecnicaRespostaID='1'", "");

            JSONArray informacoesTecnicasJSON = new JSONArray();
            for (ColetaInformacaoTecnica info : lstInfo) {
                JSONObject mvJson = new JSONObject();
                mvJson.put("InformacaoTecnicaID", info.getInformacaoTecnicaID());
                informacoesTecnicasJSON.put(mvJson);
            }
            return informacoesTecnicasJSON;
        } catch (Exception fex) {
            logException("RecepcaoColeta - InformacaoTecnica", fex);
        }
        return null;
    }

    /**
     * Funciona is sent only when non-empty.
     */
    private JSONArray getAcessorios(int ColetaID) {
        try {
            ColetaAcessorioBusiness acessorioBusiness = new ColetaAcessorioBusiness(context);
            ArrayList<ColetaAcessorio> lstAcessorio = (ArrayList<ColetaAcessorio>) acessorioBusiness.GetList("ColetaId=" + ColetaID, "");

            JSONArray acessoriosJSON = new JSONArray();
            for (ColetaAcessorio at : lstAcessorio) {
                JSONObject mvJson = new JSONObject();
                mvJson.put("ColetaID", at.getColetaID());
                mvJson.put("AcessorioID", at.getAcessorioID());
                mvJson.put("Marca", at.getMarca());
                mvJson.put("DataInclusaoRegistro", at.getDataRegistro());
                if (at.getFunciona().length() > 0) {
                    mvJson.put("Funciona", at.getFunciona());
                }
                acessoriosJSON.put(mvJson);
            }
            return acessoriosJSON;
        } catch (Exception fex) {
            logException("RecepcaoColeta - Acessorios", fex);
        }
        return null;
    }

    /**
     * RespostaTexto uses the single-line text when it is longer than one character, and the
     * multi-line text otherwise.
     */
    private JSONArray getConstatacao(int ColetaID) {
        try {
            ColetaConstatacaoItemBusiness constatacaoBusiness = new ColetaConstatacaoItemBusiness(context);
            ArrayList<ColetaConstatacaoItem> lstConstatacons = (ArrayList<ColetaConstatacaoItem>) constatacaoBusiness.GetList("ColetaId=" + ColetaID, "");

            JSONArray constatacoesJSON = new JSONArray();
            for (ColetaConstatacaoItem at : lstConstatacons) {
                JSONObject mvJson = new JSONObject();

                mvJson.put("ColetaId", at.getColetaId());
                mvJson.put("ConstatacaoItemId", at.getConstatacaoItemId());
                mvJson.put("ConstatacaoRespostaId", at.getConstatacaoRespostaId());
                if (at.getRespostaTexto().length() > 1) {
                    mvJson.put("RespostaTexto", at.getRespostaTexto());
                } else {
                    mvJson.put("RespostaTexto", at.getRespostaTextoMultLine());
                }
                mvJson.put("RespostaNumerico", at.getRespostaNumerico());
                mvJson.put("DataInclusaoRegistro", at.getDataRegistro());

                constatacoesJSON.put(mvJson);
            }
            return constatacoesJSON;
        } catch (Exception fex) {
            logException("RecepcaoColeta - Constatacao", fex);
        }
        return null;
    }

    /**
     * Budget items are selected by request number, not ColetaId, and ColetaId is sent as text.
     */
    private JSONArray getItensDanificados(int ColetaId, String NrSolicitacao) {
        try {
            OrcamentacaoSinistroPorSolicitacaoBusiness mOrcamentacaoSinistroPorSolicitacaoBusiness = new OrcamentacaoSinistroPorSolicitacaoBusiness(context);

            ArrayList<OrcamentacaoSinistroPorSolicitacao> OrcamentacaoList = (ArrayList<OrcamentacaoSinistroPorSolicitacao>) mOrcamentacaoSinistroPorSolicitacaoBusiness.GetList("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)), "");

            JSONArray jsonObjectList = new JSONArray();
            for (OrcamentacaoSinistroPorSolicitacao item : OrcamentacaoList) {

                JSONObject json = new JSONObject();

                json.put("ColetaId", String.valueOf(ColetaId));
                json.put("ColetaOrcamentacaoSinistroId", item.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
                json.put("Descricao", item.getDescricao());
                json.put("Marca", item.getMarca());
                json.put("Modelo", item.getModelo());
                // NrControlePDA, the local id, is sent only for items added on the device.
                if (item.getCadastradoManualmente() == 1) {
                    json.put("NrControlePDA", item.getOrcamentacaoSinistroPorSolicitacaoId());
                }
                // SinistroItemAcao 0 and 1 send 1, 2 sends 2, and other values leave the key out.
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
                // TempoUso 6 is sent as 105 and 7 as 999; other values pass unchanged.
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

                // ItemReparado is sent as 0 or 1.
                if (!item.isItemReparado()) {
                    json.put("ItemReparado", 0);
                } else
                    json.put("ItemReparado", 1);
                jsonObjectList.put(json);
            }

            return jsonObjectList;

        } catch (Exception erro) {
            logException("RecepcaoColeta - ItensDanificados", erro);
            return null;
        }// fim Catch
    }


    /**
     * DataCadastro is the converted date followed by its text from index 8 on, using the field
     * biblio. A failure on any term drops the whole list.
     */
    private JSONArray getColetaTermos(int coletaId) {
        try {
            ColetaProprietarioTermoPrivacidadeBusiness coletaProprietarioTermoPrivacidadeBusiness = new ColetaProprietarioTermoPrivacidadeBusiness(context);
            ArrayList<ColetaProprietarioTermoPrivacidade> coletaPorprietarioTermoPrivacidadeList = (ArrayList<ColetaProprietarioTermoPrivacidade>) coletaProprietarioTermoPrivacidadeBusiness.GetList("ColetaID='" + coletaId + "'", "");

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaProprietarioTermoPrivacidade item : coletaPorprietarioTermoPrivacidadeList) {

                JSONObject json = new JSONObject();

                json.put("ColetaProprietarioTermoPrivacidadeID", item.getColetaProprietarioTermoPrivacidadeID());
                json.put("DataCadastro", biblio.converteDataParaEn(item.getDataCadastro()) + item.getDataCadastro().substring(8));
                json.put("NomeAceite", item.getNomeAceite());
                json.put("CPF", item.getCPF());
                json.put("Telefone", item.getTelefone());
                json.put("Email", item.getEmail());
                json.put("AutorizaCompartilhar", item.getAutorizaCompartilhar());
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

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaAvaria item : listAvarias) {
                JSONObject json = new JSONObject();

                // Each damage is sent with its part, damage type, size, part value and
                // registration date.
                json.put("ColetaID", item.getColetaID());
                json.put("PecaID", item.getPecaID());
                json.put("AvariaID", item.getAvariaID());
                json.put("Tamanho", item.getTamanho());
                json.put("ValorPeca", item.getValorPeca());
                json.put("DataInclusaoRegistro", item.getDataInclusaoRegistro());

                jsonObjectList.put(json);
            }

            return jsonObjectList;

        } catch (Exception erro) {
            logException("RecepcaoColeta - Avarias", erro);
            return null;
        }// fim Catch
    }

    /**
     * One entry per stored photo, so a type photographed twice appears twice.
     */
    private JSONArray getInfoFotos(int coletaId) {
        try {
            FotosBusiness fotosBusiness = new FotosBusiness(context);
            ArrayList<Fotos> listFotos = (ArrayList<Fotos>) fotosBusiness.GetList("ColetaId=" + coletaId, "");

            JSONArray jsonObjectList = new JSONArray();
            for (Fotos item : listFotos) {
                JSONObject json = new JSONObject();

                json.put("fotoTipoId", item.getFotoTipoID());
                jsonObjectList.put(json);
            }

            return jsonObjectList;

        } catch (Exception erro) {
            logException("RecepcaoColeta - Avarias", erro);
            return null;
        }// fim Catch
    }

    private JSONArray getPitura(Coleta itemColeta, int idColeta) {
        try {
            ColetaPinturaBusiness pinturaBusiness = new ColetaPinturaBusiness(context);
            ArrayList<ColetaPintura> pinturaList = (ArrayList<ColetaPintura>) pinturaBusiness.GetList("ColetaId=" + idColeta, "");

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaPintura item : pinturaList) {
                JSONObject json = new JSONObject();

                // ColetaId here comes from getColetaIDAllanex() on the coleta, not from the local id
                // used to select the rows.
                json.put("ColetaId", itemColeta.getColetaIDAllanex());
                json.put("CarroceriaItemId", item.getCarroceriaItemId());
                json.put("Nivel", item.getNivel());

                jsonObjectList.put(json);
            }

            return jsonObjectList;

        } catch (Exception erro) {
            logException("RecepcaoColetaVarejo - getPitura", erro);
            return null;
        }
    }

    private JSONArray getEstrutura(Coleta itemColeta, int coletaId) {
        try {
            ColetaEstruturaItemBusiness estruturaItemBusiness = new ColetaEstruturaItemBusiness(context);
            ArrayList<ColetaEstruturaItem> listEstrutura = (ArrayList<ColetaEstruturaItem>) estruturaItemBusiness.GetList("ColetaId=" + coletaId, "");

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaEstruturaItem item : listEstrutura) {
                // EstruturaItemId 17 is left out of the structure list.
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

    /**
     * Unlike getConstatacao, RespostaTexto is sent as stored, with no fallback to the multi-line
     * text.
     */
    private JSONArray getConstatacaoItem(int coletaId) {
        try {
            ColetaConstatacaoItemBusiness coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(context);
            ArrayList<ColetaConstatacaoItem> listConstatacaoItem = (ArrayList<ColetaConstatacaoItem>) coletaConstatacaoItemBusiness.GetList("ColetaId=" + coletaId, "");

            JSONArray jsonObjectList = new JSONArray();
            for (ColetaConstatacaoItem item : listConstatacaoItem) {
                JSONObject json = new JSONObject();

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
            // A missing Resposta or a missing key throws, and the method returns false without
            // changing the user.
            JSONObject objeto = response.getJSONObject("Resposta");
            boolean erro = objeto.getBoolean("Erro");
            String mensagem = objeto.getString("Mensagem");

            // Only an error whose message contains "acesso negado" (case-sensitive) counts as
            // denied. The stored password is then removed, the message logged and the scheduled
            // tasks stopped. Any other answer passes, including one with Erro true, and callers
            // read Erro themselves.
            if (erro && mensagem.contains("acesso negado")) {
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


    private boolean isValidResponseBody(String responseString) {
        if (responseString == null || !Utils.isJSONValid(responseString))
            return false;

        return true;
    }

    /**
     * Copies a laudo fast JSON object into a SolicitacaoLaudoFast with the given request number,
     * plate and ColetaID. Capacidade and NrPortas treat the text "null" as 0. A missing key ends
     * the copy with a logged JSONException and returns the fields set so far, with ColetaID at its
     * default since it is set last. A non-numeric Capacidade or NrPortas is not a JSONException
     * and reaches the caller's catch.
     */
    protected SolicitacaoLaudoFast populaObjetoLaudoFast(JSONObject solicitacao, String nrSolicitacao, String placa, int nCodigoColeta) {
        SolicitacaoLaudoFast solicitacaoLaudoFast = new SolicitacaoLaudoFast();
        try {
            solicitacaoLaudoFast.setAnoFabricacao(StringUtils.ifNullGetString(solicitacao.getString("AnoFabricacao")));
            solicitacaoLaudoFast.setAnoModelo(StringUtils.ifNullGetString(solicitacao.getString("AnoModelo")));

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
            // The engine number keeps only letters, digits, whitespace and '+': "AB-12.3" becomes
            // "AB123".
            solicitacaoLaudoFast.setNrMotor(StringUtils.ifNullGetString(solicitacao.getString("NrMotor")).replaceAll("[^a-zA-Z0-9\\s+]", ""));
            solicitacaoLaudoFast.setNrSolicitacao(nrSolicitacao);
            solicitacaoLaudoFast.setPlaca(placa);
            solicitacaoLaudoFast.setRenavamNumero(StringUtils.ifNullGetString(solicitacao.getString("RenavamNumero")));
            solicitacaoLaudoFast.setTipoCambio(StringUtils.ifNullGetString(solicitacao.getString("TipoCambio")));
            solicitacaoLaudoFast.setTipoPintura(StringUtils.ifNullGetString(solicitacao.getString("TipoPinturaID")));
            solicitacaoLaudoFast.setTipoVeiculo(StringUtils.ifNullGetString(solicitacao.getString("VeiculoTipo")));
            solicitacaoLaudoFast.setTipoVeiculo(StringUtils.ifNullGetString(solicitacao.getString("VeiculoTipo")));
            try {
                int Cilindradas;
                // An empty or single-space Cilindradas becomes 0. A non-numeric value is skipped,
                // and the field keeps its default.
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
            solicitacaoLaudoFast.setColetaID(nCodigoColeta);

        } catch (JSONException e) {
            logException("populaObjetoLaudoFast", e);
        }
        return solicitacaoLaudoFast;
    }

    /**
     * Returns the text of the first child of the first matching descendant, or "" when the tag is
     * absent or has no children. The node must be an Element, since it is cast without a check.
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
     * Stores the inspector's transmission window from an answer. If HoraInicio or HoraFim is the
     * text "null", the stored window is deleted and none is written. Otherwise both are parsed and
     * reformatted as HH:mm, so "8:5" becomes "08:05", and they replace the row for
     * Usuarios._VistoriadorID. Every failure is caught and written to Logcat.
     */
    public void InsertBloqueioTransmissao(JSONObject resposta) throws ParseException, JSONException {
        try {
            if (StringUtils.comparaString(resposta.getString("HoraInicio"), "null") || StringUtils.comparaString(resposta.getString("HoraFim"), "null")) {
                HorarioBloqueioBusiness horarioBloqueioBusiness = new HorarioBloqueioBusiness(context);
                horarioBloqueioBusiness.Delete("VistoriadorId=" + Usuarios._VistoriadorID);
            } else {
                String horaInicio = resposta.getString("HoraInicio");
                String horaFIm = resposta.getString("HoraFim");

                SimpleDateFormat sdfInicioIn = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdfInicioOut = new SimpleDateFormat("HH:mm");

                Date dateInicio = null;
                try {
                    // A parse failure leaves dateInicio null. The later format call then throws,
                    // and the outer catch leaves the old row in place, since the delete has not
                    // run yet.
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

                // PermiteTransmissao must be present. A missing key throws before the delete, so
                // the old row stays.
                boolean permiteTransmissao = resposta.getBoolean("PermiteTransmissao");

                HorarioBloqueio horarioBloqueio = new HorarioBloqueio();
                HorarioBloqueioBusiness horarioBloqueioBusiness = new HorarioBloqueioBusiness(context);

                horarioBloqueio.setHoraFimJornada(String.valueOf(dateHoraFim));
                horarioBloqueio.setHoraInicioJornada(String.valueOf(dateHoraInicio));
                horarioBloqueio.setPermiteTransmissao(permiteTransmissao);
                horarioBloqueio.setVistoriadorId(Usuarios._VistoriadorID);
                // DiaDaSemana is always 0 for the row written here.
                horarioBloqueio.setDiaDaSemana(0);

                // Deleting before the insert keeps one window row per inspector.
                horarioBloqueioBusiness.Delete("VistoriadorId=" + Usuarios._VistoriadorID);
                horarioBloqueioBusiness.Insert(horarioBloqueio);
            }
        } catch (Exception erro) {
            Log.i(TAG, "[InsertBloqueioTransmissao] Error: " + erro.getMessage());
        }
    }

    /**
     * Returns the sub-questionnaire of the collection, or null when there is none, which leaves
     * Questionario out of the payload.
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

        return json;
    }

    /**
     * Logs the user out on the server and returns true only when Resposta has Erro false. Failures
     * set MsgErroLogin.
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
            ResponseBody responseBody = apiService.desconectarUsuario(retrofitConfig.mediaTypeParseJSONUTF8(jsonEnvio))
                    .execute().body();

            if (responseBody != null) {

                JSONObject jObject = new JSONObject(responseBody.string());
                JSONObject objeto = new JSONObject(jObject.toString()).getJSONObject("Resposta");
                // Without an Erro key the result stays false.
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

    /**
     * Sends the station survey. True only when Resposta.Erro is false.
     */
    public Boolean EnviaSurvey(SurveyObj survey) {
        boolean enviado = false;

        try {
            JSONObject request = new JSONObject();
            request.put("Login", autenticacao);
            // All survey fields are sent as read from SurveyObj, and null values drop their keys.
            request.put("ClienteId", survey.getClienteId());
            request.put("ClienteLocalId", survey.getClienteLocalId());
            request.put("ProdutoId", survey.getProdutoId());
            request.put("ColetaId", survey.getColetaId());
            request.put("PesquisaColetaId", survey.getPesquisaColetaId());
            request.put("Name", survey.getName());
            request.put("Surname", survey.getSurname());
            request.put("ZipCode", survey.getZipCode());
            request.put("EmailCheck", survey.getEmailCheck());
            request.put("Email", survey.getEmail());
            request.put("HomeCheck", survey.getHomeCheck());
            request.put("Home", survey.getHome());
            request.put("City", survey.getCity());
            request.put("TextMessageMobileCheck", survey.getTextMessageMobileCheck());
            request.put("TextMessageMobile", survey.getTextMessageMobile());
            request.put("HaveYou", survey.getHaveYou());
            request.put("WhatMade", survey.getWhatMade());
            request.put("HowLikely", survey.getHowLikely());

            JSONStringer jsonEnvio = new JSONStringer()
                    .object()
                    .key("Survey").value(request)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > EnviaSurvey");
            ResponseBody responseBody = apiService.enviaSurvey(retrofitConfig.mediaTypeParseJSONUTF8(jsonEnvio)).execute().body();

            if (responseBody != null) {
                JSONObject objeto = new JSONObject(responseBody.string()).getJSONObject("Resposta");
                enviado = !objeto.getBoolean("Erro");
            }
        } catch (Exception ex) {
            logException("EnviaSurvey", ex);
        }

        return enviado;
    }

    /**
     * Registers an access of type TipoAcessoId for the user, with the same result rule as
     * DesconectarUsuario.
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
            ResponseBody responseBody = apiService.registrarAcesso(retrofitConfig.mediaTypeParseJSONUTF8(jsonEnvio))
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
        cursor.close();
        dbLocation.close();
    }


    /**
     * Creates a directory named sFileName under external storage, writes sBody to a file of the
     * same name inside it, and always returns "". IO errors are printed.
     */
    private String generateNoteOnSD(Context context, String sFileName, String sBody) {
        try {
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


    /**
     * Opens the COMPROVANTEREALIZACAO screen with ColetaID, ProdutoID and NrSolicitacao unless the
     * collection already has a type 9 photo; comprovanteOBD forces it open. A null nrSolicitacao
     * throws when unboxed for putLong.
     */
    public void createComprovante(int coletaId, int produtoId, Long nrSolicitacao, boolean comprovanteOBD) {
        FotosBusiness fotosBusiness = new FotosBusiness(context);

        // The lookup uses FotoTipoID = 9. A photo found here stops the screen from opening unless
        // comprovanteOBD is true.
        Fotos fotos = (Fotos) fotosBusiness.GetById("ColetaID=" + coletaId + " AND FotoTipoID = 9");

        if (fotos == null || comprovanteOBD) {
            Intent telaDeComprovante = new Intent("COMPROVANTEREALIZACAO");

            Bundle bd = new Bundle();
            bd.putInt("ColetaID", coletaId);
            bd.putInt("ProdutoID", produtoId);
            bd.putLong("NrSolicitacao", nrSolicitacao);

            telaDeComprovante.putExtras(bd);

            // FLAG_ACTIVITY_NEW_TASK is required for startActivity on a Context that is not an
            // Activity.
            telaDeComprovante.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(telaDeComprovante);
        }
    }

    /**
     * Builds the Login object for the login, logout and access calls: user, encrypted password,
     * empty Senha, device identifier and external IP address.
     */
    public JSONObject getJsonAutenticacao(String Login, String Senha) {
        JSONObject jsonAutenticacao = new JSONObject();
        try {

            String IPCliente = NetworkUtils.getIPAddressExtern(context);
            String Dispositivo = DeviceUtils.obterIdentificadorDispositivo(context);

            jsonAutenticacao.put("Usuario", Login);
            jsonAutenticacao.put("SenhaCript", Senha);
            jsonAutenticacao.put("Senha", "");
            jsonAutenticacao.put("Dispositivo", Dispositivo);
            jsonAutenticacao.put("IPCliente", IPCliente);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return jsonAutenticacao;
    }

    /**
     * True when the key exists and is not JSON null. AutenticarUsuario uses it for its optional
     * fields.
     */
    private boolean existeChaveNaoNula(JSONObject jsonObject, String chave) {

        return (jsonObject.has(chave) && !jsonObject.isNull(chave));
    }
}
