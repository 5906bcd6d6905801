package com.syrovia.cloud.operational;

import android.content.SharedPreferences;

import com.syrovia.common.DzApplication;

import java.util.ArrayList;

/**
 * Start-up upkeep, run by the splash once the app may start: when the installed version differs
 * from the one that ran last (the first run included), the registered update callbacks run (the
 * splash's unpacks the bundled fonts again), and the version is stored.
 */
public class OperationalControl {
    public interface OnOperationalNeedUpdateCallback {
        void onUpdate();
    }

    static final String KEY_VERSION = "operational_version";
    static final ArrayList<OnOperationalNeedUpdateCallback> callbacks = new ArrayList<>();

    public static synchronized void addNeedUpdateCallback(OnOperationalNeedUpdateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public static synchronized void removeNeedUpdateCallback(OnOperationalNeedUpdateCallback callback) {
        callbacks.remove(callback);
    }

    public static void init() {
        SharedPreferences prefs = DzApplication.preferences;
        int version = DzApplication.getPackageInfo().versionCode;
        if (prefs.getInt(KEY_VERSION, -1) == version) return;
        ArrayList<OnOperationalNeedUpdateCallback> list;
        synchronized (OperationalControl.class) {
            list = new ArrayList<>(callbacks);
        }
        for (OnOperationalNeedUpdateCallback callback : list) {
            callback.onUpdate();
        }
        prefs.edit().putInt(KEY_VERSION, version).apply();
    }
}
