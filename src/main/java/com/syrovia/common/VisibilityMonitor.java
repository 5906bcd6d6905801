/*
 * Recomputes the application's visibility and its top activity, and raises an event for each one
 * that changed. Visibility is Hidden when the screen is off, Visible when the activity layer
 * reports Visible, and Locked otherwise. It is compared with DzApplication.currentVisibility. The
 * top activity from WindowHelper is compared by reference with activeActivity.
 */
package com.syrovia.common;

import android.app.Activity;

import com.syrovia.view.HandlerFactory;
import com.syrovia.view.WindowHelper;

final class VisibilityMonitor implements Runnable {
    VisibilityMonitor() {
    }

    @Override
    public void run() {
        synchronized (DzApplication.visibilityLock) {
            // The pending count is shared through visibilityLock. While the count stays above
            // zero, the task reposts itself 300 ms later; for example, a count of 2 drops to 1 and
            // reruns, and the next run drops it to 0 and stops.
            --DzApplication.pendingVisibilityChecks;
            if (DzApplication.pendingVisibilityChecks > 0) {
                HandlerFactory.getHandler().postDelayed(this, 300);
            }
        }

        try {
            DzApplication.Visibility visibility;
            if (!DzApplication.isScreenOn()) {
                visibility = DzApplication.Visibility.Hidden;
            } else if (DzApplication.getActivityVisibility() == DzApplication.Visibility.Visible) {
                visibility = DzApplication.Visibility.Visible;
            } else {
                visibility = DzApplication.Visibility.Locked;
            }

            if (visibility != DzApplication.currentVisibility) {
                DzApplication.currentVisibility = visibility;
                if (DzApplication.logger.isDebugEnabled()) {
                    DzApplication.logger.debug("Application\'s visibility is changed to " + visibility);
                }

                DzApplication.eventListeners.sendEventWithObject(2, visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try block, so that a failure while computing visibility does not stop the
        // activity update.
        try {
            Activity activity = WindowHelper.getTopActivity();
            if (activity != DzApplication.activeActivity) {
                DzApplication.activeActivity = activity;
                if (DzApplication.logger.isDebugEnabled()) {
                    DzApplication.logger.debug("Active activity is changed to " + activity);
                }

                DzApplication.eventListeners.sendEventWithObject(3, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
