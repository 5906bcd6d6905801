/*
 * Keeps app settings in the private "Config" SharedPreferences file behind a singleton that is
 * created on first use. putValue and getValue choose the typed SharedPreferences call from the
 * runtime class of the value or of the default, so they handle only String, Integer, Long, Float
 * and Boolean. Every write goes through one shared editor, and EditorCompat flushes it after each
 * put.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储软件的配置信息
 * */
public class ConfigStore {
    /**
     * These fields are static, so every instance shares the same file and editor, and constructing
     * another ConfigStore replaces both.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static ConfigStore instance;


    @SuppressLint("CommitPrefEdits")
    ConfigStore(Context context) {
        prefs = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * description: 获取ConfigStore的实例
     * */
    public static ConfigStore getInstance(Context context) {
        // The first caller's context opens the file; once the instance exists, contexts passed by
        // later callers are ignored.
        if (instance == null) {
            instance = new ConfigStore(context);
        }

        return instance;
    }

    /**
     * description: 存储数据
     * @param key 存储位置
     * @param value 对应值
     * */
    public void putValue(String key, Object value) {
        // The simple class name is first mapped to a code and the code then picks the call. For
        // example, putValue("k", 5L) gives "Long", which becomes code 4 and then putLong. A null
        // value throws at getClass before the switch.
        int type;
        switch (value.getClass().getSimpleName()) {
            case "String":
                type = 2;
                break;
            case "Integer":
                type = 0;
                break;
            case "Long":
                type = 4;
                break;
            case "Float":
                type = 3;
                break;
            case "Boolean":
                type = 1;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 0:
                editor.putInt(key, (Integer) value);
                break;
            case 1:
                editor.putBoolean(key, (Boolean) value);
                break;
            case 2:
                editor.putString(key, (String) value);
                break;
            case 3:
                editor.putFloat(key, (Float) value);
                break;
            case 4:
                editor.putLong(key, (Long) value);
                break;
            // Unsupported types such as Double get code -1 and write nothing, but the editor is
            // still flushed below.
            default:
        }
        EditorCompat.applyEditor(editor);
    }


    /**
     * description: 获取数据并返回值
     * @param key 数据存储位置
     * @param defaultValue 默认值
     * @return 存储的值，类型不支持时为null
     * */
    public Object getValue(String key, Object defaultValue) {
        int type;
        // The class of the default picks the getter, so the default must be non-null. If the key
        // already holds a different type, SharedPreferences throws ClassCastException.
        switch (defaultValue.getClass().getSimpleName()) {
            case "String":
                type = 2;
                break;
            case "Integer":
                type = 0;
                break;
            case "Long":
                type = 4;
                break;
            case "Float":
                type = 3;
                break;
            case "Boolean":
                type = 1;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 0:
                return prefs.getInt(key, (Integer) defaultValue);
            case 1:
                return prefs.getBoolean(key, (Boolean) defaultValue);
            case 2:
                return prefs.getString(key, (String) defaultValue);
            case 3:
                return prefs.getFloat(key, (Float) defaultValue);
            case 4:
                return prefs.getLong(key, (Long) defaultValue);

            default:
                return null;
        }
    }
}
