package br.com.allanex.smart.library.services;

import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * The connections of the web service: the OkHttpClient that RetrofitConf uses, with the pins of
 * each CertPinner for its domain, and (init) the certificates that service/Securitty loads,
 * trusted by HttpsURLConnection.
 */
public class SecuritySSL {
    private static final String TAG = SecuritySSL.class.getSimpleName();

    private ArrayList<CertPinner> certPinners;
    private ArrayList<InputStream> inputStreams;

    public static class CertPinner {
        private String domain;
        private String pinner;

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setPinner(String pinner) {
            this.pinner = pinner;
        }
    }

    public void setCertPinners(ArrayList<CertPinner> certPinners) {
        this.certPinners = certPinners;
    }

    public void setInputStreams(ArrayList<InputStream> inputStreams) {
        this.inputStreams = inputStreams;
    }

    /**
     * Makes HttpsURLConnection trust the given certificates, and closes their streams.
     */
    public void init() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < inputStreams.size(); i++) {
                InputStream in = inputStreams.get(i);
                try {
                    keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(in));
                } finally {
                    in.close();
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (inputStreams != null) {
                for (InputStream in : inputStreams) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * The client with the pins of each CertPinner for its domain; other hosts, and plain http, go
     * through as OkHttp takes them.
     */
    public OkHttpClient getUnsafeOkHttpClient() {
        CertificatePinner.Builder pinner = new CertificatePinner.Builder();
        if (certPinners != null) {
            for (CertPinner certPinner : certPinners) {
                pinner.add(certPinner.domain, "sha256/" + certPinner.pinner);
            }
        }
        return new OkHttpClient.Builder()
                .certificatePinner(pinner.build())
                .build();
    }
}
