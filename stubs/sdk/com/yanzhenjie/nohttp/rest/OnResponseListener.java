/*
 * Stand-in for NoHttp's rest.OnResponseListener (the NoHttp HTTP library is not served by any
 * registry): called on the main thread when a request ends. A canceled request calls neither.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    /** A 2xx response. */
    void onSucceed(int what, Response<T> response);

    /** Any other status (its body is still given), or no response (getException says why). */
    void onFailed(int what, Response<T> response);
}
