/*
 * Robolectric tests that drive the label editor through its views, as a user would. Each test
 * builds the main screen over a temporary image folder and opens an EditorActivity from the intent
 * that screen started. It then clicks tool and title buttons, sends made-up touch events in label
 * millimetres turned into view pixels, and answers the alert dialogs. Every action is followed by
 * idle() so that posted work has run before the assertions. Saved labels are checked by loading
 * the file back with LabelControl.load, and drawings by comparing preview bitmaps.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.widget.EditText;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.R;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.manager.DzPrinterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {
    /**
     * A new folder per test is the root given to ImageDirectories, so labels one test writes are
     * not on disk for the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    MainActivity main;

    @Before
    public void setUp() {
        // This must come before the list load and the activity build, because both read the
        // folders that init sets up.
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        // As the start does (LabelsManager.init): the local label list reads the labels folder.
        LabelsManager.sLocalLabels.loadLabelInfos(ImageDirectories.localLabelsDir);
        // Called before the main activity is built, so the activity starts after the load call has
        // returned.
        LabelsManager.sLocalLabels.waitReady();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The looper is drained after the shutdown so that anything the shutdown posted runs
        // inside this test.
        DzPrinterManager.shutdown();
        idle();
    }

    /** The main screen's new-label button opens the editor on a new label. */
    EditorActivity openNew() {
        // The click only records a started intent; open() turns that intent into an editor.
        main.findViewById(R.id.main_func_newlabel).performClick();
        idle();
        return open();
    }

    EditorActivity open() {
        // getNextStartedActivity takes the intent off the queue, so each open() call needs its own
        // earlier start.
        Intent started = shadowOf(main).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        // Moves the main looper's clock on by one second and runs what is due, so short delayed
        // tasks run as well.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    static void click(EditorActivity editor, int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    @Test
    public void newLabelTakesControlsFromTheToolBarAndTextFromTheInput() throws Exception {
        EditorActivity editor = openNew();
        LabelControl label = editor.getLabelControl();
        // A new label starts with no controls.
        assertEquals(0, label.getChildren().size());

        click(editor, R.id.tool_action_text);
        click(editor, R.id.tool_action_barcode);
        // Each tool button adds one control at the end, in click order, so the barcode sits at
        // index 1 after the text.
        assertEquals(2, label.getChildren().size());
        BaseControl barcode = label.getChildren().get(1);
        // A newly added control becomes the selection, which is what enables the delete button.
        assertSame(barcode, editor.labelView.getSelectionManager().getFirstSelected());
        assertTrue(editor.findViewById(R.id.title_delete).isEnabled());
        assertTrue(editor.labelView.getDirty());
        click(editor, R.id.title_undo);
        // Undo takes back only the last add; redo brings back the very same object rather than a
        // copy.
        assertEquals(1, label.getChildren().size());
        click(editor, R.id.title_redo);
        assertSame(barcode, label.getChildren().get(1));

        // The text gets its content through the input box: the content tab starts the input.
        BaseControl text = label.getChildren().get(0);
        editor.labelView.getSelectionManager().select(text);
        click(editor, R.id.pager_radio_content);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.title_input).getVisibility());
        // The content follows the input box while typing, before Finish is pressed.
        editor.inputEditText.setText("Fresh apples");
        assertEquals("Fresh apples", ((TextControl) text).getContent());
        click(editor, R.id.input_finish);
        assertEquals(View.GONE, editor.findViewById(R.id.title_input).getVisibility());
        assertEquals("Fresh apples", ((TextControl) text).getContent());

        // A double tap edits the content the same way; Cancel puts the earlier text back.
        doubleTap(editor, text);
        editor.inputEditText.setText("Rotten pears");
        assertEquals("Rotten pears", ((TextControl) text).getContent());
        click(editor, R.id.input_cancel);
        // Cancel restores the content the text had when the double tap opened the input, not an
        // empty string.
        assertEquals("Fresh apples", ((TextControl) text).getContent());
        doubleTap(editor, barcode);
        // A barcode opens the same input bar on a double tap.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.title_input).getVisibility());
        editor.inputEditText.setText("12345678");
        click(editor, R.id.input_finish);
        assertEquals("12345678", ((com.syrovia.editor.label.control.BarcodeControl) barcode).getContent());
    }

    static void doubleTap(EditorActivity editor, BaseControl control) throws Exception {
        // One millimetre in from the control's top-left corner, so the taps land inside the
        // control.
        PointF at = onView(editor.labelView, control.getX() + 1, control.getY() + 1);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs share downTime t: down at t, up at t+30, down at t+100, up at t+130.
        for (int i = 0; i < 2; i++) {
            editor.labelView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
            editor.labelView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 30, MotionEvent.ACTION_UP, at.x, at.y, 0));
        }
        idle();
    }

    /** Where a point of the label (mm) is on the label view. */
    static PointF onView(LabelView view, float x, float y) throws Exception {
        // The view's private offsetX and offsetY fields are read by reflection as ints and added
        // to the labelToView result to get touch coordinates.
        PointF pt = view.getEnvironmentManager().labelToView(new PointF(x, y));
        java.lang.reflect.Field ox = LabelView.class.getDeclaredField("offsetX");
        java.lang.reflect.Field oy = LabelView.class.getDeclaredField("offsetY");
        ox.setAccessible(true);
        oy.setAccessible(true);
        return new PointF(pt.x + ox.getInt(view), pt.y + oy.getInt(view));
    }

    /** A finger put down at from, dragged to to in ten steps, and lifted. */
    static void drag(View view, PointF from, PointF to) {
        drag(view, from, to, MotionEvent.ACTION_UP);
    }

    /** The same drag, ended by the given action: ACTION_UP, or ACTION_CANCEL as a parent sends. */
    static void drag(View view, PointF from, PointF to, int end) {
        // Every event carries downTime t, so the view sees one gesture from the down to the
        // closing event.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 1; i <= 10; i++) {
            // Straight-line steps of one tenth each; from (0,0) to (100,50), step 5 is at (50,25),
            // sent at t+100.
            float x = from.x + (to.x - from.x) * i / 10, y = from.y + (to.y - from.y) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The closing event comes at t+220 on the last move's point, so the end adds no extra
        // movement.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, end, to.x, to.y, 0));
        idle();
    }

    @Test
    public void aDraggedControlMovesAndUndoRedoTakeItBackAndForth() throws Exception {
        EditorActivity editor = openNew();
        LabelView view = editor.labelView;
        click(editor, R.id.tool_action_rectangle);
        BaseControl rect = editor.getLabelControl().getChildren().get(0);
        // Selection and dirty flag are cleared first, so the drag itself must select the control
        // and mark the label changed.
        view.getSelectionManager().clear();
        view.setDirty(false);
        idle();
        float x = rect.getX(), y = rect.getY();
        assertFalse(editor.findViewById(R.id.title_delete).isEnabled());

        // Dragged 10 mm right and 5 mm down; the 0.5 mm tolerance below allows for the
        // millimetre-to-pixel round trip.
        drag(view, onView(view, x + 1, y + 1), onView(view, x + 11, y + 6));
        assertSame(rect, view.getSelectionManager().getFirstSelected());
        assertTrue(editor.findViewById(R.id.title_delete).isEnabled());
        assertEquals(x + 10, rect.getX(), 0.5f);
        assertEquals(y + 5, rect.getY(), 0.5f);
        assertTrue(view.getDirty());
        assertTrue(editor.findViewById(R.id.title_undo).isEnabled());

        click(editor, R.id.title_undo);
        assertEquals(x, rect.getX(), 0.01f);
        assertEquals(y, rect.getY(), 0.01f);
        // Undo goes back to the state saved by setDirty(false), so the label is clean again.
        assertFalse(view.getDirty());
        assertTrue(editor.findViewById(R.id.title_redo).isEnabled());

        click(editor, R.id.title_redo);
        assertEquals(x + 10, rect.getX(), 0.5f);
        assertTrue(view.getDirty());

        // A drag that the system cancels is still one undo step.
        drag(view, onView(view, x + 11, y + 6), onView(view, x + 21, y + 6), MotionEvent.ACTION_CANCEL);
        assertEquals(x + 20, rect.getX(), 0.5f);
        click(editor, R.id.title_undo);
        assertEquals(x + 10, rect.getX(), 0.5f);

        // A locked control stays where it is.
        click(editor, R.id.tool_action_lock);
        drag(view, onView(view, x + 11, y + 6), onView(view, x + 21, y + 6));
        assertEquals(x + 10, rect.getX(), 0.5f);
        assertEquals(editor.getString(com.syrovia.editor.R.string.DzLabelEditor_lockMovement_is_locked_object),
                ShadowToast.getTextOfLatestToast());
    }

    static Bitmap shown(EditorActivity editor) {
        // Preview drawing of page 0, used to compare what the label shows.
        return editor.labelView.drawPage(BaseControl.DrawResult.Preview, 0);
    }

    static void answer(int button) {
        // Fails unless the latest dialog is showing, so a missing prompt is caught before its
        // button is pressed.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(button).performClick();
        idle();
    }

    @Test
    public void leavingWithChangesAsksToSaveAndTheSavedLabelReopensTheSame() {
        EditorActivity editor = openNew();
        click(editor, R.id.tool_action_text);
        click(editor, R.id.tool_action_qrcode);
        // The file name is taken before saving, to check that saving writes to this path.
        String file = editor.labelView.getFileName();
        Bitmap before = shown(editor);

        editor.onBackPressed();
        // The positive button saves and leaves; the file exists only after this answer.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertTrue(new File(file).exists());

        // A tap on the main screen's label opens the recent one, the saved label, again.
        main.findViewById(R.id.main_container_label_viewer).performClick();
        idle();
        EditorActivity again = open();
        assertEquals(file, again.labelView.getFileName());
        assertEquals(2, again.getLabelControl().getChildren().size());
        // Pixel equality shows the reloaded label draws the same as before it was saved.
        assertTrue(before.sameAs(shown(again)));
        assertFalse(again.labelView.getDirty());

        // Don't save leaves without writing the change.
        click(again, R.id.tool_action_line);
        again.onBackPressed();
        // The neutral button leaves without writing, so the file still holds the two controls
        // saved earlier.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(again.isFinishing());
        assertEquals(2, LabelControl.load(file, new LabelManager(false)).getChildren().size());
    }

    @Test
    public void saveAsRefusesAnEmptyNameAndNewAsksToSaveFirst() {
        EditorActivity editor = openNew();
        click(editor, R.id.tool_action_text);
        String first = editor.labelView.getFileName();

        click(editor, R.id.tool_action_saveas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(app.resources.ViewIds.iv_value_edit);
        // The name box is filled before the user types anything.
        assertEquals("a new label's name is made from the default prefix", "Label_1", name.getText().toString());
        // A name of only a space is refused: the dialog stays open and a toast explains why.
        name.setText(" ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.DzLabelEditor_label_name_cant_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Price tag");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        String saved = editor.labelView.getFileName();
        // Save-as writes to a new file name instead of the label's first one.
        assertFalse(saved.equals(first));
        assertEquals("Price tag", LabelControl.load(saved, new LabelManager(false)).getLabelName());
        assertFalse(editor.labelView.getDirty());

        // New, with a change pending: the prompt comes first; "don't save" gives an empty label.
        click(editor, R.id.tool_action_barcode);
        click(editor, R.id.tool_action_new);
        // The change is pending, so New prompts first; the neutral answer drops the barcode, and
        // the saved file keeps its one control.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, editor.getLabelControl().getChildren().size());
        assertFalse(saved.equals(editor.labelView.getFileName()));
        assertEquals(1, LabelControl.load(saved, new LabelManager(false)).getChildren().size());
    }

    @Test
    public void openAsksToSaveTheChangedLabelThenShowsThePickedOne() {
        EditorActivity editor = openNew();
        click(editor, R.id.tool_action_text);
        click(editor, R.id.tool_action_save);
        assertEquals(editor.getString(R.string.msg_label_save_success), ShadowToast.getTextOfLatestToast());
        String first = editor.labelView.getFileName();

        // The label was just saved, so New needs no prompt here and no answer follows.
        click(editor, R.id.tool_action_new);
        click(editor, R.id.tool_action_barcode);
        String second = editor.labelView.getFileName();
        click(editor, R.id.tool_action_open);
        // The second label is saved before the template list opens.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, LabelControl.load(second, new LabelManager(false)).getChildren().size());

        // The template list opens; the label picked there comes back to the editor.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(TemplateListActivity.class.getName(), started.getComponent().getClassName());
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, started).setup().get();
        // The list's result for the first file is handed back to the editor, which loads that
        // label with no pending change.
        list.finishOk(LabelsManager.sLocalLabels.onLabelChanged(first));
        idle();
        assertEquals(first, editor.labelView.getFileName());
        assertTrue(editor.getLabelControl().getChildren().get(0) instanceof TextControl);
        assertFalse(editor.labelView.getDirty());
    }

    @Test
    public void theTitleAndLabelToolsActOnTheSelection() {
        EditorActivity editor = openNew();
        LabelControl label = editor.getLabelControl();
        click(editor, R.id.tool_action_rectangle);
        BaseControl rect = label.getChildren().get(0);
        float width = rect.getWidth();

        click(editor, R.id.pager_radio_property);
        // With a control selected, the property tab fills its list.
        assertTrue(((android.widget.ListView) editor.findViewById(R.id.tool_zone_property)).getAdapter().getCount() > 0);

        click(editor, R.id.title_zoom_in);
        // Zoom in scales the selection's width by 1.25, so 20 mm becomes 25 mm, and zoom out
        // brings it back.
        assertEquals(width * 1.25f, rect.getWidth(), 0.01f);
        click(editor, R.id.title_zoom_out);
        assertEquals(width, rect.getWidth(), 0.01f);

        click(editor, R.id.pager_radio_label);
        click(editor, R.id.tool_action_copy);
        assertEquals(2, label.getChildren().size());
        BaseControl copy = label.getChildren().get(1);
        assertSame(copy, editor.labelView.getSelectionManager().getFirstSelected());
        // The copy is placed 2 mm to the right of the original and becomes the selection.
        assertEquals(rect.getX() + 2, copy.getX(), 0.01f);

        // In multiple selection both go at once; the mode icon shows the single mode to go back to.
        click(editor, R.id.title_multiple);
        assertEquals(R.drawable.toolbtn_single,
                shadowOf(((android.widget.ImageView) editor.findViewById(R.id.title_multiple)).getDrawable()).getCreatedFromResId());
        // In multiple mode the selection grows: the copy stays selected and the rectangle joins
        // it, so delete removes both.
        editor.labelView.getSelectionManager().select(rect);
        click(editor, R.id.title_delete);
        assertEquals(0, label.getChildren().size());
        click(editor, R.id.title_undo);
        assertEquals(2, label.getChildren().size());
        // Back in single mode, selecting the copy replaces the selection, so delete removes only
        // the copy.
        click(editor, R.id.title_multiple);
        editor.labelView.getSelectionManager().select(copy);
        click(editor, R.id.title_delete);
        assertEquals(1, label.getChildren().size());
        assertSame(rect, label.getChildren().get(0));
        // Nothing is selected after the delete, so the delete button is disabled.
        assertFalse(editor.findViewById(R.id.title_delete).isEnabled());
    }
}
