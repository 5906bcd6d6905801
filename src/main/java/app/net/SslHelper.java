package app.net;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS settings for the app's web service requests: the service's certificate is accepted
 * without a check of its issuer or host name.
 */
public class SslHelper {

    public static final HostnameVerifier hostnameVerifier = (hostname, session) -> true;

    private static SSLSocketFactory sSocketFactory;

    public static synchronized SSLSocketFactory getSocketFactory() {
        if (sSocketFactory == null) {
            try {
                TrustManager trustAll = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trustAll}, new SecureRandom());
                sSocketFactory = context.getSocketFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sSocketFactory;
    }
}
