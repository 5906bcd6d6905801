package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * Descriptor written; the status goes out as arg1. Results from a GATT that is no longer current are dropped.
 */
class DescriptorWriteTask implements Runnable {

    DescriptorWriteTask(final DataChannelBLE.GattCallback callback, final BluetoothGatt gatt, final int status) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public void run() {
        if (callback.owner.isCurrentGatt(gatt)) {
            callback.owner.treatEvent(DataChannelBLE.EV_DESCRIPTOR_WRITTEN, status);
        }
    }

    final DataChannelBLE.GattCallback callback;
    final BluetoothGatt gatt;
    final int status;
}
