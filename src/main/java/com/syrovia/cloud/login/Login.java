/*
 * Declares the JSON shapes for signing in to the cloud service. LoginStatus holds what the user
 * typed together with the last LoginResult. HelloRequest and HelloResult carry a heartbeat that
 * returns tokens and the user, template and model version strings. LoginRequest describes a login
 * attempt. LoginResult and OnlineLoginResult describe its outcome with the same login-type codes
 * and success rule; they extend User.FactoryUserInfo and User.OnlineFactoryUserInfo respectively.
 * The only behaviour is LoginStatus.clone and the two isSuccessLogin checks.
 */
package com.syrovia.cloud.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.user.User;

/**
 * 登录相关的请求与结果。
 */
public interface Login {
    /**
     * 登入状态
     */
    class LoginStatus extends Base {
        /**
         * 登入结果。<br>
         */
        @JSONField
        public LoginResult loginResult = new LoginResult();

        /**
         * 输入的用户名。<br>
         */
        @JSONField
        public String inputUserName;

        /**
         * 输入的用户密码。<br>
         */
        @JSONField
        public String inputPassword;

        /**
         * 输入的项目名称。<br>
         */
        @JSONField
        public String inputFactory;

        /**
         * Swaps the copy's loginResult for a clone of its own, so editing one status's result
         * leaves the other's untouched. loginResult must not be null when this runs; it starts as
         * a new LoginResult. The null check only guards the object returned by super.clone.
         */
        @Override
        public Base clone() {
            LoginStatus clone = (LoginStatus) super.clone();
            if (null != clone) {
                clone.loginResult = (LoginResult) clone.loginResult.clone();
            }
            return clone;
        }
    }

    /**
     * Hello请求。
     */
    class HelloRequest extends Base {
        /**
         * 登入账号。
         */
        @JSONField
        public String loginID;

        /**
         * 当前连接的打印机系列。
         */
        @JSONField
        public String printerSerialNo;

        /**
         * 客户端ID（用户手机设备唯一ID）
         */
        @JSONField
        public String clientID;

        /**
         * 客户端类型（H5、Android、IOS）
         */
        @JSONField
        public String clientType;

        /**
         * 操作系统（如android_api21_HUAWEI_MT7-CL00，表示输入法系统为安卓21接口,手机厂商为华为,机型为MT7-CL00）。
         */
        @JSONField
        public String clientOS;

        /**
         * App名称
         */
        @JSONField
        public String appName;

        /**
         * App版本号
         */
        @JSONField
        public String appVersion;
    }

    /**
     * Hello请求结果。
     */
    class HelloResult extends UserVersion {

        /**
         * 登入账号。
         */
        @JSONField
        public String loginID;

        /**
         * 登入令牌。
         */
        @JSONField
        public String loginToken;

        /**
         * 心跳令牌。
         */
        @JSONField
        public String helloToken;

        /**
         * Hello时间。
         */
        @JSONField
        public String helloTime;
    }

    /**
     * HelloResult gets its three version strings from here. LoginResult and OnlineLoginResult
     * declare the same three fields themselves rather than extending this class.
     */
    class UserVersion extends Base {
        /**
         * 用户信息版本（用户/项目信息）
         */
        @JSONField
        public String userVersion;

        /**
         * 模板信息版本（模板信息）
         */
        @JSONField
        public String templateVersion;

        /**
         * 模板内容版本
         */
        @JSONField
        public String modelVersion;
    }

    /**
     * 登录请求。
     */
    class LoginRequest extends Base {

        /**
         * 普通登录。
         */
        public static final int LoginMode_Normal = 0;

        /**
         * 自动登录。
         */
        public static final int LoginMode_Auto = 1;

        /**
         * 发送Hello消息来代替登录。
         */
        public static final int LoginMode_Hello = 9;

        /**
         * 是否自动登录。
         */
        @JSONField
        public boolean loginAuto = false;

        /**
         * 登录用户名。
         */
        @JSONField
        public String username;

        /**
         * 登录密码
         */
        @JSONField
        public String password;

        /**
         * 供应商
         */
        @JSONField
        public String factoryName;

        /**
         * 客户端ID（用户手机设备唯一ID）
         */
        @JSONField
        public String clientID;

        /**
         * 客户端类型（H5、Android、IOS）
         */
        @JSONField
        public String clientType;

        /**
         * 操作系统（如android_api21_HUAWEI_MT7-CL00，表示输入法系统为安卓21接口,手机厂商为华为,机型为MT7-CL00）。
         */
        @JSONField
        public String clientOS;

        /**
         * App名称
         */
        @JSONField
        public String appName;

        /**
         * App版本号
         */
        @JSONField
        public String appVersion;

        /**
         * 当前连接的打印机系列。
         */
        @JSONField
        public String printerSerialNo;
    }

    /**
     * 登录结果。
     */
    class LoginResult extends User.FactoryUserInfo {
        /**
         * 未登录
         */
        public static final int LoginType_LoginNone = 0;

        /**
         * 项目名称登录
         */
        public static final int LoginType_FactoryName = 1;

        /**
         * 项目密码登录
         */
        public static final int LoginType_FactoryPassword = 2;

        /**
         * 管理员密码
         */
        public static final int LoginType_ManagePassword = 3;

        /**
         * 用户密码
         */
        public static final int LoginType_UserPassword = 4;

        /**
         * 厂商公开信息
         */
        public static final int LoginType_FactoryPublic = 5;

        /**
         * 用户公开信息
         */
        public static final int LoginType_UserPublic = 6;

        /**
         * 登录中
         */
        public static final int LoginType_LoginOngoing = 90;

        /**
         * At 91 this code is above LoginType_LoginOngoing, so isSuccessLogin reports it as not
         * logged in.
         */
        public static final int LoginType_NeedFactory = 91;


        /**
         * 登入类型。
         */
        @JSONField
        public int loginType = LoginType_LoginNone;

        /**
         * 登入账号。
         */
        @JSONField
        public String loginID;

        /**
         * 登入时间。
         */
        @JSONField
        public String loginTime;

        /**
         * 用户信息版本
         */
        @JSONField
        public String userVersion;

        /**
         * 模板版本
         */
        @JSONField
        public String templateVersion;

        /**
         * 模板内容版本
         */
        @JSONField
        public String modelVersion;

        /**
         * 登录是否成功。<br>
         * loginType不为LoginType_LoginNone且小于LoginType_LoginOngoing时，登录成功。<br>
         * 对应的token、loginID、userVersion字段才有意义。<br>
         */
        @JSONField(serialize = false)
        public boolean isSuccessLogin() {
            // Success means any code other than 0 that is below 90. For example, 4 gives true,
            // while 0, 90 and 91 give false. A negative code would also count as success, since
            // only 0 and values of 90 and above are excluded. The serialize = false annotation
            // keeps fastjson from writing this getter out as a "successLogin" key.
            return (loginType != LoginType_LoginNone) && (loginType < LoginType_LoginOngoing);
        }
    }

    /**
     * 在线登录结果
     */
    class OnlineLoginResult extends User.OnlineFactoryUserInfo {
        /**
         * 未登录
         */
        public static final int LoginType_LoginNone = 0;

        /**
         * 项目名称登录
         */
        public static final int LoginType_FactoryName = 1;

        /**
         * 项目密码登录
         */
        public static final int LoginType_FactoryPassword = 2;

        /**
         * 管理员密码
         */
        public static final int LoginType_ManagePassword = 3;

        /**
         * 用户密码
         */
        public static final int LoginType_UserPassword = 4;

        /**
         * 厂商公开信息
         */
        public static final int LoginType_FactoryPublic = 5;

        /**
         * 用户公开信息
         */
        public static final int LoginType_UserPublic = 6;

        /**
         * 登录中
         */
        public static final int LoginType_LoginOngoing = 90;

        /**
         * Same value and meaning as in LoginResult. The two classes share no code, so a change to
         * these codes has to be made in both.
         */
        public static final int LoginType_NeedFactory = 91;


        /**
         * 登入类型。
         */
        @JSONField
        public int loginType = LoginType_LoginNone;

        /**
         * 登入账号。
         */
        @JSONField
        public String loginID;

        /**
         * 登入时间。
         */
        @JSONField
        public String loginTime;

        /**
         * 用户信息版本
         */
        @JSONField
        public String userVersion;

        /**
         * 模板版本
         */
        @JSONField
        public String templateVersion;

        /**
         * 模板内容版本
         */
        @JSONField
        public String modelVersion;

        /**
         * 登录是否成功。<br>
         * loginType不为LoginType_LoginNone且小于LoginType_LoginOngoing时，登录成功。<br>
         * 对应的token、loginID、userVersion字段才有意义。<br>
         */
        @JSONField(serialize = false)
        public boolean isSuccessLogin() {
            // The same rule as LoginResult.isSuccessLogin, applied to this class's own loginType
            // field. For example, 91 gives false and 6 gives true.
            return (loginType != LoginType_LoginNone) && (loginType < LoginType_LoginOngoing);
        }
    }

}
