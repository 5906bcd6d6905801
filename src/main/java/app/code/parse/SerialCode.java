/*
 * Builds a serial code from a body whose trailing digit becomes the index. A 32- or 36-character
 * remainder is normalized by UuidUtils and rejected if that yields an empty result. Any other
 * remainder is kept as is only if its first letter, length parity and pattern agree.
 */
package app.code.parse;

import android.text.TextUtils;

import com.syrovia.common.UuidUtils;

import java.util.regex.Pattern;

public class SerialCode extends IndexedCode {
    protected SerialCode(String category, String brand, String productCode, String variant, String suffix, int checkValue) {
        super(category, brand, productCode, variant, suffix, checkValue);
    }

    protected static SerialCode createByType(String category, String brand, String productCode, String extra, String model) {
        // 最后一位数字为序号
        int checkValue = productCode.charAt(productCode.length() - 1) - 48;
        String body = productCode.substring(0, productCode.length() - 1);
        switch (body.length()) {
            case 32:
            case 36:
                break;
            default:
                char c = body.charAt(0);
                switch (c) {
                    case 'A':
                        // A and G need odd length, so three to thirteen characters in steps of
                        // two, e.g. A12 or G1234.
                        if ((body.length() & 1) != 1 || !Pattern.matches("^A[A-Z0-9]{2,12}$", body)) {
                            return null;
                        }
                        break;
                    case 'B':
                        // B needs BQ plus six to twelve digits and even length, so 8, 10, 12 or 14
                        // characters.
                        if ((body.length() & 1) != 0 || !Pattern.matches("^BQ[0-9]{6,12}$", body)) {
                            return null;
                        }
                        break;
                    case 'G':
                        if ((body.length() & 1) != 1 || !Pattern.matches("^G[A-Z0-9]{2,12}$", body)) {
                            return null;
                        }
                        break;
                    case 'P':
                        // P needs PJBQ plus eight to twelve digits and even length: 12, 14 or 16
                        // characters.
                        if ((body.length() & 1) != 0 || !Pattern.matches("^PJBQ[0-9]{8,12}$", body)) {
                            return null;
                        }
                        break;
                    default:
                        return null;
                }
                return new SerialCode(category, brand, body, extra, model, checkValue);
        }
        String format = UuidUtils.normalize(body);
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        return new SerialCode(category, brand, format, extra, model, checkValue);
    }
}
