/*
 * Requests a visibility check 100 ms ahead, then reposts itself on the shared handler so that it
 * repeats every second.
 */
package com.syrovia.common;

import com.syrovia.view.HandlerFactory;

final class KeepAliveTask implements Runnable {
    KeepAliveTask() {
    }

    @Override
    public void run() {
        DzApplication.scheduleVisibilityCheck(100L);
        HandlerFactory.getHandler().postDelayed(this, 1000);
    }
}
