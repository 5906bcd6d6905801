/*
 * Wraps a public, mutable boolean and converts loosely typed input into it. parseBoolean decides
 * from the first non-blank character, the other parse methods and fromObject route strings through
 * it, and equals with the isSameAs overloads compares the held value against wrappers, Booleans,
 * StringUtils holders or strings parsed the same way.
 */
package com.syrovia.common;

import android.text.TextUtils;

/**
 * 封装Boolean值
 */
public class BoolValue {
    public BoolValue() {
        super();
    }

    /**
     * 将字符串解析为布尔值
     *
     * @param s            待转换字符串
     * @param defaultValue 解析失败时，返回默认值
     * @return 对应的布尔值;无法识别时返回defaultValue
     * @see #parseBooleanStrict(String)
     */
    public static boolean parseBoolean(String s, boolean defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }

        // Trimming lets " yes" be judged by its first visible character; whitespace-only input
        // falls back to defaultValue.
        s = s.trim();
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }

        // Only the first character decides: "10", "true", "Yes" and "+" give true, "0", "false",
        // "no" and "-1" give false, and anything else, such as "abc", gives defaultValue.
        switch (s.charAt(0)) {
            case '0':
                return false;
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                return true;
            case 'Y':
            case 'y':
            case 'T':
            case 't':
            case '+':
                return true;
            case '-':
            case 'F':
            case 'f':
                return false;
            case 'N':
            case 'n':
                return false;
            case 'O':
            case 'o':
                // A lone "o" is false, "on" is true, and "off" or "ok" are false because only the
                // second character is tested.
                if (s.length() == 1) {
                    return false;
                }
                return (s.charAt(1) == 'n' || s.charAt(1) == 'N');
            default:
                break;
        }
        return defaultValue;
    }

    /**
     * @see #parseBoolean(String, boolean)
     */
    public static boolean parseBooleanOrDefault(String s, boolean defaultValue) {
        return parseBoolean(s, defaultValue);
    }

    /**
     * @see #parseBoolean(String, boolean)
     */
    public static boolean parseBooleanStrict(String s) {
        // Unrecognised or empty text yields false.
        return parseBoolean(s, false);
    }

    /**
     * @see #parseBoolean(String, boolean)
     */
    public static boolean parseBooleanOrFalse(String s) {
        return parseBooleanOrDefault(s, false);
    }

    /**
     * 从BoolValue、Boolean、PackedInt、Integer、{@link StringUtils}或String构造 {@code BoolValue}；无法转换时返回null
     */
    public static BoolValue fromObject(Object value) {
        // Returns null instead of a false wrapper when the input cannot be converted, so callers
        // can tell the two apart.
        if (value == null) {
            return null;
        }

        // A new wrapper is built each time, so the result is never the BoolValue passed in.
        if (value instanceof BoolValue) {
            return new BoolValue(((BoolValue) value).value);
        }

        if (value instanceof Boolean) {
            return new BoolValue((Boolean) value);
        }

        if (value instanceof PackedInt) {
            return new BoolValue(((PackedInt) value).value != 0);
        }

        if (value instanceof Integer) {
            return new BoolValue((Integer) value != 0);
        }

        // An empty StringUtils holder skips this branch and, not being a String, ends at the final
        // null.
        if (value instanceof StringUtils && !TextUtils.isEmpty(((StringUtils) value).value)) {
            return new BoolValue(parseBooleanStrict(((StringUtils) value).value));
        }

        if (value instanceof String) {
            // Whitespace-only text returns null, while non-empty text that matches no known form
            // gives a false wrapper.
            String s = ((String) value).trim();
            if (!TextUtils.isEmpty(s)) {
                return new BoolValue(parseBooleanStrict(s));
            }
        }

        return null;
    }

    /**
     * 创建布尔包装类，保存取值
     *
     * @param value 布尔取值
     */
    public BoolValue(boolean value) {
        super();
        this.value = value;
    }

    /**
     * hashCode reads this field, so changing it while the object sits in a hash-based collection
     * breaks lookups.
     */
    public boolean value;

    /**
     * 布尔取值的哈希值
     *
     * @return true时为1231，false时为1237
     */
    @Override
    public int hashCode() {
        // Uses the same two numbers as Boolean.hashCode, so a wrapper and the Boolean of the same
        // value hash alike.
        return value ? 1231 : 1237;
    }

    /**
     * 与指定对象比较取值是否相等；对象类型可以为BoolValue，Boolean，{@link StringUtils}，String
     *
     * @param o 指定对象
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            // 空对象，取值肯定不相等
            return false;
        }

        if (o instanceof BoolValue) {
            // 委托给 isSameAs(BoolValue)
            return isSameAs((BoolValue) o);
        }

        if (o instanceof Boolean) {
            // 委托给 isSameAs(Boolean)
            return isSameAs((Boolean) o);
        }

        // A StringUtils holder is compared through its value field, so a null or empty holder
        // never matches.
        if (o instanceof StringUtils) {
            // 委托给 isSameAs(String)
            return isSameAs(((StringUtils) o).value);
        }

        if (o instanceof String) {
            // 委托给 isSameAs(String)
            return isSameAs((String) o);
        }

        // 试试其它对象的默认相等比较
        return super.equals(o);
    }

    /**
     * 检查取值是否相同
     *
     * @param values 与指定的对象的取值比较
     * @return 相等返回true，否则返回false
     */
    public boolean isSameAs(BoolValue values) {
        return values == null ? false : (value == values.value);
    }

    /**
     * 检查取值是否相同
     *
     * @param values 与指定的布尔值比较
     * @return 相等返回true，否则返回false
     */
    public boolean isSameAs(Boolean values) {
        return values == null ? false : (value == values.booleanValue());
    }

    /**
     * 检查取值是否相同
     *
     * @param values 与指定的字符串比较，字符串按{@link #parseBooleanOrFalse(String)}解析为布尔值
     * @return 相等返回true，否则返回false；字符串为空时返回false
     */
    public boolean isSameAs(String values) {
        // Text is parsed with false as default, so new BoolValue(false) equals "maybe" while new
        // BoolValue(true) does not.
        return TextUtils.isEmpty(values) ? false : (value == parseBooleanOrFalse(values));
    }

    /**
     * 根据取值返回"yes"，否则返回"no"，永不为null！
     *
     * @return "yes"或"no"
     */
    @Override
    public String toString() {
        return (value ? "yes" : "no");
    }

}
