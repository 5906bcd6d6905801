/*
 * Drives LoginManager and UserManager against a local CloudTestServer whose fixture accounts the
 * tests log into, get refused by, and edit. Each test starts from a fresh server, a stopped user
 * manager and a logged-out state, and a main-looper handler records every login-change event;
 * tearDown stops the server and unregisters the handler. Logins finish asynchronously, so results
 * are awaited by polling with waitFor rather than asserted as soon as login returns. The user-list
 * test counts server requests to show when the cached users are reused and when they are fetched
 * again.
 */
package com.syrovia.cloud.login;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.syrovia.cloud.CloudTestServer;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private CloudTestServer cloud;
    /**
     * Holds the what-code of each message the login broadcaster delivers; it is cleared before a
     * step whose event is awaited, so an older event cannot satisfy the wait.
     */
    private final List<Integer> events = new ArrayList<>();
    private final Handler listener = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            events.add(msg.what);
        }
    };

    @Before
    public void setUp() throws Exception {
        cloud = new CloudTestServer();
        UserManager.fini(); // a users save queued by an earlier test and dropped with its looper would block every later save
        // Clears any login that an earlier test left in the static manager, together with its
        // saved status file.
        LoginManager.logout();
        LoginManager.piLoginChanged.addHandler(listener);
    }

    @After
    public void tearDown() {
        cloud.stop();
        LoginManager.piLoginChanged.removeHandler(listener);
    }

    /**
     * A true return only means the request was started; the wait on the login type is what
     * confirms the login succeeded.
     */
    private static void loginAndWait(String factory, String user, String password, int type) {
        assertTrue(LoginManager.login(factory, user, password, true));
        waitFor(() -> LoginManager.getLoginType() == type);
    }

    /** Refusals with their messages, a login by user password, logout. */
    @Test
    public void loginRefusalsAndLogout() {
        // An empty user name is refused at once, so login returns false and the reason appears
        // only as a toast.
        assertFalse(LoginManager.login("Acme", "", "anna-pw", true));
        waitFor(() -> "Enter the user name".equals(ShadowToast.getTextOfLatestToast()));

        // A wrong password still starts a request, so login returns true; the failure arrives
        // later as a toast, and the login type stays 0.
        assertTrue(LoginManager.login("Acme", "Anna", "wrong", true));
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, LoginManager.getLoginType());
        // With no factory name and no password, the server refuses the visit as public, and no
        // login ID is set.
        assertTrue(LoginManager.login(null, "Bolt", "", true));
        waitFor(() -> "Public visit is not allowed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginManager.getLoginID());

        // Cleared so that the awaited change event comes from this login and not from an earlier
        // attempt.
        events.clear();
        loginAndWait("Acme", "Anna", "anna-pw", Login.LoginResult.LoginType_UserPassword);
        assertEquals("Anna", LoginManager.getLoginResult().username);
        assertEquals("F-ACME", LoginManager.getLoginFactoryID());
        assertEquals("U-ANNA", LoginManager.getLoginUserID());
        // The typed password is kept in the login status, which is written under the private path;
        // logout deletes that file again.
        assertEquals("anna-pw", LoginManager.getLoginStatus().inputPassword);
        File saved = new File(GlobalManager.sPrivatePath + LoginManager.fnLoginStatus);
        assertTrue(saved.isFile());
        waitFor(() -> events.contains(LoginManager.WhatLoginChanged));

        events.clear();
        LoginManager.logout();
        assertEquals(0, LoginManager.getLoginType());
        assertNull(LoginManager.getLoginUserID());
        assertFalse(saved.exists());
        waitFor(() -> events.contains(LoginManager.WhatLoginChanged));
    }

    /**
     * A groupNameF whose entry for "en" is empty still makes the user available for that language.
     */
    @Test
    public void aGroupNameWithAnEmptyLanguageEntryStillCounts() {
        User.UserInfo info = new User.UserInfo();
        info.groupNameF = "Shop|=|en=";
        assertTrue(UserManager.isAvailableUserFromGroupNameFByLanguage(info, "en"));
    }

    /** The factory's users are fetched on login, kept while the user version stays, fetched again when it changes. */
    @Test
    public void usersCachedByUserVersion() throws Exception {
        // A login by factory name alone loads that factory's users with one GET of the user list.
        loginAndWait(null, "Bolt", "bolt-pw", Login.LoginResult.LoginType_FactoryName);
        waitFor(() -> names().equals(List.of("Dan")));
        User.UserInfos infos = UserManager.sUserManager.getUserInfos();
        assertEquals("F-BOLT", infos.factoryID);
        assertEquals("7", infos.versionL);
        assertEquals(1, cloud.count("GET /api/user"));

        // A second login into the same factory reuses the cached list: the request count is still
        // 1 once the users file has been written.
        LoginManager.logout();
        loginAndWait("Bolt", "Dan", "dan-pw", Login.LoginResult.LoginType_UserPassword);
        waitFor(() -> new File(GlobalManager.sPrivatePath + "F-BOLT" + UserManager.fnUsers).isFile());
        assertEquals(1, cloud.count("GET /api/user"));

        // Editing the server's accounts.json raises the user version of the factory at index 1 and
        // adds a user to it, which is the factory logged into here.
        File accounts = new File(cloud.dataDir, "accounts.json");
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(accounts.toPath()), StandardCharsets.UTF_8));
        JSONObject bolt = data.getJSONArray("factories").getJSONObject(1);
        bolt.put("userVersion", "8");
        JSONObject eve = new JSONObject();
        eve.put("userID", "U-EVE");
        eve.put("username", "Eve");
        bolt.getJSONArray("users").add(eve);
        Files.write(accounts.toPath(), JSON.toJSONString(data, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));

        LoginManager.logout();
        loginAndWait("Bolt", "Dan", "dan-pw", Login.LoginResult.LoginType_UserPassword);
        // The changed version makes the next login fetch again, so the list grows to two and the
        // request count to 2; the file on disk is then reloaded to check that it also holds both.
        waitFor(() -> names().equals(List.of("Dan", "Eve")));
        assertEquals(2, cloud.count("GET /api/user"));
        assertEquals("8", UserManager.sUserManager.getUserInfos().versionL);
        waitFor(() -> UserManager.loadUserInfos("F-BOLT") != null && UserManager.loadUserInfos("F-BOLT").items.size() == 2);
    }

    /**
     * Collects the user names of the in-memory list, in list order.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (User.UserInfo info : UserManager.sUserManager.getUserInfos().items)
            names.add(info.username);
        return names;
    }
}
