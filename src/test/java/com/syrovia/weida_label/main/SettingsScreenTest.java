/*
 * Drives the settings screen under Robolectric. openSettings builds MainActivity, clicks its
 * Menu.FIRST item and takes the DzListViewActivity that the click started. The row, tap and find
 * helpers find list rows by their name text and call each row's MenuItem2 click handler directly.
 * Each test starts from a fresh settings screen and checks one row: the row set and version, the
 * language dialog, the version check, the privacy page and the logo list.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.StringIds;
import app.resources.ViewIds;
import com.syrovia.common.DzApplication;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ViewKitHosts;
import com.syrovia.view.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, opened from the main screen's setting option.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class SettingsScreenTest {
    /**
     * pickingALanguageStoresItAndChangesTheStrings switches the app to GERMAN through the static
     * DzApplication setting. Setting it back to AUTO keeps the English strings that the other
     * tests compare against.
     */
    @After
    public void tearDown() {
        DzApplication.setLanguage(DzApplication.Language.AUTO);
    }

    static DzListViewActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever setup posted to the main looper before the menu is clicked.
        ShadowLooper.idleMainLooper();
        // Clicks the options-menu item whose id is Menu.FIRST, which the class comment names as
        // the main screen's setting option.
        shadowOf(main).clickMenuItem(Menu.FIRST);
        // The click only records the start; ViewKitHosts.startNext supplies the DzListViewActivity
        // it started.
        return ViewKitHosts.startNext(DzListViewActivity.class);
    }

    static ListView list(DzListViewActivity host) {
        // Returns the first ListView found depth-first under the host's decor view, or null if
        // there is none.
        return find(host.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Only children that are currently laid out are searched, so a row outside the w360dp-h800dp
     * window is not found. Names are matched exactly and case-sensitively.
     */
    static View row(DzListViewActivity host, String name) {
        ListView list = list(host);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(ViewIds.listitem_name);
            // Children without a listitem_name view are skipped instead of failing the search.
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        // Reached when no laid-out child has the name; the message names the missing row.
        throw new AssertionError("no row " + name);
    }

    static void tap(DzListViewActivity host, String name) {
        // The row is looked up twice: once for the MenuItem2 attached to it and once as the click
        // argument. Both lookups give the same child while the list is unchanged. Calling the
        // handler directly does not go through the ListView's item click, and ViewKitHosts.idle
        // then runs what the handler queued.
        MenuItem2.getData(row(host, name)).onClick(row(host, name));
        ViewKitHosts.idle();
    }

    static <T extends View> T find(View view, Class<T> cls) {
        // The view itself is checked before its children, so the first match in pre-order wins and
        // later matches are never reached.
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void settingButtonOpensTheListWithEveryRowAndTheVersion() throws Exception {
        DzListViewActivity host = openSettings();
        assertEquals("Settings", host.getTitle().toString());
        List<String> names = new ArrayList<>();
        ListView list = list(host);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(ViewIds.listitem_name);
            if (text != null) names.add(text.getText().toString());
        }
        // containsAll lets extra rows and any order pass. The message prints the names actually
        // found when a row is missing.
        assertTrue(names.toString(), names.containsAll(List.of("Label Printer", "Fonts", "Logos", "Language",
                "Current version", "Check for a new version", "Privacy policy")));
        TextView version = row(host, "Current version").findViewById(ViewIds.listitem_value);
        assertEquals("1.0", version.getText().toString());
        ViewKitHosts.screenshot(host, "settings-list.png");
    }

    @Test
    public void pickingALanguageStoresItAndChangesTheStrings() {
        DzListViewActivity host = openSettings();
        tap(host, "Language");
        // The Language row opens an AlertDialog whose choices are MenuItem2 entries. German is
        // located by its item name "Deutsch" rather than by a fixed position, so reordering the
        // languages does not break the test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = find(dialog.getWindow().getDecorView(), ListView.class);
        int german = -1;
        for (int i = 0; i < choices.getCount(); i++) {
            Object item = choices.getItemAtPosition(i);
            if (item instanceof MenuItem2 && "Deutsch".equals(String.valueOf(((MenuItem2) item).itemName)))
                german = i;
        }
        assertTrue(german >= 0);
        // Checking the row and then pressing the positive button confirms the choice the way the
        // dialog's OK would.
        choices.setItemChecked(german, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(DzApplication.Language.GERMAN, DzApplication.getLanguage());
        // The choice is stored as the enum name under the key "language" in the "DzApplication"
        // preferences. Strings looked up through the application switch to German at once, with no
        // restart.
        assertEquals("GERMAN", RuntimeEnvironment.getApplication()
                .getSharedPreferences("DzApplication", 0).getString("language", null));
        assertEquals("Sprache", RuntimeEnvironment.getApplication().getString(StringIds.item_multi_language));
    }

    @Test
    public void checkForANewVersionWithNoServerSaysNetworkError() throws InterruptedException {
        DzListViewActivity host = openSettings();
        tap(host, "Check for a new version");
        // Polls for up to 10 seconds, because the toast arrives only after the request to the
        // absent server fails. Each pass advances the main looper by 10 ms and then sleeps 10 ms
        // so that other work can proceed.
        long end = System.currentTimeMillis() + 10000;
        while (!"Network error".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Repeated after the loop so that a timeout fails with the last toast text in the message.
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyRowShowsTheShippedPageInTheWebView() {
        DzListViewActivity host = openSettings();
        tap(host, "Privacy policy");
        // Robolectric records started activities but does not launch them, so PrivacyActivity is
        // built from the recorded intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView web = privacy.findViewById(ViewIds.webView);
        assertNotNull(web);
        // The page is loaded from the app's assets folder, not from the network.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy policy", privacy.getTitle().toString());
    }

    @Test
    public void logoRowOpensTheLogoList() {
        DzListViewActivity host = openSettings();
        tap(host, "Logos");
        Intent next = shadowOf(host).getNextStartedActivity();
        // Logos opens another DzListViewActivity, so only the target class is checked.
        assertEquals(DzListViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
