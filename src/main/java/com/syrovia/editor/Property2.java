/*
 * Describes one named, typed property of a container class: its upper-cased lookup key, bit flags,
 * default value and the ValueConverter that normalizes stored values and renders them as text.
 * Constructing an instance registers every alias with PropertyRegistry, which matchesName and
 * isSameProperty later query. The typed constructors wrap defaults in PackedInt, FloatValue or
 * BoolValue and pick a matching converter. The asX readers convert a given value and fall back to
 * the default when it cannot be read.
 */
package com.syrovia.editor;

import android.annotation.SuppressLint;

import com.syrovia.common.BoolValue;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FloatValue;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class Property2 {
    /**
     * First alias from the constructor's name string; empty when no alias was given.
     */
    public final String name;
    /**
     * Upper-cased name, used as the map key under which PropertyProvider stores values and as the
     * basis of hashCode.
     */
    public final String key;
    /**
     * Container class passed to PropertyRegistry.find when matchesName and isSameProperty look up
     * aliases.
     */
    public final Class<?> type;
    /**
     * Bit set tested by hasFlag; 0x800 also selects hex text for int properties and constant-based
     * conversion for enum properties in the constructors.
     */
    public final int flags;
    public final Object defaultValue;
    public final ValueConverter converter;

    public Property2(Class<?> containerType, String nameOrAlias, Object defaultValue, int flags, ValueConverter converter) {
        this.type = containerType;
        this.defaultValue = defaultValue;
        this.flags = flags;
        // A null converter becomes the identity converter, so asString and
        // PropertyProvider.setValue can call the converter without a null check.
        this.converter = converter != null ? converter : ValueConverter.identityConverter;

        // Every alias is registered as pointing to this instance, but only the first becomes name
        // and key; with no aliases the name is empty and nothing is registered.
        ArrayList<String> aliases = StringUtils.splitUniqueItems(nameOrAlias);
        this.name = aliases.size() > 0 ? aliases.get(0) : "";
        this.key = StringUtils.toUpperOrEmpty(this.name);
        for (String name : aliases) {
            PropertyRegistry.register(name, this);
        }
    }

    /**
     * The int default is boxed as PackedInt; flag 0x800 swaps in the hex converter, so the value
     * is written as hex text instead of decimal.
     */
    public Property2(Class<?> containerType, String key, int defaultValue, int flags) {
        this(containerType, key, new PackedInt(defaultValue),
                flags, (flags & 0x800) != 0 ? ValueConverter.hexConverter : ValueConverter.intConverter);
    }

    public Property2(Class<?> containerType, String key, float defaultValue, int flags) {
        this(containerType, key, new FloatValue(defaultValue), flags, ValueConverter.floatConverter);
    }

    public Property2(Class<?> containerType, String key, double defaultValue, int flags) {
        this(containerType, key, new FloatValue(defaultValue), flags, ValueConverter.floatConverter);
    }

    public Property2(Class<?> containerType, String key, String defaultValue, int flags) {
        this(containerType, key, defaultValue, flags, ValueConverter.stringConverter);
    }

    public Property2(Class<?> containerType, String key, boolean defaultValue, int flags) {
        this(containerType, key, new BoolValue(defaultValue), flags, ValueConverter.booleanConverter);
    }

    public Property2(Class<?> containerType, String key, Object defaultValue, int flags) {
        this(containerType, key, defaultValue, flags, ValueConverter.identityConverter);
    }

    /**
     * With flag 0x800 the EnumConverter is used and text comes from the constant's toString;
     * otherwise EnumIndexConverter writes the ordinal or ValueProvider number.
     */
    public <T extends Enum<T>> Property2(Class<?> containerType, String key, T[] values, T defaultValue, int flags) {
        this(containerType, key, defaultValue, flags, (flags & 0x800) != 0 ? new ValueConverter.EnumConverter<T>(values) : new ValueConverter.EnumIndexConverter<T>(values));
    }

    /**
     * Copies name, default and converter from like, but the given flags replace like's flags
     * rather than being combined with them; only like's primary name is registered for the new
     * instance, not its other aliases.
     */
    public Property2(Class<?> containerType, int extraFlags, Property2 like) {
        this(containerType, like.name, like.defaultValue, extraFlags, like.converter);
    }

    public Property2(Class<?> containerType, Property2 like, float defaultValue) {
        this(containerType, like.name, new FloatValue(defaultValue), like.flags, like.converter);
    }

    public Property2(Class<?> containerType, Property2 like, double defaultValue) {
        this(containerType, like.name, new FloatValue(defaultValue), like.flags, like.converter);
    }

    public Property2(Class<?> containerType, Property2 like, boolean defaultValue) {
        this(containerType, like.name, new BoolValue(defaultValue), like.flags, like.converter);
    }

    public Property2(Class<?> containerType, Property2 like, String defaultValue) {
        this(containerType, like.name, defaultValue, like.flags, like.converter);
    }

    public <T extends Enum<T>> Property2(Class<?> containerType, Property2 like, T defaultValue) {
        this(containerType, like.name, defaultValue, like.flags, like.converter);
    }

    /**
     * Keeps like's flags and converter under a new name, and only that new name is registered.
     */
    public Property2(Class<?> containerType, Property2 like, String newName, int defaultValue) {
        this(containerType, newName, new PackedInt(defaultValue), like.flags, like.converter);
    }

    public Property2(Class<?> containerType, Property2 like, String newName, double defaultValue) {
        this(containerType, newName, new FloatValue(defaultValue), like.flags, like.converter);
    }

    public boolean hasFlag(int testFlag) {
        return ((testFlag & flags) != 0);
    }

    public boolean isWritable() {
        // 4098 is 4096 plus 2, so any transient property also counts as writable.
        return hasFlag(4098);
    }

    public boolean isTransient() {
        return hasFlag(4096);
    }

    public boolean isHidden() {
        return hasFlag(8192);
    }

    public boolean isEditable() {
        // True when either of the two lowest bits is set.
        return hasFlag(3);
    }

    public boolean isOptional() {
        return hasFlag(4);
    }

    public boolean isRequired() {
        return hasFlag(8);
    }

    public boolean isDeprecated() {
        return hasFlag(64);
    }

    /**
     * Falls back to the default's text when t is null or the converter renders it as null; the
     * result is null when there is no default.
     */
    public String asString(Object t) {
        if (t != null) {
            String text = converter.toText(t);
            if (text != null) return text;
        }
        if (defaultValue != null) {
            return converter.toText(defaultValue);
        } else {
            return null;
        }
    }

    /**
     * Reads t as a PackedInt, then the default, then 0; asFloat and asBoolean follow the same
     * chain, ending in 0f and false.
     */
    public int asInt(Object t) {
        PackedInt v = PackedInt.parse(t);
        if (v != null) return v.value;
        v = PackedInt.parse(defaultValue);
        return v != null ? v.value : 0;
    }

    public float asFloat(Object t) {
        FloatValue v = FloatValue.fromObject(t);
        if (v != null) return v.value;
        v = FloatValue.fromObject(defaultValue);
        return v != null ? v.value : 0f;
    }

    public boolean asBoolean(Object t) {
        BoolValue v = BoolValue.fromObject(t);
        if (v != null) return v.value;
        v = BoolValue.fromObject(defaultValue);
        return v != null ? v.value : false;
    }

    /**
     * Matches t against the given constants, then the default; null when neither matches.
     */
    public <T extends Enum<T>> T asEnumFromArray(T[] values, Object t) {
        T v = EnumUtils.fromArray(values, t);
        if (v != null) {
            return v;
        }

        v = EnumUtils.fromArray(values, defaultValue);
        return v != null ? v : null;
    }

    public <T extends Enum<T>> T asEnum(Class<T> enumType, Object t) {
        T v = EnumUtils.fromObject(enumType, t);
        if (v != null) {
            return v;
        }
        v = EnumUtils.fromObject(enumType, defaultValue);
        return v != null ? v : null;
    }

    public boolean matchesName(String name) {
        // A case-insensitive key match comes first; otherwise name may be an alias registered for
        // this container type that resolves to this very instance.
        if (StringUtils.isEqualIgnoreCase(key, name)) return true;

        return PropertyRegistry.find(type, name) == this;
    }

    /**
     * Equal keys count as the same property even across container types. Within one type, distinct
     * keys never match. Across types, either key may be a registered alias of the other property.
     */
    public boolean isSameProperty(Property2 p) {
        if (this == p) return true;
        if (p == null) return false;

        if (StringUtils.isEqualNullSafe(key, p.key)) return true;
        // different keys within the same class
        if (type == p.type) return false;

        if (PropertyRegistry.find(type, p.key) == this) return true;

        return PropertyRegistry.find(p.type, key) == p;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A String argument is compared as a name or alias, so a property can be equal to a plain
        // string such as its lower-case name.
        if (obj == null) return false;
        if (obj instanceof String) {
            return matchesName((String) obj);
        } else if (obj instanceof Property2) {
            return isSameProperty((Property2) obj);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Example: name size, container Box and flags 4 give size(Box, 0x00000004).
        return String.format("%s(%s, 0x%08X)", name, type.getSimpleName(), flags);
    }
}
