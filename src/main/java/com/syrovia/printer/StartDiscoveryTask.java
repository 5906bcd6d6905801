/*
 * Runnable that calls the manager's startDiscovery with true, so a discovery start can be posted
 * as a task.
 */
package com.syrovia.printer;

class StartDiscoveryTask implements Runnable {
    final PrinterManager printer;

    StartDiscoveryTask(PrinterManager printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        printer.startDiscovery(true);
    }
}
