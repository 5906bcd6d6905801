/*
 * Shuts down a released BluetoothGatt: it disconnects and closes it, tells the owner the printer
 * is Disconnected, then posts a follow-up that moves the owner to STA_IDLE unless it is already
 * idle.
 */
package com.syrovia.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;

import com.syrovia.printer.IDzPrinter;

/**
 * Closes a GATT that disconnect() has let go, reports the channel Disconnected and sends it back
 * to idle.
 */
@SuppressLint("MissingPermission")
class GattCloseTask implements Runnable {

    GattCloseTask(final DataChannelBLE owner, final BluetoothGatt gatt) {
        this.owner = owner;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        // Any throwable from disconnect or close is only printed, so the Disconnected report and
        // the idle step still run.
        try {
            gatt.disconnect();
            gatt.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        owner.onStateChanged(IDzPrinter.PrinterState.Disconnected);
        owner.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!owner.isStateActive(DataChannelBLE.STA_IDLE)) {
                    owner.changeState(DataChannelBLE.STA_IDLE);
                }
            }
        });
    }

    final DataChannelBLE owner;
    final BluetoothGatt gatt;
}
