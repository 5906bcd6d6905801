/*
 * Drains activity.allPrinters into a snapshot map and posts it to the main handler, where
 * DeviceMapRunnable passes it to mergeSearched.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

class DeviceMapHandler implements Handler.Callback {

    final PrinterListActivity activity;

    DeviceMapHandler(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // The copy is taken before clear() because the posted runnable reads the map later.
        Map map = new HashMap(this.activity.allPrinters);
        this.activity.allPrinters.clear();
        HandlerFactory.getMainHandler().post(new DeviceMapRunnable(this, map));
        return false;
    }
}
