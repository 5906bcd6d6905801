/*
 * Draws each control kind by itself onto a bitmap at 8 dots per millimetre and checks the result
 * from outside. Barcodes and QR codes are read back with ZXing, shapes and tables are probed for
 * dark dots at chosen millimetre points, and text, date-time and serial controls are checked
 * through their line breaking and shown content. Each test places a control with place, renders it
 * with print and inspects the bitmap with dark or decode. A fresh LabelManager is made before each
 * test, and two tests change its fields directly.
 */
package com.syrovia.editor.label.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syrovia.editor.label.manager.LabelManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The label controls drawn on their own, as the label draws them for print: in
 * millimetres (the manager's unit) on a canvas scaled to the printer's dots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsDrawTest {
    /**
     * Dots per millimetre: print scales the canvas by it, so a point at x mm lands on dot x * 8,
     * and dark converts back with the same factor.
     */
    private static final int SCALE = 8;
    private LabelManager manager;

    @Before
    public void setUp() {
        manager = new LabelManager(true);
    }

    /**
     * Puts the control at (1, 1) mm, which with the 2 mm larger page from print leaves a 1 mm
     * white margin on every side.
     */
    private static <T extends BaseControl> T place(T c, float w, float h) {
        c.setX(1);
        c.setY(1);
        c.setWidth(w);
        c.setHeight(h);
        return c;
    }

    /** The control printed on a white page 2 mm larger than it. */
    private static Bitmap print(BaseControl c) {
        // Page size in dots: for a 50 x 15 mm control, (50 + 2) * 8 = 416 by (15 + 2) * 8 = 136.
        Bitmap b = Bitmap.createBitmap((int) ((c.getWidth() + 2) * SCALE), (int) ((c.getHeight() + 2) * SCALE), Bitmap.Config.ARGB_8888);
        // A new bitmap is transparent, with red 0, so without this fill dark would count every
        // blank dot as ink.
        b.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(b);
        canvas.scale(SCALE, SCALE);
        c.draw(canvas, BaseControl.DrawResult.Print);
        return b;
    }

    /**
     * Only the red channel is read, which is enough on a black-and-white print; the 128 cut sorts
     * anti-aliased edge dots by the side they are nearer.
     */
    private static boolean dark(Bitmap b, float xMm, float yMm) {
        return Color.red(b.getPixel((int) (xMm * SCALE), (int) (yMm * SCALE))) < 128;
    }

    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void barcodeDecodesToItsContent() throws Exception {
        BarcodeControl bc = place(new BarcodeControl(manager), 50, 15);
        bc.setContent("LBL-2026-07");
        assertEquals("LBL-2026-07", decode(print(bc)));
    }

    @Test
    public void barcodeRefusesContentItsSymbologyCannotTake() {
        BarcodeControl bc = place(new BarcodeControl(manager), 50, 15);
        // EAN-13 takes digits only, so "ABC" cannot be encoded and encode must give null.
        bc.setBarcodeType(BarcodeControl.BarcodeType.EAN13);
        bc.setContent("ABC");
        assertNull(bc.encode());
        Bitmap b = print(bc);
        // The control spans y 1 to 16 mm, so the row at 8 mm crosses its middle; it must hold no
        // dark dot, meaning nothing is drawn for refused content. Each dot index x is turned back
        // into millimetres by dividing by SCALE.
        for (int x = 0; x < b.getWidth(); x++) assertFalse(dark(b, x / (float) SCALE, 8));
    }

    @Test
    public void qrCodeDecodesToItsContent() throws Exception {
        QRCodeControl qr = place(new QRCodeControl(manager), 20, 20);
        qr.setContent("标签 No. 42 — ok");
        qr.setEccLevel(QRCodeControl.EccLevel.High);
        Bitmap b = print(qr);
        assertEquals("标签 No. 42 — ok", decode(b));
        // Each dot is black or white: no grey seam where two modules meet.
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) assertTrue(Color.red(b.getPixel(x, y)) % 255 == 0);
    }

    @Test
    public void textWrapsAsItsModeSays() {
        TextControl text = place(new TextControl(manager), 20, 20);
        Paint paint = new Paint();
        text.preparePaint(paint);
        float width = manager.mmToPixels(20);
        String s = "alpha beta gamma delta epsilon";
        text.setAutoReturn(TextControl.AutoReturnMode.Word);
        List<String> words = text.breakLines(s, paint, width);
        assertTrue(words.size() > 1);
        for (String line : words) {
            assertTrue(line, paint.measureText(line) <= width);
            assertTrue(line, Arrays.asList(s.split(" ")).containsAll(Arrays.asList(line.split(" "))));
        }
        text.setAutoReturn(TextControl.AutoReturnMode.NoWrap);
        assertEquals(Arrays.asList(s, "x"), text.breakLines(s + "\nx", paint, width));
    }

    @Test
    public void textIsDrawnWhereItsAlignmentSays() {
        TextControl text = place(new TextControl(manager), 40, 6);
        text.setContent("BARS-2026-7");
        text.setHorizontalAlignment(BaseControl.HorizontalAlignment.Right);
        Bitmap b = print(text);
        int first = b.getWidth();
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.red(b.getPixel(x, y)) < 128) first = Math.min(first, x);
        // It takes its own width, measured where rounding is nil (100 dots a millimetre), not one
        // squeezed by advances rounded at the millimetre size.
        Paint paint = new Paint();
        // The manager is changed only after printing, so this affects just the measuring below:
        // preparePaint then sizes the paint at 100 pixels per millimetre, and measureText / 100 is
        // the text width in mm.
        manager.pixelsPerMm = 100;
        text.preparePaint(paint);
        // The control's right edge is at 1 + 40 = 41 mm, so right-aligned text should start at 41
        // minus its width, converted to dots, within half a millimetre (SCALE / 2 = 4 dots).
        assertEquals((41 - paint.measureText("BARS-2026-7") / 100) * SCALE, first, SCALE / 2);
    }

    @Test
    public void dateTimeTextFollowsFormatsAndOffsets() {
        DateTimeControl dt = new DateTimeControl(manager);
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 31, 23, 30, 50);
        dt.setDateFormat("yyyy-MM-dd");
        dt.setTimeFormat("HH:mm:ss");
        // The time offsets add 1 h - 31 min + 15 s = 29 min 15 s, which carries 23:30:50 past
        // midnight to 00:00:05; with the one-day date offset, the formatted date moves two days
        // forward.
        dt.setDateOffset(1);
        dt.setHourOffset(1);
        dt.setMinuteOffset(-31);
        dt.setSecondOffset(15);
        assertEquals("2027-01-02 00:00:05", dt.formatTime(c.getTimeInMillis()));
        dt.setTimeFormat("");
        assertEquals("2027-01-02", dt.formatTime(c.getTimeInMillis()));
        // getShownContent formats the current clock, so only its length is compared with the
        // current date in the same pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime()).length(), dt.getShownContent().length());
    }

    @Test
    public void serialStepsByItsOffsetPerPageNeverByZero() {
        SerialControl serial = new SerialControl(manager);
        serial.setContent("A009");
        // The shown value adds degreeOffset times the manager's pageOffset to the number and keeps
        // three digits: page 0 shows A009, and page 1 shows 9 + 2 = 11.
        serial.setDegreeOffset(2);
        assertEquals("A009", serial.getShownContent());
        manager.pageOffset = 1;
        assertEquals("A011", serial.getShownContent());
        // A zero offset counts as a step of one: page 3 gives 9 + 3 = 12, not 9.
        serial.setDegreeOffset(0);
        manager.pageOffset = 3;
        assertEquals("A012", serial.getShownContent());
        // A negative step can pass below zero: 9 - 5 * 3 = -6, shown with the sign before the
        // zero-padded digits.
        serial.setDegreeOffset(-5);
        assertEquals("A-006", serial.getShownContent());
    }

    @Test
    public void tableDrawsGridAndCellsAndBoundsRowHeight() {
        TableControl table = new TableControl(manager);
        table.setX(1);
        table.setY(1);
        // Heights of 0.5 mm and 1001 mm are rejected, and so is row index 2.
        assertFalse(table.setRowHeight(0, 0.5f));
        assertFalse(table.setRowHeight(0, 1001));
        assertFalse(table.setRowHeight(2, 5));
        assertTrue(table.setRowHeight(1, 8));
        // With row 1 at 8 mm the table is 13 mm high, so the remaining 5 mm put the row line at 1
        // + 5 = 6 mm on the page.
        assertEquals(13, table.getHeight(), 0.001);
        assertTrue(table.setCellText(1, 1, "88"));
        assertEquals("88", table.getCellText(1, 1));
        assertEquals("", table.getCellText(0, 1));
        Bitmap b = print(table);
        assertTrue(dark(b, 1.05f, 3));    // left border
        assertTrue(dark(b, 8, 6.05f));    // line between the rows
        assertFalse(dark(b, 8, 6.35f));   // ... 0.3 mm wide
        assertTrue(dark(b, 16.05f, 10));  // line between the columns
        assertFalse(dark(b, 8, 10));      // empty cell
        boolean ink = false;
        // Scans the cell right of the column line and below the row line in steps of one dot (an
        // eighth of a millimetre) for any dark dot of the text.
        for (float x = 16.5f; x < 31; x += 0.125f)
            for (float y = 6.5f; y < 14; y += 0.125f) ink |= dark(b, x, y);
        assertTrue("cell text drawn", ink);
    }

    @Test
    public void rectangleAndEllipseDrawOutlineOrFill() {
        RectangleControl rect = place(new RectangleControl(manager), 20, 10);
        // A 1 mm stroke on the rectangle at x 1 covers x 1 to 2, so 1.5 mm falls on the stroke,
        // while the centre (11, 6) stays empty until the shape is filled.
        rect.setLineWidth(1);
        Bitmap b = print(rect);
        assertTrue(dark(b, 1.5f, 6));
        assertFalse(dark(b, 11, 6));
        rect.setFilled(true);
        assertTrue(dark(print(rect), 11, 6));

        EllipseControl ellipse = place(new EllipseControl(manager), 20, 10);
        ellipse.setLineWidth(1);
        b = print(ellipse);
        // The ellipse touches its box only at the side midpoints, so (1.5, 6) lies on the stroke
        // while the box corner (1.5, 1.5) lies outside the curve.
        assertTrue(dark(b, 1.5f, 6));
        assertFalse(dark(b, 1.5f, 1.5f));
        assertFalse(dark(b, 11, 6));
    }
}
