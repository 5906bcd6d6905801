/*
 * Runnable posted by SppDiscoveryReceiver that reports one discovered printer address to the
 * manager, first to the current callback and then to the manager's discovery handling.
 */
package com.syrovia.printer;

class SppDiscoveryTask implements Runnable {
    final SppDiscoveryReceiver owner;
    final PrinterController.PrinterAddress result;

    SppDiscoveryTask(SppDiscoveryReceiver owner, PrinterController.PrinterAddress result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // discoveryReceiver is checked again when the task runs, because it may have been cleared
        // after posting; if it is null, the result is dropped.
        if (owner.printer.discoveryReceiver != null) {
            owner.printer.notifyCurrentCallback(IDzPrinter.GeneralProgress.Info, this.result);
            owner.printer.onDeviceDiscovery(IDzPrinter.GeneralProgress.Info, this.result);
        }
    }
}
