package com.syrovia.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * Opens the GATT connection on the main handler. If it cannot be opened, the channel goes back to
 * idle on its own thread, since connect() was called from there.
 */
@SuppressLint("MissingPermission")
class ConnectTask implements Runnable {

    ConnectTask(final DataChannelBLE owner, final BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        BluetoothGatt gatt = null;
        try {
            synchronized (owner) {
                gatt = device.connectGatt(owner.context, false, owner.new GattCallback());
                if (gatt != null) {
                    owner.device = device;
                    owner.gatt = gatt;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (gatt == null) {
            owner.postRunnable(new Runnable() {
                @Override
                public void run() {
                    owner.changeState(DataChannelBLE.STA_IDLE);
                }
            });
        }
    }

    final DataChannelBLE owner;
    final BluetoothDevice device;
}
