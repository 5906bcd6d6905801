/*
 * Forwards printer state changes to PrinterListActivity and posts a delayed PrinterStateCheckTask
 * for codes 11, 12 and 13. While the scheduled flag is true, nothing more is posted, so a burst
 * such as 11, 13 and 12 posts only one task, 100 ms after the first message.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.printer.IDzPrinter;

class PrinterStateHandler implements Handler.Callback {

    final PrinterListActivity activity;
    boolean scheduled;

    PrinterStateHandler(PrinterListActivity activity) {
        this.activity = activity;
        this.scheduled = false;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case 12:
                // arg1 and arg2 go through PrinterState.fromValue, and an obj that is not a
                // DzPrinterInfo is passed as null.
                activity.onPrinterStateChanged(
                        IDzPrinter.PrinterState.fromValue(message.arg1),
                        IDzPrinter.PrinterState.fromValue(message.arg2),
                        message.obj instanceof DzPrinterInfo ? (DzPrinterInfo) message.obj : null
                );
                // falls through: a state change also schedules a refresh
            case 11:
            case 13:
                if (!scheduled) {
                    scheduled = true;
                    HandlerFactory.getMainHandler().postDelayed(new PrinterStateCheckTask(this), 100L);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
