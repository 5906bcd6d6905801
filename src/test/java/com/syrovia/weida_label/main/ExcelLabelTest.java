/*
 * A Robolectric test with native graphics that takes a workbook file from a share intent through
 * import and the editor. The file is chosen as the label's data file, a sheet is picked, and a
 * column is bound to a text control. The pages are then stepped through. The helpers find property
 * rows by their name resource id and the first list in a window's view tree.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.excel.ExcelFiles;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.SegmentItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * An Excel-bound label end to end: a shared workbook is imported, picked from the editor's label panel, its
 * column bound to a text, and each page draws its row's text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcelLabelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    DzActivity main;

    @Before
    public void setUp() {
        // Labels go into a subfolder, apart from the workbooks that the test writes in the
        // folder's root.
        ImageDirectories.init(tmp.getRoot().getAbsolutePath() + "/labels");
        LabelsManager.sLocalLabels.loadLabelInfos(ImageDirectories.localLabelsDir);
        LabelsManager.sLocalLabels.waitReady();
        // A plain host activity, used to resolve the share intent and to start editors.
        main = Robolectric.buildActivity(DzActivity.class).setup().get();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The row of the editor's property list whose name is the given string. */
    static MenuItem2 row(EditorActivity editor, int nameId) {
        ListAdapter adapter = ((ListView) editor.findViewById(R.id.tool_zone_property)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Integer.valueOf(...).equals compares the row's itemName by value and is false when
            // it is null.
            if (item instanceof MenuItem2 && Integer.valueOf(nameId).equals(((MenuItem2) item).itemName))
                return (MenuItem2) item;
        }
        // The error gives the missing row by its text, not by its numeric id.
        throw new AssertionError("no row " + ResourceUtils.getStringById(nameId));
    }

    static void tapRow(EditorActivity editor, int nameId) {
        MenuItem2 row = row(editor, nameId);
        // The row's click handler is called directly with its own view, without a touch event.
        row.onClick(row.getView());
        idle();
    }

    static ListView find(View v) {
        // Depth-first search: the first ListView in child order is returned, or null if there is
        // none.
        if (v instanceof ListView)
            return (ListView) v;
        // Views that are not groups have no children, so the loop ends at once for them.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }


    /**
     * The shared file is imported, picked in a new label's data-file row, its "Goods" sheet (after
     * the "Empty" one) and "Name" column bound to a text; then each page's drawing is the drawing
     * of its row's name.
     */
    void importBindAndDraw(Intent share, String fileName, String... names) {
        // The manifest must send this intent to the share activity; building it below performs the
        // import.
        assertEquals(ShareServerActivity.class.getName(), main.getPackageManager().resolveActivity(share, 0).activityInfo.name);
        Robolectric.buildActivity(ShareServerActivity.class, share).setup();
        idle();
        assertEquals("Data file imported", ShadowToast.getTextOfLatestToast());

        // The editor starts on a new, empty label.
        EditorActivity.startEditor(main, LabelControl.create(null, new LabelManager(false)));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        editor.findViewById(R.id.tool_action_text).performClick();
        idle();
        TextControl text = (TextControl) editor.getLabelControl().getChildren().get(0);
        // With nothing selected, the property list holds the label's own rows, such as the
        // data-file row tapped below.
        editor.labelView.getSelectionManager().clear();
        idle();
        editor.findViewById(R.id.pager_radio_property).performClick();
        idle();
        // The page bar stays hidden while the label has no data file.
        assertEquals(View.GONE, editor.findViewById(R.id.main_container_page).getVisibility());
        tapRow(editor, StringIds.DzLabelEditor_dataFile_prop_name);
        // As the data-file list is shown on Android 11 and later: the page with the data folder.
        DzListViewActivity page = Robolectric.buildActivity(DzListViewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView files = find(page.getWindow().getDecorView());
        // Only the entry whose file name matches is clicked; if none matches, the page does not
        // finish and the next assertion fails.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            Object item = files.getAdapter().getItem(i);
            if (item instanceof DataFileItem2 && ((DataFileItem2) item).item.fileName.equals(fileName))
                files.getAdapter().getView(i, null, files).performClick();
        }
        assertTrue(page.isFinishing());
        idle();
        assertEquals(fileName, editor.getLabelControl().getDataFile());
        TextView info = editor.findViewById(R.id.tv_pageinfo);
        // The page count equals the number of names given, one page per data row.
        assertEquals("1/" + names.length, info.getText().toString());
        // The label's sheet row shows now that the label has a data file.
        tapRow(editor, StringIds.DzLabelEditor_dataSheet_prop_name);
        EditorInputTest.choose(editor, "Empty");
        // The "Empty" sheet gives a single page.
        assertEquals("1/1", info.getText().toString());
        tapRow(editor, StringIds.DzLabelEditor_dataSheet_prop_name);
        EditorInputTest.choose(editor, "Goods");

        editor.labelView.getSelectionManager().select(text);
        idle();
        ((SegmentItem) row(editor, StringIds.DzLabelEditor_contentType_prop_name)).getSegmentView()
                .getSegment(ContentControl.ContentType.Excel.ordinal()).performClick();
        idle();
        EditorInputTest.choose(editor, "Name");
        assertEquals(ContentControl.ContentType.Excel, text.getContentType());

        Bitmap[] pages = new Bitmap[names.length];
        // On the last pass the right arrow is disabled, so the click leaves the page unchanged;
        // the left click then goes one back, for three names from 3/3 to 2/3.
        for (int i = 0; i < names.length; i++) {
            assertEquals((i + 1) + "/" + names.length, info.getText().toString());
            // The arrows step through the pages; the first has no left one, the last no right one.
            assertEquals(i > 0, editor.findViewById(R.id.iv_pageleft).isEnabled());
            assertEquals(i < names.length - 1, editor.findViewById(R.id.iv_pageright).isEnabled());
            pages[i] = editor.labelView.drawPage(BaseControl.DrawResult.Preview, 0);
            editor.findViewById(R.id.iv_pageright).performClick();
            idle();
        }
        editor.findViewById(R.id.iv_pageleft).performClick();
        idle();
        assertEquals((names.length - 1) + "/" + names.length, info.getText().toString());
        // Different rows draw different pages, so the binding really changes the output.
        assertFalse(pages[0].sameAs(pages[1]));
        // The same text typed in draws the same page.
        text.setContentType(ContentControl.ContentType.Input);
        for (int i = 0; i < names.length; i++) {
            text.setContent(names[i]);
            assertTrue(names[i], pages[i].sameAs(editor.labelView.drawPage(BaseControl.DrawResult.Preview, 0)));
        }
    }

    @Test
    public void sharedXlsxAndXlsArePickedBoundAndDrawnPageByPage() throws Exception {
        // Three data rows in a .xlsx file, shared with ACTION_VIEW and a data URI.
        File xlsx = ExcelFiles.write(new File(tmp.getRoot(), "fruit.xlsx"), "Apple", "Pear", "Plum");
        importBindAndDraw(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(xlsx),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), "fruit.xlsx", "Apple", "Pear", "Plum");
        // Four rows in a .xls file, shared the other way, with ACTION_SEND and EXTRA_STREAM; each
        // import opens its own editor.
        File xls = ExcelFiles.write(new File(tmp.getRoot(), "greens.xls"), "Leek", "Kale", "Cress", "Chard");
        importBindAndDraw(new Intent(Intent.ACTION_SEND).setType("application/vnd.ms-excel")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(xls)), "greens.xls",
                "Leek", "Kale", "Cress", "Chard");
    }
}
