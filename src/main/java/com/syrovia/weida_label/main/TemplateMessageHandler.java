/*
 * Handler for the template screen. Code 52 updates the loading status. Codes 11 and 12 are both
 * passed to onFileOpened, along with the code itself. All other codes are ignored.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class TemplateMessageHandler extends Handler {
    final TemplateListActivity activity;

    TemplateMessageHandler(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 52: {
                activity.updateLoadingStatus();
                break;
            }

            case 11:
            case 12: {
                activity.onFileOpened(msg.what);
                break;
            }
        }
    }
}
