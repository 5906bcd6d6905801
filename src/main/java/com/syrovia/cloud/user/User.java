/*
 * Declares the JSON-mapped records exchanged with the cloud user service, and the one request that
 * fetches a user list. UserInfos.getUserInfos sends a GET to sCloudURL plus /api/user and passes
 * the parsed UserInfos to an OnComplateRequest callback. The record classes are read and written
 * by fastjson through their @JSONField members. The user records compare themselves field by field
 * in compareTo, and OnlineUserInfos can regroup its items into parallel name and member lists for
 * grouped display. The Ex, Factory, Request and Result classes extend these records with account,
 * password and vendor fields.
 */
package com.syrovia.cloud.user;

import android.text.TextUtils;

import dz.printer.strings.StringIds;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface User {

    /**
     * Base URL for every request here. It is read from DzConfig under the cloud_url string id,
     * with the literal as fallback, and both values pass through StringUtils.remapCharacters. It
     * is fixed once, when the interface is initialized.
     */
    static final String sCloudURL = StringUtils.remapCharacters(DzConfig.getString(dz.printer.strings.StringIds.cloud_url, StringUtils.remapCharacters("https://cloud-service.example:3643")));

    /**
     * Callback for the asynchronous fetch. The result is typed Object, so receivers check it with
     * instanceof before casting, as UserManager does.
     */
    static interface OnComplateRequest {
        public void onComplate(Object result);
    }

    /**
     * Online user list response. Besides the inherited items, it can hold the grouped view built
     * by getGroupNameAndList.
     */
    static class OnlineUserInfos extends ApiResult.VersionItems<OnlineUserInfo> {
        @JSONField
        public String factoryID;

        /**
         * Parallel to mItemCountList: the group name at index k labels the member list at index k.
         */
        @JSONField
        public List<String> mGroupNameList;
        @JSONField
        public List<List<OnlineUserInfo>> mItemCountList;


        /**
         * 设计此段函数，是给获取的用户信息显示成组进行打包，只需要调用此函数，
         * 就可以分别从mGroupNameList和mItemCountList中获取数据用于分组显示
         */
        public void getGroupNameAndList() {
            // Runs at most once: if either list already holds entries, the grouping counts as done
            // and nothing is rebuilt.
            if (mGroupNameList != null && mGroupNameList.size() > 0) {
                return;
            }
            if (mItemCountList != null && mItemCountList.size() > 0) {
                return;
            }
            // Groups consecutive items that share the third '/'-separated segment of groupName, so
            // items should arrive ordered by group; the same group appearing twice, not adjacent,
            // yields two entries. Example: groupNames "/a/x", "/a/x", "/b/y" give segments x, x,
            // y, so the names are [x, y] and the lists are [[item0, item1], [item2]].
            mGroupNameList = new ArrayList<>();
            mItemCountList = new ArrayList<>();
            List<OnlineUserInfo> itemCount = null;
            if (items != null && items.size() > 0) {
                List<OnlineUserInfo> mOnlineUserInfo = items;
                if (mOnlineUserInfo.size() > 0 && mOnlineUserInfo != null) {
                    for (int i = 0; i < mOnlineUserInfo.size(); i++) {
                        // Index 2 of the split is the group key, so each groupName must contain at
                        // least two '/' characters. A leading '/' makes element 0 the empty
                        // string.
                        String tempGroupName = mOnlineUserInfo.get(i).groupName.split("/")[2];
                        OnlineUserInfo mOnlineUserInfo2 = mOnlineUserInfo.get(i);

                        if (i == 0) {
                            mGroupNameList.add(tempGroupName);
                            itemCount = new ArrayList<>();
                            itemCount.add(mOnlineUserInfo2);
                        } else if (i > 0) {
                            String lastGroupName = mOnlineUserInfo.get(i - 1).groupName.split("/")[2];

                            if (StringUtils.isEqualNullSafe(lastGroupName, tempGroupName)) {
                                itemCount.add(mOnlineUserInfo2);
                            } else {
                                // A new group name closes the current run: its list is stored
                                // before a fresh list starts with this item.
                                mGroupNameList.add(tempGroupName);
                                mItemCountList.add(itemCount);
                                itemCount = new ArrayList<>();
                                itemCount.add(mOnlineUserInfo2);
                            }
                        }
                        // No following name ever closes the last run, so it is appended here after
                        // the final item.
                        if (i == mOnlineUserInfo.size() - 1) {
                            mItemCountList.add(itemCount);
                        }
                    }
                }
            }

        }
    }

    /**
     * One entry of the online user list; its fields match UserInfo except that it has no
     * multilingual groupNameF.
     */
    static class OnlineUserInfo extends Base.CBase {
        /**
         * 不能公开访问
         */
        public static final int Flag_NoPublicVisit = 1;

        @JSONField
        public int userFlag;
        @JSONField
        public String userID;

        @JSONField
        public String username;

        @JSONField
        public String groupName;

        @JSONField
        public String userPhone;

        @JSONField
        public boolean hasManagePassword;

        @Override
        public Base.CResult compareTo(Base.CBase obj) {
            if (obj instanceof OnlineUserInfo) {
                OnlineUserInfo userInfo = (OnlineUserInfo) obj;
                // Any difference in flag, manage-password state or the four string fields counts
                // as a change, with strings compared null-safely by TextUtils.equals. The result
                // goes to Base.CBase.union with false, and an object of another type is reported
                // as BothChanged.
                boolean changed = userFlag != userInfo.userFlag || hasManagePassword != userInfo.hasManagePassword //
                        || !TextUtils.equals(userID, userInfo.userID) || !TextUtils.equals(username, userInfo.username) //
                        || !TextUtils.equals(userPhone, userInfo.userPhone) || !TextUtils.equals(groupName, userInfo.groupName);
                return Base.CBase.union(changed, false);
            }
            return Base.CResult.BothChanged;
        }

        /**
         * Kept out of serialization so the computed value is not written to JSON. Public visit is
         * allowed only while the Flag_NoPublicVisit bit is clear: userFlag 2 gives 2 & 1 = 0, so
         * true, while 3 gives 1, so false.
         */
        @JSONField(serialize = false)
        public boolean hasPublicVisit() {
            return (userFlag & Flag_NoPublicVisit) == 0;
        }
    }

    /**
     * 用户信息集。
     */
    static class UserInfos extends ApiResult.VersionItems<UserInfo> {
        /**
         * 厂商ID。
         */
        @JSONField
        public String factoryID;

        /**
         * /api/user?loginID=？&language=？
         */
        public static void getUserInfos(String loginID, final OnComplateRequest request) {
            Map<String, String> params = new HashMap<>();
            params.put("loginID", loginID);
            params.put("language", DzApplication.getInstance().language);

            String url = sCloudURL + "/api/user";
            // The response is parsed into UserInfos. Only the success path forwards it to request,
            // and a null request simply skips the callback.
            ApiResult.request(url, params, RequestMethod.GET, UserInfos.class, new ApiResult.Listener<UserInfos>() {
                @Override
                public void onSucceed(UserInfos result) {
                    // The base listener's handling runs before the caller's callback.
                    super.onSucceed(result);
                    if (request != null) {
                        request.onComplate(result);
                    }
                }
            });
        }
    }

    /**
     * 用户信息。
     */
    static class UserInfo extends Base.CBase {

        @JSONField
        public String userID;

        /**
         * 用户姓名。
         */
        @JSONField
        public String username;

        /**
         * 用户电话。
         */
        @JSONField
        public String userPhone;

        /**
         * 用户分组。
         */
        @JSONField
        public String groupName;

        /**
         * 多语言分组名称。
         */
        @JSONField
        public String groupNameF;

        /**
         * 用户标识。
         */
        @JSONField
        public int userFlag;

        @JSONField
        public boolean hasManagePassword;

        /**
         * 不能公开访问
         */
        public static final int Flag_NoPublicVisit = 1;

        /**
         * Same bit test as OnlineUserInfo: public only while bit 1 of userFlag is clear.
         */
        @JSONField(serialize = false)
        public boolean hasPublicVisit() {
            return (userFlag & Flag_NoPublicVisit) == 0;
        }

        @Override
        public Base.CResult compareTo(Base.CBase obj) {
            if (obj instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) obj;
                // Same rule as OnlineUserInfo.compareTo, with groupNameF also compared, so a
                // change only in the multilingual group name still counts as a change.
                boolean changed = userFlag != userInfo.userFlag || hasManagePassword != userInfo.hasManagePassword //
                        || !TextUtils.equals(userID, userInfo.userID) || !TextUtils.equals(username, userInfo.username) //
                        || !TextUtils.equals(userPhone, userInfo.userPhone) //
                        || !TextUtils.equals(groupName, userInfo.groupName) //
                        || !TextUtils.equals(groupNameF, userInfo.groupNameF);
                return Base.CBase.union(changed, false);
            }
            return Base.CResult.BothChanged;
        }
    }

    /**
     * UserInfo extended with the login ID, user password and manage password in its JSON form.
     */
    static class UserInfoEx extends UserInfo {
        /**
         * 用户账号。
         */
        @JSONField
        public String loginID;

        /**
         * 用户密码。
         */
        @JSONField
        public String userPassword;

        /**
         * 管理密码。
         */
        @JSONField
        public String managePassword;
    }

    /**
     * Vendor record. Flag_PublicVisit is a bit of factoryFlag that enables public visit when set,
     * which is the opposite sense of the user-level Flag_NoPublicVisit.
     */
    static class FactoryInfo extends Base {

        /**
         * 厂商ID。
         */
        @JSONField
        public String factoryID;

        /**
         * 厂商名称。
         */
        @JSONField
        public String factoryName;

        /**
         * 默认用户ID。
         */
        @JSONField
        public String defaultUser;

        /**
         * 厂商电话。
         */
        @JSONField
        public String factoryPhone;

        /**
         * 厂商标识。
         */
        @JSONField
        public int factoryFlag;

        /**
         * 启用公开访问
         */
        public static final int Flag_PublicVisit = 1;
    }

    /**
     * A user record that carries its vendor's fields; UserResult reuses this shape unchanged.
     */
    static class FactoryUserInfo extends UserInfo {

        /**
         * 厂商ID。
         */
        @JSONField
        public String factoryID;

        /**
         * 厂商名称。
         */
        @JSONField
        public String factoryName;

        /**
         * 默认用户ID。
         */
        @JSONField
        public String defaultUser;

        /**
         * 厂商电话。
         */
        @JSONField
        public String factoryPhone;

        /**
         * 厂商标识。
         */
        @JSONField
        public int factoryFlag;
    }

    /**
     * Online counterpart of FactoryUserInfo, built on OnlineUserInfo, so it compares without
     * groupNameF.
     */
    static class OnlineFactoryUserInfo extends OnlineUserInfo {

        /**
         * 厂商ID。
         */
        @JSONField
        public String factoryID;

        /**
         * 厂商名称。
         */
        @JSONField
        public String factoryName;

        /**
         * 默认用户ID。
         */
        @JSONField
        public String defaultUser;

        /**
         * 厂商电话。
         */
        @JSONField
        public String factoryPhone;

        /**
         * 厂商标识。
         */
        @JSONField
        public int factoryFlag;
    }

    /**
     * Request body for user changes. It reuses UserInfo's fields and adds the login ID, old and
     * new passwords, a passwordType taken from the PwdType constants, and flag bits to add to or
     * remove from the vendor and the user.
     */
    static class UserRequest extends User.UserInfo {

        @JSONField
        public String loginID;

        /**
         * 旧密码
         */
        @JSONField
        public String oldPassword;
        /**
         * 新密码
         */
        @JSONField
        public String newPassword;

        // 密码类型。
        @JSONField
        public int passwordType;

        /**
         * Values for passwordType, running from PwdType_None (0) through PwdType_User (3).
         */
        public static final int PwdType_None = 0;
        public static final int PwdType_Factory = 1;
        public static final int PwdType_Manage = 2;
        public static final int PwdType_User = 3;

        // 添加厂商标识。
        @JSONField
        public int addFactoryFlag;

        // 删除厂商标识。
        @JSONField
        public int delFactoryFlag;

        // 添加用户标识。
        @JSONField
        public int addUserFlag;

        // 删除用户标识。
        @JSONField
        public int delUserFlag;

        // 默认用户ID。
        @JSONField
        public String defaultUser;
    }

    /**
     * Response shape for user requests, identical to FactoryUserInfo.
     */
    static class UserResult extends User.FactoryUserInfo {

    }
}
