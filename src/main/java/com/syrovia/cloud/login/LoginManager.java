/*
 * Holds the cloud login state, runs the login request and tells the rest of the app when the state
 * changes. sLoginStatus is loaded from a file in the private directory when the class loads and is
 * guarded by DzApplication.sSyncLock. It is replaced only through setLoginStatus, which saves or
 * deletes the file, informs UserManager and broadcasts WhatLoginChanged. login allows one request
 * at a time: the request is tracked in sLoginRequest, and finished clears it when the reply
 * arrives. The remaining methods derive IDs and permissions from the current LoginResult.
 */
package com.syrovia.cloud.login;

import android.os.Build;
import android.text.TextUtils;

import app.resources.StringIds;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.print.Print;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.HandlerBroadcaster;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.PathUtils;
import com.syrovia.common.StringUtils;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * 云端账号的登录管理。
 * <p>
 * 登录请求：POST {@link #sCloudURL}/api/login，请求体为{@link Login.LoginRequest}的JSON，
 * 成功时回复{@link Login.LoginResult}的JSON（失败的回复见{@link ApiResult}）。
 */
public class LoginManager {
    /**
     * 云端服务地址。
     */
    public static final String sCloudURL = User.sCloudURL;

    /**
     * 登录状态或账号信息改变的通知消息。
     */
    public static final int WhatLoginChanged = 52;

    /**
     * 登录状态文件名（保存在私有目录中）。
     */
    public static final String fnLoginStatus = "LoginStatus.bin";

    /**
     * 登录状态改变时发送{@link #WhatLoginChanged}消息。
     */
    public static final HandlerBroadcaster piLoginChanged = new HandlerBroadcaster();

    /**
     * 当前的登录状态，读写时持有DzApplication.sSyncLock。
     */
    protected static Login.LoginStatus sLoginStatus = loadLoginStatus();

    /**
     * 正在执行的登录请求。
     */
    protected static Request<String> sLoginRequest;

    /**
     * A missing, empty or unreadable file gives a fresh LoginStatus, and a null loginResult is
     * filled in, so getLoginResult does not return null.
     */
    protected static Login.LoginStatus loadLoginStatus() {
        Login.LoginStatus status = Base.parse(FileUtils.readString(GlobalManager.sPrivatePath + fnLoginStatus), Login.LoginStatus.class);
        if (status == null)
            status = new Login.LoginStatus();
        if (status.loginResult == null)
            status.loginResult = new Login.LoginResult();
        return status;
    }

    /**
     * 保存登录状态以便下次启动时恢复；save为false时删除保存的状态。
     */
    protected static void saveLoginStatus(Login.LoginStatus status, boolean save) {
        String fileName = GlobalManager.sPrivatePath + fnLoginStatus;
        // Saving needs the directory to exist; if it cannot be created, or save is false, the file
        // is deleted, so the old login is not restored at the next start.
        if (save && PathUtils.createDirectory(GlobalManager.sPrivatePath)) {
            FileUtils.writeString(fileName, status.toString(false));
        } else {
            FileUtils.delete(fileName);
        }
    }

    /**
     * 当前登录状态的副本。
     */
    public static Login.LoginStatus getLoginStatus() {
        synchronized (DzApplication.sSyncLock) {
            // The clone is shallow: loginResult is shared with the stored status, and logout
            // replaces it rather than editing it.
            return (Login.LoginStatus) sLoginStatus.clone();
        }
    }

    /**
     * 当前的登录结果（不为null）。
     */
    public static Login.LoginResult getLoginResult() {
        synchronized (DzApplication.sSyncLock) {
            // Returns the shared object itself, not a copy.
            return sLoginStatus.loginResult;
        }
    }

    public static int getLoginType() {
        return getLoginResult().loginType;
    }

    /**
     * 登录账号（请求接口时的loginID）；未登录时为null。
     */
    public static String getLoginID() {
        Login.LoginResult result = getLoginResult();
        // Each ID getter returns null unless isSuccessLogin holds, even if an ID is present.
        return result.isSuccessLogin() ? result.loginID : null;
    }

    /**
     * 登录的用户ID；未登录时为null。
     */
    public static String getLoginUserID() {
        Login.LoginResult result = getLoginResult();
        return result.isSuccessLogin() ? result.userID : null;
    }

    /**
     * 登录的厂商ID；未登录时为null。
     */
    public static String getLoginFactoryID() {
        Login.LoginResult result = getLoginResult();
        return result.isSuccessLogin() ? result.factoryID : null;
    }

    /**
     * 登录云端账号。请求完成后更新登录状态，通知用户管理器和{@link #piLoginChanged}（云端模板管理器由此得知）；失败时提示错误信息。
     *
     * @param factoryName 项目（厂商）名称；为空时以用户名作为项目名称登录。
     * @param userName    用户名。
     * @param password    密码；公开访问时为空。
     * @param auto        是否保存登录状态，以便下次启动时自动登录。
     * @return 已发送登录请求时返回true；用户名为空或正在登录时返回false。
     */
    public static boolean login(String factoryName, String userName, String password, final boolean auto) {
        // An empty user name shows a hint and sends nothing.
        if (TextUtils.isEmpty(userName)) {
            LooperHelper.showToast(StringIds.login_name_hint);
            return false;
        }

        final Login.LoginRequest request = new Login.LoginRequest();
        request.loginAuto = auto;
        request.factoryName = factoryName;
        request.username = userName;
        request.password = password;
        request.clientType = "Android";
        // Example: API level 30 on a device with manufacturer M and model X gives
        // android_api30_M_X.
        request.clientOS = "android_api" + Build.VERSION.SDK_INT + "_" + Build.MANUFACTURER + "_" + Build.MODEL;

        synchronized (DzApplication.sSyncLock) {
            // Only one login may be pending; a second call while one is in flight shows a toast
            // and returns false.
            if (sLoginRequest != null) {
                LooperHelper.showToast(StringIds.msg_login_ongoing);
                return false;
            }
            // The field is assigned inside the lock, so a concurrent login call sees it.
            // ApiResult.request returns null only for an empty URL, and login then returns false.
            sLoginRequest = ApiResult.request(sCloudURL + "/api/login", request, Login.LoginResult.class,
                    new ApiResult.Listener<Login.LoginResult>() {
                        @Override
                        public void onSucceed(Login.LoginResult result) {
                            // A reply whose request is no longer sLoginRequest is ignored;
                            // finished also clears the field so another login can start.
                            if (!finished(mRequest))
                                return;
                            // A reply that parsed but is not a successful login is reported with
                            // its loginType as the error code, which getShownMessage then turns
                            // into text.
                            if (!result.isSuccessLogin()) {
                                super.onFailed(new ApiResult(result.loginType, null));
                                return;
                            }
                            // The factory, name and password that were typed are kept with the
                            // result, so a later logout can keep the first two.
                            Login.LoginStatus status = new Login.LoginStatus();
                            status.loginResult = result;
                            status.inputFactory = request.factoryName;
                            status.inputUserName = request.username;
                            status.inputPassword = request.password;
                            // auto decides whether the status is written to disk.
                            setLoginStatus(status, auto);
                            LooperHelper.showToast(StringIds.msg_login_success_only);
                        }

                        @Override
                        public void onFailed(ApiResult result) {
                            if (!finished(mRequest))
                                return;
                            super.onFailed(result);
                        }
                    });
            return sLoginRequest != null;
        }
    }

    /**
     * 结束登录请求；请求已被取代时返回false。
     */
    protected static boolean finished(Request<String> request) {
        synchronized (DzApplication.sSyncLock) {
            // Example: if a reply belongs to request A but sLoginRequest is null or a different
            // request, this returns false and leaves the field as it is.
            if (sLoginRequest != request)
                return false;
            sLoginRequest = null;
            return true;
        }
    }

    /**
     * 退出登录：清除登录结果和密码，保留输入的项目和用户名。
     */
    public static void logout() {
        // Works on a copy, so the stored status is replaced rather than edited in place; save is
        // false, so the saved file is also deleted.
        Login.LoginStatus status = getLoginStatus();
        status.loginResult = new Login.LoginResult();
        status.inputPassword = null;
        setLoginStatus(status, false);
    }

    protected static void setLoginStatus(Login.LoginStatus status, boolean save) {
        synchronized (DzApplication.sSyncLock) {
            // Only the reference swap is done under the lock; saving and notifying run outside it.
            sLoginStatus = status;
        }
        saveLoginStatus(status, save);
        // UserManager is told directly, before the broadcast goes out.
        UserManager.sUserManager.onLoginChanged(status.loginResult);
        // The cloud template manager hears it through piLoginChanged (LabelsManager.init).
        piLoginChanged.sendEvent(WhatLoginChanged);
    }

    /**
     * 查询云端用户目录中的模板所属的厂商和用户：该用户是当前登录的用户或其厂商的用户时可以查到。
     */
    public static boolean getCloudTemplateInfo(String userID, Print.TemplateInfo info) {
        if (TextUtils.isEmpty(userID) || info == null)
            return false;
        Login.LoginResult result = getLoginResult();
        if (!result.isSuccessLogin())
            return false;
        // The user counts as found if it is the logged-in user, compared without regard to case,
        // or if it is listed in a user list whose factoryID matches the login's factory.
        boolean found = StringUtils.isEqualIgnoreCase(userID, result.userID);
        User.UserInfos userInfos = UserManager.sUserManager.getUserInfos();
        synchronized (DzApplication.sSyncLock) {
            if (!found && userInfos.items != null && StringUtils.isEqualIgnoreCase(userInfos.factoryID, result.factoryID)) {
                for (User.UserInfo userInfo : userInfos.items) {
                    if (userInfo != null && StringUtils.isEqualIgnoreCase(userID, userInfo.userID)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        // info is filled only when the user is found; when this returns false, info is left
        // untouched.
        if (found) {
            info.factoryID = result.factoryID;
            info.userID = userID;
        }
        return found;
    }

    /**
     * 是否可以删除本地模板。
     */
    public static boolean canDeleteLocalTemplate() {
        return true;
    }

    /**
     * 是否可以删除在线（公开）模板：不可以。
     */
    public static boolean canDeleteOnlineTemplate() {
        return false;
    }

    /**
     * 是否可以删除云端模板：项目密码和管理密码登录时可以。
     */
    public static boolean canDeleteTemplate() {
        // Only the FactoryName, FactoryPassword and ManagePassword login types may delete
        // templates; any other type may not.
        int type = getLoginType();
        return type == Login.LoginResult.LoginType_FactoryName || type == Login.LoginResult.LoginType_FactoryPassword
                || type == Login.LoginResult.LoginType_ManagePassword;
    }

    /**
     * 是否可以上传模板：与删除云端模板的权限相同。
     */
    public static boolean canUploadTemplate() {
        return canDeleteTemplate();
    }
}
