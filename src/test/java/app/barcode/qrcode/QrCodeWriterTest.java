/*
 * Checks QrCodeWriter.encode against the box it is given. A code that fits is scaled by one
 * whole-number factor, margin included, and decodes back through ScanBuilder. A box too small
 * gives no matrix, only the needed size. A version hint fixes the module count, and null content
 * is encoded as a single space. Each writer gets its hints from the hints helper.
 */
package app.barcode.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.scan.ScanBuilder;
import app.scan.ScanBuilderTest;

@RunWith(RobolectricTestRunner.class)
public class QrCodeWriterTest {

    /**
     * Builds the hint map from alternating key and value arguments, so hints("MARGIN", 2) gives
     * {MARGIN=2}; the arguments must come in pairs, since an odd count makes pairs[i + 1] run past
     * the end.
     */
    static Map<String, Object> hints(Object... pairs) {
        Map<String, Object> hints = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            hints.put((String) pairs[i], pairs[i + 1]);
        }
        return hints;
    }

    @Test
    public void writesAtTheAskedSizeAndMarginAndDecodesBack() throws Exception {
        BarcodeResult result = new QrCodeWriter(hints("MARGIN", 2)).encode("Label 42 · Ünïcode", 120, 100);
        BitMatrix matrix = result.matrix;
        // The whole-number scale that fits the smaller side; the margin is scaled with the modules.
        int multiple = Math.min(120 / result.outputWidth, 100 / result.outputHeight);
        // outputWidth and outputHeight are the unscaled size with the margin, so a factor of at
        // least one means the code fit the 120 by 100 box.
        assertTrue(multiple >= 1);
        assertEquals(result.outputWidth * multiple, matrix.getWidth());
        assertEquals(result.outputHeight * multiple, matrix.getHeight());
        // Walks the diagonal in from two opposite corners across the scaled margin; with a factor
        // of 3 the first 6 pixels from each corner must be blank.
        for (int i = 0; i < 2 * multiple; i++) {
            assertFalse(matrix.get(i, i));
            assertFalse(matrix.get(matrix.getWidth() - 1 - i, matrix.getHeight() - 1 - i));
        }
        // The first pixel past the margin is the dark corner of the top-left finder pattern.
        assertTrue(matrix.get(2 * multiple, 2 * multiple));

        ScanBuilderTest.Collector collector = new ScanBuilderTest.Collector();
        // render adds its own four-module white border, so the decoder sees a quiet zone around
        // the code; the round trip shows the non-ASCII characters survive.
        new ScanBuilder(null).decodeBitmap(ScanBuilderTest.render(matrix, 1), collector);
        assertEquals("Label 42 · Ünïcode", collector.await().result.text);
        assertEquals(BarcodeFormat.QR_CODE, collector.result.format);
    }

    @Test
    public void reportsTheNeededSizeWithoutAMatrixWhenTheCodeDoesNotFit() {
        // A version 1 code is 21 modules, and a margin of 4 on each side makes 29, which does not
        // fit a width of 20.
        BarcodeResult result = new QrCodeWriter(hints("MARGIN", 4)).encode("does not fit", 20, 0);
        assertNull(result.matrix);
        assertEquals(21 + 8, result.outputWidth);
    }

    @Test
    public void versionHintAndEmptyContent() {
        // With no size to fit, the matrix keeps the version's own size: 17 + 4 × 5 = 37.
        BarcodeResult result = new QrCodeWriter(hints("QRCODE_VERSION", 5)).encode(null, 0, 0);
        assertEquals(" ", result.contents.content);
        // Version 5 has 37 modules a side; no margin hint means none.
        assertEquals(37, result.matrix.getWidth());
    }
}
