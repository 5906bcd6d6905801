/*
 * Builds one TLS socket factory on the first request and keeps it for later calls, next to the
 * platform's default host name verifier for HTTPS connections.
 */
package app.net;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS settings for the app's web service requests: the service's certificate is checked
 * against the platform's trusted issuers and its host name.
 */
public class SslHelper {

    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Built at most once under the class lock; it stays null while building fails, so the next
     * call tries again.
     */
    private static SSLSocketFactory sSocketFactory;

    public static synchronized SSLSocketFactory getSocketFactory() {
        if (sSocketFactory == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                tmf.init((KeyStore) null);
                // Only the first trust manager the factory returns is used, cast to
                // X509TrustManager.
                final X509TrustManager platformTrust = (X509TrustManager) tmf.getTrustManagers()[0];
                TrustManager serviceTrust = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        // A server chain passes only when the platform's trust manager accepts it;
                        // its CertificateException goes straight to the handshake.
                        platformTrust.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return platformTrust.getAcceptedIssuers();
                    }
                };
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{serviceTrust}, new SecureRandom());
                sSocketFactory = context.getSocketFactory();
            } catch (Exception e) {
                // On failure the error is only printed and the method returns null.
                e.printStackTrace();
            }
        }
        return sSocketFactory;
    }
}
