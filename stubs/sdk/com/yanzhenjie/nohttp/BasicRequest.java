/*
 * Stand-in for NoHttp's BasicRequest (the NoHttp HTTP library is not served by any registry):
 * holds a request's URL, method, parameters, body and connection settings, and opens the
 * HttpURLConnection that does the real work.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * In this stub, settings and parameters only sit in fields until connect reads them. connect then
 * builds the whole request at once: a JSON body is sent with the parameters in the query, a POST
 * without JSON sends them as a form body, and GET and DELETE put them in the query.
 */
public class BasicRequest implements IBasicRequest {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String jsonBody;
    private int connectTimeout = 10_000;
    private int readTimeout = 10_000;
    private String userAgent;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private volatile boolean canceled;

    public BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    /** Adds parameters: the query of a GET or DELETE, the form of a POST without a JSON body. */
    public void add(Map<String, ?> values) {
        if (values == null)
            return;
        for (Map.Entry<String, ?> e : values.entrySet()) {
            if (e.getKey() != null && e.getValue() != null)
                params.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    /** Sends the given text as the body, with the JSON content type. */
    public void setDefineRequestBodyForJson(String json) {
        jsonBody = json;
    }

    @Override
    public void setConnectTimeout(int timeoutMs) {
        connectTimeout = timeoutMs;
    }

    @Override
    public void setReadTimeout(int timeoutMs) {
        readTimeout = timeoutMs;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    private String encodedParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Opens the connection, sends the body if any, and returns the connection for reading. */
    public HttpURLConnection connect() throws IOException {
        String target = url;
        byte[] body = null;
        String contentType = null;
        String query = encodedParams();
        if (jsonBody != null) {
            body = jsonBody.getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        } else if (method.allowRequestBody()) {
            body = query.getBytes(StandardCharsets.UTF_8);
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
        // For example, a POST with a JSON body and the parameter a=1 goes to url?a=1, or to
        // url&a=1 when the URL already has a query.
        if ((body == null || jsonBody != null) && !query.isEmpty()) {
            target += (target.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        if (conn instanceof HttpsURLConnection) {
            if (sslSocketFactory != null)
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            if (hostnameVerifier != null)
                ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod(method.name());
        if (userAgent != null)
            conn.setRequestProperty("User-Agent", userAgent);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        return conn;
    }
}
