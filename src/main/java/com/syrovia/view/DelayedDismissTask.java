/*
 * Runnable that dismisses the owning helper's dialog with false when run, so the dismissal can be
 * posted or delayed.
 */
package com.syrovia.view;

class DelayedDismissTask implements Runnable {
    final ListDialogHelper owner;
    DelayedDismissTask(ListDialogHelper helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        owner.dialog.dismiss(false);
    }
}
