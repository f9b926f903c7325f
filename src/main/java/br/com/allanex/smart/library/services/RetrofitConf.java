package br.com.allanex.smart.library.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.allanex.smart.library.PreferenceHelper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONStringer;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RetrofitConf {
    //Constantes
    private static final String TAG = RetrofitConf.class.getSimpleName();
    /**
     * Preference with the address of the web-service server. Unset, each coded address stands (so
     * its default is ServiceWCF's coded address); set, its scheme, host and port replace theirs.
     */
    public static final String PREF_URL_SERVIDOR = "URL_SERVIDOR";

    //Conteudo da Classe
    private static Retrofit retrofit = null;
    private String url;

    //Autenticacao
    private ArrayList<SecuritySSL.CertPinner> certPinners;


    public ArrayList<SecuritySSL.CertPinner> getCertPinners() {
        return certPinners;
    }

    public void setCertPinners(ArrayList<SecuritySSL.CertPinner> certPinners) {
        this.certPinners = certPinners;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RetrofitConf( String url, ArrayList<SecuritySSL.CertPinner> certPinners) {
        this.url = url;
        this.certPinners= certPinners;
    }

    /**
     * The coded address pointed at the server of the setting PREF_URL_SERVIDOR, path kept.
     */
    public static String enderecoServidor(Context context, String endereco) {
        Object servidor = new PreferenceHelper(context).getPref(PREF_URL_SERVIDOR);
        if (endereco == null || servidor == null || servidor.toString().length() == 0) {
            return endereco;
        }
        Uri uriServidor = Uri.parse(servidor.toString());
        return Uri.parse(endereco).buildUpon().scheme(uriServidor.getScheme())
                .encodedAuthority(uriServidor.getEncodedAuthority()).build().toString();
    }

    public Retrofit getClient() {
        // Instancia o objeto socketSSL que sera usado para instanciar o okHttpClient
        SecuritySSL socketSSL = new SecuritySSL();
        socketSSL.setCertPinners (this.getCertPinners());
        try {
            // Built again when the address changes, as the setting may have moved it.
            if (retrofit == null || !retrofit.baseUrl().toString().equals(this.url.concat("/"))) {
                //Configura Retrofit
                retrofit = new Retrofit.Builder()
                    .baseUrl(this.url.concat("/"))
                    .client(socketSSL.getUnsafeOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    // Callbacks of enqueue on the main thread, as Retrofit does on Android.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw new IllegalStateException(e);
        }
        return retrofit;
    }

    public RequestBody mediaTypeParseJSON(JSONStringer request){
        MediaType JSON = MediaType.parse("application/json");
        return RequestBody.create(JSON , request.toString());
    }

    public RequestBody mediaTypeParseJSONUTF8(JSONStringer request){
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(JSON , request.toString());
    }

}
