package com.syrovia.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import app.resources.StringIds;
import com.syrovia.common.DzConfig;
import com.syrovia.printer.IDzPrinter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Bluetooth helpers for printers: the device calls, and what a printer's name tells about it.
 * Printer names are "MODEL-SERIAL"; the config string DzPrinter_support_printer_names lists the
 * known models as "PREFIX/TYPE/DPI" entries separated by commas.
 */
@SuppressLint("MissingPermission")
public final class BluetoothUtils {
    /** The serial port profile, which printers answer on. */
    public static final java.util.UUID SERVICE_UUID = java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int DEFAULT_DPI = 203;
    public static final String DEFAULT_PIN = "0000";

    private BluetoothUtils() {}

    /** How a printer is reached, as its name tells. LSPP is a classic printer of the older kind. */
    public enum PrinterType {
        None, SPP, LSPP, BLE, Dual
    }

    /** What a printer's name tells about it. */
    public static class PrinterInfo {
        public int dpi;
    }

    /** What is known about the connected printer: from its name, then from its answers. */
    public static class DeviceInfo {
        public short protocol;
        public int level;
        public int dpi;
        public int printWidth;
        public int capabilities;
        public String pinCode;

        /** A level of 0 means the printer's data could not be used. */
        public boolean isSupported() {
            return level > 0;
        }
    }

    public static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static boolean isEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = getAdapter();
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }

    public static boolean cancelDiscovery() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.cancelDiscovery();
    }

    public static BluetoothDevice getRemoteDevice(String mac) {
        return getRemoteDevice(getAdapter(), mac);
    }

    public static BluetoothDevice getRemoteDevice(BluetoothAdapter adapter, String mac) {
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase(Locale.US))) {
            return null;
        }
        return adapter.getRemoteDevice(mac.toUpperCase(Locale.US));
    }

    public static String getAddress(BluetoothDevice device) {
        return device == null ? null : device.getAddress();
    }

    public static String getDeviceAddress(BluetoothDevice device) {
        return getAddress(device);
    }

    public static String getDeviceName(String mac) {
        BluetoothDevice device = getRemoteDevice(mac);
        return device == null ? null : device.getName();
    }

    /** The bond state of the device (BluetoothDevice.BOND_*), BOND_NONE when there is none. */
    public static int getBondState(String mac) {
        BluetoothDevice device = getRemoteDevice(mac);
        return device == null ? BluetoothDevice.BOND_NONE : device.getBondState();
    }

    public static boolean createBond(BluetoothDevice device) {
        return device != null && device.createBond();
    }

    public static boolean removeBond(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        try {
            return (Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setPin(BluetoothDevice device, String pin) {
        if (device == null || TextUtils.isEmpty(pin)) {
            return false;
        }
        return device.setPin(pin.getBytes(StandardCharsets.US_ASCII));
    }

    /** Answers a pairing request of a printer with its PIN. */
    public static boolean processDevice(BluetoothDevice device, String pin) {
        return setPin(device, TextUtils.isEmpty(pin) ? DEFAULT_PIN : pin);
    }

    public static void closeSocket(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing left to close
            }
        }
    }

    public static PrinterType getPrinterType(BluetoothDevice device) {
        return device == null ? PrinterType.None : getPrinterType(device.getName());
    }

    public static PrinterType getPrinterType(String name) {
        return getPrinterType(name, new PrinterInfo());
    }

    public static PrinterType getDeviceType(String name) {
        return getPrinterType(name);
    }

    /** Looks the name's model up in the configured list and fills info from it. */
    public static PrinterType getPrinterType(String name, PrinterInfo info) {
        if (TextUtils.isEmpty(name)) {
            return PrinterType.None;
        }
        String upper = name.trim().toUpperCase(Locale.US);
        String models = DzConfig.getString(StringIds.DzPrinter_support_printer_names, "");
        for (String entry : models.split(",")) {
            String[] parts = entry.trim().split("/");
            if (parts.length < 3 || parts[0].isEmpty() || !upper.startsWith(parts[0].toUpperCase(Locale.US))) {
                continue;
            }
            for (PrinterType type : PrinterType.values()) {
                if (type != PrinterType.None && type.name().equalsIgnoreCase(parts[1])) {
                    try {
                        info.dpi = Integer.parseInt(parts[2].trim());
                    } catch (NumberFormatException e) {
                        info.dpi = DEFAULT_DPI;
                    }
                    return type;
                }
            }
        }
        return PrinterType.None;
    }

    public static boolean isPrinterName(String name) {
        return getPrinterType(name) != PrinterType.None;
    }

    public static boolean isPrinterDevice(BluetoothDevice device) {
        return device != null && isPrinterName(device.getName());
    }

    /** A printer's reported name must be a printer name and, when one is expected, that one. */
    public static boolean checkName(String name, String expected) {
        if (!isPrinterName(name)) {
            return false;
        }
        return TextUtils.isEmpty(expected) || expected.equalsIgnoreCase(name);
    }

    public static IDzPrinter.AddressType getAddressType(String name) {
        switch (getPrinterType(name)) {
            case SPP:
            case LSPP:
                return IDzPrinter.AddressType.SPP;
            case BLE:
                return IDzPrinter.AddressType.BLE;
            case Dual:
                return IDzPrinter.AddressType.DUAL;
            default:
                return null;
        }
    }

    /** The device's own type first; a device of unknown type is typed by its name. */
    public static IDzPrinter.AddressType getAddressType(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        switch (device.getType()) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return IDzPrinter.AddressType.SPP;
            case BluetoothDevice.DEVICE_TYPE_LE:
                return IDzPrinter.AddressType.BLE;
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return IDzPrinter.AddressType.DUAL;
            default:
                return getAddressType(device.getName());
        }
    }

    /** Fills info from the printer's name: dpi, print width (48 mm), level and PIN. */
    public static void parseDeviceInfo(String name, DeviceInfo info) {
        PrinterInfo printerInfo = new PrinterInfo();
        PrinterType type = getPrinterType(name, printerInfo);
        info.dpi = type == PrinterType.None ? DEFAULT_DPI : printerInfo.dpi;
        info.printWidth = (int) (info.dpi * 48 / 25.4) / 8 * 8;
        info.level = type == PrinterType.None ? 0 : 1;
        info.protocol = 0;
        info.capabilities = 0;
        info.pinCode = DEFAULT_PIN;
    }

    /** A MAC address, or the name of a bonded printer, as an address to connect to. */
    public static IDzPrinter.PrinterAddress toPrinterAddress(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (BluetoothAdapter.checkBluetoothAddress(name.toUpperCase(Locale.US))) {
            String mac = name.toUpperCase(Locale.US);
            String shownName = getDeviceName(mac);
            IDzPrinter.AddressType type = getAddressType(shownName);
            return new IDzPrinter.PrinterAddress(shownName, mac, type == null ? IDzPrinter.AddressType.SPP : type);
        }
        for (BluetoothDevice device : getBondedDevices()) {
            if (name.equalsIgnoreCase(device.getName())) {
                IDzPrinter.AddressType type = getAddressType(device);
                return new IDzPrinter.PrinterAddress(device.getName(), device.getAddress(),
                        type == null ? IDzPrinter.AddressType.SPP : type);
            }
        }
        return null;
    }

    /**
     * The bonded printers whose names match the filter: with mode 1 the whole name, with any other
     * mode a part of it, ignoring case. No filter matches every printer.
     */
    public static List<IDzPrinter.PrinterAddress> findPrinters(String filter, int mode) {
        List<IDzPrinter.PrinterAddress> result = new ArrayList<>();
        for (BluetoothDevice device : getBondedDevices()) {
            String name = device.getName();
            if (!isPrinterName(name)) {
                continue;
            }
            if (!TextUtils.isEmpty(filter)) {
                String upper = name.toUpperCase(Locale.US);
                String wanted = filter.toUpperCase(Locale.US);
                if (mode == 1 ? !upper.equals(wanted) : !upper.contains(wanted)) {
                    continue;
                }
            }
            IDzPrinter.AddressType type = getAddressType(device);
            result.add(new IDzPrinter.PrinterAddress(name, device.getAddress(), type == null ? IDzPrinter.AddressType.SPP : type));
        }
        return result;
    }
}
