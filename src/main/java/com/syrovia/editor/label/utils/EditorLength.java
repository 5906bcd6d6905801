package com.syrovia.editor.label.utils;

import com.syrovia.common.FloatValue;

/**
 * A length of the label editor in millimetres, written with up to two decimals and no trailing
 * zeros ("12.5", "3").
 */
public class EditorLength extends FloatValue {
    public static final String UNIT = "mm";

    public EditorLength(float value) {
        super(value);
    }

    public EditorLength(FloatValue value) {
        super(value);
    }

    public static String format(float value) {
        String s = FloatValue.format(value, 2);
        if (s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "");
            if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        }
        return "-0".equals(s) ? "0" : s;
    }

    /**
     * The range shown in an input dialog, e.g. "1~1000".
     */
    public static String rangeText(float min, float max) {
        return format(min) + "~" + format(max);
    }

    public static String inputRange(float min, float max) {
        return rangeText(min, max);
    }

    /**
     * The range with a unit after each end, e.g. "1mm~1000mm".
     */
    public static String rangeTextWithUnit(float min, float max, String unit) {
        return format(min) + unit + "~" + format(max) + unit;
    }

    public String toDisplayString() {
        return format(value) + UNIT;
    }

    @Override
    public String toString() {
        return format(value);
    }
}
