/*
 * Runnable that passes one Bluetooth device and the PIN of the manager's current bond target to
 * BluetoothUtils.processDevice.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;

import com.syrovia.bluetooth.BluetoothUtils;

class BluetoothDeviceTask implements Runnable {
    final PrinterManager printer;
    final BluetoothDevice device;

    BluetoothDeviceTask(PrinterManager printer, BluetoothDevice device) {
        this.printer = printer;
        this.device = device;
    }

    @Override
    public void run() {
        // bondTarget is read when the task runs, not when it is built, so the PIN used is the one
        // current at run time.
        BluetoothUtils.processDevice(device, printer.bondTarget.pin);
    }
}
