/*
 * Turns printer-search messages into calls on PrinterListActivity: 81 starts discovery, 82 adds a
 * found printer, 83 stops the search and 84 reports progress. Other codes are ignored.
 * handleMessage always returns true, so the owning Handler's own handleMessage never runs.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterController;

class PrinterListHandler implements Handler.Callback {

    final PrinterListActivity activity;

    PrinterListHandler(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case 81:
                activity.startDiscovery(false);
                break;
            case 82:
                // message.obj must be a PrinterAddress or null, since any other type throws
                // ClassCastException here.
                activity.addPrinter((PrinterController.PrinterAddress) message.obj);
                break;
            case 83:
                activity.stopSearch(false);
                break;
            case 84:
                // Only timeout, failure and cancellation act. Other progress values, or an obj of
                // another type, are ignored.
                if (message.obj instanceof IDzPrinter.GeneralProgress) {
                    switch ((IDzPrinter.GeneralProgress) message.obj) {
                        case Timeout:
                        case Failed:
                            activity.stopSearch(false);
                            break;
                        case Cancelled:
                            activity.stopDiscovery(false, true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
