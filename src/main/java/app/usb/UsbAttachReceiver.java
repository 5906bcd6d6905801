/*
 * Receives the system attach and detach broadcasts that UsbDeviceManager registers it for. A newly
 * attached supported device goes to connectDevice, which either asks for permission or reports the
 * device ready; a detached supported device goes to onDeviceDetached. Devices that fail
 * isSupportedDevice, including a missing device extra, are ignored.
 */
package app.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

class UsbAttachReceiver extends BroadcastReceiver {
    final UsbDeviceManager manager;

    UsbAttachReceiver(UsbDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (manager.isSupportedDevice(device)) {
                manager.connectDevice(device);
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (manager.isSupportedDevice(device)) {
                manager.onDeviceDetached(manager.usbManager, device);
            }
        }
    }
}
