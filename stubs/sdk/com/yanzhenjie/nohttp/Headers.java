/*
 * Stand-in for NoHttp's Headers (the NoHttp HTTP library is not served by any registry): the
 * response headers of a request, as HttpURLConnection reports them.
 */
package com.yanzhenjie.nohttp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> values;

    public Headers(Map<String, List<String>> values) {
        this.values = values == null ? Collections.<String, List<String>>emptyMap() : values;
    }

    /** The first value of a header, or null. */
    public String getValue(String name) {
        for (Map.Entry<String, List<String>> e : values.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }
}
