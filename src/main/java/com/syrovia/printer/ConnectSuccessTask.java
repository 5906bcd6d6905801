/*
 * Runnable that moves the manager's bond state machine to state 16777216 with argument 1 and a
 * Success progress event.
 */
package com.syrovia.printer;

class ConnectSuccessTask implements Runnable {
    final PrinterManager printer;

    ConnectSuccessTask(PrinterManager printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        printer.bondFsm.changeState(16777216, 1, IDzPrinter.GeneralProgress.Success);
    }
}
