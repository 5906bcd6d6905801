/*
 * Receives Android BLE scan results and turns each device into a PrinterAddress through the
 * manager. Each accepted result is wrapped in a BleDiscoveryTask and handed to the manager's
 * postRunnable, so reporting happens when that task runs, not inside onLeScan.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.syrovia.bluetooth.BluetoothUtils;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final PrinterManager printer;

    BleScanCallback(PrinterManager printer) {
        this.printer = printer;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Results that arrive after the manager's leScanCallback has been cleared are ignored.
        if (printer.leScanCallback == null) return;
        if (PrinterManager.Log.isErrorEnabled() && device != null) {
            PrinterManager.Log.error(String.format("BLE discovery: %s, %s, %s", device.getName(),
                    device.getAddress(), BluetoothUtils.getPrinterType(device)));
        }

        // discoveredByDevice yields null for devices it does not accept, and nothing is posted for
        // them.
        final PrinterController.PrinterAddress scanResult = printer.discoveredByDevice(device, rssi);
        if (scanResult == null) return;

        printer.postRunnable(new BleDiscoveryTask(this, scanResult));
    }
}
