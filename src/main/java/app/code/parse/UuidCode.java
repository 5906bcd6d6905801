/*
 * Builds a UUID code: after the trailing digit is taken as index, the remaining body must be 32 or
 * 36 characters and normalize through UuidUtils to a non-empty string, which becomes productCode.
 */
package app.code.parse;

import android.text.TextUtils;

import com.syrovia.common.UuidUtils;

public class UuidCode extends IndexedCode {
    protected UuidCode(String category, String brand, String productCode, String variant, String suffix, int checkValue) {
        super(category, brand, productCode, variant, suffix, checkValue);
    }

    protected static UuidCode createByType(String category, String brand, String productCode, String extra, String model) {
        // 最后一位数字为序号
        int checkValue = productCode.charAt(productCode.length() - 1) - 48;
        String body = productCode.substring(0, productCode.length() - 1);
        // Any other length returns null before normalization is attempted.
        switch (body.length()) {
            case 32:
            case 36:
                break;
            default:
                return null;
        }
        String format = UuidUtils.normalize(body);
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        return new UuidCode(category, brand, format, extra, model, checkValue);
    }
}
