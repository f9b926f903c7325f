package br.com.allanex.smart.library.services;

import android.util.Log;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONStringer;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RetrofitConf {
    //Constantes
    private static final String TAG = RetrofitConf.class.getSimpleName();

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

    public Retrofit getClient() {
        // Instancia o objeto socketSSL que sera usado para instanciar o okHttpClient
        SecuritySSL socketSSL = new SecuritySSL();
        socketSSL.setCertPinners (this.getCertPinners());
        try {
            if (retrofit == null ) {
                //Configura Retrofit
                retrofit = new Retrofit.Builder()
                    .baseUrl(this.url.concat("/"))
                    .client(socketSSL.getUnsafeOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return retrofit;
    }

    public RequestBody mediaTypeParseJSON(JSONStringer request){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON , request.toString());
        return body;
    }

    public RequestBody mediaTypeParseJSONUTF8(JSONStringer request){
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON , request.toString());
        return body;
    }

}
