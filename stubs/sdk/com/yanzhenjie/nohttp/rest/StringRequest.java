/*
 * Stand-in for NoHttp's rest.StringRequest (the NoHttp HTTP library is not served by any
 * registry): a request whose result is the response body as UTF-8 text.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
