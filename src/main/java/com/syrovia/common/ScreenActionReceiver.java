/*
 * On each received broadcast, logs the broadcast's action when verbose logging is enabled and
 * requests an application visibility check 100 ms later.
 */
package com.syrovia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DzApplication.logger.isVerboseEnabled()) {
            DzApplication.logger.verbose("On screen action: " + intent.getAction());
        }
        DzApplication.scheduleVisibilityCheck(100L);
    }
}
