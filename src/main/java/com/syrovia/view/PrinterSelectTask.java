/*
 * Runs the delayed row click: it passes the chosen printer to the list activity's onOk, which
 * connects to it and finishes the screen.
 */
package com.syrovia.view;

import com.syrovia.data.DzPrinterInfo;

class PrinterSelectTask implements Runnable {

    final DzPrinterInfo info;
    final PrinterListActivity activity;

    PrinterSelectTask(PrinterListActivity listActivity, DzPrinterInfo printerInfo) {
        activity = listActivity;
        info = printerInfo;
    }

    @Override
    public void run() {
        activity.onOk(activity.dzActivity, info);
    }
}
