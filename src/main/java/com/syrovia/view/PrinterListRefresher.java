/*
 * Runnable that repeats the permission request and printer search, passing false, when the
 * activity's discoveryState is 3 at run time, and otherwise does nothing.
 */
package com.syrovia.view;

class PrinterListRefresher implements Runnable {
    final PrinterListActivity activity;

    PrinterListRefresher(PrinterListActivity printerListActivity) {
        activity = printerListActivity;
    }

    @Override
    public void run() {
        if (activity.discoveryState == 3) {
            activity.requestPermissionsThenSearch(false);
        }
    }
}
