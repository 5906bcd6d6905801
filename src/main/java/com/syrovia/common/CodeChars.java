package com.syrovia.common;

/**
 * The 64 code characters in value order, 0-9, A-Z, a-z, '_' and '$' (the order of
 * StringUtils.charToBase64Value).
 */
public class CodeChars {
    static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_$";

    /** The value 0..63 of c, or -1 when it is not a code character. */
    public static int indexOf(char c) {
        return CHARS.indexOf(c);
    }

    /** The code character of value 0..63, or (char) 0 outside that range. */
    public static char charOf(int value) {
        return (value >= 0 && value < CHARS.length()) ? CHARS.charAt(value) : (char) 0;
    }
}
