package com.syrovia.common;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.syrovia.printer.PrinterManager;

/**
 * Reads the extras that an activity was started with.
 */
public class IntentExtraReader {
    /** Nothing to hand on. */
    public static final int NONE = 0;
    /** The printer manager was not running: the app was started with the extra instead. */
    public static final int STARTED = 1;
    /** The extra was put into the target intent, which should be handed on. */
    public static final int FORWARD = 2;

    /**
     * When the activity was started by an NFC tag (NDEF, tech or tag discovered), puts its launching
     * intent into target as the Parcelable extra key and returns FORWARD; while the printer manager
     * is not running, starts the app (its launcher) with that extra instead and returns STARTED.
     */
    public static int readExtra(Activity activity, String key, Intent target) {
        if (activity == null || target == null) return NONE;
        Intent launch = activity.getIntent();
        if (!isNfcIntent(launch)) return NONE;
        target.putExtra(key, new Intent(launch));
        if (PrinterManager.getInstance().isValid()) return FORWARD;
        Intent start = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (start != null) activity.startActivity(start.putExtra(key, new Intent(launch)));
        return STARTED;
    }

    static boolean isNfcIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);
    }

    /** Drops the extras of the activity's intent, so they are not handled again. */
    public static void clear(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent != null) intent.replaceExtras((android.os.Bundle) null);
    }
}
