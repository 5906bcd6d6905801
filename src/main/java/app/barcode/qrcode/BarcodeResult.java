package app.barcode.qrcode;

import com.google.zxing.common.BitMatrix;

/**
 * A writer's output: the asked width and height, the size the code needs in modules (margin
 * included) and the scaled matrix, which is null when the code does not fit or encoding failed.
 */
public class BarcodeResult {
    public final BarcodeContents contents;
    public final int width;
    public final int height;
    public final int outputWidth;
    public final int outputHeight;
    public final BitMatrix matrix;

    public BarcodeResult(BarcodeContents contents, int width, int height, int outputWidth, int outputHeight, BitMatrix matrix) {
        this.contents = contents;
        this.width = width;
        this.height = height;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.matrix = matrix;
    }
}
