/*
 * Handler that makes MainActivity update its state when a message with what 9 arrives; all other
 * messages are dropped.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 9) {
            this.activity.updateState();
        }
    }
}
