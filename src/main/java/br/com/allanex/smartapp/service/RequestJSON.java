/*
 * Builds JSON request bodies, each a single-key object wrapping a parameter object that carries
 * the stored credentials under Login. The constructor reads the credentials once into
 * autenticacao, and every builder embeds that same object. Callers get a JSONStringer whose
 * toString gives the body, or null when building fails. For example, recepcaoCep("01001000")
 * yields {"BuscaCEP":{"Login":{...},"CEP":"01001000"}}.
 */
package br.com.allanex.smartapp.service;

import android.content.Context;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.entities.ColetaAnaliseGarantiaEstendida;
import br.com.allanex.smartapp.entities.ColetaInformacoesHardware;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.ServiceWCF;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RequestJSON {

    public Context context;

    public ServiceWCF wcf;

    /**
     * Static, so its value is shared by every RequestJSON and any code reading it.
     */
    public static String NrColeta = "";

    /**
     * Static flag shared across instances; each new RequestJSON resets it to false.
     */
    public static boolean erroBusca = false;

    private Biblio biblio;

    private LogsBusiness logsBll;

    public static final String TAG = RequestJSON.class.getName();

    /**
     * Credential object embedded by reference in every request: Usuario from USUARIO_LOGIN and
     * SenhaCript from USUARIO_SENHA. If a preference read throws, the trace is printed and the
     * object keeps only the fields put before the failure.
     */
    public JSONObject autenticacao;

    public RequestJSON(Context oContext) {
        this.context = oContext;
        this.wcf = new ServiceWCF(oContext);
        erroBusca = false;
        this.biblio = new Biblio(context);
        this.logsBll = new LogsBusiness(context);
        try {
            this.autenticacao = new JSONObject();
            PreferenceHelper preferenceHelper = new PreferenceHelper(context);
            String login =  (String) preferenceHelper.getPref("USUARIO_LOGIN");
            String senha =  (String) preferenceHelper.getPref("USUARIO_SENHA");
            this.autenticacao.put("Usuario", login);
            this.autenticacao.put("SenhaCript", senha);
            // The plain Senha field is always sent as an empty string; only the stored SenhaCript
            // value carries the password.
            this.autenticacao.put("Senha", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JSONStringer recepcaoCep(String cep) {
        JSONObject prm = new JSONObject();
        try {
            prm.put("Login", this.autenticacao);
            prm.put("CEP", cep);

            // value(prm) nests the parameter object under the single key. A JSONException instead
            // makes the method return null, so callers must check for it.
            return new JSONStringer()
                    .object()
                    .key("BuscaCEP")
                    .value(prm)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONStringer recepcaoCidade(String UF,String cidade) {
        JSONObject prm = new JSONObject();
        try {
            prm.put("Login", this.autenticacao);
            prm.put("UF", UF);
            prm.put("Cidade", cidade);

            return new JSONStringer()
                    .object()
                    .key("ListaCidade")
                    .value(prm)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONStringer recepcaoInformacoesMobile(ColetaInformacoesHardware coleta) {
        JSONObject prm = new JSONObject();
        JSONObject parm = new JSONObject();
        try {

            // Device fields from the hardware snapshot are copied one by one into a nested
            // InformacoesMobile object, alongside Login.
            parm.put("EMEI",coleta.getEMEI());
            parm.put("NomeDispositivo",coleta.getNomeDispositivo());
            parm.put("Modelo",coleta.getModelo());
            parm.put("Marca",coleta.getMarca());
            parm.put("Operadora",coleta.getOperadora());
            parm.put("VersaoSDK",coleta.getVersaoSDK());
            parm.put("TamanhoMemoriaInterna",coleta.getTamanhoMemoriaInterna());
            parm.put("TamanhoMemoriaInternaLivre",coleta.getTamanhoMemoriaInternaLivre());
            parm.put("TamanhoMemoriaExterna",coleta.getTamanhoMemoriaExterna());
            parm.put("TamanhoMemoriaExternaLivre",coleta.getTamanhoMemoriaExternaLivre());
            parm.put("EnviarInformacoes",coleta.getEnviarInformacoes());
            parm.put("NumeroSerie",coleta.getNumeroSerie());


            prm.put("Login", this.autenticacao);
            prm.put("InformacoesMobile", parm);

            return new JSONStringer()
                    .object()
                    .key("InformacoesMobileRequest")
                    .value(prm)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONStringer vistoriaElegivel(String numDoc, String placa, String chassi){
        JSONObject prm = new JSONObject();
        JSONObject poly = new JSONObject();
        try {
            prm.put("Login", this.autenticacao);

            // The chassi argument is sent under the key sigChassi, not chassi.
            poly.put("sigChassi", chassi);
            poly.put("placa",placa);
            poly.put("numDoc",numDoc);
            prm.put("VistoriaElegivel", poly);

            return new JSONStringer()
                    .object()
                    .key("VistoriaElegivelRequest")
                    .value(prm)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONStringer buscarGarantiaEstendidaJSON(String nrColeta, String cpf, String apolice)
    {
        JSONStringer json = null;

        try{
            JSONObject parmams = new JSONObject();
            // Empty strings become null, and JSONObject.put with null leaves the key out. Example:
            // nrColeta "", cpf "123", apolice "" gives a filter of just {"ProponenteCPF":"123"}. A
            // null argument throws NullPointerException from length(), which the JSONException
            // catch does not handle.
            parmams.put("Apolice",apolice.length() <= 0 ? null : apolice);
            parmams.put("NrColeta",nrColeta.length() <= 0 ? null : nrColeta);
            parmams.put("ProponenteCPF",cpf.length() <= 0 ? null : cpf);

            JSONObject prm = new JSONObject();
            prm.put("Login", this.autenticacao);
            prm.put("GarantiaEstendidaFiltro", parmams);

            json = new JSONStringer()
                    .object()
                    .key("ConsultaGarantiaEstendida")
                    .value(prm)
                    .endObject();
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Still null if building threw a JSONException.
        return json;
    }

    public JSONStringer gravarColetaAnaliseGarantiaEstendidaJSON(ColetaAnaliseGarantiaEstendida coleta)
    {
        JSONStringer json = null;
        try {
            JSONObject parmams = new JSONObject();
            parmams.put("ColetaId", coleta.getColetaIDAllanex());
            parmams.put("SinistroTipoDanoId", coleta.getSinistroTipoDanoId());
            parmams.put("ObservacaoSalvados", coleta.getObservacaoSalvados());
            parmams.put("DataRetiradaSalvados", coleta.getDataRetiradaSalvados());
            // ColetaOrigemId is fixed at 1 for every request built here.
            parmams.put("ColetaOrigemId", 1);

            JSONObject prm = new JSONObject();
            prm.put("Login", this.autenticacao);
            prm.put("ColetaAnaliseGarantiaEstendida", parmams);

            json = new JSONStringer()
                    .object()
                    .key("AnaliseGarantiaEstendida")
                    .value(prm)
                    .endObject();
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Returns null when a JSONException occurred, in the same way as the filter builder above.
        return json;
    }

}
