/*
 * Prints to a StandInPrinter over a bonded classic Bluetooth link and checks what reaches it. A
 * label's drawing must match the printed raster dot for dot, a large page must carry correct dot
 * counts, Bundle print parameters must arrive, a wide page must be cut to its aligned side, and
 * copies sent through PrintStateMonitor must each print. setUp connects the printer before every
 * test and tearDown shuts the manager down, so each test starts with a connected printer and
 * leaves nothing running. Printed pages are read back as image files with ImageIO.
 */
package com.syrovia.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syrovia.common.DzBitmap;
import com.syrovia.data.CommandPackage;
import com.syrovia.data.DataRecords;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.view.DzActivity;

import java.awt.image.BufferedImage;
import java.io.File;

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
import org.robolectric.shadows.ShadowLooper;

import host.printer.StandInLink;
import host.printer.StandInPrinter;

/**
 * A label printed to the stand-in printer: the raster that reaches it is turned back into an image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintTest {
    /**
     * Label sizes are in millimetres, and 203 dots per inch is about 8 dots per millimetre, so a
     * 48 mm wide label is drawn 384 pixels wide.
     */
    private static final int SCALE = 8; // 203 dpi

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<DzActivity> screen;
    private StandInPrinter printer;

    @Before
    public void setUp() {
        // A manager left running by an earlier test is stopped before this test starts its own.
        DzPrinterManager.shutdown();
        android.app.Application app = RuntimeEnvironment.getApplication();
        PrinterConnectionTest.bluetoothReady(app);
        screen = Robolectric.buildActivity(DzActivity.class).setup();
        printer = new StandInPrinter();
        // Points the printer's outputDir at the temporary folder, which JUnit deletes after each
        // test.
        printer.outputDir = tmp.getRoot();
        // The printer must be bonded before connect, which addresses it by its name and MAC over
        // SPP.
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(screen.get(), app.getFilesDir().getAbsolutePath());
        DzPrinterManager.connect(new DzPrinterInfo(printer.name, printer.mac, IDzPrinter.AddressType.SPP.value()),
                DzPrinterManager.DzConnectCause.Manual);
        // Waits up to 20 s for the Connected state with this printer's name and dpi; setUp fails
        // otherwise.
        assertTrue(PrinterConnectionTest.waitFor(() -> PrinterConnectionTest.connectedTo(printer), 20000));
    }

    @After
    public void tearDown() {
        DzPrinterManager.shutdown();
        screen.pause().stop().destroy();
        // Runs whatever the teardown left posted on the main looper.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Draws the label as print output at SCALE pixels per label unit, so a 48 by 30 label gives a
     * 384 by 240 bitmap; the sizes are truncated to whole units first.
     */
    static Bitmap draw(LabelControl label) {
        Bitmap bitmap = Bitmap.createBitmap((int) label.getLabelWidth() * SCALE, (int) label.getLabelHeight() * SCALE, Bitmap.Config.ARGB_8888);
        // The white background makes any area that no control paints count as light when it is
        // compared with the printed raster.
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the controls draw in label units while the bitmap holds dots.
        canvas.scale(SCALE, SCALE);
        label.draw(canvas, BaseControl.DrawResult.Print);
        return bitmap;
    }

    /**
     * Reads a barcode back from an image with ZXing; decode throws when it finds no code, and that
     * fails the calling test.
     */
    static String decode(BufferedImage image) throws Exception {
        int w = image.getWidth(), h = image.getHeight();
        // Packed ARGB pixels row by row, one int per pixel, which is the form RGBLuminanceSource
        // takes.
        int[] px = image.getRGB(0, 0, w, h, null, 0, w);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void labelWithTextAndBarcodePrintsAsItsDrawing() throws Exception {
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        label.setLabelWidth(48);
        label.setLabelHeight(30);
        TextControl text = (TextControl) label.createControl("Text");
        label.addChild(text);
        text.setContent("Hello label");
        text.setX(2); text.setY(2); text.setWidth(40); text.setHeight(6);
        BarcodeControl barcode = (BarcodeControl) label.createControl("Barcode");
        label.addChild(barcode);
        barcode.setX(2); barcode.setY(11); barcode.setWidth(44); barcode.setHeight(15);
        barcode.setContent("LBL-2026-07");
        Bitmap drawing = draw(label);

        // The bitmap compared below is the same one that is printed here.
        assertTrue(PrinterManager.getInstance().print(drawing, new Bundle()));
        assertTrue(PrinterConnectionTest.waitFor(() -> !printer.printed.isEmpty(), 20000));

        File file = printer.printed.get(0);
        BufferedImage printed = ImageIO.read(file);
        assertEquals(printer.printWidth, printed.getWidth());
        // The printed page may be taller than the drawing, so the comparison covers only the
        // drawing's area.
        assertTrue(printed.getHeight() >= drawing.getHeight());
        int differ = 0;
        for (int y = 0; y < drawing.getHeight(); y++) {
            for (int x = 0; x < drawing.getWidth(); x++) {
                // A drawing pixel is dark at gray 192 or below, and a printed pixel is dark when
                // its low byte, the blue channel, is 0; each pixel where the two disagree adds to
                // differ.
                boolean dark = DzBitmap.toGray(drawing.getPixel(x, y)) <= 192; // the printer's threshold
                if (dark != ((printed.getRGB(x, y) & 0xff) == 0)) differ++;
            }
        }
        assertEquals(0, differ);
        // The barcode must still scan from the printed raster, not only from the drawing.
        assertEquals("LBL-2026-07", decode(printed));
    }

    /**
     * Two lines of large text on a 40 x 30 mm label: the page's print data fills more than one
     * chunk, and the page-start command 37 still gets the page's real dot counts.
     */
    @Test
    public void aPageOfMoreThanOneChunkPrintsWithItsDotCounts() throws Exception {
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        label.setLabelWidth(40);
        label.setLabelHeight(30);
        String[] lines = {"OPEN 9-17", "MON-SAT"};
        for (int i = 0; i < lines.length; i++) {
            TextControl text = (TextControl) label.createControl("Text");
            label.addChild(text);
            text.setContent(lines[i]);
            text.setFontHeight(7);
            text.setX(1); text.setY(2 + i * 14); text.setWidth(38); text.setHeight(12);
        }
        Bitmap drawing = draw(label);

        assertTrue(PrinterManager.getInstance().print(drawing, new Bundle()));
        assertTrue(PrinterConnectionTest.waitFor(() -> !printer.printed.isEmpty(), 20000));

        // Summing the sizes of every packet the printer received shows that the page took more
        // than one chunk, while the last command 37 is kept so its dot count can be read.
        int bytes = 0;
        CommandPackage dotCounts = null;
        for (CommandPackage p : printer.received) {
            bytes += p.size();
            if (p.command == 37) dotCounts = p;
        }
        assertTrue(bytes > DataRecords.DeviceRecord.CHUNK_SIZE);
        BufferedImage printed = ImageIO.read(printer.printed.get(0));
        int maxDots = 0;
        // maxDots ends up as the largest number of black pixels in any single printed row.
        for (int y = 0; y < printed.getHeight(); y++) {
            int dots = 0;
            for (int x = 0; x < printed.getWidth(); x++) {
                if ((printed.getRGB(x, y) & 0xff) == 0) dots++;
            }
            maxDots = Math.max(maxDots, dots);
        }
        assertTrue(maxDots > 0);
        // The first two data bytes form a big-endian number equal to 16384 plus maxDots; for 300
        // dots that is 16684, sent as bytes 0x41 and 0x2C.
        assertEquals(16384 + maxDots, ((dotCounts.data[0] & 0xff) << 8) | (dotCounts.data[1] & 0xff));
    }

    @Test
    public void printParametersReachThePrinter() {
        Bundle params = new Bundle();
        params.putInt("PRINT_DENSITY", 3);
        params.putInt("PRINT_SPEED", 1);
        params.putInt("GAP_TYPE", 1);
        params.putInt("GAP_LENGTH_01MM", 350);
        // An all-black page 384 wide; only the settings that reach the printer are checked.
        Bitmap page = Bitmap.createBitmap(384, 80, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.BLACK);
        assertTrue(PrinterManager.getInstance().print(page, params));
        assertTrue(PrinterConnectionTest.waitFor(() -> !printer.printed.isEmpty(), 20000));
        // The printer must report each setting exactly as it was put in the Bundle.
        assertEquals(3, printer.density);
        assertEquals(1, printer.speed);
        assertEquals(1, printer.gapType);
        assertEquals(350, printer.gapLength);
    }

    /** A page wider than the print head keeps its left part, or its right part when aligned right. */
    @Test
    public void aPageWiderThanThePrintHeadKeepsTheSideItIsAlignedTo() throws Exception {
        // 448 pixels wide with only the left 32 columns black, so pixel (10, 10) of a printed page
        // is black only if the left side was kept.
        Bitmap page = Bitmap.createBitmap(448, 40, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 32; x++) page.setPixel(x, y, Color.BLACK);
        }
        // Alignment 0 prints first and 0x400 second, so printed files 0 and 1 come in that order.
        for (int alignment : new int[]{0, 0x400}) {
            Bundle params = new Bundle();
            params.putInt("PRINT_ALIGNMENT", alignment);
            // Counting the files before each print makes the wait end on this print's file and not
            // on an earlier one.
            int before = printer.printed.size();
            assertTrue(PrinterManager.getInstance().print(page, params));
            assertTrue(PrinterConnectionTest.waitFor(() -> printer.printed.size() > before, 20000));
        }
        // Low byte 0 means black, so the first print kept the left part; 0xff in the second print
        // shows that its left columns were dropped.
        assertEquals(0, ImageIO.read(printer.printed.get(0)).getRGB(10, 10) & 0xff);
        assertEquals(0xff, ImageIO.read(printer.printed.get(1)).getRGB(10, 10) & 0xff);
    }

    @Test
    public void copiesThroughThePrintMonitorEachReachThePrinter() {
        Bitmap page = Bitmap.createBitmap(384, 40, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.BLACK);
        java.util.List<IDzPrinter.PrintFailReason> finished = new java.util.ArrayList<>();
        com.syrovia.view.PrintStateMonitor monitor = new com.syrovia.view.PrintStateMonitor(screen.get()) {
            @Override
            protected Bitmap getBitmap(int index) {
                return page;
            }

            @Override
            protected boolean onFinished(IDzPrinter.PrintFailReason reason) {
                finished.add(reason);
                // Records the reason and still runs the monitor's own finishing steps.
                return super.onFinished(reason);
            }
        };
        // This call must yield three printed pages, which the assertion below counts once
        // onFinished has been called.
        assertTrue(monitor.print(1, 3, false, new Bundle()));
        // The wait is longer than elsewhere because three pages are printed one after another.
        assertTrue(PrinterConnectionTest.waitFor(() -> !finished.isEmpty(), 30000));
        assertEquals(3, printer.printed.size());
    }
}
