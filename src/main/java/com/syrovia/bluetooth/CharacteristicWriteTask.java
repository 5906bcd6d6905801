/*
 * Carries the status of one characteristic write into the state machine as EV_WRITE_DATA_RESULT,
 * where the writing states use it to pace or abort chunked output; results from a stale gatt are
 * ignored.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * Characteristic值更新结果
 */
class CharacteristicWriteTask implements Runnable {

    CharacteristicWriteTask(final DataChannelBLE.GattCallback callback, final BluetoothGatt gatt, final int status) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public void run() {
        if (callback.owner.isCurrentGatt(gatt)) {
            callback.owner.treatEvent(DataChannelBLE.EV_WRITE_DATA_RESULT, status);
        }
    }

    final DataChannelBLE.GattCallback callback;
    final BluetoothGatt gatt;
    final int status;
}
