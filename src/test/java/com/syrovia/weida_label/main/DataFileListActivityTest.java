/*
 * Checks that picking a received data file whose contents differ from the local file of the same
 * name replaces the local copy only after the user confirms a question dialog. The test writes two
 * different spreadsheets, starts the picker through DataFileListActivity.start with a callback,
 * and builds the group-list screen from the intent it sends. It switches to the second segment and
 * takes the DataFileItem row from the adapter. Tapping the row must show the question; the
 * positive button copies the file and passes the file name to the callback.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.excel.ExcelFiles;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzGroupListActivity;
import com.syrovia.view.ios.IOSSegmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataFileListActivityTest {
    /**
     * Written by the picker's onOk callback; stays null if the callback never runs.
     */
    private Object picked;

    /**
     * Depth-first search returning the first view of the given type in child order, or null when
     * none exists.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void aReceivedFileThatDiffersIsCopiedOnlyAfterTheQuestion() throws Exception {
        // The result is concatenated directly with a relative path, so it serves as a directory
        // prefix.
        String sd = FileUtils.normalizeDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        File received = ExcelFiles.write(new File(sd + "Tencent/QQfile_recv/goods.xlsx"), "Apple", "Pear");
        String mine = ExcelFiles.write(new File(ImageDirectories.dataFileDir + "goods.xlsx"), "Old").getPath();
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        DataFileListActivity.start(starter, new DzActivity.Callback() {
            @Override
            public void onOk(Activity sender, Object value) {
                picked = value;
            }
        });
        Intent intent = shadowOf(starter).getNextStartedActivity();
        DzGroupListActivity screen = Robolectric.buildActivity(DzGroupListActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The second segment switches the list; idling lets the rebuilt rows appear before they
        // are read.
        find(root, IOSSegmentView.class).getSegment(1).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = find(root, ListView.class);
        DataFileItem row = null;
        // Keeps the last DataFileItem in the adapter; with none, row stays null and the next
        // assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DataFileItem)
                row = (DataFileItem) list.getAdapter().getItem(i);
        }
        assertEquals("goods.xlsx", row.info.fileName);

        row.onClick(list);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Before the positive button is pressed the contents still differ, proving the copy waits
        // for the answer.
        assertFalse(FileUtils.contentEquals(received.getPath(), mine));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FileUtils.contentEquals(received.getPath(), mine));
        assertEquals("goods.xlsx", picked);
    }
}
