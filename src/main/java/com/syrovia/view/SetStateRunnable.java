/*
 * Sets PrinterListActivity.savedState to 4 when the posted runnable runs.
 */
package com.syrovia.view;

class SetStateRunnable implements Runnable {

    final PrinterListActivity activity;

    SetStateRunnable(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.savedState = 4;
    }
}
