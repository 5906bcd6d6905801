package app.scan.decode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * Groups of zxing formats that the scanner decodes, by kind of code.
 */
public final class FormatSets {
    /** Retail product codes (EAN, UPC, GS1 DataBar). */
    public static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED);
    /** Linear codes used in industry and logistics. */
    public static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    public static final Set<BarcodeFormat> AZTEC_FORMATS = EnumSet.of(BarcodeFormat.AZTEC);
    public static final Set<BarcodeFormat> PDF417_FORMATS = EnumSet.of(BarcodeFormat.PDF_417);

    public static final Set<BarcodeFormat> productFormats = EnumSet.copyOf(PRODUCT_FORMATS);
    /** All linear (one-dimensional) codes: product and industrial. */
    public static final Set<BarcodeFormat> oneDFormats = union(PRODUCT_FORMATS, INDUSTRIAL_FORMATS);
    public static final Set<BarcodeFormat> linearFormats = oneDFormats;
    /** Two-dimensional matrix codes. */
    public static final Set<BarcodeFormat> matrixFormats = union(QR_CODE_FORMATS, DATA_MATRIX_FORMATS, AZTEC_FORMATS);
    /** Stacked linear codes. */
    public static final Set<BarcodeFormat> stackedFormats = EnumSet.copyOf(PDF417_FORMATS);
    /** All two-dimensional codes: matrix and stacked. */
    public static final Set<BarcodeFormat> twoDFormats = union(matrixFormats, stackedFormats);

    private FormatSets() {
    }

    @SafeVarargs
    private static Set<BarcodeFormat> union(Set<BarcodeFormat>... sets) {
        Set<BarcodeFormat> all = EnumSet.noneOf(BarcodeFormat.class);
        for (Set<BarcodeFormat> set : sets) {
            all.addAll(set);
        }
        return all;
    }
}
