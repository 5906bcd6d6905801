package com.syrovia.editor.ui.property;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.ViewIds;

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
import com.syrovia.editor.label.manager.ControlActionHost;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.select.ContentSelector;
import com.syrovia.editor.label.property.BackgroundListProperty;
import com.syrovia.editor.label.property.DataSheetProperty;
import com.syrovia.editor.label.property.FlagLabelProperty;
import com.syrovia.editor.label.property.ImageResetProperty;
import com.syrovia.editor.label.property.PrintDarknessProperty;
import com.syrovia.editor.label.property.GapLengthProperty;
import com.syrovia.editor.label.property.GapTypeProperty;
import com.syrovia.editor.label.property.HorOffsetProperty;
import com.syrovia.editor.label.property.LabelStyleProperty;
import com.syrovia.editor.label.property.LabelWidthProperty;
import com.syrovia.editor.label.property.MirrorModeProperty;
import com.syrovia.editor.label.property.TailDirectionProperty;
import com.syrovia.editor.label.property.VerOffsetProperty;
import com.syrovia.editor.resource.action.datetime.DateFormatEditor;
import com.syrovia.editor.resource.action.datetime.DateOffsetEditor;
import com.syrovia.editor.resource.action.datetime.HourOffsetEditor;
import com.syrovia.editor.resource.panel.items.LabelHeightItem;
import com.syrovia.editor.resource.property.position.AutoSizeProperty;
import com.syrovia.editor.resource.panel.items.LabelNameItem;
import com.syrovia.editor.table.action.RowHeightProperty;
import com.syrovia.editor.table.action.TableSelectAction;
import com.syrovia.common.DzBitmap.Direction;
import com.syrovia.view.menu.MenuInput;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.StepperItem;
import com.syrovia.excel.ExcelFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

/**
 * The property panel's jobs, driven as the editor drives them: the panel host is built for the
 * label's selection, its rows are shown in a screen, and each row is used through its view's
 * listener or its input dialog. Each change is read back from the label, its drawing, and the saved
 * and reloaded file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropertyPanelTest {
    private static final int SCALE = 8;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private LinearLayout list;
    private final EditorStandIn editor = new EditorStandIn();

    /** The editor screen's part: what the user picks or types arrives through the given callbacks. */
    static final class EditorStandIn implements ControlActionHost {
        Uri image;
        String typed;

        @Override
        public boolean pickImage(BaseControl control, FontSelector.FontSelectionHelper helper) {
            helper.onSelected(this, image);
            return true;
        }

        @Override
        public boolean pickDataFile(BaseControl control, String fileName, FontSelector.FontSelectionHelper helper) {
            return false;
        }

        @Override
        public boolean editContent(BaseControl control, String text, ContentSelector.ContentCallback callback) {
            callback.onSelected(this, typed);
            return true;
        }

        @Override
        public boolean pickLogo(BaseControl control, FontSelector.FontSelectionHelper callback) {
            return false;
        }

        @Override
        public boolean chooseItem(BaseControl control, Object title, Iterable<?> items, int checkedIndex,
                                  FontSelector.FontSelectionHelper helper) {
            return false;
        }
    }

    @Before
    public void setUp() {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        activity = Robolectric.setupActivity(Activity.class);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(list);
    }

    /** Runs the row refresh that MenuItem2 posts 1 ms ahead: dropped at the test's end, it would stop every later row refresh. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    private LabelControl newLabel() {
        LabelManager manager = new LabelManager(true);
        manager.setEditorManager(editor);
        LabelControl label = LabelControl.create(null, manager);
        label.setLabelWidth(40);
        label.setLabelHeight(30);
        return label;
    }

    /** Builds the panel of the label's selection and shows its rows, as the editor's list does. */
    private PropertyPanelHost show(LabelControl label) {
        list.removeAllViews();
        PropertyPanelHost host = new PropertyPanelHost(label);
        for (MenuItem2 item : host.getItems()) item.getViewAndAdd(list);
        idle();
        return host;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MenuItem2 row(PropertyPanelHost host, Class<?> type) {
        for (ActionContext group : host.getGroups()) {
            for (ControlAction action : group.getActions()) {
                if (type.isInstance(action)) return action.getMenuItem();
            }
        }
        return null;
    }

    /** Clicks the row, types into the input dialog that it opens and confirms; true if it closed. */
    private static boolean input(MenuItem2 row, String text) {
        row.getView().performClick();
        idle();
        return answer(text);
    }

    /** Types into the input dialog that is showing and confirms; true if it closed. */
    private static boolean answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(ViewIds.iv_value_edit);
        edit.setText(text);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        boolean closed = !dialog.isShowing();
        if (!closed) dialog.dismiss();
        idle();
        return closed;
    }

    private static LabelControl saveAndLoad(LabelControl label) {
        String saved = LabelControl.generateFileName();
        assertTrue(label.saveToFile(saved, true));
        LabelControl back = LabelControl.load(saved, new LabelManager(false));
        assertNotNull(back);
        return back;
    }

    private static Bitmap print(LabelControl label) {
        Bitmap bitmap = Bitmap.createBitmap(40 * SCALE, 30 * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(SCALE, SCALE);
        label.draw(canvas, BaseControl.DrawResult.Print);
        return bitmap;
    }

    private Uri grayPng() throws IOException {
        File file = tmp.newFile("picked.png");
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(128, 128, 128));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void labelPanelEditsTheLabelAndTheFileKeepsIt() throws IOException {
        LabelControl label = newLabel();
        PropertyPanelHost host = show(label);
        assertSame(label, host.getMainControl());

        assertFalse("an empty name is refused", input(row(host, LabelNameItem.class), " "));
        assertTrue(input(row(host, LabelNameItem.class), "Box"));
        MenuInput.step(row(host, LabelWidthProperty.class), 2);
        assertFalse("height 0 is refused", input(row(host, LabelHeightItem.class), "0"));
        assertTrue(input(row(host, LabelHeightItem.class), "25"));
        MenuInput.select(row(host, LabelStyleProperty.class), 1);
        assertNotNull("a gap shows its length", row(host, GapLengthProperty.class));
        MenuInput.select(row(host, GapTypeProperty.class), 0);
        assertEquals(LabelControl.GapType.None, label.getGapType());
        assertNull("no gap, no length", row(show(label), GapLengthProperty.class));

        host = show(label);
        assertNull(row(host, MirrorModeProperty.class));
        MenuInput.toggle(row(host, FlagLabelProperty.class));
        host = show(label);
        MenuInput.toggle(row(host, MirrorModeProperty.class));
        MenuInput.select(row(host, TailDirectionProperty.class), 2);
        assertFalse("text is refused", input(row(host, HorOffsetProperty.class), "-"));
        assertTrue(input(row(host, HorOffsetProperty.class), "130"));
        assertEquals("the offset is clamped to 100 mm", 100f, label.getPrintHorOffset(), 0.001f);
        assertTrue(input(row(host, HorOffsetProperty.class), "-3.5"));
        MenuInput.step(row(host, VerOffsetProperty.class), 2);
        MenuItem2 darkness = row(host, PrintDarknessProperty.class);
        assertNotNull("the default printer parameters offer darkness", darkness);
        MenuInput.step(darkness, 1);
        int shown = ((StepperItem) darkness).getValue();
        assertTrue(shown > 0);
        assertEquals("darkness option n is stored as n - 1", shown - 1, label.getPrintDarkness());

        editor.image = grayPng();
        MenuInput.press(row(host, BackgroundListProperty.class), 0);
        assertFalse(TextUtils.isEmpty(label.getBackground()));
        Bitmap preview = Bitmap.createBitmap(42 * SCALE, 25 * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        canvas.scale(SCALE, SCALE);
        label.draw(canvas, BaseControl.DrawResult.Preview);
        assertEquals("the background shows in the preview", Color.rgb(128, 128, 128), preview.getPixel(20 * SCALE, 12 * SCALE));
        MenuInput.press(row(host, BackgroundListProperty.class), 1);
        assertTrue(TextUtils.isEmpty(label.getBackground()));

        LabelControl back = saveAndLoad(label);
        assertEquals("Box", back.getLabelName());
        assertEquals(42f, back.getLabelWidth(), 0.001f);
        assertEquals(25f, back.getLabelHeight(), 0.001f);
        assertEquals(Direction.Right90, back.getOrientation());
        assertEquals(LabelControl.GapType.None, back.getGapType());
        assertTrue(back.isFlagLabel());
        assertEquals(LabelControl.MirrorMode.LT2RB, back.getMirrorMode());
        assertEquals(LabelControl.TailDirection.Left, back.getTailDirection());
        assertEquals(-3.5f, back.getPrintHorOffset(), 0.001f);
        assertEquals(2f, back.getPrintVerOffset(), 0.001f);
    }

    @Test
    public void imagePanelPicksTheImageAndItsDrawing() throws IOException {
        LabelControl label = newLabel();
        ImageControl image = (ImageControl) label.createControl("Image");
        image.setX(0);
        image.setY(0);
        image.setWidth(20);
        image.setHeight(20);
        label.getSelectionManager().select(image);
        PropertyPanelHost host = show(label);

        editor.image = grayPng();
        row(host, ImageContentProperty.class).getView().performClick();
        idle();
        assertTrue(image.getContent().endsWith(".png"));
        MenuInput.select(row(host, ColorModeProperty.class), ImageControl.ColorMode.BlackWhite.ordinal());
        assertEquals(ImageControl.ColorMode.BlackWhite, image.getColorMode());
        assertFalse("an empty threshold is refused", input(row(host, ThresholdProperty.class), ""));
        assertTrue(input(row(host, ThresholdProperty.class), "300"));
        assertEquals("the threshold is clamped to 255", 255, image.getThreshold());
        assertEquals("grey under the threshold prints black", Color.BLACK, print(label).getPixel(10 * SCALE, 10 * SCALE));
        assertTrue(input(row(host, ThresholdProperty.class), "0"));
        assertEquals("grey over the threshold prints white", Color.WHITE, print(label).getPixel(10 * SCALE, 10 * SCALE));
        MenuInput.toggle(row(host, TileProperty.class));
        assertTrue(image.isTile());

        // Data content first asks for the column; without data the column is typed.
        MenuInput.select(row(host, com.syrovia.editor.image.property.ContentTypeProperty.class), 1);
        assertTrue(answer("Photo"));
        assertEquals(ContentControl.ContentType.Excel, image.getContentType());
        assertEquals("Photo", image.getColumnName());

        // A logo's panel: the same picture rows, and its size from the picture (20 x 20 px: 1 x 1 mm).
        LogoControl logo = (LogoControl) label.createControl("Logo");
        logo.setContent(image.getContent());
        logo.setWidth(9);
        label.getSelectionManager().select(logo);
        host = show(label);
        MenuInput.select(row(host, ColorModeProperty.class), ImageControl.ColorMode.Gray256.ordinal());
        assertEquals(ImageControl.ColorMode.Gray256, logo.getColorMode());
        MenuInput.press(row(host, AutoSizeProperty.class), 0);
        assertEquals(1f, logo.getWidth(), 0.001f);

        ImageControl back = (ImageControl) saveAndLoad(label).getChildren().get(0);
        assertEquals(ImageControl.ColorMode.BlackWhite, back.getColorMode());
        assertEquals(0, back.getThreshold());
        assertTrue(back.isTile());
        assertEquals(ContentControl.ContentType.Excel, back.getContentType());
        assertEquals("Photo", back.getColumnName());
    }

    @Test
    public void textContentPanelSetsTypeTextIdColumnAndStep() {
        LabelControl label = newLabel();
        TextControl text = (TextControl) label.createControl("Text");
        text.setContent("ABC");
        label.getSelectionManager().select(text);
        PropertyPanelHost host = show(label);

        MenuInput.select(row(host, ContentTypeProperty.class), ContentControl.ContentType.Degree.ordinal());
        assertEquals("text without a number goes back to input", ContentControl.ContentType.Input, text.getContentType());
        editor.typed = "A009";
        row(host, ContentProperty.class).getView().performClick();
        assertEquals("A009", text.getContent());
        MenuInput.select(row(host, ContentTypeProperty.class), ContentControl.ContentType.Degree.ordinal());
        assertEquals(ContentControl.ContentType.Degree, text.getContentType());
        assertTrue(input(row(host, ContentEditProperty.class), "ID7"));
        assertEquals("ID7", text.getContentId());

        host = show(label);
        MenuItem2 step = row(host, DegreeOffsetProperty.class);
        MenuInput.step(step, -1);
        assertEquals("the step skips 0", -1, text.getDegreeOffset());
        assertFalse("a step beyond 999 is refused", input(step, "1000"));
        assertTrue(input(step, "2"));
        label.getManager().pageOffset = 1;
        assertEquals("A011", text.getShownContent());
        label.getManager().pageOffset = 0;

        MenuInput.select(row(host, ContentTypeProperty.class), ContentControl.ContentType.Excel.ordinal());
        assertTrue(answer("Name"));
        assertEquals(ContentControl.ContentType.Excel, text.getContentType());
        assertNotNull(row(show(label), DataColumnProperty.class));

        TextControl back = (TextControl) saveAndLoad(label).getChildren().get(0);
        assertEquals("A009", back.getContent());
        assertEquals("ID7", back.getContentId());
        assertEquals(2, back.getDegreeOffset());
        assertEquals(ContentControl.ContentType.Excel, back.getContentType());
        assertEquals("Name", back.getColumnName());
    }

    @Test
    public void dataColumnIsPickedFromTheLabelsData() throws IOException {
        LabelControl label = newLabel();
        label.setDataFile(ExcelFiles.write(tmp.newFile("goods.xlsx"), "Tea", "Milk").getPath());
        assertTrue(label.hasData(false));
        TextControl text = (TextControl) label.createControl("Text");
        text.setContent("x");
        label.getSelectionManager().select(text);
        PropertyPanelHost host = show(label);

        // Data content first asks for the column: the sheet's columns are listed.
        MenuInput.select(row(host, ContentTypeProperty.class), ContentControl.ContentType.Excel.ordinal());
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Price", choice.getListView().getAdapter().getItem(1).toString());
        shadowOf(choice.getListView()).performItemClick(1);
        idle();
        assertEquals(ContentControl.ContentType.Excel, text.getContentType());
        assertEquals("Price", text.getColumnName());
        assertEquals(2, text.getDataColumn());
        assertEquals("the first page shows the first row", "0.5", text.getShownContent());
        host = show(label);
        TextView shownColumn = row(host, DataColumnProperty.class).getView().findViewById(ViewIds.listitem_value);
        assertEquals("Price", shownColumn.getText().toString());

        // The label's panel picks the sheet and clears the data file.
        label.getSelectionManager().clearSelection();
        host = show(label);
        row(host, DataSheetProperty.class).getView().performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        assertEquals("Empty", label.getExcelData().sheet.name);
        MenuInput.press(row(host, ImageResetProperty.class), 1);
        assertFalse(label.hasData(false));
        assertTrue(TextUtils.isEmpty(label.getDataFile()));
    }

    @Test
    public void dateTimePanelSetsFormatAndOffsets() {
        LabelControl label = newLabel();
        DateTimeControl date = (DateTimeControl) label.createControl("DateTime");
        label.getSelectionManager().select(date);
        PropertyPanelHost host = show(label);

        row(host, DateFormatEditor.class).getView().performClick();
        idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choice.getListView();
        shadowOf(items).performItemClick(2);
        idle();
        assertEquals(DateTimeControl.dateFormats[2], date.getDateFormat());
        MenuInput.step(row(host, DateOffsetEditor.class), 3);
        assertEquals(3, date.getDateOffset());
        assertFalse("an hour offset beyond 23 is refused", input(row(host, HourOffsetEditor.class), "24"));
        assertTrue(input(row(host, HourOffsetEditor.class), "-5"));
        assertEquals(-5, date.getHourOffset());
        host.update(0);
        assertEquals(3, ((StepperItem) row(host, DateOffsetEditor.class)).getValue());

        DateTimeControl back = (DateTimeControl) saveAndLoad(label).getChildren().get(0);
        assertEquals(DateTimeControl.dateFormats[2], back.getDateFormat());
        assertEquals(3, back.getDateOffset());
        assertEquals(-5, back.getHourOffset());
    }

    @Test
    public void positionPanelMovesAndTurnsTheControl() {
        LabelControl label = newLabel();
        ImageControl image = (ImageControl) label.createControl("Image");
        image.setX(5);
        image.setY(5);
        label.getSelectionManager().select(image);
        label.getManager().clickedButton = BaseControl.ClickedButtom.Move;
        PropertyPanelHost host = show(label);
        MenuInput.move(row(host, PositionProperty.class), 1, 0);
        MenuInput.move(row(host, PositionProperty.class), 0, -1);
        assertEquals(5.5f, image.getX(), 0.001f);
        assertEquals(4.5f, image.getY(), 0.001f);
        MenuInput.toggle(row(host, LockMovementProperty.class));
        assertTrue(image.isLockMovement());

        label.getManager().clickedButton = BaseControl.ClickedButtom.None;
        host = show(label);
        MenuInput.select(row(host, PrintDirectionProperty.class), 2);
        assertEquals(Direction.Rotate180, image.getPrintDirection());
        MenuInput.toggle(row(host, FlagToggleProperty.class));
        assertFalse(image.isFlagEnabled());

        ImageControl back = (ImageControl) saveAndLoad(label).getChildren().get(0);
        assertEquals(5.5f, back.getX(), 0.001f);
        assertTrue(back.isLockMovement());
        assertEquals(Direction.Rotate180, back.getPrintDirection());
        assertFalse(back.isFlagEnabled());
    }

    @Test
    public void tablePanelSetsRowHeightAndSelectsTheTable() {
        LabelControl label = newLabel();
        TableControl table = (TableControl) label.createControl("Table");
        BaseControl cell = table.getCell(1, 0);
        label.getSelectionManager().select(table);
        PropertyPanelHost host = show(label);
        MenuItem2 height = row(host, RowHeightProperty.class);
        float before = table.getRowHeight(0);
        MenuInput.step(height, 2);
        assertEquals(before + 1f, table.getRowHeight(0), 0.001f);
        assertFalse("a row height of 0 is refused", input(height, "0"));
        assertTrue(input(height, "12"));
        assertEquals(12f, table.getRowHeight(0), 0.001f);

        label.getSelectionManager().select(cell);
        host = show(label);
        MenuInput.press(row(host, TableSelectAction.class), 0);
        assertSame(table, label.getSelectionManager().getFirstSelected());
        assertEquals(1, label.getSelectionManager().getSelectedCount());

        TableControl back = (TableControl) saveAndLoad(label).getChildren().get(0);
        assertEquals(12f, back.getRowHeight(0), 0.001f);
    }
}
