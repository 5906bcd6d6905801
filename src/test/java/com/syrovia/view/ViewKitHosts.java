package com.syrovia.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItem2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: start a host screen the way the app's pages do (DzListViewActivity.show /
 * DzGroupListActivity.show) and draw a screen to a PNG.
 */
public class ViewKitHosts {
    /**
     * A page of the single-list host that shows one group of rows under a title.
     */
    public static class RowsPage extends ListActivityBase {
        final List<MenuItem2> rows;

        public RowsPage(MenuItem2... rows) {
            super(null);
            this.rows = Arrays.asList(rows);
        }

        @Override
        public void onPostCreate(DzActivity sender, Bundle savedInstanceState) {
            sender.setTitleValue("Rows");
            ItemsBuilder builder = new ItemsBuilder();
            builder.addItem("Group", true);
            for (MenuItem2 row : rows)
                builder.addItem(row);
            builder.addFooter("Footer hint");
            setItems(builder);
            super.onPostCreate(sender, savedInstanceState);
        }
    }

    public static <T extends Activity> T startNext(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static DzListViewActivity showList(ListActivityBase page) {
        DzListViewActivity.show(RuntimeEnvironment.getApplication(), page);
        return startNext(DzListViewActivity.class);
    }

    /**
     * Runs the main looper for a moment (row refreshes are posted 1 ms ahead).
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Draws the activity's window into a bitmap and writes it to target/name as a PNG.
     */
    public static Bitmap screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
