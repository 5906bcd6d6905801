/*
 * Handler that triggers a results refresh on the search activity for message codes 1 through 4,
 * ignoring all other codes.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class DzSearchStatusHandler extends Handler {
    final DzSearchActivity activity;

    DzSearchStatusHandler(DzSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                activity.refreshResults();
                break;
        }
    }
}
