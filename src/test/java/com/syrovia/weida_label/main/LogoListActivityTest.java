package com.syrovia.weida_label.main;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrovia.cloud.CloudTestServer;
import com.syrovia.cloud.logo.Logo;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.view.DzActivity;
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
public class LogoListActivityTest {
    private Object picked;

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

    /** The editor's logo tool opens the list: logos by group, and picking one returns its LogoInfo. */
    @Test
    public void logosByGroupAndPickReturnsLogoInfo() throws Exception {
        ImageDirectories.init(new File(Environment.getExternalStorageDirectory(), ImageDirectories.LABEL_FOLDER).getPath());
        CloudTestServer cloud = new CloudTestServer();
        try {
            File files = new File(cloud.dataDir, "files/logos");
            assertTrue(files.mkdirs());
            for (String name : new String[]{"sun", "moon", "box"})
                Files.write(new File(files, name + ".png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            Files.write(new File(cloud.dataDir, "logos.json").toPath(), ("{\"version\":\"1\",\"items\":["
                    + "{\"logoName\":\"Sun\",\"groupName\":\"Sky\",\"downloadURL\":\"logos/sun.png\",\"logoVersion\":\"1\"},"
                    + "{\"logoName\":\"Box\",\"groupName\":\"Shapes\",\"downloadURL\":\"logos/box.png\",\"logoVersion\":\"1\"},"
                    + "{\"logoName\":\"Moon\",\"groupName\":\"Sky\",\"downloadURL\":\"logos/moon.png\",\"logoVersion\":\"1\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
            LogoManager.init(RuntimeEnvironment.getApplication());
            waitFor(() -> LogoManager.getLogoInfos().items.size() == 3
                    && LogoManager.getLogoInfos().items.stream().allMatch(LogoManager::isLogoReady));

            Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
            LogoListActivity.start(starter, new DzActivity.Callback() {
                @Override
                public void onOk(Activity sender, Object value) {
                    picked = value;
                }
            });
            Intent intent = shadowOf(starter).getNextStartedActivity();
            DzListViewActivity screen = Robolectric.buildActivity(DzListViewActivity.class, intent).setup().get();
            ListView list = findList(screen.getWindow().getDecorView());
            List<String> rows = new ArrayList<>();
            int moon = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                MenuItem2 item = (MenuItem2) list.getAdapter().getItem(i);
                if (item.getTag() instanceof Logo.LogoInfo) {
                    rows.add(((Logo.LogoInfo) item.getTag()).logoName);
                    if ("Moon".equals(rows.get(rows.size() - 1)))
                        moon = i;
                } else if (item.itemName instanceof String) {
                    rows.add("[" + item.itemName + "]");
                }
            }
            assertEquals(List.of("[Sky]", "Sun", "Moon", "[Shapes]", "Box"), rows);

            View row = list.getAdapter().getView(moon, null, list);
            list.performItemClick(row, moon, moon);
            assertEquals("Moon", ((Logo.LogoInfo) picked).logoName);
            assertTrue(screen.isFinishing());
        } finally {
            LogoManager.fini();
            cloud.stop();
        }
    }
}
