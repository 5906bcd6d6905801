/*
 * Reflection helpers that search a class and then its superclasses for a declared field or method,
 * make it accessible, and read or invoke it. Failures become a default value or null instead of an
 * exception. Only the superclass chain is searched, never interfaces.
 */
package com.syrovia.common;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public abstract class ReflectUtils {

    public static final TagLogger logger = TagLogger.getInstance("DzClass");

    /**
     * Drops the first character of what FileUtils.getSuffix returns, and returns the input
     * unchanged when that suffix is empty.
     */
    public static String stripFirstChar(String s) {
        if (TextUtils.isEmpty(s))
            return s;
        String suffix = FileUtils.getSuffix(s);
        if (TextUtils.isEmpty(suffix))
            return s;
        return suffix.substring(1);
    }

    public static Object getFieldValue(Object instance, String fieldName) {
        return getObjectField(null, instance, fieldName, null);
    }

    public static Field findField(Class<?> instanceClass, String fieldName) {
        if (instanceClass == null)
            return null;
        try {
            // getDeclaredField sees the class's own fields, including private ones; on a miss, the
            // exception is swallowed and the search moves to the superclass, until getSuperclass
            // returns null.
            Field field = instanceClass.getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                return field;
            }
        } catch (Exception ignored) {
        }
        return findField(instanceClass.getSuperclass(), fieldName);
    }

    public static int getIntField(Class<?> clazz, Object instance, String fieldName, int defaultValue) {
        // With no class given, the instance's runtime class is searched; a static field can be
        // read by passing the class and a null instance.
        if (instance != null && clazz == null)
            clazz = instance.getClass();
        if (clazz == null)
            return defaultValue;
        Field field = findField(clazz, fieldName);
        if (field != null) {
            try {
                // A field of another type, such as a String, makes getInt throw, and the default
                // is returned instead.
                return field.getInt(instance);
            } catch (Throwable it) {
            }
        }
        return defaultValue;
    }

    public static boolean getBooleanField(Object instance, String fieldName) {
        return getBooleanField(null, instance, fieldName, false);
    }

    public static boolean getBooleanField(Class<?> clazz, Object instance, String fieldName, boolean defaultValue) {
        if (instance != null && clazz == null)
            clazz = instance.getClass();
        if (clazz == null)
            return defaultValue;
        Field field = findField(clazz, fieldName);
        if (field != null) {
            try {
                return field.getBoolean(instance);
            } catch (Throwable it) {
            }
        }
        return defaultValue;
    }

    public static Object getObjectField(Class<?> clazz, Object instance, String fieldName, Object defaultValue) {
        if (instance != null && clazz == null)
            clazz = instance.getClass();
        if (clazz == null)
            return defaultValue;
        Field field = findField(clazz, fieldName);
        if (field != null) {
            try {
                return field.get(instance);
            } catch (Throwable it) {
            }
        }
        return defaultValue;
    }

    public static Method findMethod(Class<?> instanceClass, String methodName, Class<?>... cls) {
        if (instanceClass == null)
            return null;
        try {
            // Parameter types must match the declaration exactly; otherwise the search continues
            // upward and ends with null.
            Method field = instanceClass.getDeclaredMethod(methodName, cls);
            if (field != null) {
                field.setAccessible(true);
                return field;
            }
        } catch (Exception ignored) {
        }
        return findMethod(instanceClass.getSuperclass(), methodName, cls);
    }

    public static Object invokeMethod(Method method, Object instance, Object... params) {
        if (method == null)
            return null;
        try {
            // Returns null on failure and also for void methods; an exception thrown by the called
            // method arrives wrapped in InvocationTargetException and is only logged.
            return method.invoke(instance, params);
        } catch (IllegalArgumentException e) {
            logger.error("", "DzClass.invokeMethod(%s, %s, ..) failed for IllegalArgumentException %s", method.getName(), instance, e.toString());
        } catch (IllegalAccessException e) {
            logger.error("", "DzClass.invokeMethod(%s, %s, ..) failed for IllegalAccessException %s", method.getName(), instance, e.toString());
        } catch (InvocationTargetException e) {
            logger.error("", "DzClass.invokeMethod(%s, %s, ..) failed for InvocationTargetException %s", method.getName(), instance, e.toString());
        }
        return null;
    }

    public static boolean isSubclassOf(Class<?> cls, Class<?> superclass) {
        if (cls == null)
            return false;
        // A null superclass means Object, which any class whose superclass chain reaches Object
        // matches.
        if (superclass == null)
            superclass = Object.class;

        // A class counts as its own subclass. Because only getSuperclass is followed,
        // isSubclassOf(ArrayList.class, List.class) is false.
        while (cls != superclass) {
            if (cls == null || cls == Object.class)
                return false;
            cls = cls.getSuperclass();
        }

        return true;
    }

}
