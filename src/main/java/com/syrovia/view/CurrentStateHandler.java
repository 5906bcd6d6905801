package com.syrovia.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrovia.printer.IDzPrinter;

/**
 * Hands the printer's state changes to the print monitor as pe_curr_state_start plus the new
 * state. Event 14 comes when an already connected printer connects again: the state stays
 * Connected, so it counts as Connected.
 */
class CurrentStateHandler extends Handler {
    final PrintStateMonitor monitor;

    CurrentStateHandler(PrintStateMonitor monitor, Looper looper) {
        super(looper);
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                monitor.treatEvent(PrintStateMonitor.pe_curr_state_start + msg.arg2, msg.obj);
                break;
            case 14:
                monitor.treatEvent(PrintStateMonitor.pe_curr_state_start + IDzPrinter.PrinterState.Connected.ordinal(), msg.obj);
                break;
            default:
                break;
        }
    }
}
