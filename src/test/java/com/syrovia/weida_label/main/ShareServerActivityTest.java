/*
 * Feeds ShareServerActivity the intents another app would send: ACTION_SEND with a stream extra,
 * or ACTION_VIEW with a file URI. The outcome is judged by the latest toast and by the files in
 * ImageDirectories.directory. share builds and sets up the activity, then idles the main looper so
 * that work it posted has run before any assertion.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.excel.ExcelFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareServerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void share(Intent intent) {
        Robolectric.buildActivity(ShareServerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    /** A workbook that imports is picked and drawn in ExcelLabelTest; one without rows is refused. */
    @Test
    public void aSharedWorkbookWithoutRowsIsReported() throws Exception {
        // The workbook written here has no data rows, so the import is expected to refuse it with
        // a toast.
        File titles = ExcelFiles.write(new File(tmp.getRoot(), "titles.xlsx"));
        share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(titles)));
        assertEquals("The data file has no data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedLabelReplacesOnlyTheFilesOfItsName() throws Exception {
        // Before sharing, the folder holds an old a.wdfx with its image a.1.png_dtmp, plus
        // banana.wdfx, which belongs to a different label name.
        String dir = ImageDirectories.directory;
        FileUtils.writeText(dir + "a.wdfx", "old");
        FileUtils.writeText(dir + "a.1.png_dtmp", "old image");
        FileUtils.writeText(dir + "banana.wdfx", "other label");
        // The shared file is named a(1).wdfx, yet the check below expects it to end up as a.wdfx.
        File shared = new File(tmp.getRoot(), "a(1).wdfx");
        assertTrue(LabelControl.create(null, new LabelManager(true)).saveToFile(shared.getPath(), false));
        share(new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared)));
        // The copy is reloaded and saved again in place, so it is a label now, not the old text.
        assertNotNull(LabelControl.load(dir + "a.wdfx", new LabelManager(false)));
        // Only a's old image is removed; banana.wdfx keeps its text.
        assertFalse(new File(dir + "a.1.png_dtmp").exists());
        assertEquals("other label", FileUtils.readText(dir + "banana.wdfx"));
    }
}
