/*
 * Stand-in for NoHttp's rest.Response (the NoHttp HTTP library is not served by any registry):
 * the outcome of a request: HTTP status, parsed body, or the exception that stopped it.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final int code;
    private final T result;
    private final Exception exception;

    Response(int code, T result, Exception exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    /** The HTTP status, or 0 when no response came. */
    public int responseCode() {
        return code;
    }

    /** True for a 2xx response. */
    public boolean isSucceed() {
        return exception == null && code >= 200 && code < 300;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
