/*
 * Builds one editor per test on an empty label in a fresh temporary folder, and keeps the activity
 * and its LabelControl in fields that every helper uses. Rows are found by action class through
 * the editor's private controlGroup host, so select has to run first to put the wanted page on
 * screen. A row that the current page does not offer comes back as null. The dialog helpers act on
 * the latest dialog Robolectric recorded, so each has to follow the click that opened it. Most
 * tests end with saveAndLoad, and their last checks run on the label loaded from the saved file.
 */
package com.syrovia.weida_label.main;

import static com.syrovia.weida_label.main.EditorScreenTest.click;
import static com.syrovia.weida_label.main.EditorScreenTest.drag;
import static com.syrovia.weida_label.main.EditorScreenTest.idle;
import static com.syrovia.weida_label.main.EditorScreenTest.onView;
import static com.syrovia.weida_label.main.EditorScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import app.R;
import app.resources.ViewIds;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.common.DzBitmap.Direction;
import com.syrovia.editor.a.c.content.ContentEditProperty;
import com.syrovia.editor.a.c.content.ContentProperty;
import com.syrovia.editor.a.c.content.ContentTypeProperty;
import com.syrovia.editor.a.c.content.DataColumnProperty;
import com.syrovia.editor.a.c.content.DegreeOffsetProperty;
import com.syrovia.editor.a.c.position.FlagToggleProperty;
import com.syrovia.editor.a.c.position.LockMovementProperty;
import com.syrovia.editor.a.c.position.PositionProperty;
import com.syrovia.editor.a.c.position.PrintDirectionProperty;
import com.syrovia.editor.image.property.ColorModeProperty;
import com.syrovia.editor.image.property.ImageContentProperty;
import com.syrovia.editor.image.property.ThresholdProperty;
import com.syrovia.editor.image.property.TileProperty;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.LogoControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.property.BackgroundListProperty;
import com.syrovia.editor.label.property.DataSheetProperty;
import com.syrovia.editor.label.property.FlagLabelProperty;
import com.syrovia.editor.label.property.GapLengthProperty;
import com.syrovia.editor.label.property.GapTypeProperty;
import com.syrovia.editor.label.property.HorOffsetProperty;
import com.syrovia.editor.label.property.ImageResetProperty;
import com.syrovia.editor.label.property.LabelStyleProperty;
import com.syrovia.editor.label.property.LabelWidthProperty;
import com.syrovia.editor.label.property.MirrorModeProperty;
import com.syrovia.editor.label.property.PrintDarknessProperty;
import com.syrovia.editor.label.property.PrintSpeedProperty;
import com.syrovia.editor.label.property.TailDirectionProperty;
import com.syrovia.editor.label.property.TailLengthProperty;
import com.syrovia.editor.label.property.VerOffsetProperty;
import com.syrovia.editor.resource.action.datetime.DateFormatEditor;
import com.syrovia.editor.resource.action.datetime.DateOffsetEditor;
import com.syrovia.editor.resource.action.datetime.HourOffsetEditor;
import com.syrovia.editor.resource.action.datetime.MinuteOffsetEditor;
import com.syrovia.editor.resource.action.datetime.SecondOffsetEditor;
import com.syrovia.editor.resource.action.datetime.TimeFormatEditor;
import com.syrovia.editor.resource.panel.items.LabelHeightItem;
import com.syrovia.editor.resource.panel.items.LabelNameItem;
import com.syrovia.editor.resource.property.position.AutoSizeProperty;
import com.syrovia.editor.table.action.RowHeightProperty;
import com.syrovia.editor.table.action.TableSelectAction;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.excel.ExcelFiles;
import com.syrovia.view.DzActivity;
import com.syrovia.view.menu.MenuInput;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.StepperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The property page's jobs as the user runs them in the editor: select the label or a control, open
 * the property page, use a row through its view's listener or the dialog it opens. Each change is
 * read back from the label, its drawing, and the saved and reloaded file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    EditorActivity editor;
    LabelControl label;

    @Before
    public void setUp() {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        // The local label list is loaded and waited for before the main activity is built. The
        // editor is idled once so its posted set-up has run before tests touch label.
        LabelsManager.sLocalLabels.loadLabelInfos(ImageDirectories.localLabelsDir);
        LabelsManager.sLocalLabels.waitReady();
        DzActivity main = Robolectric.buildActivity(DzActivity.class).setup().get();
        EditorActivity.startEditor(main, LabelControl.create(null, new LabelManager(false)));
        editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        label = editor.getLabelControl();
    }

    /** Runs the row refresh that MenuItem2 posts 1 ms ahead: dropped at the test's end, it would stop every later row refresh. */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Adds a control with the tool bar's button; it comes selected. */
    BaseControl add(int tool) {
        // The insert page must be showing for the tool button to be clicked. The new control is
        // the label's last child.
        click(editor, R.id.pager_radio_insert);
        click(editor, tool);
        return label.getChildren().get(label.getChildren().size() - 1);
    }

    /** Selects the control (null: none, the label's own page) and opens the property page. */
    void select(BaseControl control) {
        click(editor, R.id.pager_radio_label);
        // Clearing first leaves only the given control selected, so the property page that follows
        // is for it alone.
        editor.labelView.getSelectionManager().clear();
        if (control != null) editor.labelView.getSelectionManager().select(control);
        click(editor, R.id.pager_radio_property);
    }

    /** The row of the action of this type in the editor's property list, scrolled into view; null if none. */
    MenuItem2 row(Class<?> type) throws Exception {
        // Idles first so that rows added or removed by the last change are in the list before it
        // is searched.
        idle();
        // controlGroup is private. Reflection reads the PropertyPanelHost whose groups hold the
        // actions behind the list's rows.
        java.lang.reflect.Field host = EditorActivity.class.getDeclaredField("controlGroup");
        host.setAccessible(true);
        ListView list = editor.findViewById(R.id.tool_zone_property);
        for (ActionContext group : ((PropertyPanelHost) host.get(editor)).getGroups()) {
            for (ControlAction action : group.getActions()) {
                // The first action of the type in group order is used. When no group has one, the
                // method falls through to null, which tests use to show that a row is hidden.
                if (!type.isInstance(action)) continue;
                MenuItem2 item = action.getMenuItem();
                int position = -1;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Items are matched by identity and the last matching position is kept. An
                    // action whose item is not in the list fails the assertion instead of
                    // returning null.
                    if (list.getAdapter().getItem(i) == item) position = i;
                }
                assertTrue("the row is in the editor's list", position >= 0);
                // setSelection scrolls the row into view. After idling, the item has a view only
                // if the list laid it out, which the next assertion checks.
                list.setSelection(position);
                idle();
                assertNotNull("the row is shown", item.getView());
                return item;
            }
        }
        return null;
    }

    /** Clicks the row, types into the input dialog that it opens and confirms; true if it closed. */
    boolean input(Class<?> type, String text) throws Exception {
        // Needs a row of this type on the current page; otherwise row returns null and this call
        // throws.
        row(type).getView().performClick();
        idle();
        return answer(text);
    }

    static boolean answer(String text) {
        // Takes the most recent dialog, so it must follow the click that opened the input dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(ViewIds.iv_value_edit);
        edit.setText(text);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // A refused value leaves the dialog open. It is then dismissed so it does not linger under
        // later steps, and false is returned.
        boolean closed = !dialog.isShowing();
        if (!closed) dialog.dismiss();
        idle();
        return closed;
    }

    /** Picks an item of the choice dialog that is showing. */
    static void choose(int index) {
        // The tap goes through the shadow of the dialog's ListView as an item click at index.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(index);
        idle();
    }

    /** The gallery that the editor started answers with the picture. */
    void pickPicture(Uri picture) {
        // The editor must have started a pick for a result. Checking the action makes any other
        // started screen fail here.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with RESULT_OK and the picture's URI as data, then idles so the editor
        // applies it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    Uri grayPng(String name) throws IOException {
        File file = tmp.newFile(name);
        // A 40 x 40 bitmap filled with grey 128,128,128 and written as PNG, which is lossless, so
        // quality 100 changes nothing.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(128, 128, 128));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Saves with the tool bar and reads the file back. */
    LabelControl saveAndLoad() {
        // The save tool is on the label page, so that page is opened first. The file name read
        // afterwards is the one the editor saved to.
        click(editor, R.id.pager_radio_label);
        click(editor, R.id.tool_action_save);
        // A separate LabelManager loads the file apart from the editor's label, so only what
        // reached the disk is read.
        LabelControl back = LabelControl.load(editor.labelView.getFileName(), new LabelManager(false));
        assertNotNull(back);
        return back;
    }

    @Test
    public void labelPageEditsTheLabelAndTheFileKeepsIt() throws Exception {
        select(null);
        // A name of one space keeps the dialog open; Box is then accepted.
        assertFalse("an empty name is refused", input(LabelNameItem.class, " "));
        assertTrue(input(LabelNameItem.class, "Box"));
        // The width is kept before stepping, since both the live label and the reload are compared
        // with width + 2.
        float width = label.getLabelWidth();
        MenuInput.step(row(LabelWidthProperty.class), 2);
        assertEquals(width + 2, label.getLabelWidth(), 0.001f);
        assertFalse("height 0 is refused", input(LabelHeightItem.class, "0"));
        // The page is captured before the height change so the new height can be seen in the shown
        // drawing.
        Bitmap before = shown(editor);
        assertTrue(input(LabelHeightItem.class, "25"));
        assertFalse("the drawing follows the size", before.sameAs(shown(editor)));
        MenuInput.select(row(LabelStyleProperty.class), 1);
        // Gap type 1 brings in the gap length row. Type 0, None, removes it again, so row then
        // returns null.
        MenuInput.select(row(GapTypeProperty.class), 1);
        assertTrue(input(GapLengthProperty.class, "4"));
        assertEquals(4f, label.getGapLength(), 0.001f);
        MenuInput.select(row(GapTypeProperty.class), 0);
        assertEquals(LabelControl.GapType.None, label.getGapType());
        assertNull("no gap, no length", row(GapLengthProperty.class));

        // The mirror row appears only once the label is a flag label, so the flag toggle has to
        // come first.
        assertNull(row(MirrorModeProperty.class));
        MenuInput.toggle(row(FlagLabelProperty.class));
        MenuInput.toggle(row(MirrorModeProperty.class));
        MenuInput.select(row(TailDirectionProperty.class), 2);
        assertTrue(input(TailLengthProperty.class, "6"));
        // "-" is not a number and is refused. 130 is accepted but stored as 100, and -3.5 shows
        // that a negative offset is kept.
        assertFalse("text is refused", input(HorOffsetProperty.class, "-"));
        assertTrue(input(HorOffsetProperty.class, "130"));
        assertEquals("the offset is clamped to 100 mm", 100f, label.getPrintHorOffset(), 0.001f);
        assertTrue(input(HorOffsetProperty.class, "-3.5"));
        // Two steps give a vertical offset of 2, which the reload reads back.
        MenuInput.step(row(VerOffsetProperty.class), 2);
        MenuItem2 darkness = row(PrintDarknessProperty.class);
        // After a step the stepper shows one more than the stored value: a shown 4 is stored as 3.
        // Speed below follows the same rule.
        MenuInput.step(darkness, 1);
        assertEquals("darkness option n is stored as n - 1", ((StepperItem) darkness).getValue() - 1, label.getPrintDarkness());
        MenuItem2 speed = row(PrintSpeedProperty.class);
        MenuInput.step(speed, 1);
        assertEquals(((StepperItem) speed).getValue() - 1, label.getPrintSpeed());

        // Option 0 opens the gallery, and the grey picture fills the label, so the centre pixel of
        // the shown page is grey 128. Option 1 clears the background again.
        MenuInput.press(row(BackgroundListProperty.class), 0);
        pickPicture(grayPng("back.png"));
        assertFalse(TextUtils.isEmpty(label.getBackground()));
        Bitmap drawn = shown(editor);
        assertEquals("the background shows", Color.rgb(128, 128, 128), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        MenuInput.press(row(BackgroundListProperty.class), 1);
        assertTrue(TextUtils.isEmpty(label.getBackground()));

        // The data file comes from the data-file list; then its sheet is picked.
        ExcelFiles.write(new File(ImageDirectories.dataFileDir, "goods.xlsx"), "Tea", "Milk");
        // Option 0 of this row starts the data-file list screen. The workbook written just above
        // is in the data-file folder, so it is listed.
        MenuInput.press(row(ImageResetProperty.class), 0);
        Activity list = Robolectric.buildActivity(com.syrovia.view.DzListViewActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // The list is the first child of the content view. Every DataFileItem2 row, here only
        // goods.xlsx, is clicked with a null view.
        ListView files = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (files.getAdapter().getItem(i) instanceof DataFileItem2) ((DataFileItem2) files.getAdapter().getItem(i)).onClick(null);
        }
        // Idles so the chosen file is bound to the label before hasData is checked.
        idle();
        assertTrue(label.hasData(false));
        // The sheet row opens the editor's list popup, and the sheet named Empty is picked from
        // the workbook that ExcelFiles.write produced.
        row(DataSheetProperty.class).getView().performClick();
        idle();
        EditorInputTest.choose(editor, "Empty");
        assertEquals("Empty", label.getExcelData().sheet.name);

        // Every value changed above is read again from the reloaded file.
        LabelControl back = saveAndLoad();
        assertEquals("Box", back.getLabelName());
        assertEquals(width + 2, back.getLabelWidth(), 0.001f);
        assertEquals(25f, back.getLabelHeight(), 0.001f);
        assertEquals(Direction.Right90, back.getOrientation());
        assertEquals(LabelControl.GapType.None, back.getGapType());
        assertTrue(back.isFlagLabel());
        assertEquals(LabelControl.MirrorMode.LT2RB, back.getMirrorMode());
        assertEquals(LabelControl.TailDirection.Left, back.getTailDirection());
        assertEquals(6f, back.getTailLength(), 0.001f);
        assertEquals(-3.5f, back.getPrintHorOffset(), 0.001f);
        assertEquals(2f, back.getPrintVerOffset(), 0.001f);
        assertEquals(label.getPrintDarkness(), back.getPrintDarkness());
        assertEquals(label.getPrintSpeed(), back.getPrintSpeed());
        assertTrue(back.hasData(false));
        assertEquals("Empty", back.getExcelData().sheet.name);

        // saveAndLoad left the label page on screen, so the property page is opened again before
        // option 1 of the same row removes the data.
        select(null);
        MenuInput.press(row(ImageResetProperty.class), 1);
        assertFalse(label.hasData(false));
    }

    @Test
    public void imageAndLogoPagesPickThePictureAndHowItPrints() throws Exception {
        click(editor, R.id.pager_radio_insert);
        // The image tool opens the gallery at once, and the picked grey picture becomes the first
        // child.
        click(editor, R.id.tool_action_image);
        pickPicture(grayPng("first.png"));
        ImageControl image = (ImageControl) label.getChildren().get(0);
        select(image);
        // The content row opens the gallery again, and the new picture's file replaces the
        // content.
        row(ImageContentProperty.class).getView().performClick();
        idle();
        pickPicture(grayPng("picked.png"));
        assertTrue(image.getContent().endsWith(".png"));
        // The colour mode is chosen by enum ordinal, so the index follows the order of
        // ImageControl.ColorMode.
        MenuInput.select(row(ColorModeProperty.class), ImageControl.ColorMode.BlackWhite.ordinal());
        assertEquals(ImageControl.ColorMode.BlackWhite, image.getColorMode());
        assertFalse("an empty threshold is refused", input(ThresholdProperty.class, ""));
        // 300 lies above the range and is stored as 255. The page drawn at that threshold is kept
        // to compare with threshold 0.
        assertTrue(input(ThresholdProperty.class, "300"));
        assertEquals("the threshold is clamped to 255", 255, image.getThreshold());
        Bitmap black = shown(editor);
        assertTrue(input(ThresholdProperty.class, "0"));
        assertFalse("grey prints black, then white", black.sameAs(shown(editor)));
        MenuInput.toggle(row(TileProperty.class));
        assertTrue(image.isTile());
        // Data content first asks for the column; without data the column is typed.
        MenuInput.select(row(com.syrovia.editor.image.property.ContentTypeProperty.class), 1);
        // The label has no data file, so choosing data content asks for the column name in an
        // input dialog, answered with Photo.
        assertTrue(answer("Photo"));
        assertEquals(ContentControl.ContentType.Excel, image.getContentType());

        // A logo's page: the same picture rows, and its size from the picture (40 x 40 px: 2 x 2 mm).
        LogoControl logo = (LogoControl) label.createControl("Logo");
        // The logo is made and added through the label rather than the tool bar. It starts 9 wide,
        // so the auto-size result is a real change.
        label.addChild(logo);
        logo.setContent(image.getContent());
        logo.setWidth(9);
        select(logo);
        MenuInput.select(row(ColorModeProperty.class), ImageControl.ColorMode.Gray256.ordinal());
        assertEquals(ImageControl.ColorMode.Gray256, logo.getColorMode());
        // Option 0 of the auto-size row sizes the logo from its picture.
        MenuInput.press(row(AutoSizeProperty.class), 0);
        assertEquals(2f, logo.getWidth(), 0.001f);

        LabelControl back = saveAndLoad();
        // Children keep their order in the file: the image first, the logo second.
        ImageControl image2 = (ImageControl) back.getChildren().get(0);
        assertEquals(ImageControl.ColorMode.BlackWhite, image2.getColorMode());
        assertEquals(0, image2.getThreshold());
        assertTrue(image2.isTile());
        assertEquals("Photo", image2.getColumnName());
        assertEquals(ImageControl.ColorMode.Gray256, ((LogoControl) back.getChildren().get(1)).getColorMode());
    }

    @Test
    public void textContentPageSetsTypeTextIdColumnAndStep() throws Exception {
        TextControl text = (TextControl) add(R.id.tool_action_text);
        select(text);
        // The content row opens the editor's own input box, and input_finish applies the typed
        // text.
        row(ContentProperty.class).getView().performClick();
        idle();
        editor.inputEditText.setText("ABC");
        click(editor, R.id.input_finish);
        // Degree is chosen while the content is ABC, which holds no number.
        MenuInput.select(row(ContentTypeProperty.class), ContentControl.ContentType.Degree.ordinal());
        assertEquals("text without a number goes back to input", ContentControl.ContentType.Input, text.getContentType());
        // The page is captured before the new content so the change can be seen.
        Bitmap before = shown(editor);
        row(ContentProperty.class).getView().performClick();
        idle();
        editor.inputEditText.setText("A009");
        click(editor, R.id.input_finish);
        assertEquals("A009", text.getContent());
        assertFalse("the text is drawn", before.sameAs(shown(editor)));
        // With A009, which holds a number, Degree is now kept.
        MenuInput.select(row(ContentTypeProperty.class), ContentControl.ContentType.Degree.ordinal());
        assertEquals(ContentControl.ContentType.Degree, text.getContentType());
        assertTrue(input(ContentEditProperty.class, "ID7"));
        assertEquals("ID7", text.getContentId());
        MenuInput.step(row(DegreeOffsetProperty.class), -1);
        assertEquals("the step skips 0", -1, text.getDegreeOffset());
        // 1000 keeps the dialog open, while 2 closes it and becomes the step.
        assertFalse("a step beyond 999 is refused", input(DegreeOffsetProperty.class, "1000"));
        assertTrue(input(DegreeOffsetProperty.class, "2"));
        MenuInput.select(row(ContentTypeProperty.class), ContentControl.ContentType.Input.ordinal());
        assertNull("Input hides the step row at once", row(DegreeOffsetProperty.class));

        // With a data file the column is picked from its sheet.
        new DataFileCallback(editor, null).onOk(editor, ExcelFiles.write(tmp.newFile("goods.xlsx"), "Tea", "Milk").getPath());
        // The workbook reached the editor through DataFileCallback.onOk rather than the list
        // screen. Idling lets that work finish before the text is selected again.
        idle();
        select(text);
        // Choosing Excel opens the list popup of the sheet's columns, and Price is picked.
        MenuInput.select(row(ContentTypeProperty.class), ContentControl.ContentType.Excel.ordinal());
        EditorInputTest.choose(editor, "Price");
        assertEquals(ContentControl.ContentType.Excel, text.getContentType());
        // The shown content now comes from the data, while getContent stays A009, as the reload
        // checks.
        assertEquals("the first page shows the first row", "0.5", text.getShownContent());
        // Selecting again rebuilds the page, so the column row shows the chosen name.
        select(text);
        android.widget.TextView column = row(DataColumnProperty.class).getView().findViewById(ViewIds.listitem_value);
        assertEquals("Price", column.getText().toString());

        TextControl back = (TextControl) saveAndLoad().getChildren().get(0);
        assertEquals("A009", back.getContent());
        assertEquals("ID7", back.getContentId());
        assertEquals(2, back.getDegreeOffset());
        assertEquals(ContentControl.ContentType.Excel, back.getContentType());
        assertEquals("Price", back.getColumnName());
    }

    @Test
    public void dateTimePageSetsFormatsAndOffsets() throws Exception {
        DateTimeControl date = (DateTimeControl) add(R.id.tool_action_date);
        select(date);
        Bitmap before = shown(editor);
        // The format rows open choice dialogs. Index 2 picks dateFormats[2], and index 0 in the
        // time dialog picks timeFormats[0].
        row(DateFormatEditor.class).getView().performClick();
        idle();
        choose(2);
        assertEquals(DateTimeControl.dateFormats[2], date.getDateFormat());
        row(TimeFormatEditor.class).getView().performClick();
        idle();
        choose(0);
        assertFalse("the new format is drawn", before.sameAs(shown(editor)));
        // Three steps give a date offset of 3. An hour of 24 is refused and -5 accepted, the
        // minute steps to 1, and the second is typed as 30.
        MenuInput.step(row(DateOffsetEditor.class), 3);
        assertFalse("an hour offset beyond 23 is refused", input(HourOffsetEditor.class, "24"));
        assertTrue(input(HourOffsetEditor.class, "-5"));
        MenuInput.step(row(MinuteOffsetEditor.class), 1);
        assertTrue(input(SecondOffsetEditor.class, "30"));
        // The date stepper still reads 3 after the other rows changed.
        assertEquals(3, ((StepperItem) row(DateOffsetEditor.class)).getValue());

        DateTimeControl back = (DateTimeControl) saveAndLoad().getChildren().get(0);
        assertEquals(DateTimeControl.dateFormats[2], back.getDateFormat());
        assertEquals(DateTimeControl.timeFormats[0], back.getTimeFormat());
        assertEquals(3, back.getDateOffset());
        assertEquals(-5, back.getHourOffset());
        assertEquals(1, back.getMinuteOffset());
        assertEquals(30, back.getSecondOffset());
    }

    @Test
    public void positionPageMovesTurnsAndLocksTheControl() throws Exception {
        BaseControl rect = add(R.id.tool_action_rectangle);
        float x = rect.getX(), y = rect.getY();
        select(rect);
        Bitmap before = shown(editor);
        // One unit right, then one unit up, move the control by 0.5 each, so x grows by 0.5 and y
        // shrinks by 0.5.
        MenuInput.move(row(PositionProperty.class), 1, 0);
        MenuInput.move(row(PositionProperty.class), 0, -1);
        assertEquals(x + 0.5f, rect.getX(), 0.001f);
        assertEquals(y - 0.5f, rect.getY(), 0.001f);
        assertFalse("the moved control is drawn", before.sameAs(shown(editor)));
        // Direction option 1 is Direction.Right90.
        MenuInput.select(row(PrintDirectionProperty.class), 1);
        assertEquals(Direction.Right90, rect.getPrintDirection());
        MenuInput.toggle(row(LockMovementProperty.class));
        assertTrue(rect.isLockMovement());
        // One toggle leaves the flag off, so it began on.
        MenuInput.toggle(row(FlagToggleProperty.class));
        assertFalse(rect.isFlagEnabled());

        BaseControl back = saveAndLoad().getChildren().get(0);
        assertEquals(x + 0.5f, back.getX(), 0.001f);
        assertEquals(y - 0.5f, back.getY(), 0.001f);
        assertTrue(back.isLockMovement());
        assertEquals(Direction.Right90, back.getPrintDirection());
        assertFalse(back.isFlagEnabled());
    }

    @Test
    public void tablePageSetsRowHeightAndSelectsTheTable() throws Exception {
        TableControl table = (TableControl) add(R.id.tool_action_table);
        select(table);
        float height = table.getRowHeight(0);
        // Two steps raise row 0 by 1, so each step here is 0.5.
        MenuInput.step(row(RowHeightProperty.class), 2);
        assertEquals(height + 1f, table.getRowHeight(0), 0.001f);
        // A height of 0 keeps the dialog open, while 12 is accepted and changes the drawing.
        assertFalse("a row height of 0 is refused", input(RowHeightProperty.class, "0"));
        Bitmap before = shown(editor);
        assertTrue(input(RowHeightProperty.class, "12"));
        assertEquals(12f, table.getRowHeight(0), 0.001f);
        assertFalse("the taller row is drawn", before.sameAs(shown(editor)));

        // With a cell selected, option 0 of the table-select row moves the selection to the table,
        // leaving exactly one control selected.
        select(table.getCell(1, 0));
        MenuInput.press(row(TableSelectAction.class), 0);
        assertSame(table, editor.labelView.getSelectionManager().getFirstSelected());
        assertEquals(1, editor.labelView.getSelectionManager().getSelectedCount());
        // A finger on a cell drags the table, cells with it.
        float x = table.getX(), y = table.getY();
        // The drag starts at x + 1, y + 1 over the table and ends 10 across and 5 down from there,
        // so the table must move by 10 and 5, within 0.5.
        drag(editor.labelView, onView(editor.labelView, x + 1, y + 1), onView(editor.labelView, x + 11, y + 6));
        assertEquals(x + 10, table.getX(), 0.5f);
        assertEquals(y + 5, table.getY(), 0.5f);

        // Only the typed row height of 12 is checked after the reload.
        assertEquals(12f, ((TableControl) saveAndLoad().getChildren().get(0)).getRowHeight(0), 0.001f);
    }
}
