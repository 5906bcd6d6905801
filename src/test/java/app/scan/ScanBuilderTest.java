/*
 * Tests ScanBuilder.decodeBitmap and decodeFile, which report to a ScanBase.ScanCallback.
 * Collector.await idles the main looper so that a callback queued there runs. render and code turn
 * ZXing matrices into bitmaps, and QrCodeWriterTest reuses both Collector and render. Each test
 * starts a decode and then awaits its collector before asserting.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Collects the one callback a decode gives. */
    public static class Collector extends ScanBase.ScanCallback {
        public ScanBase.ScanResult result;
        /**
         * Set by onError, so await can stop on a failure as well as on a result.
         */
        boolean error;

        @Override
        public void onResult(ScanBase.ScanResult result) {
            this.result = result;
        }

        @Override
        public void onError(Exception e) {
            error = true;
        }

        /**
         * Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each round. On a
         * time-out it still returns itself with result null, so the caller's assertion fails
         * instead of hanging.
         */
        public Collector await() throws InterruptedException {
            for (int i = 0; i < 200 && result == null && !error; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    /** Each module as a scale x scale block, with a white border of four modules. */
    public static Bitmap render(BitMatrix matrix, int scale) {
        // Adds eight modules, four on each side; a 21-module matrix at scale 3 becomes (21 + 8) ×
        // 3 = 87 pixels wide.
        int w = (matrix.getWidth() + 8) * scale, h = (matrix.getHeight() + 8) * scale;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Maps a pixel to its module by dividing by scale and then stepping back over the
                // 4-module border; a negative index, or one past the matrix, is border and stays
                // white.
                int mx = x / scale - 4, my = y / scale - 4;
                boolean on = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * w + x] = on ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    static Bitmap code(BarcodeFormat format, String text) throws Exception {
        boolean linear = ScanBuilder.oneDFormats.contains(format);
        // Linear formats get width 0 and height 60 so the bars are tall enough to read; 2D formats
        // ask for 1 by 1 so the writer's natural module size is kept. render then scales either by
        // 3.
        return render(new MultiFormatWriter().encode(text, format, linear ? 0 : 1, linear ? 60 : 1), 3);
    }

    @Test
    public void decodesOneCodeOfEachFormatSet() throws Exception {
        // One sample for each of four 2D formats and two linear ones; each format's name is the
        // assertion message, so a failure names the format.
        Object[][] codes = {
                {BarcodeFormat.QR_CODE, "https://codes.example/p/1"},
                {BarcodeFormat.DATA_MATRIX, "DM-42"},
                {BarcodeFormat.AZTEC, "aztec text"},
                {BarcodeFormat.PDF_417, "stacked 417"},
                {BarcodeFormat.EAN_13, "5901234123457"},
                {BarcodeFormat.CODE_128, "LABEL-128"},
        };
        for (Object[] code : codes) {
            BarcodeFormat format = (BarcodeFormat) code[0];
            Collector collector = new Collector();
            new ScanBuilder(null).decodeBitmap(code(format, (String) code[1]), collector);
            collector.await();
            assertTrue(format.name(), collector.result != null);
            assertEquals(format.name(), code[1], collector.result.text);
            assertEquals(format, collector.result.format);
            assertTrue(format.name(), ScanBuilder.allFormats.contains(collector.result.format));
        }
    }

    @Test
    public void decodesAnImageFileAndReportsNoResultForAnImageWithoutCode() throws Exception {
        File withCode = folder.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(withCode)) {
            // The code is written as a PNG so decodeFile must load it from disk, not take a
            // bitmap.
            code(BarcodeFormat.QR_CODE, "from a file").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Collector found = new Collector();
        new ScanBuilder(null).decodeFile(withCode.getPath(), found);
        assertEquals("from a file", found.await().result.text);

        // A plain white 120 by 120 image holds no code; the decode must end in onError with no
        // result.
        int[] white = new int[120 * 120];
        java.util.Arrays.fill(white, 0xffffffff);
        File blank = folder.newFile("blank.png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            Bitmap.createBitmap(white, 120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Collector none = new Collector();
        new ScanBuilder(null).decodeFile(blank.getPath(), none);
        assertTrue(none.await().error);
        assertNull(none.result);
    }
}
