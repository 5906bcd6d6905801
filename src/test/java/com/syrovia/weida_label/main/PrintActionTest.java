/*
 * Drives the print panel on a bare DzActivity holding a LabelView built with an editMode
 * attribute. The activity is connected over Bluetooth classic to a test printer that writes each
 * received page as an image file into the temporary folder. setUp resets DzPrinterManager and
 * prepares Bluetooth, the image directories, the activity, the printer and the view before
 * DzPrinterManager.init; tearDown shuts the manager and the activity down. Tests call connect,
 * then openPanel, set values through the panel's items or MenuInput, and click print. Results are
 * read from printer.printed and the dialog titles, with barcodes decoded by ZXing and pages
 * compared dot by dot with the label drawn alone at the printer's resolution.
 */
package com.syrovia.weida_label.main;

import static com.syrovia.printer.PrinterConnectionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.R;
import app.resources.ViewIds;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syrovia.cloud.CloudTestServer;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.FileUtils;
import com.syrovia.common.DzBitmap;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.PrinterConnectionTest;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.DzActivity;
import com.syrovia.view.menu.MenuInput;
import com.syrovia.view.menu.MenuItem2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import host.printer.StandInLink;
import host.printer.StandInPrinter;

/**
 * The print panel as the editor's print button opens it (runAction(new PrintAction(activity,
 * labelView))), printing to the stand-in printer, which turns what it receives back into images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintActionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept so tearDown can pause, stop and destroy the activity.
     */
    private ActivityController<DzActivity> screen;
    private DzActivity activity;
    /**
     * The printer the tests connect to; its printed files, dpi, printWidth and the parameters it
     * received are read back by the assertions.
     */
    private StandInPrinter printer;
    private LabelView labelView;

    @Before
    public void setUp() {
        // Shuts down first so a manager left running by an earlier test does not carry its
        // connection into this one.
        DzPrinterManager.shutdown();
        android.app.Application app = RuntimeEnvironment.getApplication();
        PrinterConnectionTest.bluetoothReady(app);
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        screen = Robolectric.buildActivity(DzActivity.class).setup();
        activity = screen.get();
        printer = new StandInPrinter();
        // Printed pages land in the temporary folder, which the rule deletes after each test.
        printer.outputDir = tmp.getRoot();
        labelView = new LabelView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.syrovia.editor.R.attr.editMode, "2").build());
        DzPrinterManager.init(activity, app.getFilesDir().getAbsolutePath());
    }

    @After
    public void tearDown() {
        DzPrinterManager.shutdown();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private void connect() {
        StandInLink.bondedClassic(printer);
        DzPrinterManager.connect(new DzPrinterInfo(printer.name, printer.mac, IDzPrinter.AddressType.SPP.value()),
                DzPrinterManager.DzConnectCause.Manual);
        // Waits up to 20 s for both the connection and a DPI matching the printer's, since
        // drawing() scales by printer.dpi and the comparison expects the printed page at that same
        // resolution.
        assertTrue(waitFor(() -> DzPrinterManager.getPrinterState() == IDzPrinter.PrinterState.Connected
                && DzPrinterManager.getCurrentPrinter().mPrinterDPI == printer.dpi, 20000));
    }

    /** The editor's print button: the panel slides in over the screen. */
    private PrintAction openPanel() {
        PrintAction action = new PrintAction(activity, labelView);
        activity.runAction(action);
        // One second of looper time lets the panel's slide-in finish before its views are looked
        // up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return action;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types into the latest input dialog and presses OK; true when the dialog closed. */
    private static boolean enter(String text) {
        // Takes the most recent AlertDialog, which must be an input dialog holding the
        // iv_value_edit field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(ViewIds.iv_value_edit)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A refused value keeps the dialog showing, so false means the input was rejected.
        return !dialog.isShowing();
    }

    /** The label drawn on its own at the printer's dots per millimetre. */
    private Bitmap drawing(LabelControl label) {
        // Dots per millimetre: at 203 dpi, 203 / 25.4 ≈ 7.99, so a 48 mm label is (int)(48 × 7.99
        // + 0.5) = 384 dots wide; adding 0.5 before the cast rounds to the nearest dot.
        float scale = printer.dpi / 25.4f;
        Bitmap bitmap = Bitmap.createBitmap((int) (label.getLabelWidth() * scale + 0.5f),
                (int) (label.getLabelHeight() * scale + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the label draw in millimetres while landing on printer dots, and
        // DrawResult.Print renders it as for printing.
        canvas.scale(scale, scale);
        label.draw(canvas, BaseControl.DrawResult.Print);
        return bitmap;
    }

    /**
     * Counts dots whose dark or light state differs between the drawing and the printed image,
     * over the drawing's area only, since the printed image's width is the printer's print width.
     * A printed dot counts as black when its low (blue) byte is 0.
     */
    private static int differingDots(Bitmap drawing, BufferedImage printed) {
        int differ = 0;
        for (int y = 0; y < drawing.getHeight(); y++) {
            for (int x = 0; x < drawing.getWidth(); x++) {
                boolean dark = DzBitmap.toGray(drawing.getPixel(x, y)) <= 192; // the printer's threshold
                if (dark != ((printed.getRGB(x, y) & 0xff) == 0)) differ++;
            }
        }
        return differ;
    }

    static String decode(BufferedImage image) throws Exception {
        // ZXing's MultiFormatReader tries its formats on the luminance of the ARGB pixels and
        // throws when no code is found, which fails the calling test.
        int w = image.getWidth(), h = image.getHeight();
        int[] px = image.getRGB(0, 0, w, h, null, 0, w);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown; otherwise the title is turned into a String for
        // comparison with resource strings.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /**
     * A new label with a text and a new barcode (their own sizes, placed as the
     * editor inserts them), 2 copies typed in, prints twice as its drawing.
     */
    @Test
    public void printsTheLabelAsItsDrawingWithTheCopiesTyped() throws Exception {
        connect();
        LabelControl label = labelView.getLabelControl();
        TextControl text = (TextControl) label.createControl("Text");
        label.addChild(text);
        text.setContent("Hello label");
        text.setX(2); text.setY(2);
        BarcodeControl barcode = (BarcodeControl) label.createControl("Barcode");
        label.addChild(barcode);
        barcode.setX(2); barcode.setY(11);
        barcode.setContent("ABC-123");

        PrintAction action = openPanel();
        // Clicking the copies row, with the panel's list as the view, opens its number input
        // dialog, which enter then fills.
        action.copiesItem.onClick(activity.findViewById(ViewIds.popup_view_view));
        assertTrue(enter("2"));
        assertEquals(2, action.copiesItem.getValue());
        click(ViewIds.title_print);

        // Both the two printed pages and the success title are awaited, because pages can arrive
        // before the result dialog appears.
        assertTrue(waitFor(() -> printer.printed.size() == 2
                && activity.getString(R.string.title_print_state_success).equals(dialogTitle()), 30000));
        Bitmap drawing = drawing(label);
        for (File file : printer.printed) {
            BufferedImage printed = ImageIO.read(file);
            assertEquals(printer.printWidth, printed.getWidth());
            // Zero differing dots means the printed page matches the drawing exactly, not just
            // closely.
            assertEquals(0, differingDots(drawing, printed));
            assertEquals("ABC-123", decode(printed));
        }
    }

    /** The panel's row named by the string id. */
    private MenuItem2 row(int nameId) {
        // A row matches when its itemName is the Integer string id; the first match wins, and a
        // missing row fails with the string's text.
        ListAdapter adapter = ((ListView) activity.findViewById(ViewIds.popup_view_view)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MenuItem2 && Integer.valueOf(nameId).equals(((MenuItem2) item).itemName)) {
                return (MenuItem2) item;
            }
        }
        throw new AssertionError("no row " + activity.getString(nameId));
    }

    /**
     * Sets up a 48 by 20 mm label bound to a spreadsheet of the given rows, with a barcode filled
     * from the Name column. Each data row is one page, so three rows give three pages.
     */
    private BarcodeControl barcodeOfColumn(LabelControl label, String... rows) throws Exception {
        label.setLabelWidth(48);
        label.setLabelHeight(20);
        label.setDataFile(com.syrovia.excel.ExcelFiles.write(tmp.newFile("goods.xlsx"), rows).getPath());
        BarcodeControl barcode = (BarcodeControl) label.createControl("Barcode");
        label.addChild(barcode);
        barcode.setX(2); barcode.setY(2); barcode.setWidth(44); barcode.setHeight(15);
        barcode.setContentType(ContentControl.ContentType.Excel);
        barcode.setDataColumnName("Name");
        return barcode;
    }

    private String[] printedCodes() throws Exception {
        // Decodes each printed page, in print order, into its barcode text.
        String[] codes = new String[printer.printed.size()];
        for (int i = 0; i < codes.length; i++) codes[i] = decode(ImageIO.read(printer.printed.get(i)));
        return codes;
    }

    /**
     * Two pages of an Excel-bound label, two copies, collated: the pages come in turn. The
     * label is then on its last page, and no page past it is printed.
     */
    @Test
    public void collatedCopiesOfTwoPagesComeInTurn() throws Exception {
        connect();
        barcodeOfColumn(labelView.getLabelControl(), "Apple", "Pear", "Plum");
        PrintAction action = openPanel();
        // Three data rows give a page range of up to three from the current page.
        assertEquals(3, action.pageItem.maxValue);
        // The page count is stepped once, copies set to 2 and collation toggled on; the four
        // prints below show this yields two pages times two copies.
        MenuInput.step(row(R.string.print_printNumber), 1);
        action.copiesItem.setValue(2);
        MenuInput.toggle(row(R.string.print_collateCopies));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.syrovia.view.ViewKitHosts.screenshot(activity, "print-panel.png");
        click(ViewIds.title_print);

        assertTrue(waitFor(() -> printer.printed.size() == 4
                && activity.getString(R.string.title_print_state_success).equals(dialogTitle()), 30000));
        // Collated order repeats the page sequence for each copy: Apple, Pear, then Apple, Pear
        // again, rather than Apple, Apple, Pear, Pear.
        org.junit.Assert.assertArrayEquals(new String[]{"Apple", "Pear", "Apple", "Pear"}, printedCodes());

        // After printing, the label stands on page 3 of 3, and the page row's maximum drops to 1
        // because only one page remains from there.
        assertEquals("3/3", labelView.getLabelControl().getPageInfo().toString());
        assertEquals(1, action.pageItem.maxValue);
        click(ViewIds.popup_view_back);
        action = openPanel();
        // The same step on a fresh panel now leaves the page count at 1, so only Plum is printed.
        MenuInput.step(row(R.string.print_printNumber), 1);
        assertEquals(1, action.pageItem.getValue());
        click(ViewIds.title_print);
        assertTrue(waitFor(() -> printer.printed.size() == 5, 30000));
        // waitFor on a condition that never holds serves as a two-second pause, showing no page
        // past Plum arrives.
        waitFor(() -> false, 2000);
        org.junit.Assert.assertArrayEquals(new String[]{"Apple", "Pear", "Apple", "Pear", "Plum"}, printedCodes());
    }

    /** Darkness, speed and offset from the panel and the label's gap type reach the printer. */
    @Test
    public void printParametersFromThePanelReachThePrinter() throws Exception {
        connect();
        LabelControl label = labelView.getLabelControl();
        label.setLabelWidth(48);
        // Gap type Hole reaches the printer as 1, and the 4.5 mm gap as 450, i.e. hundredths of a
        // millimetre.
        label.setGapType(LabelControl.GapType.Hole);
        label.setGapLength(4.5f);
        com.syrovia.editor.label.control.RectangleControl bar =
                (com.syrovia.editor.label.control.RectangleControl) label.createControl("Rectangle");
        label.addChild(bar);
        bar.setFilled(true);
        bar.setX(0); bar.setY(0); bar.setWidth(10); bar.setHeight(20);
        openPanel();
        MenuInput.step(row(R.string.print_printDarkness), 12);
        MenuInput.step(row(R.string.print_printSpeed), 2);
        MenuInput.step(row(R.string.DzLabelEditor_horOffset_prop_name), 2);
        click(ViewIds.title_print);

        assertTrue(waitFor(() -> printer.printed.size() == 1, 30000));
        // 2 mm to the right at 203 dpi: the bar starts at dot 16.
        BufferedImage printed = ImageIO.read(printer.printed.get(0));
        assertEquals(0xffffffff, printed.getRGB(15, 40));
        assertEquals(0xff000000, printed.getRGB(16, 40));
        // The darkness chosen in the panel is also stored on the label, not only sent with the
        // job.
        assertEquals(11, label.getPrintDarkness());
        assertEquals(11, printer.density);
        assertEquals(1, printer.speed);
        assertEquals(1, printer.gapType);
        assertEquals(450, printer.gapLength);
    }

    /** With no printer connected, print opens the printer list and prints nothing. */
    @Test
    public void withoutAPrinterPrintOpensThePrinterList() {
        // No connect() here, so the manager has no printer when print is clicked.
        openPanel();
        click(ViewIds.title_print);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.syrovia.view.DzListViewActivity.class.getName(), started.getComponent().getClassName());
        // A one-second pause confirms nothing reaches the printer afterwards.
        waitFor(() -> false, 1000);
        assertTrue(printer.printed.isEmpty());
    }

    /** The progress dialog's cancel stops the copies still to come. */
    @Test
    public void cancelDuringAPrintStopsIt() {
        connect();
        PrintAction action = openPanel();
        // Thirty copies keep the job running long enough to cancel partway through.
        action.copiesItem.setValue(30);
        click(ViewIds.title_print);
        // Waiting for two pages makes sure the job is under way and the progress dialog is
        // showing.
        assertTrue(waitFor(() -> printer.printed.size() >= 2, 30000));
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_print_state_monitor), dialogTitle());
        progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the cancel, three seconds let in-flight pages finish. The count must then stay
        // fixed through another three seconds, showing later copies were dropped rather than
        // delayed.
        waitFor(() -> false, 3000);
        int printed = printer.printed.size();
        assertTrue(printed < 30);
        assertFalse(progress.isShowing());
        waitFor(() -> false, 3000);
        assertEquals(printed, printer.printed.size());
    }

    /** A printer that stops answering ends in the failure message, not a hang. */
    @Test
    public void aPrinterThatStopsAnsweringEndsInTheFailureMessage() {
        connect();
        PrintAction action = openPanel();
        action.copiesItem.setValue(5);
        click(ViewIds.title_print);
        assertTrue(waitFor(() -> printer.printed.size() >= 1, 30000));
        // silent makes the printer stop replying, so the job must time out and end in the failure
        // dialog with the connect-timeout message.
        printer.silent = true;
        assertTrue(waitFor(() -> activity.getString(R.string.title_print_state_failed).equals(dialogTitle()), 60000));
        assertEquals(activity.getString(R.string.message_printer_connect_timeout),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Fewer than five pages shows the remaining copies were abandoned.
        assertTrue(printer.printed.size() < 5);
    }

    /** A print of a cloud template's local copy is reported to the cloud with the template's owner. */
    @Test
    public void aPrintOfACloudTemplateIsReportedToTheCloud() throws Exception {
        CloudTestServer cloud = new CloudTestServer();
        try {
            LoginManager.logout();
            assertTrue(LoginManager.login("Acme", "Anna", "anna-pw", false));
            // Waits until the login type shows the user-and-password login has completed before
            // connecting.
            CloudTestServer.waitFor(() -> LoginManager.getLoginType() == Login.LoginResult.LoginType_UserPassword);
            connect();
            // Anna's template as downloaded, and its copy among the local labels, which is opened.
            File template = new File(ImageDirectories.cloudLabelsDir + "U-ANNA", "T-100.wdfx");
            template.getParentFile().mkdirs();
            LabelControl made = labelView.getLabelControl();
            made.addChild(made.createControl("Text"));
            assertTrue(made.saveToFile(template.getPath(), false));
            // The local copy is what gets opened and printed, yet the report still names the cloud
            // template.
            assertTrue(FileUtils.copy(template.getPath(), ImageDirectories.labelPath + "T-100.wdfx"));
            assertTrue(labelView.loadLabel(ImageDirectories.labelPath + "T-100.wdfx"));

            PrintAction action = openPanel();
            action.copiesItem.setValue(2);
            click(ViewIds.title_print);

            File prints = new File(cloud.dataDir, "prints.json");
            // The test server writes prints.json once a print is reported, so the file's existence
            // is the signal to read its first record.
            assertTrue(waitFor(prints::isFile, 30000));
            com.alibaba.fastjson.JSONObject record = com.alibaba.fastjson.JSON.parseObject(
                    new String(java.nio.file.Files.readAllBytes(prints.toPath()), "UTF-8")).getJSONArray("items").getJSONObject(0);
            assertEquals("T-100", record.getString("templateID"));
            assertEquals("F-ACME", record.getString("factoryID"));
            assertEquals("U-ANNA", record.getString("userID"));
            assertEquals(2, record.getIntValue("copies"));
        } finally {
            LoginManager.logout();
            cloud.stop();
        }
    }

    /** The copies input takes whole numbers from 1 to 9999: anything else keeps the dialog and the count. */
    @Test
    public void copiesInputRejectsEmptyTextOtherTextAndOutOfRange() {
        PrintAction action = openPanel();
        action.copiesItem.onClick(activity.findViewById(ViewIds.popup_view_view));
        // Blank, non-numeric, zero and 10000 are each refused, and the value stays at its starting
        // 1 after each.
        for (String bad : new String[]{" ", "two", "0", "10000"}) {
            assertFalse(bad, enter(bad));
            assertEquals(1, action.copiesItem.getValue());
        }
        assertEquals(activity.getString(R.string.DzLabelEditor_invalid_value), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(enter("9999"));
        assertEquals(9999, action.copiesItem.getValue());
    }

    /** The panel's back button closes it and leaves the screen open. */
    @Test
    public void backClosesThePanel() {
        openPanel();
        click(ViewIds.popup_view_back);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A null print button shows the panel's views were removed.
        assertNull(activity.findViewById(ViewIds.title_print));
        assertFalse(activity.isFinishing());
    }

    /**
     * From the editor: the page typed into the page dialog (from page 2, page 3 of 4) is the one
     * that the editor's print button and the panel print.
     */
    @Test
    public void theEditorPrintsThePageTypedIntoThePageDialog() throws Exception {
        connect();
        com.syrovia.cloud.label.LabelsManager.sLocalLabels.loadLabelInfos(ImageDirectories.localLabelsDir);
        EditorActivity.startEditor(activity, LabelControl.create(null, new com.syrovia.editor.label.manager.LabelManager(false)));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        File xlsx = com.syrovia.excel.ExcelFiles.write(tmp.newFile("goods.xlsx"), "Apple", "Pear", "Plum", "Fig");
        // Binds the editor's label to the four-row spreadsheet as the data-file picker's OK would,
        // giving four pages.
        new DataFileCallback(editor, null).onOk(editor, xlsx.getPath());
        BarcodeControl barcode = (BarcodeControl) editor.getLabelControl().createControl("Barcode");
        editor.getLabelControl().addChild(barcode);
        barcode.setX(2); barcode.setY(2); barcode.setWidth(36); barcode.setHeight(20);
        barcode.setContentType(ContentControl.ContentType.Excel);
        barcode.setDataColumnName("Name");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Moves to page 2 first, so the page dialog starts from a page other than 1.
        editor.findViewById(R.id.iv_pageright).performClick();
        android.widget.TextView pageInfo = editor.findViewById(R.id.tv_pageinfo);
        pageInfo.performClick();
        // 5 is past the four pages and is refused; 3 is then accepted and shown as 3/4.
        assertFalse(enter("5"));
        assertTrue(enter("3"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("3/4", pageInfo.getText().toString());

        editor.findViewById(R.id.title_print).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The editor's print button opens the panel, and the panel's own print button, looked up
        // inside popup_view_root, starts the job.
        editor.findViewById(ViewIds.popup_view_root).findViewById(ViewIds.title_print).performClick();
        assertTrue(waitFor(() -> printer.printed.size() == 1, 30000));
        // Plum is the third row, so the printed page is the one typed, not page 1 or 2.
        assertEquals("Plum", decode(ImageIO.read(printer.printed.get(0))));
    }
}
