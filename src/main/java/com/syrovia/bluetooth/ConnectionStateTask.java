package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.syrovia.printer.IDzPrinter;

/**
 * GATT connection state change. A lost link is reported as Disconnected while the device is still
 * set, so the report carries its address; the channel then goes idle.
 */
class ConnectionStateTask implements Runnable {

    ConnectionStateTask(final DataChannelBLE.GattCallback callback, final BluetoothGatt gatt, final int status, final int newState) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
    }

    @Override
    public void run() {
        if (callback.owner.isCurrentGatt(gatt)) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                callback.owner.onStateChanged(IDzPrinter.PrinterState.Disconnected);
                callback.owner.changeState(DataChannelBLE.STA_IDLE);
            } else {
                callback.owner.treatEvent(DataChannelBLE.EV_STATE_CHANGED, newState);
            }
        }
    }

    final DataChannelBLE.GattCallback callback;
    final BluetoothGatt gatt;
    final int status;
    final int newState;
}
