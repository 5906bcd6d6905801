/*
 * Stand-in for NoHttp's rest.Request (the NoHttp HTTP library is not served by any registry): a
 * request whose response body is turned into a result of type T.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {
    public Request(String url, RequestMethod method) {
        super(url, method);
    }

    /** Turns the response body into the result. */
    public abstract T parseResponse(byte[] body);
}
