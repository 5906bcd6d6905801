/*
 * Applies shared connection settings to a NoHttp request. applyDefaults and applyOptions both
 * funnel into applyConfig with a 30-second timeout, used for both connect and read. A user agent
 * is taken from a string resource only when that string is non-empty, and SslHelper's socket
 * factory and hostname verifier are set only when SSL is requested.
 */
package app.net;

import android.text.TextUtils;

import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.IBasicRequest;

import app.res.ResIds;

public class RequestConfig {
    public static void applyDefaults(IBasicRequest request) {
        applyOptions(request, true);
    }

    public static void applyOptions(IBasicRequest request, boolean useSsl) {
        applyConfig(request, 30_000, useSsl);
    }

    public static void applyConfig(IBasicRequest request, int timeoutMs, boolean useSsl) {
        request.setConnectTimeout(timeoutMs);
        request.setReadTimeout(timeoutMs);

        String ua = ResourceUtils.getStringById(ResIds.DzNetData_user_agent);
        if (!TextUtils.isEmpty(ua)) {
            request.setUserAgent(ua);
        }

        if (useSsl) {
            request.setSSLSocketFactory(SslHelper.getSocketFactory());
            request.setHostnameVerifier(SslHelper.hostnameVerifier);
        }
    }
}
