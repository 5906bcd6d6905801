package com.syrovia.common;

/**
 * UUID text in its canonical form: 36 characters, upper-case hex in groups 8-4-4-4-12.
 */
public class UuidUtils {
    private static final int[] HYPHENS = {8, 13, 18, 23};

    /**
     * The canonical form of 32 hex digits or of the 36-character hyphenated form (any case); null
     * for anything else.
     */
    public static String normalize(String text) {
        if (text == null) return null;
        String hex;
        if (text.length() == 36) {
            for (int i : HYPHENS) {
                if (text.charAt(i) != '-') return null;
            }
            hex = text.replace("-", "");
        } else {
            hex = text;
        }
        if (hex.length() != 32) return null;
        StringBuilder sb = new StringBuilder(36);
        for (int i = 0; i < 32; i++) {
            char c = hex.charAt(i);
            if (Character.digit(c, 16) < 0) return null;
            if (sb.length() == 8 || sb.length() == 13 || sb.length() == 18 || sb.length() == 23) sb.append('-');
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }
}
