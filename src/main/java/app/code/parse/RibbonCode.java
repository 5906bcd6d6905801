/*
 * Builds a ribbon code: the body's trailing digit becomes the index, and the rest must match R
 * followed by two to eight uppercase letters or digits, else null.
 */
package app.code.parse;

import java.util.regex.Pattern;

public class RibbonCode extends IndexedCode {
    protected RibbonCode(String category, String brand, String productCode, String variant, String suffix, int checkValue) {
        super(category, brand, productCode, variant, suffix, checkValue);
    }

    protected static RibbonCode createByType(String category, String brand, String productCode, String extra, String model) {
        // 最后一位数字为序号
        int checkValue = productCode.charAt(productCode.length() - 1) - 48;
        String body = productCode.substring(0, productCode.length() - 1);
        if (!Pattern.matches("^R[A-Z0-9]{2,8}$", body)) {
            return null;
        }
        return new RibbonCode(category, brand, body, extra, model, checkValue);
    }
}
