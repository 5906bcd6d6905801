/*
 * Receives Classic Bluetooth discovery broadcasts and turns each found or renamed device into a
 * PrinterAddress through the manager, passing the RSSI taken from the intent. Each accepted result
 * is wrapped in an SppDiscoveryTask and handed to the manager's postRunnable. This follows the
 * same path as BleScanCallback does for BLE scans.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrovia.bluetooth.BluetoothUtils;

class SppDiscoveryReceiver extends BroadcastReceiver {
    final PrinterManager printer;

    SppDiscoveryReceiver(PrinterManager printer) {
        this.printer = printer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive after the manager's discoveryReceiver has been cleared are
        // ignored.
        if (printer.discoveryReceiver == null) return;

        final String action = intent.getAction();
        // A name change is handled like a new find, so a device whose name is reported later still
        // goes through discoveredByDevice. The actions are compared case-insensitively.
        if (BluetoothDevice.ACTION_FOUND.equalsIgnoreCase(action) || BluetoothDevice.ACTION_NAME_CHANGED.equalsIgnoreCase(action)) {
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (PrinterManager.Log.isErrorEnabled() && device != null) {
                PrinterManager.Log.error(String.format("SPP discovery: %s, %s, %s", device.getName(),
                        device.getAddress(), BluetoothUtils.getPrinterType(device)));
            }

            // A null result from discoveredByDevice means the device is not accepted, and nothing
            // is posted.
            final PrinterController.PrinterAddress scanResult = printer.discoveredByDevice(device, PrinterManager.getRssi(intent));
            if (scanResult == null) return;

            printer.postRunnable(new SppDiscoveryTask(this, scanResult));
        }
    }
}
