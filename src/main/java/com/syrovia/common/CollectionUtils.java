/*
 * Null-tolerant helpers for collections and maps, where null and empty are treated alike.
 */
package com.syrovia.common;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /**
     * A null or empty side counts as sharing nothing, so the result is true without calling
     * Collections.disjoint.
     */
    public static boolean isDisjoint(Collection<?> c1, Collection<?> c2) {
        if (c1 == null || c1.size() <= 0 || c2 == null || c2.size() <= 0)
            return true;
        return Collections.disjoint(c1, c2);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.size() <= 0;
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.size() <= 0;
    }

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (isEmpty(map) || key == null)
            return defaultValue;
        V ret = map.get(key);
        // A key mapped to null gives null, not the default; containsKey is checked only when get
        // returns null.
        return ret != null || map.containsKey(key) ? ret : defaultValue;
    }

}
