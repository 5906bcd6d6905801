package com.syrovia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers broadcast receivers the same way on every SDK level.
 */
public class BroadcastHelper {

    /**
     * Registers receiver for filter; from SDK 33 on it is registered exported, so that broadcasts
     * from the system and from other apps (such as the Bluetooth stack) reach it.
     */
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Unregisters receiver; false when it was not registered. */
    public static boolean unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
