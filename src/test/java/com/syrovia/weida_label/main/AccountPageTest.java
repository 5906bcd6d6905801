package com.syrovia.weida_label.main;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.cloud.CloudTestServer;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.MenuItem2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;

/**
 * The account page against the stand-in cloud server, opened as the app opens it: from the
 * template list's cloud page, after a login typed into its form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountPageTest {
    private CloudTestServer cloud;
    private TemplateListActivity screen;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudTestServer();
        LoginManager.logout();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** Types into the template list's login form and taps its login button, as a user logs in. */
    private void login(String factory, String user, String password, int type) {
        screen = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        screen.factoryText.setText(factory);
        screen.nameText.setText(user);
        screen.passwordText.setText(password);
        screen.findViewById(ViewIds.login_login).performClick();
        waitFor(() -> LoginManager.getLoginType() == type);
    }

    /** The template list's login button, once logged in, opens the page. */
    private DzListViewActivity openPage() {
        screen.findViewById(ViewIds.login_login).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        DzListViewActivity host = Robolectric.buildActivity(DzListViewActivity.class, intent).setup().get();
        waitFor(() -> true);
        return host;
    }

    private static ListView listOf(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The rows shown, as their items. */
    private static List<MenuItem2> rows(DzListViewActivity host) {
        ListView list = listOf(host.getWindow().getDecorView());
        List<MenuItem2> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            MenuItem2 item = MenuItem2.getData(list.getChildAt(i));
            if (item != null)
                rows.add(item);
        }
        return rows;
    }

    private static MenuItem2 row(DzListViewActivity host, int nameId) {
        String name = ResourceUtils.getStringById(nameId);
        for (MenuItem2 item : rows(host)) {
            if (name.equals(ResourceUtils.toText(item.itemName)))
                return item;
        }
        throw new AssertionError("no row " + name);
    }

    /** A public visit lists the project's public users; tapping one logs in as that user. */
    @Test
    public void publicVisitUsersAndLoginAsOne() {
        login(null, "Acme", "", Login.LoginResult.LoginType_FactoryPublic);
        waitFor(() -> UserManager.sUserManager.getUserInfos().items.size() == 3);
        DzListViewActivity host = openPage();
        assertEquals("Acme", host.getTitle().toString());

        List<PublicVisitUserItem> users = new ArrayList<>();
        for (MenuItem2 item : rows(host))
            if (item instanceof PublicVisitUserItem)
                users.add((PublicVisitUserItem) item);
        assertEquals(2, users.size());
        assertEquals("Anna", users.get(0).getUserInfo().username);
        assertEquals("Cara", users.get(1).getUserInfo().username);

        users.get(1).getView().performClick();
        waitFor(() -> LoginManager.getLoginType() == Login.LoginResult.LoginType_UserPublic);
        assertEquals("Cara", LoginManager.getLoginResult().username);
        assertTrue(host.isFinishing());
    }

    /** The switch to the project cloud is refused with its message when the password no longer fits; log out returns the template list to its form and its "Log in" button, which show the project and user name kept. */
    @Test
    public void refusedSwitchAndLogout() throws Exception {
        login("Acme", "Anna", "acme-pw", Login.LoginResult.LoginType_FactoryPassword);
        File accounts = new File(cloud.dataDir, "accounts.json");
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(accounts.toPath()), StandardCharsets.UTF_8));
        data.getJSONArray("factories").getJSONObject(0).put("factoryPassword", "changed");
        Files.write(accounts.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));

        DzListViewActivity host = openPage();
        row(host, app.resources.StringIds.linfo_to_factory_cloud).getView().performClick();
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Login.LoginResult.LoginType_FactoryPassword, LoginManager.getLoginType());

        row(host, app.resources.StringIds.linfo_logout).getView().performClick();
        assertEquals(Login.LoginResult.LoginType_LoginNone, LoginManager.getLoginType());
        assertTrue(host.isFinishing());
        waitFor(() -> screen.passwordText.getVisibility() == View.VISIBLE);
        assertEquals("Log in", ((TextView) screen.findViewById(ViewIds.login_login)).getText().toString());
        screen = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        assertEquals("Acme", screen.factoryText.getText().toString());
        assertEquals("Anna", screen.nameText.getText().toString());
        assertEquals("", screen.passwordText.getText().toString());
    }

    /** The template manager hears the login; the page's refresh asks the server for the user's templates. */
    @Test
    public void loginReachesTemplatesAndRefresh() {
        LabelsManager.init(RuntimeEnvironment.getApplication());
        login("Acme", "Anna", "anna-pw", Login.LoginResult.LoginType_UserPassword);
        // At init the online user's list (app_online_userid) is fetched.
        waitFor(() -> "U-ANNA".equals(LabelsManager.getCloudUserID()) && cloud.count("GET /api/version/template") == 1);

        DzListViewActivity host = openPage();
        row(host, app.resources.StringIds.linfo_refresh_template_list).getView().performClick();
        assertTrue(host.isFinishing());
        waitFor(() -> cloud.count("GET /api/version/template") == 2);
    }
}
