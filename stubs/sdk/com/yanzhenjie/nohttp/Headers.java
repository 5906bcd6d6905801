/*
 * Stand-in for NoHttp's Headers (the NoHttp HTTP library is not served by any registry): the
 * response headers of a request, as HttpURLConnection reports them.
 */
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> values;

    public Headers(Map<String, List<String>> values) {
        this.values = values;
    }
}
