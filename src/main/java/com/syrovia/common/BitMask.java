/*
 * Static helpers that clear or set the bits selected by a mask in an int.
 */
package com.syrovia.common;

/**
 * 位掩码相关操作
 */
public class BitMask {
    /**
     * 清除指定位
     */
    public static int clearBits(int value, int bits) {
        return value & (~bits);
    }

    /**
     * 修改指定位
     *
     * @param set 如果为true，则在原始值基础上增加bits，否则清除bits指定的位
     */
    public static int updateBits(int value, int bits, boolean set) {
        // Example: updateBits(0b1010, 0b0110, true) gives 0b1110, and with false gives 0b1000.
        return set ? (value | bits) : (value & (~bits));
    }
}
