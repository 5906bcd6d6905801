/*
 * Forwards one notification payload from the Bluetooth callback to the state machine as
 * EV_READ_DATA. The payload is dropped if the gatt it came from has since been replaced or closed.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * 收到打印机返回的指令或者是数据
 */
class CharacteristicChangedTask implements Runnable {

    CharacteristicChangedTask(final DataChannelBLE.GattCallback callback, final BluetoothGatt gatt, final byte[] value) {
        this.callback = callback;
        this.gatt = gatt;
        this.value = value;
    }

    @Override
    public void run() {
        if (callback.owner.isCurrentGatt(gatt)) {
            callback.owner.treatEvent(DataChannelBLE.EV_READ_DATA, 0, value);
        }
    }

    final DataChannelBLE.GattCallback callback;
    final BluetoothGatt gatt;
    final byte[] value;
}
