/*
 * Wraps a named private SharedPreferences file; the singleton, built on first use, uses
 * "DzPrefConfig". Reads go straight to the file. The put methods stage changes in one editor,
 * which is created on the first edit and kept until commit. commit writes the changes
 * synchronously and clears the editor, so the next edit starts a new batch.
 */
package com.syrovia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences存储，使用commit提交数据
 */
public class PrefsStore {

    protected static PrefsStore instance;
    protected final SharedPreferences prefs;
    protected SharedPreferences.Editor editor;

    public PrefsStore(String name) {
        prefs = DzApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public PrefsStore commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
        return this;
    }

    public SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    private PrefsStore() {
        this("DzPrefConfig");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public PrefsStore putString2(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public PrefsStore putBoolean2(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public <T extends Enum<T>> T getEnum(T[] enums, String location, T defValue) {

        // Enums are stored by their toString and read back through EnumUtils. For example,
        // putEnum("mode", value) saves the value's name. When nothing is stored, the default's
        // name is looked up, or null when the default itself is null.
        return EnumUtils.getEnum(enums, getString(location, defValue == null ? null : defValue.toString()), defValue);
    }

    public <T extends Enum<T>> PrefsStore putEnum(String location, T value) {
        return putString2(location, value == null ? null : value.toString());
    }
}
