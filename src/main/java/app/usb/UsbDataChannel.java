/*
 * Printer connection over one USB interface. selectInterface picks the interface and its
 * endpoints; the constructor claims that interface and, when there is an IN endpoint, builds a
 * UsbPrinterReader for incoming data. write sends outgoing data in packet-sized bulk transfers and
 * frames each packet for HID interfaces. The connection field is the shared state: disconnect
 * clears it, after which write refuses and the reader's next read throws, ending its thread.
 */
package app.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.text.TextUtils;

import com.syrovia.common.DzArrays;
import com.syrovia.common.TagLogger;
import com.syrovia.data.PackageParser;
import com.syrovia.data.PrinterConnection;
import com.syrovia.printer.PrinterController;

public abstract class UsbDataChannel implements PrinterConnection {
    public static final TagLogger log = TagLogger.getInstance("DzPrinter.DataChannelUSB");

    /**
     * Result of selectInterface, passed whole to the constructor.
     */
    public static class UsbInterfaceInfo {
        public final UsbInterface usbInterface;
        public final UsbEndpoint inEndpoint;
        public final UsbEndpoint outEndpoint;
        public final String name;

        public UsbInterfaceInfo(String name, UsbInterface usbInterface,
                                UsbEndpoint inEndpoint, UsbEndpoint outEndpoint)
        {
            this.name = name;
            this.usbInterface = usbInterface;
            this.inEndpoint = inEndpoint;
            this.outEndpoint = outEndpoint;
        }
    }

    protected final UsbDevice device;
    protected UsbDeviceConnection connection;
    protected final UsbInterface usbInterface;
    protected final UsbEndpoint inEndpoint;
    protected final UsbEndpoint outEndpoint;
    protected final int inPacketSize;
    protected final int outPacketSize;
    /**
     * Scratch packet for HID writes; allocated only for HID interfaces that have an OUT endpoint.
     */
    protected final byte[] readBuffer;
    protected final UsbReader reader;
    protected final String productName;
    protected final int interfaceClass;

    /**
     * Ranks each printer, HID or CDC data interface into one of nine slots. The class gives slot
     * 0, 1 or 2; an interface with only an OUT endpoint adds 3, and one with only an IN endpoint
     * adds 6. The first interface in each slot is kept and the lowest filled slot wins. So a
     * printer interface with IN and OUT beats everything, and an HID interface with both (slot 1)
     * beats a printer interface with only OUT (slot 3). Returns null when no interface qualifies.
     */
    public static UsbInterfaceInfo selectInterface(UsbDevice device, UsbDeviceConnection connection)
    {
        final int n = device.getInterfaceCount();
        String name = null;
        UsbInterface[] interfaces = new UsbInterface[9];
        UsbEndpoint[] inEndpoints = new UsbEndpoint[9];
        UsbEndpoint[] outEndpoints = new UsbEndpoint[9];
        // The name falls back to the first ranked interface's name and then to the device name; an
        // interface can supply the name even if it is skipped later for its endpoints.
        name = device.getProductName();
        for (int i = 0; i < n; i++) {
            UsbInterface iterator = device.getInterface(i);
            int idx = -1;
            int cls = iterator.getInterfaceClass();
            if (cls == UsbConstants.USB_CLASS_PRINTER) {
                idx = 0;
            } else if (cls == UsbConstants.USB_CLASS_HID) {
                idx = 1;
            } else if (cls == UsbConstants.USB_CLASS_CDC_DATA) {
                idx = 2;
            } else {
                continue;
            }
            if (TextUtils.isEmpty(name)) {
                name = iterator.getName();
            }

            int m = iterator.getEndpointCount();
            UsbEndpoint inEndpoint = null;
            UsbEndpoint outEndpoint = null;
            for (int j = 0; j < m; j++) {
                UsbEndpoint ep = iterator.getEndpoint(j);
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    if (inEndpoint == null) {
                        inEndpoint = ep;
                    }
                } else {
                    if (outEndpoint == null) {
                        outEndpoint = ep;
                    }
                }
            }
            if (outEndpoint != null) {
                if (idx == 0 && outEndpoint.getEndpointNumber() == 4) {
                    // 打印机类接口跳过端点号为 4 的 OUT 端点
                    continue;
                }
                if (inEndpoint == null) {
                    // 只有 OUT 端点的接口优先级降低
                    idx += 3;
                }
            } else if (inEndpoint != null) {
                // 只有 IN 端点的接口优先级最低
                idx += 6;
            } else {
                continue;
            }
            if (interfaces[idx] == null) {
                interfaces[idx] = iterator;
                inEndpoints[idx] = inEndpoint;
                outEndpoints[idx] = outEndpoint;
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = device.getDeviceName();
        }
        for (int i = 0; i < interfaces.length; i++) {
            if (interfaces[i] == null) {
                continue;
            }
            return new UsbInterfaceInfo(name, interfaces[i], inEndpoints[i], outEndpoints[i]);
        }
        return null;
    }

    @Override
    public String getAddress() {
        return device == null ? null : UsbDeviceManager.getDeviceName(device);
    }

    public boolean isConnected() {
        return connection != null;
    }

    public UsbDataChannel(UsbDevice device, UsbDeviceConnection connection, UsbInterfaceInfo info)
    {
        this(device, connection, info.name, info.usbInterface, info.inEndpoint, info.outEndpoint);
    }

    public UsbDataChannel(UsbDevice device, UsbDeviceConnection connection, String name,
                          UsbInterface usbInterface, UsbEndpoint inEndpoint, UsbEndpoint outEndpoint)
    {
        this.device = device;
        this.connection = connection;
        this.productName = name;
        this.usbInterface = usbInterface;
        this.inEndpoint = inEndpoint;
        this.outEndpoint = outEndpoint;
        this.interfaceClass = usbInterface.getInterfaceClass();
        this.inPacketSize = inEndpoint == null ? 0 : inEndpoint.getMaxPacketSize();
        this.outPacketSize = outEndpoint == null ? 0 : outEndpoint.getMaxPacketSize();
        // The true flag forces the claim, detaching any kernel driver bound to the interface.
        connection.claimInterface(usbInterface, true);
        // Without an IN endpoint there is no reader, so setDataListener does nothing and no
        // incoming data is parsed.
        reader = inEndpoint == null ? null : new UsbPrinterReader(this, connection, inEndpoint);
        readBuffer = (outPacketSize <= 0 || interfaceClass != UsbConstants.USB_CLASS_HID) ?
                     null : new byte[outPacketSize];
    }

    @Override
    public boolean supportsParam(PrinterController.PrinterParam param) {
        // The answer ignores which parameter is asked about: only printer-class interfaces report
        // support.
        return (interfaceClass == UsbConstants.USB_CLASS_PRINTER);
    }

    @Override
    public void setDataListener(PackageParser.PackageSource source) {
        if (reader != null) {
            reader.setPackageSource(source);
        }
    }

    /**
     * Marks outgoing and incoming HID data frames; an incoming frame whose first byte is one of
     * the 14 values starting at debugMarkerBase is a device log line instead.
     */
    final byte startMarker = 0x1E;
    final byte debugMarkerBase = 0x10;

    @Override
    public boolean write(byte[] buffer, int offset, int len) {
        if (!isConnected()) {
            return false;
        }
        if (outPacketSize <= 0) {
            return false;
        }
        // Each pass sends one packet and advances by the payload bytes counted as sent; a zero
        // count leaves len unchanged and retries the same data.
        while (len > 0) {
            int n;
            try {
                if (interfaceClass == UsbConstants.USB_CLASS_HID) {
                    // HID packet: marker byte, payload length, then payload padded to the packet size
                    readBuffer[0] = startMarker;
                    // Example with a 64-byte packet and 100 bytes to send: the first packet
                    // carries 62 bytes and the second carries the remaining 38.
                    if (len >= outPacketSize - 2) {
                        int max = outPacketSize - 2;
                        readBuffer[1] = (byte)max;
                        DzArrays.copyArray(readBuffer, 2, buffer, offset, offset + max);
                    } else {
                        readBuffer[1] = (byte)len;
                        DzArrays.fill(readBuffer, len + 2, (byte)0);
                        DzArrays.copyArray(readBuffer, 2, buffer, offset, offset + len);
                    }
                    n = connection.bulkTransfer(outEndpoint, readBuffer,
                        0, outPacketSize, 1000);
                    if (n < 0) {
                        return false;
                    }
                    // Anything other than a whole packet fails the write.
                    if (n > 0) {
                        if (n != outPacketSize) {
                            return false;
                        }
                        // A full transfer counts as a whole payload of outPacketSize - 2, even for
                        // a short final chunk, so with 38 bytes left len becomes -24 and the loop
                        // ends.
                        n = outPacketSize - 2;
                    }
                } else {
                    // Non-HID data goes unframed, straight from the caller's buffer, at most one
                    // packet per transfer.
                    n = connection.bulkTransfer(outEndpoint, buffer,
                        offset, Math.min(len, outPacketSize), 1000);
                    if (n < 0) {
                        return false;
                    }
                }
            } catch (Throwable e) {
                log.info("writeData() exception!");
                return false;
            }
            offset += n;
            len -= n;
        }
        return true;
    }

    @Override
    public void disconnect() {
        if (isConnected()) {
            // Clearing connection is what makes isConnected false, both for write and for the
            // reader's readData check.
            connection.releaseInterface(usbInterface);
            UsbDeviceManager.closeConnection(connection);
            connection = null;
        }
    }
}
