/*
 * Performs MainActivity's queued action at most once.
 */
package com.syrovia.weida_label.main;

class PendingActionRunnable implements Runnable {
    final MainActivity activity;

    PendingActionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int act = this.activity.pendingAction;
        // The field is cleared before performAction runs, so an action queued during performAction
        // is kept instead of being overwritten.
        this.activity.pendingAction = 0;
        if (act != 0) {
            this.activity.performAction(act);
        }
    }
}
