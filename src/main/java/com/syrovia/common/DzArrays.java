/*
 * Static helpers for arrays and collections: hex formatting of byte ranges, element search,
 * null-tolerant emptiness checks, and copy, fill and compare of array ranges. The three shorter
 * toHexString overloads and the short copyArray and fill overloads fill in default ranges or
 * separators and then call the full-range forms. The copyArray forms handle overlapping ranges
 * within one array, and copyOfRange builds on the byte form. Every search and emptiness helper
 * treats a null array or collection as empty.
 */
package com.syrovia.common;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public final class DzArrays {
    /**
     * Chooses what goes between hex bytes: nothing, a single space, or a ", 0x" separator plus a
     * leading "0x".
     */
    public enum HexSeperator {
        None,
        Space,
        WithOx,
    }

    @Nullable
    public static String toHexString(byte[] bytes) {
        return bytes == null ? null : toHexString(bytes, 0, bytes.length, HexSeperator.WithOx);
    }

    @Nullable
    public static String toHexString(byte[] bytes, int from, int to) {
        return bytes == null ? null : toHexString(bytes, from, to, HexSeperator.WithOx);
    }

    @Nullable
    public static String toHexString(byte[] bytes, HexSeperator seperator) {
        return bytes == null ? null : toHexString(bytes, 0, bytes.length, seperator);
    }

    /**
     * Linear scan using Objects.equals, so a null element matches the first null slot; returns -1
     * for a null array or no match.
     */
    public static <T> int indexOf(@Nullable T[] array, T element) {
        if (array == null) {
            return -1;
        } else {
            for (int i = 0; i < array.length; i++) {
                if (Objects.equals(array[i], element)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * A negative to means "up to bytes.length", and an empty or inverted range gives "". Example
     * with WithOx on two bytes: "0x" + hex(b0) + ", 0x" + hex(b1). The range is not
     * bounds-checked, so from and to must lie within the array.
     */
    public static String toHexString(byte[] bytes, int from, int to, HexSeperator seperator) {
        if (bytes == null) {
            return null;
        }

        if (to < 0) {
            to = bytes.length;
        }
        if (from >= to) {
            return "";
        }

        // The first byte is written before the loop so that separators only go between bytes and
        // never trail.
        String ret = (seperator == HexSeperator.WithOx ? "0x" : "") + PackedInt.toHexString(bytes[from]);
        for (int i = from + 1; i < to; i++) {
            switch (seperator) {
                case None:
                    break;
                case Space:
                    ret += " ";
                    break;
                case WithOx:
                default:
                    ret += ", 0x";
                    break;
            }
            ret += PackedInt.toHexString(bytes[i]);
        }
        return ret;
    }

    /**
     * Copies src[isrc, isrcEnd) to dest starting at idest. When both are the same array and the
     * target lies after the source, it copies backwards so source slots are read before they are
     * overwritten. Example: [a,b,c,d] with idest=1, isrc=0, isrcEnd=3 gives [a,a,b,c], where a
     * forward copy would give [a,a,a,a].
     */
    public static <T> void copyArray(T[] dest, int idest, T[] src, int isrc, int isrcEnd) {
        if (dest == src) {
            if (idest == isrc) {
                return;
            }
            if (idest > isrc) {
                // Moves idest to the last target slot (idest + count - 1) and isrcEnd to the last
                // source slot, then walks both down to isrc.
                for (idest += isrcEnd - isrc - 1, isrcEnd = isrcEnd - 1; isrcEnd >= isrc; idest--) {
                    dest[idest] = src[isrcEnd];
                    isrcEnd--;
                }

                return;
            }
        }

        while (isrc < isrcEnd) {
            dest[idest] = src[isrc];
            isrc++;
            idest++;
        }
    }

    /**
     * Copies all of src to dest at idest. A null or empty src is a no-op, and dest must have room
     * for src.length elements.
     */
    public static <T> void copyArray(T[] dest, int idest, T[] src) {
        if (src != null && src.length > 0) {
            copyArray(dest, idest, src, 0, src.length);
        }
    }

    /**
     * Byte-array twin of the generic copyArray, using the same backward copy for overlapping
     * forward moves within one array.
     */
    public static void copyArray(byte[] dest, int idest, byte[] src, int isrc, int isrcEnd) {
        if (dest == src) {
            if (idest == isrc) {
                return;
            }
            if (idest > isrc) {
                for (idest += isrcEnd - isrc - 1, isrcEnd = isrcEnd - 1; isrcEnd >= isrc; idest--) {
                    dest[idest] = src[isrcEnd];
                    isrcEnd--;
                }

                return;
            }
        }

        while (isrc < isrcEnd) {
            dest[idest] = src[isrc];
            isrc++;
            idest++;
        }
    }

    public static void copyArray(byte[] dest, int idest, byte[] src) {
        if (src != null && src.length > 0) {
            copyArray(dest, idest, src, 0, src.length);
        }
    }

    /**
     * Fills from index from to the end of dest. A null or empty dest does nothing.
     */
    public static void fill(byte[] dest, int from, byte value) {
        if (dest != null && dest.length > 0) {
            fill(dest, from, dest.length, value);
        }
    }

    public static void fill(byte[] dest, int from, int to, byte value) {
        while (from < to) {
            dest[from] = value;
            ++from;
        }
    }

    /**
     * True only for a non-empty range [from, to) that fits in both arrays and whose bytes all
     * match. An empty or out-of-range span returns false rather than true. Both arrays are
     * dereferenced, so they must be non-null.
     */
    public static boolean equalsRange(byte[] b1, byte[] b2, int from, int to) {
        if (from >= 0 && from < to && to <= b1.length && to <= b2.length) {
            while (from < to) {
                if (b1[from] != b2[from]) {
                    return false;
                }
                ++from;
            }
            return true;
        }
        return false;
    }

    public static boolean equalsRange(int[] b1, int[] b2, int from, int to) {
        if (from >= 0 && from < to && to <= b1.length && to <= b2.length) {
            while (from < to) {
                if (b1[from] != b2[from]) {
                    return false;
                }
                ++from;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a new array for [from, to), with to clamped to src.length. Example: length 4,
     * from=2, to=10 gives a 2-byte copy. Returns null for a null src, a negative index, an empty
     * range, or from past the end.
     */
    public static byte[] copyOfRange(byte[] src, int from, int to) {
        if (src != null && from >= 0 && to >= 0 && from < to && from < src.length) {
            if (to > src.length) {
                to = src.length;
            }
            byte[] dest = new byte[to - from];
            copyArray(dest, 0, src, from, to);
            return dest;
        }
        return null;
    }

    public static <T> boolean contains(@Nullable T[] array, T element) {
        return indexOf(array, element) != -1;
    }

    /**
     * Returns null for a null or empty iterable, and also when the first element is itself null.
     */
    public static <T> T first(Iterable<T> iterable) {
        if (iterable == null) {
            return null;
        } else {
            Iterator<T> iter = iterable.iterator();
            return iter.hasNext() ? iter.next() : null;
        }
    }

    /**
     * Compares with StringUtils.isEqualIgnoreCase, unlike the generic contains, which uses
     * Objects.equals.
     */
    public static boolean contains(String[] items, String item) {
        if (isEmpty(items)) {
            return false;
        }

        for (String s : items) {
            if (StringUtils.isEqualIgnoreCase(s, item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(@Nullable Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static <T> boolean isEmpty(@Nullable T[] items) {
        return items == null || items.length <= 0;
    }

    public static boolean isEmpty(@Nullable int[] items) {
        return items == null || items.length <= 0;
    }

    public static boolean contains(@Nullable int[] array, int element) {
        if (array == null) {
            return false;
        }
        for (int e : array) {
            if (e == element) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean contains(@Nullable Collection<T> array, T element) {
        return array != null && array.contains(element);
    }
}
