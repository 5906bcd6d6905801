/*
 * Converts property values between arbitrary input objects and the typed forms stored by
 * PropertyProvider, and renders them as text for serialization. fromObject returns the normalized
 * value, or null when the input cannot be converted, and toText falls back to toString when the
 * specialized format does not apply. Static shared instances cover ints, hex ints, floats,
 * strings, booleans and pass-through objects, while enum converters are built per property from an
 * array of constants.
 */
package com.syrovia.editor;

import com.syrovia.common.DzArrays;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.BoolValue;
import com.syrovia.common.FloatValue;
import com.syrovia.common.PackedInt;

public abstract class ValueConverter {
    /**
     * Null means the input could not be converted; PropertyProvider.setValue then stores the raw
     * input instead.
     */
    public abstract Object fromObject(Object value);

    public String toText(Object value) {
        return value == null ? null : value.toString();
    }

    public static class ObjectConverter extends ValueConverter {
        @Override
        public Object fromObject(Object value) {
            return value;
        }
    }

    public static class IntConverter extends ValueConverter {
        @Override
        public Object fromObject(Object value) {
            return PackedInt.parse(value);
        }
    }

    public static class HexIntConverter extends IntConverter {
        @Override
        public String toText(Object value) {
            PackedInt intValue = PackedInt.parse(value);
            // Parses to PackedInt and formats it as hex with the WithOx separator option; values
            // that cannot be parsed fall back to toString.
            return intValue != null ? PackedInt.toHexString(intValue.value, true, DzArrays.HexSeperator.WithOx) : super.toText(value);
        }
    }

    public static class FloatConverter extends ValueConverter {
        @Override
        public Object fromObject(Object value) {
            return FloatValue.fromObject(value);
        }

        @Override
        public String toText(Object value) {
            FloatValue floatValue = FloatValue.fromObject(value);
            // Floats are printed through formatDigits(3); anything that cannot be read as a
            // FloatValue uses toString.
            return floatValue != null ? floatValue.formatDigits(3) : super.toText(value);
        }
    }

    public static class StringConverter extends ValueConverter {
        @Override
        public Object fromObject(Object value) {
            return value == null ? null : value.toString();
        }
    }

    public static class BooleanConverter extends ValueConverter {
        @Override
        public Object fromObject(Object value) {
            return BoolValue.fromObject(value);
        }

        @Override
        public String toText(Object value) {
            BoolValue boolValue = BoolValue.fromObject(value);
            return boolValue != null ? boolValue.toString() : super.toText(value);
        }
    }

    public static class EnumConverter<T extends Enum<T>> extends ValueConverter {
        protected final T[] values;
        protected final Class<T> enumType;

        public EnumConverter(T[] values) {
            this.values = values;
            // The enum class is taken from the first constant, so an empty or null array leaves
            // enumType null.
            enumType = (this.values == null || this.values.length <= 0) ? null : this.values[0].getDeclaringClass();
        }

        @Override
        public Object fromObject(Object value) {
            T[] enums = values;
            if (enums == null) {
                T t = EnumUtils.fromObject(enumType, value);
                if (t != null) return t;
                if (enumType == null) return t;
                enums = enumType.getEnumConstants();
            } else {
                // A match in the array comes first; if that fails, the value is tried as a boolean
                // below.
                T t = EnumUtils.fromArray(enums, value);
                if (t != null) return t;
            }
            // With at least two constants, false picks the first and true the second; for an array
            // holding OFF then ON, a true value yields ON.
            if (enums != null && enums.length >= 2) {
                BoolValue boolValue = BoolValue.fromObject(value);
                if (boolValue != null) {
                    return enums[boolValue.value ? 1 : 0];
                }
            }
            return null;
        }
    }

    public static class EnumIndexConverter<T extends Enum<T>> extends EnumConverter<T> {

        public EnumIndexConverter(T[] values) {
            super(values);
        }

        @Override
        public String toText(Object value) {
            // Writes the ValueProvider number when the constant supplies one, else the ordinal, so
            // the third constant without a ValueProvider gives 2; values that match no constant
            // fall back to toString.
            T t = EnumUtils.fromArray(values, value);
            if (t != null) {
                if (t instanceof EnumUtils.ValueProvider) {
                    return Integer.toString(((EnumUtils.ValueProvider) t).value());
                }
                return Integer.toString(t.ordinal());
            }
            return super.toText(value);
        }
    }

    /**
     * 静态数值转换器，在所有对象间共享唯一一份数值。
     */
    public final static IntConverter intConverter = new IntConverter();
    public final static IntConverter hexConverter = new HexIntConverter();
    public final static FloatConverter floatConverter = new FloatConverter();
    public final static StringConverter stringConverter = new StringConverter();
    public final static BooleanConverter booleanConverter = new BooleanConverter();
    public final static ObjectConverter identityConverter = new ObjectConverter();
}
