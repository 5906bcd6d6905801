package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * Services discovered; the status goes out as arg1. Results from a GATT that is no longer current are dropped.
 */
class ServicesDiscoveredTask implements Runnable {

    ServicesDiscoveredTask(final DataChannelBLE.GattCallback callback, final BluetoothGatt gatt, final int status) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public void run() {
        if (callback.owner.isCurrentGatt(gatt)) {
            callback.owner.treatEvent(DataChannelBLE.EV_DISCOVERED_SERVICES, status);
        }
    }

    final DataChannelBLE.GattCallback callback;
    final BluetoothGatt gatt;
    final int status;
}
