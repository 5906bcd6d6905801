package com.syrovia.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting: wrap(value).toFixed(2) gives the value with exactly two decimals, rounded half
 * up, with a '.' whatever the locale ("1.005" gives "1.01", 2 gives "2.00").
 */
public class NumberFormatter {
    protected final BigDecimal value;

    protected NumberFormatter(BigDecimal value) {
        this.value = value;
    }

    /**
     * Wraps a Number or numeric text; anything else (or null, NaN, infinity) is taken as 0.
     */
    public static NumberFormatter wrap(Object obj) {
        BigDecimal v = BigDecimal.ZERO;
        try {
            if (obj instanceof BigDecimal) {
                v = (BigDecimal) obj;
            } else if (obj instanceof Float || obj instanceof Double) {
                double d = ((Number) obj).doubleValue();
                // A float goes through its shortest text, so 0.1f stays 0.1.
                if (!Double.isNaN(d) && !Double.isInfinite(d)) v = new BigDecimal(obj.toString());
            } else if (obj instanceof Number) {
                v = BigDecimal.valueOf(((Number) obj).longValue());
            } else if (obj != null) {
                v = new BigDecimal(obj.toString().trim());
            }
        } catch (NumberFormatException e) {
            v = BigDecimal.ZERO;
        }
        return new NumberFormatter(v);
    }

    /** The value with exactly digits decimals. */
    public String toFixed(int digits) {
        return value.setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
    }
}
