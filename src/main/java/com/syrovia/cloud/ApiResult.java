/*
 * Sends cloud API requests through the NoHttp queue and turns each outcome into either a parsed
 * result object or an ApiResult failure for a Listener. Both request overloads build a string
 * request and hand it to send, which applies the shared request options, records the request on
 * the listener and queues it. The response callbacks parse the body with Base.parse. A failure
 * carries code 0 for no reply, 1 for an unreadable reply, the server's own code, or else the HTTP
 * code, and getShownMessage turns that code into text for the user.
 */
package com.syrovia.cloud;

import android.text.TextUtils;

import app.net.RequestConfig;
import app.resources.StringIds;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.common.LooperHelper;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云端接口请求及其失败结果。
 * <p>
 * 接口约定：成功时服务器回复 2xx 和结果对象的JSON；失败时回复非 2xx 和本类的JSON
 * （{"statusCode": 错误码, "message": 说明}）。错误码不小于 90 时为服务器定义的错误码。
 */
public class ApiResult extends Base {
    /** 没有收到服务器的回复（网络错误）。 */
    public static final int Status_NetError = 0;
    /** 收到的回复无法解析。 */
    public static final int Status_BadResponse = 1;
    /** 服务器错误码：需要指定项目（厂商）。 */
    public static final int Status_NeedFactory = 91;
    /** 服务器错误码：密码错误。 */
    public static final int Status_WrongPassword = 92;
    /** 服务器错误码：不允许公开访问。 */
    public static final int Status_NoPublicVisit = 93;
    /** 服务器错误码：登录已失效，需要重新登录。 */
    public static final int Status_NeedRelogin = 94;
    /** 服务器错误码：请求的对象无效或不存在。 */
    public static final int Status_InvalidObj = 95;

    /** 错误码。 */
    @JSONField
    public int statusCode;

    /** 服务器给出的错误说明。 */
    @JSONField
    public String message;

    public ApiResult() {
    }

    public ApiResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * 提示给用户的错误信息：服务器错误码对应的应用文字，否则是服务器的说明。
     */
    @JSONField(serialize = false)
    public String getShownMessage() {
        // Codes 0 and 91 to 95 get fixed app strings and ignore any server message;
        // Status_BadResponse and every other code, such as an HTTP code filled in by send, fall to
        // default.
        switch (statusCode) {
            case Status_NetError:
                return ResourceUtils.getStringById(StringIds.general_net_error);
            case Status_NeedFactory:
                return ResourceUtils.getStringById(StringIds.api_error_need_factory);
            case Status_WrongPassword:
                return ResourceUtils.getStringById(StringIds.api_error_wrong_password);
            case Status_NoPublicVisit:
                return ResourceUtils.getStringById(StringIds.api_error_no_public_visit);
            case Status_NeedRelogin:
                return ResourceUtils.getStringById(StringIds.api_error_need_relogin);
            case Status_InvalidObj:
                return ResourceUtils.getStringById(StringIds.api_error_invalid_obj);
            default:
                // Example: code 404 with an empty message shows the unknown-error text followed by
                // " (404)".
                if (!TextUtils.isEmpty(message))
                    return message;
                return ResourceUtils.getStringById(StringIds.DzCommon_unknownError) + " (" + statusCode + ")";
        }
    }

    /**
     * 请求结果的回调，在主线程中调用。
     */
    public static abstract class Listener<T> {
        /** 本回调对应的请求。 */
        public Request<String> mRequest;

        /**
         * Does nothing by default, so a subclass that needs the result must override it.
         */
        public void onSucceed(T result) {
        }

        /** 提示错误信息。 */
        public void onFailed(ApiResult result) {
            // The default failure handling is only this toast; overrides that still want the toast
            // call super, as LoginManager and FontManager do.
            LooperHelper.showToast(result.getShownMessage());
        }
    }

    /**
     * 版本信息。
     */
    public static class Version extends Base {
        @JSONField
        public String version;
    }

    /**
     * 带版本的对象列表。
     */
    public static class VersionItems<T extends Base.CBase> extends Base.CBase {
        /** 服务器版本。 */
        @JSONField
        public String version;

        /** 本地已同步的版本。 */
        @JSONField
        public String versionL;

        @JSONField
        public String language;

        @JSONField
        public List<T> items = new ArrayList<T>();

        /**
         * 版本不同为版本改变；列表的项数或任一项的内容不同为内容改变。
         */
        @Override
        public CResult compareTo(CBase obj) {
            // An object that is not a VersionItems counts as changed in both respects.
            if (!(obj instanceof VersionItems))
                return CResult.BothChanged;
            VersionItems<?> other = (VersionItems<?>) obj;
            boolean versionChanged = !TextUtils.equals(version, other.version);
            // Different sizes mark the content changed at once, and the loop then stops before
            // comparing any item; versionL and language take no part in the comparison.
            boolean contentChanged = items.size() != other.items.size();
            for (int i = 0; !contentChanged && i < items.size(); i++) {
                T item = items.get(i);
                Base.CBase otherItem = other.items.get(i);
                // Items are compared by position: two nulls match, one null differs, otherwise the
                // item's own compareTo must return Equal. Example: lists [a, b] and [a, c], where
                // c differs from b, give ContentChanged, or BothChanged if the versions differ
                // too.
                contentChanged = item == null ? otherItem != null
                        : otherItem == null || item.compareTo(otherItem) != CResult.Equal;
            }
            return union(contentChanged, versionChanged);
        }
    }

    /**
     * 发送请求：GET 与 DELETE 的参数放在URL中。
     *
     * @return 已发送的请求；URL为空时返回null。
     */
    public static <T> Request<String> request(String url, Map<String, ?> params, RequestMethod method,
                                              Class<T> clazz, Listener<T> listener) {
        // A null method is treated like an empty URL: nothing is sent and null is returned.
        if (TextUtils.isEmpty(url) || method == null)
            return null;
        Request<String> request = NoHttp.createStringRequest(url, method);
        request.add(params);
        return send(request, clazz, listener);
    }

    /**
     * 以POST方式发送JSON格式的对象。
     *
     * @return 已发送的请求；URL为空时返回null。
     */
    public static <T> Request<String> request(String url, Base body, Class<T> clazz, Listener<T> listener) {
        if (TextUtils.isEmpty(url))
            return null;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // A null body is sent as an empty JSON object; otherwise the body's compact JSON is sent.
        request.setDefineRequestBodyForJson(body == null ? "{}" : body.toString(false));
        return send(request, clazz, listener);
    }

    protected static <T> Request<String> send(Request<String> request, final Class<T> clazz, final Listener<T> listener) {
        // The options are chosen by whether the URL starts with lowercase "https:".
        RequestConfig.applyOptions(request, request.url().startsWith("https:"));
        // The listener gets its request before it is queued, so callbacks such as LoginManager's
        // can compare mRequest with the request they track.
        if (listener != null)
            listener.mRequest = request;
        NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body is parsed even when there is no listener; an empty or malformed body
                // gives null, which is reported as Status_BadResponse.
                T result = Base.parse(response.get(), clazz);
                if (listener == null)
                    return;
                if (result == null)
                    listener.onFailed(new ApiResult(Status_BadResponse, null));
                else
                    listener.onSucceed(result);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (listener == null)
                    return;
                ApiResult result;
                // Response code 0 means no HTTP reply arrived, so the failure is Status_NetError
                // with the exception's message, if there is one.
                if (response.responseCode() == 0) {
                    Exception e = response.getException();
                    result = new ApiResult(Status_NetError, e == null ? null : e.getMessage());
                } else {
                    result = Base.parse(response.get(), ApiResult.class);
                    // An error body that does not parse, or that carries statusCode 0, is replaced
                    // by the HTTP code, keeping any parsed message. Example: a 500 reply with
                    // {"message":"x"} becomes code 500 with message x.
                    if (result == null || result.statusCode == 0)
                        result = new ApiResult(response.responseCode(), result == null ? null : result.message);
                }
                listener.onFailed(result);
            }
        });
        return request;
    }
}
