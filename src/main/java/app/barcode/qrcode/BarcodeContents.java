package app.barcode.qrcode;

import com.google.zxing.BarcodeFormat;

/**
 * The format and the normalized text that a writer encodes.
 */
public class BarcodeContents {
    public final BarcodeFormat format;
    public final String content;

    public BarcodeContents(BarcodeFormat format, String content) {
        this.format = format;
        this.content = content;
    }
}
