/*
 * Finds, authorizes and hands over USB printers. The constructor registers an attach/detach
 * receiver and a permission receiver, unless the USB service is missing, in which case lookups
 * return null and connectDevice returns false. connectDevice calls onDeviceReady at once when
 * permission is already held; otherwise it requests permission, and the reply reaches
 * onDeviceReady through UsbPermissionReceiver, so subclasses see one entry point either way. The
 * finders walk the system device list, return the first match, and log errors instead of throwing.
 */
package app.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import app.resources.StringIds;

import java.util.HashMap;
import java.util.Iterator;

public abstract class UsbDeviceManager {
    protected final BroadcastReceiver attachReceiver = new UsbAttachReceiver(this);
    protected final BroadcastReceiver permissionReceiver = new UsbPermissionReceiver(this);
    /**
     * The same action string names the pending intent and the permission receiver's filter; the
     * two must stay equal or grants are never seen.
     */
    final String permissionAction = "com.syrovia.usb.action";

    /**
     * Read once from config, with a default of true; when true, connectDevice acts only while the
     * application is visible.
     */
    public boolean usbOnlyWhenVisible = DzConfig.getBoolean(StringIds.DzPrinter_trigger_usb_only_visible, true);

    protected abstract void onDeviceReady(UsbManager usbManager, UsbDevice device);

    protected abstract void onDeviceDetached(UsbManager usbManager, UsbDevice device);

    public final UsbManager usbManager;
    public final Context context;

    public UsbDeviceManager(Context context) {
        this.context = context;
        usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(attachReceiver, filter);

        context.registerReceiver(permissionReceiver, new IntentFilter(permissionAction));
    }

    public void unregisterReceivers() {
        context.unregisterReceiver(attachReceiver);
        context.unregisterReceiver(permissionReceiver);
    }

    /**
     * Null connections are ignored, and close failures are only logged.
     */
    public static void closeConnection(UsbDeviceConnection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (Throwable e) {
                UsbDataChannel.log.error(e.getMessage());
            }
        }
    }

    /**
     * Returns null when either argument is null or opening throws.
     */
    public static UsbDeviceConnection openConnection(UsbManager usbManager, UsbDevice device) {
        UsbDeviceConnection ret = null;
        if (usbManager != null && device != null) {
            try {
                ret = usbManager.openDevice(device);
            } catch (Throwable e) {
                UsbDataChannel.log.error(e.getMessage());
            }
        }
        return ret;
    }

    public UsbDeviceConnection openDeviceConnection(UsbDevice device) {
        return openConnection(usbManager, device);
    }

    /**
     * Also returns false when no supported device is attached.
     */
    public boolean connectFirstDevice() {
        UsbDevice device = findFirstDevice();
        return device == null ? false : connectDevice(device);
    }

    /**
     * True means either that onDeviceReady ran or that a permission request went out, not that a
     * connection is open. It returns false for a null device, no USB service, the visibility gate
     * or a thrown error.
     */
    public boolean connectDevice(UsbDevice device) {
        boolean ret = false;
        if (device != null && usbManager != null) {
            if (DzApplication.getVisibility() == DzApplication.Visibility.Visible || !usbOnlyWhenVisible) {
                try {
                    if (usbManager.hasPermission(device)) {
                        onDeviceReady(usbManager, device);
                    } else {
                        // The reply arrives as a broadcast with permissionAction, which the
                        // permission receiver registered in the constructor picks up.
                        PendingIntent permissionIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                                0, new Intent(permissionAction), 0);
                        usbManager.requestPermission(device, permissionIntent);
                    }
                    ret = true;
                } catch (Throwable e) {
                    UsbDataChannel.log.error(e.getMessage());
                }
            }
        }
        return ret;
    }

    public static String getDeviceName(UsbDevice device) {
        String ret = null;
        if (device != null) {
            try {
                ret = device.getDeviceName();
            } catch (Throwable e) {
                UsbDataChannel.log.error(e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Only the search name is normalized, so a search under any mapped prefix finds a device whose
     * product name starts with the shared prefix. Each prefix includes its trailing space, which
     * keeps the four-character prefixes from matching the longer PLUS names; those keep everything
     * after their nine-character prefix. Null or empty names pass through unchanged.
     */
    static String normalizeProductName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        } else if (StringUtils.startsWithIgnoreCase(name, "DP23 ") ||
            StringUtils.startsWithIgnoreCase(name, "DP26 ") ||
            StringUtils.startsWithIgnoreCase(name, "DP27 ") ||
            StringUtils.startsWithIgnoreCase(name, "DP28 ")) {
            return "DP20 " + name.substring(5);
        } else if (StringUtils.startsWithIgnoreCase(name, "DT60 ") ||
            StringUtils.startsWithIgnoreCase(name, "DT63 ") ||
            StringUtils.startsWithIgnoreCase(name, "DT66 ")) {
            return "DT20 " + name.substring(5);
        } else if (StringUtils.startsWithIgnoreCase(name, "DT60PLUS ") ||
            StringUtils.startsWithIgnoreCase(name, "DT63PLUS ") ||
            StringUtils.startsWithIgnoreCase(name, "DT66PLUS ")) {
            return "DT20PLUS " + name.substring(9);
        }  else {
            return name;
        }
    }

    /**
     * Case-insensitive prefix match on the product name; with supportedOnly false, any matching
     * device is returned.
     */
    public UsbDevice findDevice(String name, boolean supportedOnly) {
        UsbDevice ret = null;
        if (usbManager != null) {
            try {
                name = normalizeProductName(name);
                // getDeviceList is a HashMap, so which of several matches comes first is
                // unspecified.
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                if (deviceList == null) {
                    return null;
                }
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next();
                    if (StringUtils.startsWithIgnoreCase(device.getProductName(), name)) {
                        if (!supportedOnly || isSupportedDevice(device)) {
                            ret = device;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                UsbDataChannel.log.error(e.getMessage());
            }
        }
        return ret;
    }

    public UsbDevice findFirstDevice() {
        UsbDevice ret = null;
        if (usbManager != null) {
            try {
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                if (deviceList == null) {
                    return null;
                }
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next();
                    if (isSupportedDevice(device)) {
                        ret = device;
                        break;
                    }
                }
            } catch (Throwable e) {
                UsbDataChannel.log.error(e.getMessage());
            }
        }
        return ret;
    }

    public UsbDevice findDeviceByName(String deviceName) {
        return matchDeviceByName(deviceName, true);
    }

    /**
     * Matches the exact system device name, the same value getAddress returns; an empty name
     * returns null without scanning.
     */
    public UsbDevice matchDeviceByName(String deviceName, boolean supportedOnly) {
        UsbDevice ret = null;
        if (usbManager != null && !TextUtils.isEmpty(deviceName)) {
            try {
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                if (deviceList == null) {
                    return null;
                }
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next();
                    if (StringUtils.isEqualNullSafe(deviceName, getDeviceName(device))) {
                        if (!supportedOnly || isSupportedDevice(device)) {
                            ret = device;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                UsbDataChannel.log.error(e.getMessage());
            }
        }
        return ret;
    }

    /**
     * A device must pass two checks: an ID check, then its upper-cased manufacturer name must
     * contain one of five fixed substrings. A null device fails.
     */
    public boolean isSupportedDevice(UsbDevice device) {
        if (device == null) {
            return false;
        }

        int vendorId = device.getVendorId();
        int productId = device.getProductId();
        // outside this VID/PID range the version must end with a checksum derived from the IDs
        if (!(vendorId == 0x0483 && productId >= 0x5A00 && productId < 0x5AFF)) {
            // w1 folds the XORed IDs into one byte, and w2 sums both IDs shifted by 12, 8, 4 and 0
            // bits and keeps three bits. Example: vendor 0x1234 and product 0x5678 XOR to 0x444C,
            // which folds to 0x08; the shifted sums total 28580, and 28580 & 7 is 4; so the
            // version must end with "4.08".
            int w1 = vendorId ^ productId;
            w1 = (w1 >>> 8) ^ (w1 >>> 0);
            w1 &= 0xFF;

            int w2 = (vendorId >>> 12) + (vendorId >>> 8) + (vendorId >>> 4) + (vendorId >>> 0) +
                (productId >>> 12) + (productId >>> 8) + (productId >>> 4) + (productId >>> 0);
            w2 &= 0x7;
            // Each nibble is printed in decimal, so a w1 of 0x0C with w2 of 4 gives "4.012".
            String version = w2 + "." + ((w1 >>> 4) & 0xF) + (w1 & 0xF);
            if (!device.getVersion().endsWith(version)) {
                return false;
            }
        }
        String manufacturerName = StringUtils.nullToEmpty( StringUtils.toUpperNullSafe(device.getManufacturerName()));
        return (manufacturerName.indexOf("DETONG") >= 0 ||
                manufacturerName.indexOf("SYROVIA") >= 0 ||
                manufacturerName.indexOf("YINLIFUN") >= 0 ||
                manufacturerName.indexOf("PINGJIANG") >= 0 ||
                manufacturerName.indexOf("PINGDONG") >= 0);
    }
}
