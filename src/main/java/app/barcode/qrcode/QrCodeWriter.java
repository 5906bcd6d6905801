/*
 * Turns a string into a QR code bitmap. The content is normalized, then zxing's Encoder builds the
 * module matrix from the error-correction level, version and compaction settings taken from the
 * constructor and the hint map. encode then pads that matrix with a margin and scales it by the
 * largest whole factor that fits the requested size. Every outcome, failure included, comes back
 * as a BarcodeResult whose bit matrix is null when encoding fails or the code does not fit.
 */
package app.barcode.qrcode;

import android.text.TextUtils;

import com.syrovia.common.BoolValue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public class QrCodeWriter extends BarcodeWriter {
    public final ErrorCorrectionLevel errorCorrectionLevel;
    public final boolean encodingSegment;

    public QrCodeWriter(Map<String, Object> hints) {
        this(null, hints);
    }

    /**
     * An explicit level wins over the "ERROR_CORRECTION" hint. The hint may be the enum itself or
     * an ordinal into ErrorCorrectionLevel.values(), whose order is L, M, Q, H, so 1 selects M. An
     * ordinal outside 0..3 throws from the array index. Any other hint type leaves the level null,
     * so it falls through to L.
     */
    public QrCodeWriter(ErrorCorrectionLevel errorCorrectionLevel, Map<String, Object> hints) {
        super(hints);
        if (errorCorrectionLevel == null && hints != null) {
            Object item = hints.get("ERROR_CORRECTION");
            if (item instanceof ErrorCorrectionLevel) {
                errorCorrectionLevel = (ErrorCorrectionLevel) item;
            } else if (item instanceof Integer) {
                errorCorrectionLevel = ErrorCorrectionLevel.values()[(Integer) item];
            }
        }
        this.errorCorrectionLevel = errorCorrectionLevel != null ? errorCorrectionLevel : ErrorCorrectionLevel.L;
        // A null hint map, or a value that BoolValue.fromObject turns into null, leaves segment
        // encoding off.
        BoolValue f = hints != null ? BoolValue.fromObject(hints.get("ENCODING_SEGMENT")) : null;
        this.encodingSegment = f == null ? false : f.value;
    }

    @Override
    protected Map<EncodeHintType, Object> buildHints(String content) {
        Map<EncodeHintType, Object> encodeHints = super.buildHints(content);
        // The margin is dropped from the zxing hints because encode adds the margin itself, from
        // the "MARGIN" hint, when it builds the scaled bitmap.
        encodeHints.remove(EncodeHintType.MARGIN);
        Object o = hints.get("QRCODE_VERSION");
        if (o != null) {
            encodeHints.put(EncodeHintType.QR_VERSION, o);
        }
        encodeHints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        // zxing names segment-wise (minimal) encoding QR_COMPACT
        encodeHints.put(EncodeHintType.QR_COMPACT, encodingSegment);
        return encodeHints;
    }

    @Override
    protected String normalizeContent(String originalContent) {
        // Null or empty content becomes a single space, so the encoder always receives at least
        // one character.
        return TextUtils.isEmpty(originalContent) ? " " : originalContent;
    }

    @Override
    public BarcodeResult encode(String originalContent, int width, int height) {
        BarcodeContents contents = createEncodeInput(originalContent);
        String content = contents.content;
        try {
            QRCode code = Encoder.encode(content, errorCorrectionLevel, buildHints(content));
            if (code == null) {
                return new BarcodeResult(contents, width, height, 0, 0, null);
            }
            // The margin is counted in modules on each side, and absent means none. A value that
            // is not an Integer throws ClassCastException, which the catch below handles.
            Integer margin = (Integer) hints.get("MARGIN");
            if (margin == null) {
                margin = 0;
            }
            com.google.zxing.qrcode.encoder.ByteMatrix input = code.getMatrix();
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            int outputWidth = inputWidth + (margin << 1);
            int outputHeight = inputHeight + (margin << 1);
            // A non-positive width or height leaves that dimension unbounded. If the padded code
            // exceeds a positive bound, no matrix is drawn but the needed module size is still
            // reported. For example, a 25x25 padded code with width 20 returns sizes 25x25 and a
            // null matrix.
            if ((width > 0 && outputWidth > width) || (height > 0 && outputHeight > height)) {
                return new BarcodeResult(contents, width, height, outputWidth, outputHeight, null);
            }

            // Example: a 21x21 matrix with margin 2 pads to 25x25. For a 100x80 request the factor
            // is min(100/25, 80/25) = min(4, 3) = 3, giving a 75x75 bitmap. With both bounds
            // unset, the first branch computes 0/25 and the max lifts the factor to 1. When both
            // bounds are positive, the fit check above keeps each quotient at least 1.
            int multiple;
            if (width <= 0) {
                multiple = Math.max(1, height / outputHeight);
            } else if (height <= 0) {
                multiple = Math.max(1, width / outputWidth);
            } else {
                multiple = Math.min(width / outputWidth, height / outputHeight);
            }

            // each module becomes a multiple x multiple block; the result still reports the unscaled size
            margin *= multiple;
            com.google.zxing.common.BitMatrix output = new com.google.zxing.common.BitMatrix(outputWidth * multiple, outputHeight * multiple);
            int x, y = margin;
            for (int inputY = 0; inputY < inputHeight; inputY++) {
                x = margin;
                for (int inputX = 0; inputX < inputWidth; inputX++) {
                    if (input.get(inputX, inputY) == 1) {
                        output.setRegion(x, y, multiple, multiple);
                    }
                    x += multiple;
                }
                y += multiple;
            }

            return new BarcodeResult(contents, width, height, outputWidth, outputHeight, output);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BarcodeResult(contents, width, height, 0, 0, null);
    }

    public BarcodeContents createEncodeInput(String originalContent) {
        return new BarcodeContents(BarcodeFormat.QR_CODE, normalizeContent(originalContent));
    }
}
