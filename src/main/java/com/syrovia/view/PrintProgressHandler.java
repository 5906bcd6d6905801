package com.syrovia.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the printer's print progress (22 copy started, 23 data sent, 24 copy printed, 25 failed)
 * to the print monitor as pe_print_progress_start plus the event.
 */
class PrintProgressHandler extends Handler {
    final PrintStateMonitor monitor;

    PrintProgressHandler(PrintStateMonitor monitor, Looper looper) {
        super(looper);
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what >= 22 && msg.what <= 25)
            monitor.treatEvent(PrintStateMonitor.pe_print_progress_start + msg.what, msg.arg1, msg.obj);
    }
}
