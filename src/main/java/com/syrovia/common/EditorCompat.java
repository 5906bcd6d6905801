/*
 * Flushes a SharedPreferences editor. It prefers the asynchronous apply method, which is looked up
 * once by reflection when the class loads, and falls back to a blocking commit if that lookup
 * failed or if invoking apply throws a reflection error.
 */
package com.syrovia.common;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditorCompat {
    private static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            Class clz = SharedPreferences.Editor.class;
            return clz.getMethod("apply");
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    static void applyEditor(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {

        }
        editor.commit();
    }
}
