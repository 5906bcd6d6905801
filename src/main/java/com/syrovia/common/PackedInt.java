package com.syrovia.common;

import android.text.TextUtils;

/**
 * 32位打包整数
 */
public class PackedInt {
    public int value; // 32位整数

    /**
     * 创建一个 32 位打包整数，默认为 0。
     */
    public PackedInt() {
        value = 0;
    }

    /**
     * 使用指定的 32 位整数值初始化
     */
    public PackedInt(int value) {
        this.value = value;
    }

    /**
     * 使用指定 long 值的低 32 位初始化
     */
    public PackedInt(long value) {
        // Only the low 32 bits are kept, so 0xFFFFFFFFL becomes -1 and 0x100000005L becomes 5.
        this.value = (int)(value & 0xFFFFFFFFL);
    }


    /* 基本整数和字符串转换等 */

    /**
     * 将数字字符串的内容解析成PackedInt对象
     */
    public static PackedInt parse(Object v) {
        // Returns null for null input, blank or unparsable text, and any type not handled below;
        // Integer and PackedInt inputs give a new instance.
        if (v == null) {
            return null;
        }
        if (v instanceof Integer) {
            return new PackedInt((Integer)v);
        }
        if (v instanceof PackedInt) {
            return new PackedInt(((PackedInt)v).value);
        }
        if (v instanceof StringUtils) {
            // A StringUtils is unwrapped to its value field and then parsed like a String.
            v = ((StringUtils)v).value;
        }
        if (v instanceof String) {
            String str = ((String)v).trim();
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            try {
                // The prefix match ignores case and needs at least one digit after it; hex and
                // binary go through Long and then keep the low 32 bits, so "0xFFFFFFFF" gives -1.
                String prefix = "0x";
                if ((str.length() > prefix.length()) // 字符串以“0x” 开头，使用16进制解析
                        && (prefix.compareToIgnoreCase(str.substring(0, prefix.length())) == 0)) {
                    return new PackedInt(Long.parseLong(str.substring(prefix.length()), 16));
                }
                prefix = "0b";
                if ((str.length() > prefix.length()) // 字符串以“0b” 开头，使用2进制解析
                        && (prefix.compareToIgnoreCase(str.substring(0, prefix.length())) == 0)) {
                    return new PackedInt(Long.parseLong(str.substring(prefix.length()), 2));
                }
                // Decimal text must fit in an int; anything outside that range throws, is logged
                // and yields null, unlike the hex and binary forms.
                return new PackedInt(Integer.parseInt(str));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Falls back to defaultValue whenever parse returns null.
     */
    public static int parseOrDefault(String v, int defaultValue) {
        PackedInt value = parse(v);
        return value != null ? value.value : defaultValue;
    }

    /**
     * 表示值的字符串
     */
    @Override
    public String toString() {
        return Integer.toString(value);
    }

    /**
     * 在数字前面补0，直到达到指定长度
     */
    public static String padZeros(int i, int numZeros) {
        // Padding only ever lengthens the text, e.g. padZeros(42, 5) gives "00042" and
        // padZeros(12345, 3) gives "12345".
        String str = Integer.toString(i);
        if (str.length() >= numZeros) {
            return str;
        }
        return StringUtils.repeatChar('0', numZeros - str.length()) + str;
    }

    @Override
    public int hashCode() {
        // Matches equalsPackedInt: equal values always give equal hash codes.
        return value;
    }

    /**
     * 判断是否相等
     * @param v 进行比较的object。
     * @return 一个布尔值，如果 v 表示的值与 PackedInt的值相等，则为 true；否则为 false。
     */
    @Override
    public boolean equals(Object v) {
        // 类型判断，仅比较正确的类型。
        if (v == null) {
            return false;
        }

        // @formatter:off
        if (v instanceof Integer) {
            // Strings are compared with the decimal form of the value, so "0x10" is not equal to
            // 16.
            return equalsInteger((Integer) v);
        } else if (v instanceof PackedInt) {
            return equalsPackedInt((PackedInt) v);
        } else if (v instanceof StringUtils) {
            return equalsString(((StringUtils) v).value);
        } else if (v instanceof String) {
            return equalsString((String) v);
        }
        // @formatter:on
        return super.equals(v);
    }

    /**
     * 判断是否相等
     *
     * @return 一个布尔值，如果 i 表示的值与PackedInt的值相等，则为 true；否则为 false。
     */
    public boolean equalsInteger(Integer i) {
        if (i == null) {
            return false;
        }
        return value == i.intValue();
    }

    /**
     * 判断是否相等
     *
     * @return 一个布尔值，如果 v 表示的值与PackedInt的值相等，则为 true；否则为 false。
     */
    public boolean equalsString(String v) {
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        // Exact text match with no trimming, so " 16" or "016" does not equal 16.
        return toString().equals(v);
    }

    /**
     * 判断是否相等
     *
     * @param v 进行比较的 PackedInt 值。
     * @return 一个布尔值，如果 v 表示的值与 PackedInt的值相等，则为 true；否则为 false。
     */
    public boolean equalsPackedInt(PackedInt v) {
        if (v == null) {
            return false;
        }
        return PackedInt.this.value == v.value;
    }

    /* 取得部分数据 */

    /**
     * 返回第i个字节，以byte返回。i的范围是0-3。i=0时返回最高字节；i=3时返回最低字节。
     */
    public byte getByte(int index) {
        // Index 0 is the most significant byte: for 0x12345678, getByte(0) is 0x12 and getByte(3)
        // is 0x78.
        return (byte)((value >>> ((3 - index) * 8)) & 0x0FF);
    }
    public short getHighShort() {
        // Upper 16 bits as a signed short: 0x12345678 gives 0x1234, and 0xFFFF0000 gives -1.
        return (short)((value >>> 16) & 0x0FFFF);
    }

    /* 静态工具函数 */

    /**
     * 取得低16位中的高字节
     *
     * @param v int数字
     * @return 第8~15位对应的字节
     */
    public static byte getHighByte(int v) {
        return (byte)((v >>> 8) & 0x0FF);
    }

    /**
     * 取得低字节
     *
     * @param v int数字
     * @return 第0~7位对应的字节
     */
    public static byte getLowByte(int v) {
        return (byte)(v & 0x0FF);
    }

    /**
     * byte 类型转换成整形, 返回值的范围：0 到 255
     *
     * @param v byte类型数值，范围-128~127
     * @return 范围：0 到 255
     */
    /**
     * Reads the next byte, from the most significant one on (the order of getByte), for a value
     * that holds several packed fields.
     */
    public byte readByte() {
        return getByte(readIndex++);
    }

    /**
     * Reads the next count bytes as an unsigned big-endian number.
     */
    public int read(int count) {
        int v = 0;
        for (int i = 0; i < count; i++) v = (v << 8) | (readByte() & 0xFF);
        return v;
    }

    protected int readIndex;

    public static int toUnsignedInt(byte v) {
        // The mask removes sign extension, e.g. (byte)0xF0, which is -16, becomes 240.
        return (int)(v & 0x0FF);
    }

    /**
     * short 类型转换成整形, 返回值的范围：0 到 65535
     *
     * @return 范围：0 到 65535
     */
    public static int toUnsignedInt(short v) {
        return (int)(v & 0x0FFFF);
    }

    /**
     * byte 类型转换成 short.
     */
    public static short toUnsignedShort(byte v) {
        return (short)(v & 0x0FF);
    }

    /**
     * 转换成16进制数
     */
    public static String toHexString(byte value) {
        return toHexString(value, false, DzArrays.HexSeperator.None);
    }

    /**
     * 转换成16进制数
     *
     * @param toUpperCase 是否转换成大写
     */
    public static String toHexString(byte value, boolean toUpperCase) {
        return toHexString(value, toUpperCase, DzArrays.HexSeperator.None);
    }

    /**
     * 转换成16进制数
     *
     * @param toUpperCase 是否转换成大写
     */
    public static String toHexString(byte value, boolean toUpperCase, DzArrays.HexSeperator seperator) {
        // The byte is widened unsigned first, so -1 prints as "ff" rather than "ffffffff".
        int v = toUnsignedInt(value);
        return toHexString(v, toUpperCase, seperator);
    }

    /**
     * 转换成16进制数，不带前缀。
     */
    public static String toHexString(int value) {
        return toHexString(value, false, DzArrays.HexSeperator.None);
    }

    /**
     * 转换成16进制数
     *
     * @param toUpperCase 是否转换成大写
     */
    public static String toHexString(int value, boolean toUpperCase, DzArrays.HexSeperator seperator) {
        String hexPrefix = "";
        switch (seperator) {
            case WithOx:
                hexPrefix += "0x";
                break;
            case Space:
                hexPrefix += " ";
                break;
            default:
                break;
        }
        // Width follows magnitude: 0-255 gives 2 digits, 256-65535 gives 4, and negatives or 65536
        // and above give 8; 300 gives "012c" and -1 gives "ffffffff".
        if ((value >= 65536) || (value < 0)) {
            return String.format(hexPrefix + "%08" + (toUpperCase ? "X" : "x"), value);
        } else if (value >= 256) {
            return String.format(hexPrefix + "%04" + (toUpperCase ? "X" : "x"), value);
        } else {
            return String.format(hexPrefix + "%02" + (toUpperCase ? "X" : "x"), value);
        }
    }

    /**
     * 将低字节和高字节转换成整形, 返回值的范围：0 到 65535
     *
     * @param lowByte  低字节
     * @param highByte 高字节
     * @return 范围：0 到 65535
     */
    public static int toInt(byte lowByte, byte highByte) {
        // For lowByte 0x34 and highByte 0x12 the result is 0x1234.
        int value = (toUnsignedInt(highByte) << 8);
        value |= toUnsignedInt(lowByte);
        return value;
    }

    /**
     * The first argument is the least significant byte: toInt(0x78, 0x56, 0x34, 0x12) gives
     * 0x12345678.
     */
    public static int toInt(byte byte3, byte byte2, byte byte1, byte byte0) {
        int value = (toUnsignedInt(byte0) << 24);
        value |= (toUnsignedInt(byte1) << 16);
        value |= (toUnsignedInt(byte2) << 8);
        value |= toUnsignedInt(byte3);
        return value;
    }

    /**
     * 将低字节和高字节转换成short, 返回值的范围：-32768 到 32767
     *
     * @param lowByte  低字节
     * @param highByte 高字节
     * @return 范围：-32768 到 32767
     */
    public static short toShort(byte lowByte, byte highByte) {
        // The cast turns bit 15 into the sign: lowByte 0xFE with highByte 0xFF gives -2.
        return (short)toInt(lowByte, highByte);
    }

    /**
     * 将低字节和高字节转换成整形, 返回值的范围：0 到 65535
     *
     * @param lowByte  低字节
     * @param highByte 高字节
     * @return 范围：0 到 65535
     */
    public static int toInt(byte lowByte, int highByte) {
        // Only the low 8 bits of highByte are used, so 0x1FF acts as 0xFF.
        return toInt(lowByte, (byte)highByte);
    }

    /**
     * 将低字节和高字节转换成short, 返回值的范围：-32768 到 32767
     *
     * @param lowByte  低字节
     * @param highByte 高字节
     * @return 范围：-32768 到 32767
     */
    public static short toShort(byte lowByte, int highByte) {
        return (short)toInt(lowByte, (byte)highByte);
    }

}
