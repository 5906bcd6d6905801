/*
 * Delivers a signal-strength reading to the state machine as EV_READ_RSSI, with the status in arg1
 * and the reading boxed as the event object; handleRssiState passes it to onProgress when it is
 * negative.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class RssiReadTask implements Runnable {

    RssiReadTask(final DataChannelBLE.GattCallback callback, final BluetoothGatt gatt, final int status, final int rssi) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        if (callback.owner.isCurrentGatt(gatt)) {
            callback.owner.treatEvent(DataChannelBLE.EV_READ_RSSI, status, rssi);
        }
    }

    final DataChannelBLE.GattCallback callback;
    final BluetoothGatt gatt;
    final int status;
    final int rssi;
}
