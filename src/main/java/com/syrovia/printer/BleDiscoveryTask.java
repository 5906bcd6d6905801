package com.syrovia.printer;

class BleDiscoveryTask implements Runnable {
    final BleScanCallback owner;
    final PrinterScanner.ScanResult result;

    BleDiscoveryTask(BleScanCallback owner, PrinterScanner.ScanResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Checked again at run time, so a result queued after BLE scanning stopped is dropped.
        if (owner.printer.leScanCallback != null) {
            owner.printer.notifyProgress(IDzPrinter.GeneralProgress.Info, this.result);
            owner.printer.dispatchProgress(IDzPrinter.GeneralProgress.Info, this.result);
        }
    }
}
