/*
 * Checks the data-file list screen against a real folder. Workbooks written into the data-file
 * directory appear as rows sorted by name, while a zero-byte workbook and a text file get no row.
 * Deleting a row goes through a confirmation dialog and removes the workbook along with the cache
 * file that loading it left beside it. The other files stay, and the list refreshes. The helpers
 * start the screen from the intent that DataFileListPage.start records on a plain activity, then
 * read the DataFileItem2 rows from the first ListView in its window.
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
import android.widget.ListView;

import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.excel.ExcelFiles;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.menu.MenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataFileListPageTest {
    /**
     * DataFileListPage.start only records an intent on the starter's shadow, so the list activity
     * is then built from that intent for its extras to reach the screen.
     */
    private DzListViewActivity open() {
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        DataFileListPage.start(starter, new DzActivity.Callback());
        Intent intent = shadowOf(starter).getNextStartedActivity();
        return Robolectric.buildActivity(DzListViewActivity.class, intent).setup().get();
    }

    /**
     * Only DataFileItem2 entries of the adapter are kept, so rows of any other type are skipped.
     * The order is the adapter's, which the assertions treat as the order shown.
     */
    private static List<DataFileItem2> rows(DzListViewActivity screen) {
        List<DataFileItem2> rows = new ArrayList<>();
        ListView list = findList(screen.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DataFileItem2)
                rows.add((DataFileItem2) item);
        }
        return rows;
    }

    /**
     * Searches depth-first in child order and returns the first ListView it meets, or null when
     * the tree holds none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null)
                    return l;
            }
        }
        return null;
    }

    private static List<String> names(List<DataFileItem2> rows) {
        List<String> names = new ArrayList<>();
        for (DataFileItem2 row : rows)
            names.add(row.item.fileName);
        return names;
    }

    @Test
    public void listsTheWorkbooksByNameAndDeletesOnlyTheConfirmedOne() throws Exception {
        ImageDirectories.init(new File(Environment.getExternalStorageDirectory(), ImageDirectories.LABEL_FOLDER).getPath());
        String dir = ImageDirectories.dataFileDir;
        ExcelFiles.write(new File(dir, "b.xlsx"), "Apple");
        ExcelFiles.write(new File(dir, "data.xls"), "Pear");
        ExcelFiles.write(new File(dir, "a.xls"), "Plum");
        // The zero-byte .xlsx and the .txt file below are both missing from the expected list, so
        // neither an empty workbook nor another extension may yield a row.
        new File(dir, "empty.xlsx").createNewFile();
        // Opened once, so a.xls has its cache beside it.
        com.syrovia.excel.DzExcel.loadFile(dir + "a.xls", null, null, false);
        new File(dir, "notes.txt").createNewFile();
        DzListViewActivity screen = open();
        List<DataFileItem2> rows = rows(screen);
        // Sorted by name: a.xls comes first although it was written last.
        assertEquals(java.util.Arrays.asList("a.xls", "b.xlsx", "data.xls"), names(rows));

        rows.get(0).onDeleteClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the files and rows are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(new File(dir, "a.xls").exists());
        assertFalse(new File(dir, "a.xls.cache").exists());
        assertTrue(new File(dir, "data.xls").exists());
        assertEquals(java.util.Arrays.asList("b.xlsx", "data.xls"), names(rows(screen)));
    }
}
