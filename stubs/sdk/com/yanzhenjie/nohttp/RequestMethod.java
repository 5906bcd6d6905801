/*
 * Stand-in for NoHttp's RequestMethod (the NoHttp HTTP library is not served by any registry):
 * the HTTP methods that the app's requests use.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, DELETE;

    /** Whether the method sends a body (the parameters then go as a form, not in the query). */
    public boolean allowRequestBody() {
        return this == POST;
    }
}
