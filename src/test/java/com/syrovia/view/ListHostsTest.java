/*
 * Shows list pages in the hosts that ViewKitHosts starts and checks what the hosts draw. A page
 * can swap its items for rows of kinds it did not have before. The data-file screen lists the
 * files of the folder picked by a segment, and a missing folder cannot be picked. A screenshot of
 * a host with mixed rows shows the switch drawn in its on colour.
 */
package com.syrovia.view;

import static com.syrovia.view.ViewKitHosts.idle;
import static com.syrovia.view.ViewKitHosts.showList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.ViewIds;

import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.view.menu.ButtonsItem;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.NameValueItem;
import com.syrovia.view.menu.SegmentValueItem;
import com.syrovia.view.menu.StepperItem;
import com.syrovia.view.menu.SwitcherItem;
import com.syrovia.weida_label.main.DataFileListActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The list hosts that the settings, account, font and data-file pages are shown in.
 */
@RunWith(RobolectricTestRunner.class)
public class ListHostsTest {

    /**
     * A page whose second list holds row kinds that the first did not.
     */
    static class ReloadPage extends ListActivityBase {
        /**
         * null goes to the base constructor; the page is given to showList rather than built from
         * an intent.
         */
        ReloadPage() {
            super(null);
        }

        @Override
        public void onPostCreate(DzActivity sender, Bundle savedInstanceState) {
            // The first list has only an empty row, one name-value row and a footer.
            activity.setTitleValue("Reload");
            ItemsBuilder builder = new ItemsBuilder();
            builder.addEmptyItem();
            builder.addItem(new NameValueItem("Name", "A"));
            builder.addFooter();
            setItems(builder);
            super.onPostCreate(sender, savedInstanceState);
        }

        /**
         * Replaces every row with a header, a switch, a stepper, a name-value row and a footer.
         * Switch and stepper views did not exist before, so the list must create views of new
         * kinds.
         */
        void reload() {
            ItemsBuilder builder = new ItemsBuilder();
            builder.addItem("Options", true);
            builder.addItem(new SwitcherItem(null, "Sound", true, true));
            builder.addItem(new StepperItem("Copies", 2, 1, 9));
            builder.addItem(new NameValueItem("Name", "B"));
            builder.addFooter();
            setItems(builder);
        }
    }

    @Test
    public void singleListHostShowsThePageAndRebuildsRowsOfNewKinds() {
        ReloadPage page = new ReloadPage();
        DzListViewActivity host = showList(page);
        assertEquals("Reload", host.getTitle().toString());
        // At least the empty row, the name row and the footer of the first list are laid out.
        assertTrue(page.listView.getChildCount() >= 3);

        page.reload();
        idle();
        Set<Class<?>> shown = new HashSet<>();
        // Reads the MenuItem2 behind each view now on screen. Finding the new classes shows their
        // views were built for the new kinds and not reused from the old rows.
        for (int i = 0; i < page.listView.getChildCount(); i++)
            shown.add(MenuItem2.getData(page.listView.getChildAt(i)).getClass());
        assertTrue(shown.contains(SwitcherItem.class));
        assertTrue(shown.contains(StepperItem.class));
        assertEquals(page.adapter.getCount(), page.listView.getCount());
    }

    /**
     * Headers and other rows without a listitem_name view are skipped, so only named rows are
     * compared.
     */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds.listitem_name);
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Parent folders are made first because the test folders do not exist yet. Three bytes are
     * enough for the file to be listed.
     */
    private static void writeFile(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    @Test
    public void dataFileScreenListsTheFilesOfTheChosenFolder() throws IOException {
        // Points the image directories at a label folder under external storage, which sets
        // dataFileDir used next.
        ImageDirectories.init(new File(Environment.getExternalStorageDirectory(), ImageDirectories.LABEL_FOLDER).getPath());
        writeFile(new File(ImageDirectories.dataFileDir, "stock.xlsx"));
        // A file in a folder outside the app's own, which segment 3 is expected to show.
        writeFile(new File(Environment.getExternalStorageDirectory(), "DingTalk/orders.xlsx"));
        DataFileListActivity.start(RuntimeEnvironment.getApplication(), null);
        DzGroupListActivity host = ViewKitHosts.startNext(DzGroupListActivity.class);
        assertEquals(List.of("stock.xlsx"), rowNames(host.listView));
        // Segment 1 is disabled because its folder does not exist here.
        assertFalse(host.segmentView.getSegment(1).isEnabled());

        host.segmentView.getSegment(3).performClick();
        idle();
        // Tapping an enabled segment selects it and lists only that folder's files.
        assertEquals(3, host.segmentView.getSelectedIndex());
        assertEquals(List.of("orders.xlsx"), rowNames(host.listView));
        // a folder that is missing can't be chosen
        host.segmentView.getSegment(1).performClick();
        idle();
        // The selection stays on 3 after the tap on the disabled segment.
        assertEquals(3, host.segmentView.getSelectedIndex());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotOfAListHostWithRows() throws Exception {
        SwitcherItem sound = new SwitcherItem(null, "Sound", true, true);
        // Labels for the switch's two states, off first and then on.
        sound.values = new Object[]{"Off", "On"};
        DzListViewActivity host = showList(new ViewKitHosts.RowsPage(
                new NameValueItem(DrawableIds.app_icon, "Printer", "P1"),
                sound,
                new StepperItem("Copies", 2, 1, 9),
                new SegmentValueItem("Speed", 1, "Slow;Normal;Fast"),
                new ButtonsItem(null, new Object[]{"Copy", "Move", "Delete"})));
        // Renders the host with native graphics and also writes the image to the given file name.
        Bitmap bitmap = ViewKitHosts.screenshot(host, "list-host-rows.png");

        // the switch that is on is drawn in its green
        int[] at = new int[2];
        sound.getSwitcherView().getLocationInWindow(at);
        // Samples the pixel at the centre of the switch's track in window coordinates.
        int pixel = bitmap.getPixel(at[0] + sound.getSwitcherView().getWidth() / 2, at[1] + sound.getSwitcherView().getHeight() / 2);
        assertEquals(Color.rgb(52, 199, 89), pixel);
        assertTrue(host.listView.getChildCount() > 5);
    }
}
