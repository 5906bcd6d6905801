/*
 * Drives the font list end to end against a local cloud test server. A font file is placed in the
 * server's data directory, the settings screen's Fonts row starts the list activity, and the test
 * reads the adapter's header and font rows. It then taps a row's value to download that font. The
 * static value helper reads a row's value text, and SettingsScreenTest supplies opening, tapping
 * and row lookup. ImageDirectories.init runs before anything reads fontsDir, and the server is
 * stopped in finally so a failed assertion still frees it.
 */
package com.syrovia.weida_label.main;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.label.ui.items.FontItem;
import app.resources.ViewIds;
import com.syrovia.cloud.CloudTestServer;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ViewKitHosts;
import com.syrovia.view.menu.HeaderItem;
import com.syrovia.view.menu.MenuItem2;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class FontListPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String value(DzListViewActivity list, String name) {
        TextView value = SettingsScreenTest.row(list, name).findViewById(ViewIds.listitem_value);
        // Returns null when the value view is hidden. This lets a caller tell a row showing no
        // action, as the download check expects once the font is installed, from one showing text
        // such as Download.
        return value.getVisibility() == View.VISIBLE ? value.getText().toString() : null;
    }

    /** The settings font row opens the font list: the cloud's fonts by group with their state; a tap on download downloads one. */
    @Test
    public void settingsFontRowListsTheCloudFontsAndATapDownloadsOne() throws Exception {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        CloudTestServer cloud = new CloudTestServer();
        try {
            // The space in the file name makes the request path percent-encoded, which the request
            // count at the end matches as Serif%20Book.
            File served = new File(cloud.dataDir, "files/fonts/Serif Book.ttf");
            assertTrue(served.getParentFile().mkdirs());
            // Real font bytes come from the app's bundled Fonts.zip, so the served file is a
            // loadable font; the downloaded copy is later compared with it byte for byte.
            try (ZipFile zip = new ZipFile("src/main/assets/Fonts.zip"); InputStream in = zip.getInputStream(zip.getEntry("Fonts/DejaVuSans.ttf"))) {
                Files.copy(in, served.toPath());
            }
            DzListViewActivity settings = SettingsScreenTest.openSettings();
            SettingsScreenTest.tap(settings, "Fonts");
            DzListViewActivity fonts = Robolectric.buildActivity(DzListViewActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            // The list fills in asynchronously from the server, so the test polls until more than
            // one child row exists before reading the adapter.
            waitFor(() -> SettingsScreenTest.list(fonts).getChildCount() > 1);
            ViewKitHosts.idle();
            assertEquals("Fonts", fonts.getTitle().toString());
            ListView list = SettingsScreenTest.list(fonts);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                MenuItem2 item = (MenuItem2) list.getAdapter().getItem(i);
                // Other adapter entries are skipped, and headers are bracketed so the expected
                // list shows the grouping, e.g. [Latin] followed by Serif Book.
                if (item instanceof HeaderItem || item instanceof FontItem)
                    rows.add(item instanceof HeaderItem ? "[" + item.itemName + "]" : String.valueOf(item.itemName));
            }
            assertEquals(List.of("[Latin]", "Serif Book"), rows);
            assertEquals("Download", value(fonts, "Serif Book"));

            SettingsScreenTest.row(fonts, "Serif Book").findViewById(ViewIds.listitem_value).performClick();
            File font = new File(ImageDirectories.fontsDir, "Serif Book.ttf");
            // Both conditions are awaited: the file can appear before the row refreshes and hides
            // its Download value.
            waitFor(() -> font.isFile() && value(fonts, "Serif Book") == null);
            assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(font.toPath()));
            // Exactly one request shows the tap started a single download.
            assertEquals(1, cloud.count("GET /fonts/Serif%20Book.ttf"));
        } finally {
            cloud.stop();
        }
    }
}
