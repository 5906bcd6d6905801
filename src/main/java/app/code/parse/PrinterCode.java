/*
 * Builds a printer code from a five-character body and checks printer names against it.
 * createByType maps the first three characters through CodeChars to values 0–63. It splits them
 * into a family code, a model value and a check value, and keeps the last two digits as suffix2.
 * matches then requires all of these: a name of at least ten characters ending in suffix2, a
 * printer type other than None from BluetoothUtils, a dpi equal to modelCode, and a weightedSum
 * equal to checkValue.
 */
package app.code.parse;

import android.text.TextUtils;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.CodeChars;
import com.syrovia.common.StringUtils;

public class PrinterCode extends ProductCode {
    public final String suffix2;
    public final int familyCode;
    public final int modelCode;
    public final int checkValue;
    protected PrinterCode(String category, String brand, String productCode, String variant, String suffix, String suffix2, int familyCode, int modelCode, int checkValue) {
        super(category, brand, productCode, variant, suffix);
        this.suffix2 = suffix2;
        this.familyCode = familyCode;
        this.modelCode = modelCode;
        this.checkValue = checkValue;
    }

    /**
     * Indexed by the low three bits of the second character; indices 5 to 7 fall outside the table
     * and are kept as raw numbers.
     */
    public static final int[] PRESET_VALUES = { 360, 180, 203, 300, 600 };

    protected static PrinterCode createByType(String category, String brand, String productCode, String extra, String model) {
        if (productCode.length() != 5 || !TextUtils.isDigitsOnly(productCode.substring(3, 5))) {
            return null;
        }

        int f = CodeChars.indexOf(productCode.charAt(0));
        if (f >= 0 && f < 64) {
            int v = CodeChars.indexOf(productCode.charAt(1));
            if (v >= 0 && v < 64) {
                int m = CodeChars.indexOf(productCode.charAt(2));
                if (m >= 0 && m < 64) {
                    // 第二位的高三位与第三位合成编号，低三位查表
                    int i = ((v >>> 3) << 6) | m;
                    // Worked: second index 19 (binary 010011) with third index 5 gives i = (2 <<
                    // 6) | 5 = 133, and 19 & 7 = 3 picks PRESET_VALUES[3] = 300.
                    int d = v & 7;
                    if (d < PRESET_VALUES.length) {
                        d = PRESET_VALUES[d];
                    }
                    return new PrinterCode(category, brand, productCode, extra, model, productCode.substring(3, 5), f, d, i);
                }
            }
        }

        return null;
    }

    public boolean matches(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // 型号长度小于10
        if (str.length() < 10) {
            return false;
        }
        //最后两位不等于型号码中的相应位
        if (!StringUtils.rightString(str, 2).equalsIgnoreCase(this.suffix2)) {
            return false;
        }
        // getPrinterType fills printerInfo, whose dpi is read below only when a type was
        // recognized.
        BluetoothUtils.PrinterInfo printerInfo = new BluetoothUtils.PrinterInfo();
        BluetoothUtils.PrinterType printerType = BluetoothUtils.getPrinterType(str, printerInfo);
        if (printerType == BluetoothUtils.PrinterType.None) {
            return false;
        }
        if (this.modelCode == printerInfo.dpi) {
            return weightedSum(str) == this.checkValue;
        }
        return false;
    }
}
