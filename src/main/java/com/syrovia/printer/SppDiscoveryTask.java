package com.syrovia.printer;

class SppDiscoveryTask implements Runnable {
    final SppDiscoveryReceiver owner;
    final PrinterScanner.ScanResult result;

    SppDiscoveryTask(SppDiscoveryReceiver owner, PrinterScanner.ScanResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Results queued after discoveryReceiver was cleared are dropped, as in BleDiscoveryTask.
        if (owner.printer.discoveryReceiver != null) {
            owner.printer.notifyProgress(IDzPrinter.GeneralProgress.Info, this.result);
            owner.printer.dispatchProgress(IDzPrinter.GeneralProgress.Info, this.result);
        }
    }
}
