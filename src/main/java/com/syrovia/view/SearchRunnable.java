package com.syrovia.view;

/**
 * The printer list's search thread: while its search runs, it asks uiHandler once a second to merge
 * the printers reported since the last time into the found section.
 */
class SearchRunnable implements Runnable {
    static final long INTERVAL = 1000L;

    final PrinterListActivity activity;

    SearchRunnable(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.searching && activity.searchThread == Thread.currentThread()) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            if (activity.searching && activity.searchThread == Thread.currentThread()) {
                activity.uiHandler.sendEmptyMessage(0);
            }
        }
    }
}
