/*
 * Declares the app's server endpoints as a Retrofit interface. Each method maps to one POST under
 * the relative "Mobile/" path and takes an OkHttp RequestBody that the caller builds. It returns a
 * Call whose ResponseBody is left unparsed, so callers both encode the request and decode the
 * reply themselves. Retrofit generates the implementation and resolves each path against the base
 * URL of the Retrofit instance that creates it, and every method attaches the same seven header
 * lines from the string constants. A Call sends nothing until execute or enqueue runs it, and each
 * Call runs only once, so clone it to retry.
 */
package br.com.allanex.smartapp.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Instances come from Retrofit.create with this interface. It has no default or static methods, so
 * every method here becomes an HTTP request.
 */
public interface TaskService {

    String strictTransport = "Strict-Transport-Security: max-age=31536000";
    String contentType = "Content-Type: application/json";
    String contentSecurity = "Content-Security-Policy: frame-ancestors";
    String accept = "Accept: application/json";
    String xContent = "X-Content-Type-Options: nosniff";
    String cache = "Cache-Control: no-store";
    String xFrameOptions = "X-Frame-Options: DENY";
    /**
     * All endpoints share this one header list. Editing a constant changes the header on every
     * request at once; to vary headers for a single endpoint, give that method its own list rather
     * than changing the shared strings.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/AlterarSenha")
    Call<ResponseBody> alterarSenha(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RegistrarAcesso")
    Call<ResponseBody> registrarAcesso(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/AutenticarUsuario")
    Call<ResponseBody> autenticarUsuario(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/DesconectarUsuario")
    Call<ResponseBody> desconectarUsuario(@Body RequestBody body);

    /**
     * Apart from the "request" prefix on its name, this follows the same contract as the others: a
     * JSON body in and a raw body out.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/EsqueciSenha")
    Call<ResponseBody> requestEsqueciSenha(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/LiberarColeta")
    Call<ResponseBody> liberarColeta(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoInformacoesMobile")
    Call<ResponseBody> recepcaoInformacoesMobile(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoJustificativaSLA")
    Call<ResponseBody> recepcaoJustificativaSLA(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoFrustrada")
    Call<ResponseBody> recepcaoFrustrada(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ListarPacotes")
    Call<ResponseBody> listarPacotes(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/EnviaSurvey")
    Call<ResponseBody> enviaSurvey(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoColeta")
    Call<ResponseBody> recepcaoColeta(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoPreLaudo")
    Call<ResponseBody> recepcaoPreLaudo(@Body RequestBody body);

    /**
     * This method and recepcaoColetaFoto are not multipart and still force the JSON Content-Type,
     * so any image data has to travel inside the JSON payload.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoFoto")
    Call<ResponseBody> recepcaoFoto(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoColetaFoto")
    Call<ResponseBody> recepcaoColetaFoto(@Body RequestBody body);

    /**
     * The path lacks the "Recepcao" prefix that the method name carries. Match by path, not by
     * method name, when tracing requests on the server side.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ColetaAnaliseGarantiaEstendida")
    Call<ResponseBody> recepcaoColetaAnaliseGarantiaEstendida(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ConsultarParecerTecnico")
    Call<ResponseBody> consultarParecerTecnico(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ConsultarCheckAuto")
    Call<ResponseBody> consultarCheckAuto(@Body RequestBody body);

    /**
     * The method name and the path differ here: verificarLaudo posts to ValidarVistoriaElegivel.
     * Only the path reaches the server, so renaming the method is harmless, but editing the string
     * changes which action is called.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ValidarVistoriaElegivel")
    Call<ResponseBody> verificarLaudo(@Body RequestBody body);

    /**
     * validarNumeroLaudo posts to ValidarNumeroColeta, so the method name and the server action
     * differ in the same way.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ValidarNumeroColeta")
    Call<ResponseBody> validarNumeroLaudo(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ListarAgencia")
    Call<ResponseBody> listarAgencia(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarAtualizacaoSistema")
    Call<ResponseBody> buscarAtualizacaoSistema(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/RecepcaoColetaVarejo")
    Call<ResponseBody> recepcaoColetaVarejo(@Body RequestBody body);

    /**
     * This posts to "ValidarVoucherALLANEX", a different path from validarVoucher's
     * "ValidarVoucher", so the two are not interchangeable.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ValidarVoucherALLANEX")
    Call<ResponseBody> validarVoucherALLANEX(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ListarCidade")
    Call<ResponseBody> listarCidade(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ListarCorretor")
    Call<ResponseBody> listarCorretor(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ListarFilial")
    Call<ResponseBody> listarFilial(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarCriticas")
    Call<ResponseBody> buscarCriticas(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarCriticasVarejo")
    Call<ResponseBody> buscarCriticasVarejo(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarLaudoFast")
    Call<ResponseBody> buscarLaudoFast(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarErrosPorVistoriadorERanking")
    Call<ResponseBody> buscarErrosPorVistoriadorERanking(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarMensagensVistoriador")
    Call<ResponseBody> buscarMensagensVistoriador(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ListarAgendamento")
    Call<ResponseBody> listarAgendamento(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarCEP")
    Call<ResponseBody> buscaCEP(@Body RequestBody body);

    /**
     * This posts to the same path as listarCidade, so both methods reach one server action and
     * differ only in the body each caller builds. Any change to that endpoint affects both.
     */
    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ListarCidade")
    Call<ResponseBody> buscaCidade(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/AcatarAgendamento")
    Call<ResponseBody> acatarAgendamento(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/PermiteTransmissaoVistoriadorMais")
    Call<ResponseBody> permiteTransmissaoVistoriadorMais(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarAgendamento")
    Call<ResponseBody> buscarAgendamento(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarGarantiaEstendida")
    Call<ResponseBody> buscarGarantiaEstendida(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/BuscarDecodificadorChassi")
    Call<ResponseBody> buscarDecodificadorChassi(@Body RequestBody body);

    @Headers({contentType, accept, cache, contentSecurity, strictTransport, xContent, xFrameOptions})
    @POST("Mobile/ValidarVoucher")
    Call<ResponseBody> validarVoucher(@Body RequestBody body);
}
