/*
 * Handler that refreshes the template screen's info for message codes 1 through 4 and ignores
 * every other code. These are the same codes for which TemplateRefreshHandler rebuilds the list.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class TemplateListHandler extends Handler {
    final TemplateListActivity activity;

    TemplateListHandler(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                activity.refreshTemplateInfo();
                break;
        }
    }
}
