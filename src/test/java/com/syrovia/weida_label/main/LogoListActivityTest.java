/*
 * Exercises the logo picker from the editor against a local cloud test server. The test writes
 * three PNGs of different widths and a logos.json catalogue into the server's data directory, then
 * starts LogoManager so it fetches them. It opens the editor, taps its logo tool, builds the
 * started list activity and reads the adapter's rows. A synthetic touch on one row must finish the
 * list and leave that logo as the label's only child. LogoManager.init comes after the files
 * exist, and LogoManager.fini and the server stop run in finally.
 */
package com.syrovia.weida_label.main;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import app.R;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.LogoControl;
import com.syrovia.editor.label.manager.LabelManager;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrovia.cloud.CloudTestServer;
import com.syrovia.cloud.logo.Logo;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.menu.MenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth-first search of the view tree that returns the first ListView met, or null when the
     * tree holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    /** The editor's logo tool opens the list: logos by group, and picking one inserts it into the open label. */
    @Test
    public void logoToolListsLogosByGroupAndPickInsertsIt() throws Exception {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        CloudTestServer cloud = new CloudTestServer();
        try {
            File files = new File(cloud.dataDir, "files/logos");
            assertTrue(files.mkdirs());
            String[] names = {"sun", "moon", "box"};
            for (int i = 0; i < names.length; i++) {
                // Widths are 40, 60 and 80 pixels for sun, moon and box, so the inserted logo's
                // width identifies which image was picked.
                Bitmap image = Bitmap.createBitmap(40 + 20 * i, 40, Bitmap.Config.ARGB_8888);
                try (FileOutputStream out = new FileOutputStream(new File(files, names[i] + ".png"))) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // The catalogue lists Sun, Box, Moon, yet the expected rows put Moon under Sky beside
            // Sun. The list therefore groups entries by group name rather than keeping catalogue
            // order.
            Files.write(new File(cloud.dataDir, "logos.json").toPath(), ("{\"version\":\"1\",\"items\":["
                    + "{\"logoName\":\"Sun\",\"groupName\":\"Sky\",\"downloadURL\":\"logos/sun.png\",\"logoVersion\":\"1\"},"
                    + "{\"logoName\":\"Box\",\"groupName\":\"Shapes\",\"downloadURL\":\"logos/box.png\",\"logoVersion\":\"1\"},"
                    + "{\"logoName\":\"Moon\",\"groupName\":\"Sky\",\"downloadURL\":\"logos/moon.png\",\"logoVersion\":\"1\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
            LogoManager.init(RuntimeEnvironment.getApplication());
            // Waits until all three entries are listed and each is ready, so the list built later
            // has every row and image.
            waitFor(() -> LogoManager.getLogoInfos().items.size() == 3
                    && LogoManager.getLogoInfos().items.stream().allMatch(LogoManager::isLogoReady));

            Activity main = Robolectric.buildActivity(Activity.class).setup().get();
            EditorActivity.startEditor(main, LabelControl.create(null, new LabelManager(false)));
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Runs the editor's posted start-up work so its tool buttons respond before the click.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            editor.findViewById(R.id.tool_action_logo).performClick();
            Intent intent = shadowOf(editor).getNextStartedActivity();
            DzListViewActivity screen = Robolectric.buildActivity(DzListViewActivity.class, intent).setup().get();
            assertEquals("Logos", screen.getTitle().toString());
            ListView list = findList(screen.getWindow().getDecorView());
            List<String> rows = new ArrayList<>();
            int moon = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                MenuItem2 item = (MenuItem2) list.getAdapter().getItem(i);
                // Logo rows carry their LogoInfo as tag, and other rows with a String name are
                // group headers; moon records Moon's adapter position for the tap below.
                if (item.getTag() instanceof Logo.LogoInfo) {
                    rows.add(((Logo.LogoInfo) item.getTag()).logoName);
                    if ("Moon".equals(rows.get(rows.size() - 1)))
                        moon = i;
                } else if (item.itemName instanceof String) {
                    rows.add("[" + item.itemName + "]");
                }
            }
            assertEquals(List.of("[Sky]", "Sun", "Moon", "[Shapes]", "Box"), rows);

            // A finger's tap on the Moon row.
            View row = list.getChildAt(moon - list.getFirstVisiblePosition());
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // A down and an up at the row's centre, 50 ms apart with no move between, are what the
            // ListView turns into an item click on that row.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The item click's effects are posted to the main looper, so it is run before the
            // screen's finishing state and the label are checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(screen.isFinishing());
            LabelControl label = editor.getLabelControl();
            assertEquals(1, label.getChildren().size());
            LogoControl logo = (LogoControl) label.getChildren().get(0);
            // The logo's content is a file named after the label document with a .png extension,
            // not the catalogue name. A width of 60 confirms it holds the moon image (40 + 20 ×
            // 1).
            assertEquals(FileUtils.getBaseName(label.getDocument().getFileName()) + ".png", logo.getContent());
            assertEquals(60, logo.loadSourceBitmap().getWidth());
        } finally {
            LogoManager.fini();
            cloud.stop();
        }
    }
}
