/*
 * Parses a scanned URL into a typed product code. parse accepts only one fixed host and takes an
 * optional one- or two-character category and a type code from the path. It hands them, with the
 * query, to decode. decode verifies the final check character with computeCheckDigit and splits
 * off a one- or two-character extra. createByType then dispatches on the category to the printer,
 * serial, ribbon or UUID builder, any of which may still return null.
 */
package app.code.parse;

import android.text.TextUtils;

import com.syrovia.common.CodeChars;
import com.syrovia.common.StringUtils;

import java.net.URL;

public class ProductCode {
    public final String category;
    public final String brand;
    public final String productCode;
    public final String variant;
    public final String suffix;
    protected ProductCode(String category, String brand, String productCode, String variant, String suffix) {
        this.category = category;
        this.brand = brand;
        this.productCode = productCode;
        this.variant = variant;
        this.suffix = suffix;
    }
    /**
     * Sums each char code times 13·i + 17 and reduces mod 253; null or empty gives 0. Example:
     * "AB" is 65·17 + 66·30 = 3085, and 3085 mod 253 = 49.
     */
    public static int weightedSum(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            sum += text.charAt(i) * ((i * 13) + 17);
        }
        return sum % 253;
    }

    public static char computeCheckDigit(String category, String code) {
        if (TextUtils.isEmpty(category)) {
            return (char) 0;
        }
        if (TextUtils.isEmpty(code)) {
            return (char) 0;
        }
        // Category p keeps case and reduces mod 51; any other category is uppercased and reduced
        // mod 25, matching the uppercasing decode applies before calling here.
        int base = 51;
        if (!"p".equalsIgnoreCase(category)) {
            category = StringUtils.toUpperNullSafe(category);
            code = StringUtils.toUpperNullSafe(code);
            base = 25;
        }
        // For category p, weightedSum("p") is 112·17 mod 253 = 133, contributing 133·17 = 2261
        // before the final mod.
        return CodeChars.charOf((((weightedSum(category) * 17) + (weightedSum(code) * 19)) % base));
    }

    public static ProductCode parse(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        code = code.trim();
        // A malformed URL or any other exception inside this block yields null instead of
        // propagating.
        try {
            URL url = new URL(code);
            //主机名不匹配
            if (!StringUtils.isEqualIgnoreCase("codes.example", url.getHost())) {
                return null;
            }
            String path = url.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String[] split = StringUtils.splitByChar(path, '/');
            if (split == null || split.length <= 0) {
                return null;
            }
            String typeCode;
            String category;
            // Only the first two segments are read; any further segments are ignored.
            if (split.length == 1) {
                //型码
                if (TextUtils.isEmpty(split[0])) {
                    return null;
                }
                // 只有型码时类别默认为 p
                category = "p";
                typeCode = split[0];
            } else {
                //类别 型码
                if (TextUtils.isEmpty(split[0]) || split[0].length() > 2) {
                    return null;
                }
                if (TextUtils.isEmpty(split[1])) {
                    return null;
                }
                category = StringUtils.toLowerNullSafe(split[0]);
                typeCode = split[1];
            }
            return decode(category, typeCode, url.getQuery());
        } catch (Throwable ignore) {

        }
        return null;
    }

    public static ProductCode decode(String category, String code, String query) {
        if (!TextUtils.isEmpty(code)) {
            if (code.length() < 4) {
                return null;
            }
            if (!"p".equalsIgnoreCase(category)) {
                code = StringUtils.toUpperNullSafe(code);
            }
            // 最后一位为校验位
            int checkLoc = code.length() - 1;
            if (computeCheckDigit(category, code.substring(0, checkLoc)) != code.charAt(checkLoc)) {
                return null;
            }
            // Example: in AB12XYC the check char is C and index 4 'X' is not a digit, so body is
            // AB12 and extra is XY; in AB123C index 3 is '2', so body is AB12 and extra is 3.
            int extraLoc = checkLoc - 2;
            String body;
            String extra;
            if (Character.isDigit(code.charAt(extraLoc))) {
                int space = checkLoc - 1;
                body = code.substring(0, space);
                extra = code.substring(space, checkLoc);
            } else {
                body = code.substring(0, extraLoc);
                extra = code.substring(extraLoc, checkLoc);
                if (!Character.isAlphabetic(extra.charAt(0))) {
                    return null;
                }
            }
            // Both branches require the body to end in a digit, which the indexed subclasses read
            // as their index.
            if (!Character.isDigit(body.charAt(body.length() - 1))) {
                return null;
            }
            // The full code, check char included, goes in as brand, the extra as variant and the
            // URL query as model, which the constructors store in suffix.
            return createByType(category, code, body, extra, query);
        }
        return null;
    }

    /**
     * Returns null for a category outside p, l, r and sl; matching ignores case, but the builder
     * receives the lowercase literal.
     */
    protected static ProductCode createByType(String category, String brand, String productCode, String extra, String model) {
        if ("p".equalsIgnoreCase(category)) {
            return PrinterCode.createByType("p", brand, productCode, extra, model);
        } else if ("l".equalsIgnoreCase(category)) {
            return SerialCode.createByType("l", brand, productCode, extra, model);
        } else if ("r".equalsIgnoreCase(category)) {
            return RibbonCode.createByType("r", brand, productCode, extra, model);
        } else if ("sl".equalsIgnoreCase(category)) {
            return UuidCode.createByType("sl", brand, productCode, extra, model);
        }
        return null;
    }
}
