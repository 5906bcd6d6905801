/*
 * Wraps a single float with tolerant comparison and fixed-decimal text. The decimal count from
 * getDecimals drives both toString and every isEqualTo and compareTo call, and it picks the
 * tolerance from PRECISIONS, so a subclass that overrides it changes display and equality
 * together. The static helpers fromObject and toFloat turn a FloatValue, Float, Double, Integer,
 * PackedInt, StringUtils or String into a float. They return null or the caller's default for any
 * other type and for text that does not parse.
 */
package com.syrovia.common;

import android.text.TextUtils;

import java.util.Locale;

public class FloatValue {
    /**
     * Tolerance per decimal count: index i holds 10^-(i+1), so i must be 0 to 9. With the default
     * of 2 the tolerance is 0.001, which is finer than the two printed decimals, so 1.0 and 1.002
     * both print as 1.00 yet are not equal.
     */
    protected static final float[] PRECISIONS = {0.1f, 0.01f, 0.001f, 1.0E-4f, 1.0E-5f, 1.0E-6f, 1.0E-7f, 1.0E-8f, 1.0E-9f, 1.0E-10f};
    public float value;

    public FloatValue() {
    }

    public FloatValue(float f) {
        this.value = f;
    }

    public FloatValue(double d) {
        this.value = (float) d;
    }

    public FloatValue(int i) {
        this.value = (float) i;
    }

    /**
     * A null argument leaves value at 0, and the Float and Double constructors below do the same.
     */
    public FloatValue(FloatValue floatValue) {
        if (floatValue != null) {
            this.value = floatValue.value;
        }
    }

    public FloatValue(Float f) {
        if (f != null) {
            this.value = f.floatValue();
        }
    }

    public FloatValue(Double d) {
        if (d != null) {
            this.value = d.floatValue();
        }
    }

    /**
     * Returns a new FloatValue, never the argument itself. A StringUtils whose text does not parse
     * falls through to the String check, fails it and yields null.
     */
    public static FloatValue fromObject(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof FloatValue) {
            return new FloatValue((FloatValue) obj);
        }
        if (obj instanceof Float) {
            return new FloatValue((Float) obj);
        }
        if (obj instanceof Double) {
            return new FloatValue((Double) obj);
        }
        if (obj instanceof PackedInt) {
            return new FloatValue((float) ((PackedInt) obj).value);
        }
        if (obj instanceof Integer) {
            return new FloatValue(((Integer) obj).intValue());
        }
        if (obj instanceof StringUtils) {
            try {
                return new FloatValue(Float.parseFloat(((StringUtils) obj).value));
            } catch (Exception e) {
            }
        }
        if (!(obj instanceof String)) {
            return null;
        }
        try {
            return new FloatValue(Float.parseFloat((String) obj));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or empty text returns the default without parsing. Float.parseFloat ignores surrounding
     * whitespace and accepts forms such as NaN or 1e3, and any parse failure also returns the
     * default.
     */
    public static float parseFloat(String str, float f) {
        if (TextUtils.isEmpty(str)) {
            return f;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return f;
        }
    }

    public static boolean isEqual(float f, float f2, int i) {
        return Math.abs(f - f2) < PRECISIONS[i];
    }

    /**
     * The difference is taken in double so the subtraction adds no float rounding. For example,
     * compare(1.0f, 1.0005f, 2) gives 0 because 0.0005 < 0.001, while compare(1.0f, 1.002f, 2)
     * gives -1.
     */
    public static int compare(float f, float f2, int i) {
        double d = (double) f - (double) f2;
        if (Math.abs(d) < ((double) PRECISIONS[i])) {
            return 0;
        }
        return d > 0.0d ? 1 : -1;
    }

    /**
     * Locale.ENGLISH keeps '.' as the decimal separator on any device; format(3.14159f, 2) builds
     * the pattern %.2f and returns 3.14.
     */
    public static String format(float f, int i) {
        return String.format(Locale.ENGLISH, "%." + i + "f", Float.valueOf(f));
    }

    public int getDecimals() {
        return 2;
    }

    public String toString() {
        return format(this.value, getDecimals());
    }

    public String formatDigits(int i) {
        return format(this.value, i);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // equals() allows a tolerance and is not transitive, so only a constant hash stays
        // consistent with it.
        return 0;
    }

    /**
     * Accepts the same numeric and text types as fromObject and judges each with the getDecimals
     * tolerance; null or any other type falls back to identity comparison.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof FloatValue) {
                return isEqualTo((FloatValue) obj);
            }
            if (obj instanceof Float) {
                return isEqualTo((Float) obj);
            }
            if (obj instanceof Double) {
                return isEqualTo((Double) obj);
            }
            if (obj instanceof PackedInt) {
                return isEqualTo((PackedInt) obj);
            }
            if (obj instanceof Integer) {
                return isEqualTo((Integer) obj);
            }
            if (obj instanceof StringUtils) {
                return isEqualTo(((StringUtils) obj).value);
            }
            if (obj instanceof String) {
                return isEqualTo((String) obj);
            }
        }
        return super.equals(obj);
    }

    public boolean isEqualTo(FloatValue floatValue) {
        if (floatValue == null) {
            return false;
        }
        return isEqual(this.value, floatValue.value, getDecimals());
    }

    public boolean isEqualTo(PackedInt packedInt) {
        if (packedInt == null) {
            return false;
        }
        return isEqual(this.value, (float) packedInt.value, getDecimals());
    }

    public boolean isEqualTo(Float f) {
        if (f == null) {
            return false;
        }
        return isEqual(this.value, f.floatValue(), getDecimals());
    }

    /**
     * The double is narrowed to float before comparing, so any precision beyond float is lost
     * first.
     */
    public boolean isEqualTo(Double d) {
        if (d == null) {
            return false;
        }
        return isEqual(this.value, d.floatValue(), getDecimals());
    }

    public boolean isEqualTo(Integer num) {
        if (num == null) {
            return false;
        }
        return isEqual(this.value, num.floatValue(), getDecimals());
    }

    public boolean isEqualTo(double d) {
        return isEqual(this.value, (float) d, getDecimals());
    }

    /**
     * Null, empty or unparsable text counts as not equal rather than throwing.
     */
    public boolean isEqualTo(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            return isEqual(this.value, Float.parseFloat(str), getDecimals());
        } catch (Exception e) {
            return false;
        }
    }

    public int compareTo(float f) {
        return compare(this.value, f, getDecimals());
    }

    /**
     * Uses the same type dispatch as fromObject but returns a primitive, giving the default for
     * null, unsupported types and text that fails to parse.
     */
    public static float toFloat(Object obj, float f) {
        if (obj == null) {
            return f;
        }
        if (obj instanceof FloatValue) {
            return ((FloatValue) obj).value;
        }
        if (obj instanceof Float) {
            return ((Float) obj).floatValue();
        }
        if (obj instanceof Double) {
            return ((Double) obj).floatValue();
        }
        if (obj instanceof PackedInt) {
            return (float) ((PackedInt) obj).value;
        }
        if (obj instanceof Integer) {
            return ((Integer) obj).floatValue();
        }
        if (obj instanceof StringUtils) {
            return parseFloat(((StringUtils) obj).value, f);
        }
        if (!(obj instanceof String)) {
            return f;
        }
        return parseFloat((String) obj, f);
    }
}
