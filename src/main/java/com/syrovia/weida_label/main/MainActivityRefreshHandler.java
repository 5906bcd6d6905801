/*
 * Handler that refreshes MainActivity for messages 11, 12 and 13. The default branch only breaks,
 * so any other message has no effect.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class MainActivityRefreshHandler extends Handler {
    final MainActivity activity;

    MainActivityRefreshHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
            case 12:
            case 13:
                this.activity.refresh();
                return;
            default:
                break;
        }
    }
}
