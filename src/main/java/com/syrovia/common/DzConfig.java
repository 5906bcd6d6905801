/*
 * Reads typed configuration values from string resources through ResourceUtils. Each getter parses
 * the resource string and falls back to a caller-given default when it is missing or unparsable.
 * Booleans go through BoolValue, ints through PackedInt, floats through FloatValue, and enums
 * through EnumUtils.
 */
package com.syrovia.common;

import android.text.TextUtils;

import com.syrovia.view.ResourceUtils;

public abstract class DzConfig {
    public enum TripleState {
        No, Yes, Triple,
    }

    public static boolean getBoolean(int id) {
        return BoolValue.parseBooleanStrict(ResourceUtils.getStringById(id));
    }

    public static int getInt(int id) {
        return ResourceUtils.getColor2(id);
    }

    public static String getString(int id) {
        return getString(id, (String) null);
    }

    public static boolean getBoolean(int id, boolean dft) {
        String val = ResourceUtils.getStringById(id);
        return BoolValue.parseBoolean(val, dft);
    }

    /**
     * Only the first character decides a digit value, so "1abc" gives Yes, and digits other than
     * 0, 1 or 2 give defValue. Text starting with a non-digit is looked up by enum name. Empty or
     * missing text gives defValue.
     */
    public static TripleState getTripleState(int id, TripleState defValue) {
        String val = ResourceUtils.getStringById(id);
        if (TextUtils.isEmpty(val)) {
            return defValue;
        } else if (Character.isDigit(val.charAt(0))) {
            switch (val.charAt(0)) {
                case '0':
                    return TripleState.No;
                case '1':
                    return TripleState.Yes;
                case '2':
                    return TripleState.Triple;
                default:
                    return defValue;
            }
        } else {
            return EnumUtils.valueOf(TripleState.class, val, defValue);
        }
    }

    /**
     * Only null falls back to defValue, so an empty resource string is returned as is.
     */
    public static String getString(int id, String defValue) {
        String val = ResourceUtils.getStringById(id);
        return val == null ? defValue : val;
    }

    /**
     * Empty text and text that PackedInt.parse rejects (a null result) both give defValue.
     */
    public static int getInt(int id, int defValue) {
        String val = ResourceUtils.getStringById(id);
        if (TextUtils.isEmpty(val)) {
            return defValue;
        }
        PackedInt pVal = PackedInt.parse(val);
        return pVal == null ? defValue : pVal.value;
    }

    public static float getFloat(int id, float defValue) {
        String val = ResourceUtils.getStringById(id);
        if (TextUtils.isEmpty(val)) {
            return defValue;
        }
        FloatValue pVal = FloatValue.fromObject(val);
        return pVal == null ? defValue : pVal.value;
    }

    /**
     * The default's toString is used as the fallback text, so a missing resource resolves back to
     * defValue.
     */
    public static <T extends Enum<T>> T getEnum(T[] enums, int id, T defValue) {
        String val = getString(id, defValue == null ? null : defValue.toString());
        return EnumUtils.valueOf(enums, val, defValue);
    }
}
