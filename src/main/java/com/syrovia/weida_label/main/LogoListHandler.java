/*
 * Handler that makes the logo list activity refresh its logos on a message with what 1; all other
 * messages are ignored.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class LogoListHandler extends Handler {
    final LogoListActivity activity;

    LogoListHandler(LogoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.refreshLogos();
        }
    }
}
