/*
 * Keeps two user lists in memory, one for the logged-in vendor and one for online users, and
 * mirrors each to a JSON file under GlobalManager.sPrivatePath. init loads the vendor list through
 * onLoginChanged and fetches the online list. onLoginChanged swaps in a new vendor's cached list,
 * records the server version, and calls updateUserInfos when that version differs from the last
 * one fetched. Writes go through saveUserInfos, which folds them into one delayed runnable, and
 * fini flushes a pending vendor write. Shared state is guarded by DzApplication.sSyncLock, while
 * static helpers filter and sort the saved online list by language.
 */
package com.syrovia.cloud.user;

import android.content.Context;
import android.text.TextUtils;

import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.PathUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.manager.ManagerTag;
import com.syrovia.view.HandlerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户管理类。
 */
public class UserManager implements ManagerTag {

    /**
     * 在线用户列表文件名。
     */
    public static final String fnOnlineUsers = "_OnlineUsers.bin";

    /**
     * 线下用户列表文件名。
     */
    public static final String fnUsers = "_Users.bin";

    /**
     * 最后使用的用户ID文件名。
     */
    public static final String fnLastUserID = "OnlineLastUserID.bin";

    /**
     * 在线用户的登录ID。
     */
    public static final String onlineLoginID = "6A122477-2D8B-41C8-92F5-216C89260002";

    /**
     * 线下用户管理器（一个厂商一个对象）。
     */
    public static final UserManager sUserManager = new UserManager();

    /**
     * 在线用户管理器。
     */
    public static final UserManager sOnlineUserManager = new UserManager();

    /**
     * The current list. It is replaced whole rather than edited, and read or swapped under
     * DzApplication.sSyncLock.
     */
    protected User.UserInfos mUserInfos = new User.UserInfos();
    /**
     * The pending delayed save, or null. A non-null value means a write is already queued, so
     * further saves fold into it.
     */
    protected Runnable mAutoSaveRunnable = null;

    /**
     * 加载用户信息。
     */
    public static void init(Context context) {
        // Brings the vendor manager in line with the current login; onLoginChanged returns early
        // while no vendor login exists.
        sUserManager.onLoginChanged(LoginManager.getLoginResult());
        // The online list is always fetched with the fixed onlineLoginID. On success it replaces
        // sOnlineUserManager's list and is saved to onlineLoginID + fnOnlineUsers.
        User.UserInfos.getUserInfos(onlineLoginID, new User.OnComplateRequest() {
            @Override
            public void onComplate(Object result) {
                if (result instanceof User.UserInfos) {
                    sOnlineUserManager.mUserInfos = (User.UserInfos) result;
                    sOnlineUserManager.saveUserInfos();
                }
            }
        });
    }

    public static void fini() {
        // Runs a queued save now, on the calling thread, and clears it. Only sUserManager's
        // pending save is flushed here; the online manager's write is left to the handler.
        synchronized (DzApplication.sSyncLock) {
            if (sUserManager.mAutoSaveRunnable != null) {
                sUserManager.mAutoSaveRunnable.run();
                sUserManager.mAutoSaveRunnable = null;
            }
        }
    }

    public static User.UserInfos loadOnlineUserInfos() {
        return Base.parse(FileUtils.readString(GlobalManager.sPrivatePath + onlineLoginID + fnOnlineUsers), User.UserInfos.class);
    }

    public static User.UserInfos loadUserInfos(String factoryID) {
        // Each vendor has its own file, factoryID + fnUsers. A null or empty ID returns null
        // without reading anything.
        if (TextUtils.isEmpty(factoryID))
            return null;
        return Base.parse(FileUtils.readString(GlobalManager.sPrivatePath + factoryID + fnUsers), User.UserInfos.class);
    }

    /**
     * 保存当前使用的账号 userID。
     */
    public static boolean saveUserID(String userID) {
        // The private directory is created first, so the first save on a fresh install can
        // succeed. If creation reports failure, nothing is written and false is returned.
        if (PathUtils.createDirectory(GlobalManager.sPrivatePath)) {
            return FileUtils.writeString(GlobalManager.sPrivatePath + fnLastUserID, userID);
        }
        return false;
    }

    /**
     * 获取上一次使用的 userID
     *
     * @return userID
     */
    public static String getLastUserID() {
        String userID = FileUtils.readString(GlobalManager.sPrivatePath + fnLastUserID);
        return userID;
    }

    protected void saveUserInfos() {
        // The file name is fixed at call time: sUserManager writes to factoryID + fnUsers, and any
        // other instance writes to onlineLoginID + fnOnlineUsers. A later factoryID change does
        // not redirect a write that is already queued.
        final String fileName = this == sUserManager ? mUserInfos.factoryID + fnUsers : onlineLoginID + fnOnlineUsers;
        synchronized (DzApplication.sSyncLock) {
            // Debounce: only the first call in a burst posts a runnable 100 ms ahead. Later calls
            // find it pending and return.
            if (mAutoSaveRunnable == null) {
                mAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String content;
                        // The snapshot is taken when the runnable runs, not when it is queued, so
                        // changes made during the 100 ms are included. Clearing the field under
                        // the lock lets the next save queue a new write, and the file write itself
                        // happens outside the lock.
                        synchronized (DzApplication.sSyncLock) {
                            content = mUserInfos.toString(false);
                            mAutoSaveRunnable = null;
                        }
                        FileUtils.writeString(GlobalManager.sPrivatePath + fileName, content);
                    }
                };
                HandlerFactory.getHandler().postDelayed(mAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * 获取用户信息集。
     */
    public User.UserInfos getUserInfos() {
        // Returns the shared object itself; the lock only orders this read against a swap.
        synchronized (DzApplication.sSyncLock) {
            return mUserInfos;
        }
    }

    public boolean onLoginChanged(Login.LoginResult loginResult) {
        // A null result, loginType 0, or a login without a vendor is ignored. The method returns
        // false on every path.
        if (loginResult == null || loginResult.loginType == 0 || TextUtils.isEmpty(loginResult.factoryID)) {
            return false;
        }

        boolean needSave = false;
        boolean needUpdate = false;
        synchronized (DzApplication.sSyncLock) {
            // On a vendor change, compared case-insensitively, that vendor's cached file replaces
            // the list. A missing file, null items or an empty factoryID are filled in and marked
            // for saving, and listeners receive event 52.
            if (!StringUtils.isEqualIgnoreCase(loginResult.factoryID, mUserInfos.factoryID)) {
                mUserInfos = loadUserInfos(loginResult.factoryID);
                if (mUserInfos == null) {
                    mUserInfos = new User.UserInfos();
                    needSave = true;
                }
                if (mUserInfos.items == null) {
                    mUserInfos.items = new ArrayList<User.UserInfo>();
                    needSave = true;
                }
                if (TextUtils.isEmpty(mUserInfos.factoryID)) {
                    mUserInfos.factoryID = loginResult.factoryID;
                    needSave = true;
                }
                LoginManager.piLoginChanged.sendEvent(52);
            }

            // version holds the server's latest user version from the login, and versionL the
            // version last fetched by updateUserInfos. Example: version 7 with versionL 6 triggers
            // a fetch; once the fetch stores 7 in both, no further fetch happens.
            if (!StringUtils.isEqualIgnoreCase(mUserInfos.version, loginResult.userVersion)) {
                mUserInfos.version = loginResult.userVersion;
                needSave = true;
            }

            needUpdate = !StringUtils.isEqualIgnoreCase(mUserInfos.version, mUserInfos.versionL);
        }

        // Saving and fetching run outside the lock, since each takes it itself.
        if (needSave) {
            saveUserInfos();
        }

        if (needUpdate) {
            updateUserInfos();
        }

        return false;
    }

    public static boolean isAvailableUserFromGroupNameFByLanguage(User.UserInfo userInfo, String language) {

        if (null == userInfo || StringUtils.isNullOrEmpty(language)) {
            return false;
        }

        String groupNameF = userInfo.groupNameF;
        if (StringUtils.isNullOrEmpty(groupNameF)) {
            return false;
        }

        // groupNameF is split on the literal separator |=|; the first segment is skipped and each
        // later one is read as key=value. Example: "Sales|=|en=Sales|=|fr=Ventes" gives keys en
        // and fr, so en returns true and de returns false. A string without the separator yields a
        // single segment and false.
        String array[] = groupNameF.split("[|]=[|]");
        if (array.length <= 1) {
            return false;
        }

        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < array.length; i++) {
            if (0 == i) {
                continue;
            } else {
                String key_value = array[i];
                key_value = key_value.trim();
                // Blank segments and segments without '=' are ignored. With a repeated key the
                // later value wins, but only the key's presence matters.
                if (StringUtils.isNullOrEmpty(key_value) || !StringUtils.contains2(key_value, "=")) {
                    continue;
                }
                // split keeps trailing empty parts, so a segment with an empty value after "="
                // still has index 1.
                String key_value_array[] = key_value.split("=", -1);
                String key = StringUtils.trimOrEmpty(key_value_array[0]);
                String value = StringUtils.trimOrEmpty(key_value_array[1]);
                map.put(key, value);
            }
        }

        if (map.containsKey(language)) {
            return true;
        } else {
            return false;
        }
    }

    public static List<User.UserInfo> getNeedShownOnlineUserList() {
        return getNeedShownOnlineUserList(DzApplication.getInstance().language);
    }

    /**
     * 多语言环境下，在线用户管理进行分组显示。
     */
    public static List<User.UserInfo> getNeedShownOnlineUserList(String language) {

        // An empty language returns null, while a missing file or null items return an empty list.
        if (StringUtils.isNullOrEmpty(language)) {
            return null;
        }
        // Reads the online list from its file rather than from sOnlineUserManager, so it reflects
        // the last saved state.
        User.UserInfos userInfos = loadOnlineUserInfos();

        List<User.UserInfo> listFinal = new ArrayList<User.UserInfo>();

        if (null != userInfos) {
            List<User.UserInfo> items = userInfos.items;
            if (null == items) {
                return listFinal;
            }

            for (User.UserInfo userInfo : items) {

                boolean isAvailable = isAvailableUserFromGroupNameFByLanguage(userInfo, language);

                // For zh the rule differs: any user whose first groupNameF segment is non-empty is
                // shown, whatever keys follow. Every other language requires its own key, and null
                // users are skipped on both branches.
                if (StringUtils.isEqualNullSafe(language, "zh")) {
                    if (null == userInfo) {
                        continue;
                    } else {
                        String groupNameF = userInfo.groupNameF;
                        if (StringUtils.isNullOrEmpty(groupNameF)) {
                            continue;
                        }
                        String array[] = groupNameF.split("[|]=[|]");
                        String firstLabel = array.length > 0 ? array[0] : "";

                        if (StringUtils.isNullOrEmpty(firstLabel)) {
                            continue;
                        }
                        listFinal.add(userInfo);
                    }
                } else {
                    if (isAvailable) {
                        listFinal.add(userInfo);
                    }
                }
            }
        }

        // Sorted by the whole groupNameF string through sUserComparator.
        Collections.sort(listFinal, sUserComparator);

        return listFinal;
    }

    protected void updateUserInfos() {
        String loginID = LoginManager.getLoginID();
        if (TextUtils.isEmpty(loginID)) {
            return;
        }

        // The vendor is captured now, so a response that arrives after a vendor switch is dropped
        // instead of overwriting the new vendor's list.
        final String factoryID = LoginManager.getLoginFactoryID();
        User.UserInfos.getUserInfos(loginID, new User.OnComplateRequest() {
            @Override
            public void onComplate(Object result) {
                if (result instanceof User.UserInfos) {
                    User.UserInfos userInfos = (User.UserInfos) result;
                    synchronized (DzApplication.sSyncLock) {
                        if (!StringUtils.isEqualIgnoreCase(factoryID, LoginManager.getLoginFactoryID()))
                            return;

                        // Stamping versionL = version marks this version as fetched, so
                        // onLoginChanged stops requesting it.
                        userInfos.factoryID = factoryID;
                        userInfos.versionL = userInfos.version;

                        // Serialized forms are compared, so an identical list causes no save and
                        // no event.
                        String sourceValue = userInfos.toString();
                        String destValue = mUserInfos.toString();
                        if (StringUtils.isEqualNullSafe(sourceValue, destValue))
                            return;

                        mUserInfos = userInfos;
                    }
                    // The save and the event follow only a real replacement.
                    saveUserInfos();
                    LoginManager.piLoginChanged.sendEvent(52);
                }
            }
        });
    }

    /**
     * Orders users by groupNameF alone, using StringUtils.compareNullSafe.
     */
    public static java.util.Comparator<User.UserInfo> sUserComparator = new java.util.Comparator<User.UserInfo>() {
        @Override
        public int compare(User.UserInfo lhs, User.UserInfo rhs) {
            return StringUtils.compareNullSafe(lhs.groupNameF, rhs.groupNameF);
        }
    };

}
