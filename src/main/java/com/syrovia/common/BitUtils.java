package com.syrovia.common;

/**
 * Bit counting.
 */
public class BitUtils {

    /** Number of set bits among the 8 bits of b. */
    public static int bitCount(byte b) {
        return Integer.bitCount(b & 0xff);
    }

    public static int countBits(byte b) {
        return bitCount(b);
    }
}
