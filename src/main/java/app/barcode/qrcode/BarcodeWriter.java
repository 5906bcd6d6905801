package app.barcode.qrcode;

import com.google.zxing.EncodeHintType;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Base of the barcode writers: keeps the caller's hints by name and turns them into zxing encode
 * hints for one content.
 */
public abstract class BarcodeWriter {
    protected final Map<String, Object> hints;

    protected BarcodeWriter(Map<String, Object> hints) {
        this.hints = hints != null ? hints : new java.util.HashMap<String, Object>();
    }

    /**
     * Hints whose name is an EncodeHintType are passed on; content that ISO-8859-1 cannot hold is
     * encoded as UTF-8 unless a character set is given.
     */
    protected Map<EncodeHintType, Object> buildHints(String content) {
        Map<EncodeHintType, Object> encodeHints = new EnumMap<>(EncodeHintType.class);
        for (EncodeHintType type : EncodeHintType.values()) {
            Object value = hints.get(type.name());
            if (value != null) {
                encodeHints.put(type, value);
            }
        }
        if (!encodeHints.containsKey(EncodeHintType.CHARACTER_SET) && content != null
                && !StandardCharsets.ISO_8859_1.newEncoder().canEncode(content)) {
            encodeHints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        }
        return encodeHints;
    }

    protected String normalizeContent(String originalContent) {
        return originalContent;
    }

    public abstract BarcodeResult encode(String originalContent, int width, int height);
}
