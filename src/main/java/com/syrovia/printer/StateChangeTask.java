/*
 * Runnable that holds a channel address and a new PrinterState and passes both to the manager's
 * handleChannelState when run.
 */
package com.syrovia.printer;

class StateChangeTask implements Runnable {
    final PrinterManager printer;
    final String address;
    final IDzPrinter.PrinterState state;

    StateChangeTask(PrinterManager printer, String address, IDzPrinter.PrinterState state) {
        this.printer = printer;
        this.address = address;
        this.state = state;
    }

    @Override
    public void run() {
        printer.handleChannelState(address, state);
    }
}
