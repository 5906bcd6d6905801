/*
 * Handler that rebuilds the template list for message codes 1 through 4, the same codes
 * TemplateListHandler uses to refresh the info. It ignores all other codes.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class TemplateRefreshHandler extends Handler {
    final TemplateListActivity activity;

    TemplateRefreshHandler(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                activity.refreshTemplateList();
                break;

        }
    }
}
