/*
 * Handles the reply to the permission request sent by UsbDeviceManager.connectDevice. It moves on
 * to onDeviceReady only when the grant extra is true, the manager now holds permission and the
 * device passes isSupportedDevice; otherwise the reply is dropped and nothing retries.
 */
package app.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

class UsbPermissionReceiver extends BroadcastReceiver {
    final UsbDeviceManager manager;

    UsbPermissionReceiver(UsbDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) &&
                manager.usbManager.hasPermission(device) && manager.isSupportedDevice(device)) {
            manager.onDeviceReady(manager.usbManager, device);
        }
    }
}
