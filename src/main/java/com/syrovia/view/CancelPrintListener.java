package com.syrovia.view;

import android.content.DialogInterface;

/**
 * Cancel button of the print progress and result dialogs.
 */
class CancelPrintListener implements DialogInterface.OnClickListener {
    final PrintStateMonitor monitor;

    CancelPrintListener(PrintStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        monitor.treatEvent(PrintStateMonitor.pe_cancel);
    }
}
