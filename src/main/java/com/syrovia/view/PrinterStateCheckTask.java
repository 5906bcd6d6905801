/*
 * Runnable that reports the current printer's connection to the activity held by its
 * PrinterStateHandler. No printer, or a Connecting or Disconnected state, calls
 * onPrinterDisconnected; Connected or any other state calls onPrinterConnected with the printer.
 * It then clears the handler's scheduled flag.
 */
package com.syrovia.view;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;

class PrinterStateCheckTask implements Runnable {
    final PrinterStateHandler holder;

    PrinterStateCheckTask(PrinterStateHandler printStateCheckTask) {
        holder = printStateCheckTask;
    }

    @Override
    public void run() {
        DzPrinterInfo printer = DzPrinterManager.getCurrentPrinter();
        if (printer == null) {
            holder.activity.onPrinterDisconnected();
        } else {
            switch (DzPrinterManager.getPrinterState()) {
                case Connecting:
                case Disconnected:
                    holder.activity.onPrinterDisconnected();
                    break;
                case Connected:
                default:
                    holder.activity.onPrinterConnected(printer);
                    break;
            }
        }

        // Cleared only after the callback returns, so if the callback throws, scheduled stays
        // true.
        holder.scheduled = false;
    }
}
