/*
 * Fetches a URL into a local file in a single call and reports success as a boolean. For https it
 * builds a trust store from the caller's certificate streams for this connection only, then checks
 * the status, copies the body and cleans up. Any exception is logged and turned into false. The
 * certificate streams are closed in the outer finally block, so the caller hands them over and
 * must not reuse them.
 */
package br.com.allanex.smart.library;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Downloads a file. Over https the server must present a chain signed by one of the given
 * certificates; plain http (a local address) needs none.
 */
public class HttpDownloadUtility {

    /**
     * Log tag for failed downloads.
     */
    private static final String TAG = HttpDownloadUtility.class.getSimpleName();

    /**
     * True when the server answered 200 and the whole body was written to the file.
     */
    public boolean downloadFile(ArrayList<InputStream> certificados, String endereco, File arquivo) {
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(endereco).openConnection();
            if (conexao instanceof HttpsURLConnection) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // A KeyStore must be loaded before entries can be set; load(null, null) gives an
                // empty store, so only the given certificates are trusted.
                keyStore.load(null, null);
                CertificateFactory fabrica = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificados.size(); i++) {
                    // Each stream is read as one X.509 certificate under the aliases ca0, ca1 and
                    // so on; a stream that can't be read throws and the download returns false.
                    keyStore.setCertificateEntry("ca" + i, fabrica.generateCertificate(certificados.get(i)));
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is sent; the socket factory is set
                // on this connection only, not as the default.
                sslContext.init(null, tmf.getTrustManagers(), null);
                ((HttpsURLConnection) conexao).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            // getResponseCode sends the request; any status but 200, a 404 say, returns false
            // before the file is opened, so an existing file is left as it was.
            if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conexao.disconnect();
                return false;
            }
            InputStream entrada = null;
            OutputStream saida = null;
            try {
                entrada = conexao.getInputStream();
                saida = new FileOutputStream(arquivo);
                // The body is copied 8 KB at a time, so large files never sit whole in memory.
                byte[] buffer = new byte[8192];
                int lidos;
                while ((lidos = entrada.read(buffer)) != -1) {
                    saida.write(buffer, 0, lidos);
                }
                saida.close();
                // A null saida marks the copy as complete; the finally block below treats a
                // non-null one as a failure.
                saida = null;
            } finally {
                if (saida != null) {
                    try {
                        saida.close();
                    } catch (Exception ignorada) {
                    }
                    // A copy that failed part way would leave a truncated file, so it is deleted;
                    // the exception still reaches the outer catch and gives false.
                    arquivo.delete();
                }
                if (entrada != null) {
                    try {
                        entrada.close();
                    } catch (Exception ignorada) {
                    }
                }
                conexao.disconnect();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao baixar " + endereco, e);
            return false;
        } finally {
            // Runs on success, failure and exception alike.
            for (InputStream certificado : certificados) {
                try {
                    certificado.close();
                } catch (Exception ignorada) {
                }
            }
        }
    }
}
