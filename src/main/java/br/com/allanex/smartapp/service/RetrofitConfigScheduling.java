/*
 * Lazily builds one shared Retrofit client aimed at ServiceWCF.SERVICE_URI_SCHEDULING, using
 * Jackson for JSON conversion. It also wraps a JSONStringer's text as an application/json request
 * body.
 */
package br.com.allanex.smartapp.service;

import android.util.Log;

import br.com.allanex.smartapp.util.ServiceWCF;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONStringer;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RetrofitConfigScheduling {
    private static final String TAG = RetrofitConfigScheduling.class.getSimpleName();
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        try {
            // The client is built on the first successful call and then reused, so later calls
            // return the same instance.
            if (retrofit == null) {
                // A trailing slash is appended because Retrofit's baseUrl rejects a URL with path
                // segments that does not end in "/".
                retrofit =
                        new Retrofit.Builder()
                                .baseUrl(ServiceWCF.SERVICE_URI_SCHEDULING + "/")
                                .addConverterFactory(JacksonConverterFactory.create())
                                .build();
            }
        } catch (Exception e) {
            // A build failure is only logged and leaves retrofit null. This call then returns
            // null, and the next call tries again.
            Log.e(TAG, e.toString());
        }
        return retrofit;
    }

    public static RequestBody mediaTypeParseJSON(JSONStringer json) {
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }
}
