/*
 * Runnable posted by BleScanCallback that reports one discovered printer address to the manager,
 * first to the current callback and then to the manager's discovery handling.
 */
package com.syrovia.printer;

class BleDiscoveryTask implements Runnable {
    final BleScanCallback owner;
    final PrinterController.PrinterAddress result;

    BleDiscoveryTask(BleScanCallback owner, PrinterController.PrinterAddress result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // leScanCallback is checked again when the task runs, because it may have been cleared
        // after the task was posted; if it is null, the result is dropped.
        if (owner.printer.leScanCallback != null) {
            owner.printer.notifyCurrentCallback(IDzPrinter.GeneralProgress.Info, this.result);
            owner.printer.onDeviceDiscovery(IDzPrinter.GeneralProgress.Info, this.result);
        }
    }
}
