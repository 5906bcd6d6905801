/*
 * Stand-in for NoHttp's IBasicRequest (the NoHttp HTTP library is not served by any registry):
 * the connection settings that app.net.RequestConfig applies to a request.
 */
package com.yanzhenjie.nohttp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public interface IBasicRequest {
    void setConnectTimeout(int timeoutMs);

    void setReadTimeout(int timeoutMs);

    void setUserAgent(String userAgent);

    void setSSLSocketFactory(SSLSocketFactory factory);

    void setHostnameVerifier(HostnameVerifier verifier);
}
