/*
 * Holds the scan-type constants and result types shared by the scanning classes that extend it.
 * PRODUCT_SCAN_TYPES is a subset of ALL_SCAN_TYPES, and TWO_D_SCAN_TYPES shares none of their
 * entries. Decoded output reaches a ScanCallback as a ScanResult.
 */
package app.scan;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.huawei.hms.ml.scan.HmsScanBase;

/**
 * 华为 HMS 扫描 API 基础类。管理扫描类型常量及扫描结果数据容器。
 */
public class ScanBase {

    /** 一维扫码类型列表 */
    public static final int[] ALL_SCAN_TYPES = {
            HmsScanBase.EAN8_SCAN_TYPE, HmsScanBase.EAN13_SCAN_TYPE,
            HmsScanBase.UPCCODE_A_SCAN_TYPE, HmsScanBase.UPCCODE_E_SCAN_TYPE,
            HmsScanBase.CODABAR_SCAN_TYPE, HmsScanBase.CODE39_SCAN_TYPE,
            HmsScanBase.CODE93_SCAN_TYPE, HmsScanBase.CODE128_SCAN_TYPE,
            HmsScanBase.ITF14_SCAN_TYPE
    };

    /** 商品条码类型列表（EAN+UPC+ITF-14） */
    public static final int[] PRODUCT_SCAN_TYPES = {
            HmsScanBase.EAN8_SCAN_TYPE, HmsScanBase.EAN13_SCAN_TYPE,
            HmsScanBase.UPCCODE_A_SCAN_TYPE, HmsScanBase.UPCCODE_E_SCAN_TYPE,
            HmsScanBase.ITF14_SCAN_TYPE
    };

    /** 二维码类型列表 */
    public static final int[] TWO_D_SCAN_TYPES = {
            HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE,
            HmsScanBase.PDF417_SCAN_TYPE, HmsScanBase.AZTEC_SCAN_TYPE
    };

    /**
     * 华为扫描结果回调
     */
    public static abstract class ScanCallback {
        public abstract void onResult(ScanResult result);

        /**
         * The default does nothing, so subclasses override it only when they want to handle decode
         * failures.
         */
        public void onError(Exception e) {
        }
    }

    /**
     * 扫描结果包装类，包含解码字符串和可选的 Bitmap。
     */
    public static class ScanResult {
        public final BarcodeFormat format;
        public final com.google.zxing.Result source;
        public final String text;
        public final Bitmap bitmap;

        /**
         * Delegates with no bitmap; source must not be null, because its format and text are read
         * immediately.
         */
        public ScanResult(com.google.zxing.Result source) {
            this(source, null);
        }

        public ScanResult(com.google.zxing.Result source, Bitmap bitmap) {
            this.source = source;
            this.format = source.getBarcodeFormat();
            this.text = source.getText();
            this.bitmap = bitmap;
        }

        /**
         * For results that do not come from a ZXing Result, such as plain text, so format and
         * source stay null and callers must check them.
         */
        public ScanResult(String text, Bitmap bitmap) {
            this.format = null;
            this.text = text;
            this.source = null;
            this.bitmap = bitmap;
        }
    }
}
