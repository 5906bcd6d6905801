/*
 * Builds one 80 x 60 mm label holding a control of each kind, each created through its editor tool
 * name. The label is saved, loaded with a new manager and compared child by child for class,
 * bounds and content, plus a few kind-specific settings. The loaded label is then drawn, passed
 * through PNG encoding and decoding, and checked by reading the barcode and QR code back from
 * crops of the page and by probing the shapes with single dots.
 */
package com.syrovia.editor.label.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * One label holding every control kind, made by the editor's insert tools (tag names), saved,
 * loaded back and drawn to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsLabelTest {
    /**
     * Dots per millimetre of the page, shared by print and decode.
     */
    private static final int SCALE = 8;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
    }

    /**
     * The control is added to the label before it is placed; the isInstance check uses the tool
     * name as its message when a tool yields another kind.
     */
    private static <T extends BaseControl> T add(LabelControl label, String tool, Class<T> type, float x, float y, float w, float h) {
        BaseControl c = label.createControl(tool);
        label.addChild(c);
        assertTrue(tool, type.isInstance(c));
        c.setX(x);
        c.setY(y);
        c.setWidth(w);
        c.setHeight(h);
        return type.cast(c);
    }

    private static Bitmap print(LabelControl label) {
        // The bitmap starts transparent, so any white asserted below must be painted by the
        // label's own draw.
        Bitmap bitmap = Bitmap.createBitmap(80 * SCALE, 60 * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SCALE, SCALE);
        label.draw(canvas, BaseControl.DrawResult.Print);
        return bitmap;
    }

    private static String decode(Bitmap page, float x, float y, float w, float h) throws Exception {
        // Crops a rectangle given in millimetres, converted to dots, so ZXing sees only the one
        // symbol inside it.
        Bitmap b = Bitmap.createBitmap(page, (int) (x * SCALE), (int) (y * SCALE), (int) (w * SCALE), (int) (h * SCALE));
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void everyControlKindSavesLoadsAndDraws() throws Exception {
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        label.setLabelWidth(80);
        label.setLabelHeight(60);
        add(label, "Text", TextControl.class, 2, 2, 30, 6).setContent("Hello label");
        add(label, "Barcode", BarcodeControl.class, 2, 10, 50, 12).setContent("CODE-128-OK");
        add(label, "Qrcode", QRCodeControl.class, 56, 2, 20, 20).setContent("https://127.0.0.1/item?id=7");
        add(label, "Rectangle", RectangleControl.class, 2, 26, 20, 10).setFilled(true);
        add(label, "Ellipse", EllipseControl.class, 24, 26, 20, 10).setLineWidth(0.8f);
        TableControl table = add(label, "Table", TableControl.class, 46, 26, 30, 10);
        table.setRowHeight(1, 7);
        table.setCellText(1, 0, "cell");
        SerialControl serial = add(label, "Serial", SerialControl.class, 2, 40, 20, 6);
        serial.setContent("N0098");
        serial.setDegreeOffset(3);
        add(label, "DateTime", DateTimeControl.class, 24, 40, 40, 6).setTimeFormat("");
        add(label, "Line", LineControl.class, 2, 50, 70, 1);
        // Nine tools give nine children in insertion order; the indexes 5, 6 and 7 used below rely
        // on that order.
        assertEquals(9, label.getChildren().size());

        String saved = LabelControl.generateFileName();
        assertTrue(label.saveToFile(saved, true));
        // The label is loaded with a manager of its own, so its values come through the file and
        // not through the first label's manager.
        LabelControl back = LabelControl.load(saved, new LabelManager(false));
        assertNotNull(back);
        assertEquals(9, back.getChildren().size());
        for (int i = 0; i < 9; i++) {
            BaseControl a = label.getChildren().get(i), b = back.getChildren().get(i);
            assertEquals(a.getClass(), b.getClass());
            assertEquals(a.getBounds(), b.getBounds());
            // Content is compared only for children that are ContentControls.
            if (a instanceof ContentControl) assertEquals(((ContentControl) a).getContent(), ((ContentControl) b).getContent());
        }
        TableControl table2 = (TableControl) back.getChildren().get(5);
        assertEquals(7f, table2.getRowHeight(1), 0.001f);
        assertEquals("cell", table2.getCellText(1, 0));
        assertEquals(3, ((SerialControl) back.getChildren().get(6)).getDegreeOffset());
        assertEquals("", ((DateTimeControl) back.getChildren().get(7)).getTimeFormat());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing to PNG and decoding again yields what an exported image would hold.
        assertTrue(print(back).compress(Bitmap.CompressFormat.PNG, 100, png));
        Bitmap page = BitmapFactory.decodeStream(new ByteArrayInputStream(png.toByteArray()));
        // The crop spans x 0 to 56 mm and y 9 to 23 mm, surrounding the 50 x 12 mm barcode at (2,
        // 10) with a margin of white around it.
        assertEquals("CODE-128-OK", decode(page, 0, 9, 56, 14));
        // The crop spans 54 to 78 mm by 0 to 24 mm, surrounding the 20 mm QR code at (56, 2).
        assertEquals("https://127.0.0.1/item?id=7", decode(page, 54, 0, 24, 24));
        // The probes sit at centres: (12, 31) in the rectangle at (2, 26), (34, 31) in the ellipse
        // at (24, 26), and (40, 50.5) in the 1 mm line at y 50.
        assertEquals(Color.BLACK, page.getPixel(12 * SCALE, 31 * SCALE));   // filled rectangle
        assertEquals(Color.WHITE, page.getPixel(34 * SCALE, 31 * SCALE));   // outlined ellipse
        assertEquals(Color.BLACK, page.getPixel(40 * SCALE, (int) (50.5f * SCALE)));  // line
    }
}
