/*
 * Runnable that holds one received CommandPackage and passes it to the manager's parseReadPackage
 * when run, so parsing happens wherever the task is posted.
 */
package com.syrovia.printer;

import com.syrovia.data.CommandPackage;

class DataReceivedTask implements Runnable {
    final PrinterManager printer;
    final CommandPackage data;

    DataReceivedTask(PrinterManager printer, CommandPackage data) {
        this.printer = printer;
        this.data = data;
    }

    @Override
    public void run() {
        printer.parseReadPackage(data);
    }
}
