/*
 * Applies a finished MTU exchange to the channel. On success it shrinks packageMtu to fit. Either
 * way it sends EV_REQUEST_MTU so handleMtuState can stop or try a smaller size.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * MTU改变后回调
 */
class MtuChangedTask implements Runnable {

    MtuChangedTask(final DataChannelBLE.GattCallback callback, final BluetoothGatt gatt, final int status, final int mtu) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
        this.mtu = mtu;
    }

    @Override
    public void run() {
        if (callback.owner.isCurrentGatt(gatt)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 设置成功之后，每包数据的大小等于 mtu-3
                callback.owner.packageMtu = Math.min(mtu, callback.owner.mtu) - 3;
                if (DataChannelBLE.Log.isDebugEnabled())
                    DataChannelBLE.Log.debug("MyBluetoothGattCallback mPackageMTU is changed to " + callback.owner.packageMtu);
                callback.owner.treatEvent(DataChannelBLE.EV_REQUEST_MTU, BluetoothGatt.GATT_SUCCESS, mtu);
            } else {
                callback.owner.treatEvent(DataChannelBLE.EV_REQUEST_MTU, BluetoothGatt.GATT_FAILURE, mtu);
            }
        }
    }

    final DataChannelBLE.GattCallback callback;
    final BluetoothGatt gatt;
    final int status;
    final int mtu;
}
