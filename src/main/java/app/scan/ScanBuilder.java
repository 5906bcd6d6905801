/*
 * Collects ZXing decode settings through chainable setters: a set of target formats, a map of
 * decode hints and an optional character set. It then decodes a Bitmap or an image file with them.
 * Decoding is delegated to DecodeHandler, which receives the builder's own format set and hint
 * map. Results go back to the caller's ScanCallback through ScanResultAdapter, and the static sets
 * expose groupings from FormatSets plus their union.
 */
package app.scan;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.scan.decode.DecodeHandler;
import app.scan.decode.FormatSets;

/**
 * 条码扫描配置构建器。
 *
 * <p>提供链式 API 用于配置扫描行为，如设置 ZXing 格式集、解码提示和字符集，
 * 并可直接在 Bitmap 或文件路径上执行解码。
 */
public class ScanBuilder extends ScanBase {

    /** 一维 barcode 格式集 */
    public static final Set<BarcodeFormat> oneDFormats = FormatSets.oneDFormats;
    /** 商品条码格式集 */
    public static final Set<BarcodeFormat> productFormats = FormatSets.productFormats;
    /** 二维码格式集 */
    public static final Set<BarcodeFormat> twoDFormats = FormatSets.twoDFormats;
    /** 矩阵码格式集 */
    public static final Set<BarcodeFormat> matrixFormats = FormatSets.matrixFormats;
    /** 堆叠码格式集 */
    public static final Set<BarcodeFormat> stackedFormats = FormatSets.stackedFormats;
    /** 二维码、一维码、商品条码及线性条码格式的合集 */
    public static final Set<BarcodeFormat> allFormats = EnumSet.copyOf(twoDFormats);
    /** Linear formats alias. */
    public static final Set<BarcodeFormat> linearFormats = FormatSets.linearFormats;

    static {
        // Runs after the field initializers above it, so linearFormats must stay declared before
        // this block or it would still be null here. The union starts from the two-dimensional
        // formats, and the set absorbs any duplicates.
        allFormats.addAll(oneDFormats);
        allFormats.addAll(productFormats);
        allFormats.addAll(linearFormats);
    }

    protected final Set<BarcodeFormat> formats = new java.util.HashSet<BarcodeFormat>();
    protected final Map<DecodeHintType, Object> hints = new HashMap<>();
    /**
     * Stays null until setCharacterSet is called, and is passed to DecodeHandler as it stands.
     */
    protected String characterSet;

    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    public ScanBuilder(Map<DecodeHintType, Object> hints) {
        // Routing through setHints means a null map leaves the hints empty.
        setHints(hints);
    }

    /**
     * Replaces all decode hints with the given map.
     */
    public ScanBuilder setHints(Map<DecodeHintType, Object> newHints) {
        // Cleared first, so the call replaces rather than merges; a later addHint with an existing
        // key overwrites its value.
        hints.clear();
        if (newHints != null) {
            for (Map.Entry<DecodeHintType, Object> hint : newHints.entrySet()) {
                addHint(hint.getKey(), hint.getValue());
            }
        }
        return this;
    }

    /**
     * Replaces the target formats to decode with the given collection.
     */
    public ScanBuilder setFormats(Collection<BarcodeFormat> newFormats) {
        formats.clear();
        addFormats(newFormats);
        return this;
    }

    public ScanBuilder addHint(DecodeHintType key, Object value) {
        hints.put(key, value);
        return this;
    }

    public ScanBuilder addFormats(Collection<BarcodeFormat> newFormats) {
        if (newFormats != null) {
            for (BarcodeFormat format : newFormats) {
                addFormat(format);
            }
        }
        return this;
    }

    public ScanBuilder addFormat(BarcodeFormat format) {
        formats.add(format);
        return this;
    }

    /**
     * Sets the character set passed to the decoder.
     */
    public ScanBuilder setCharacterSet(String characterSet) {
        this.characterSet = characterSet;
        return this;
    }

    public void decodeBitmap(Bitmap bitmap, ScanCallback callback) {
        // With no callback there is nowhere to deliver a result, so nothing is decoded.
        if (callback == null) {
            return;
        }

        DecodeHandler decodeHandler = new DecodeHandler(
                new ScanResultAdapter(this, callback),
                formats,
                hints,
                characterSet,
                null);
        decodeHandler.decodeBitmap(bitmap);
    }

    public void decodeFile(String imgPath, ScanCallback callback) {
        // A null or empty path reports onError with a null exception instead of attempting to
        // decode.
        if (TextUtils.isEmpty(imgPath)) {
            callback.onError(null);
            return;
        }

        try {
            // BitmapFactory returns null when the file cannot be decoded as an image, and that
            // null is passed on to decodeBitmap unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            decodeBitmap(bitmap, callback);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
