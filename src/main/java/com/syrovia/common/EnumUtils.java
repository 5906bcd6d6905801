package com.syrovia.common;

/**
 * Looks enum constants up from stored values: the constant itself, its name (case ignored), or a
 * number, which is matched against value() for a ValueProvider and is the array index otherwise.
 */
public class EnumUtils {

    /** An enum whose stored number is value() rather than its index. */
    public interface ValueProvider {
        int value();
    }

    /** The constant of values that obj stands for, or null. */
    public static <T extends Enum<T>> T fromArray(T[] values, Object obj) {
        if (values == null || obj == null) return null;
        for (T t : values) {
            if (t == obj) return t;
        }
        if (obj instanceof Enum) obj = ((Enum<?>) obj).name();
        if (obj instanceof Number) return fromNumber(values, ((Number) obj).intValue());
        String s = obj.toString().trim();
        if (s.isEmpty()) return null;
        for (T t : values) {
            if (t != null && t.name().equals(s)) return t;
        }
        for (T t : values) {
            if (t != null && t.name().equalsIgnoreCase(s)) return t;
        }
        try {
            return fromNumber(values, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T extends Enum<T>> T fromNumber(T[] values, int n) {
        if (values.length > 0 && values[0] instanceof ValueProvider) {
            for (T t : values) {
                if (((ValueProvider) t).value() == n) return t;
            }
            return null;
        }
        return (n >= 0 && n < values.length) ? values[n] : null;
    }

    /** fromArray over all constants of enumType; null for a null type. */
    public static <T extends Enum<T>> T fromObject(Class<T> enumType, Object obj) {
        return enumType == null ? null : fromArray(enumType.getEnumConstants(), obj);
    }

    /** The constant that text stands for, or defValue. */
    public static <T extends Enum<T>> T valueOf(Class<T> enumType, String text, T defValue) {
        T t = fromObject(enumType, text);
        return t == null ? defValue : t;
    }

    public static <T extends Enum<T>> T valueOf(T[] values, String text, T defValue) {
        T t = fromArray(values, text);
        return t == null ? defValue : t;
    }

    public static <T extends Enum<T>> T getEnum(T[] values, String text, T defValue) {
        return valueOf(values, text, defValue);
    }
}
