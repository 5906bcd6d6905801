/*
 * Turns raw IN transfers from a UsbDataChannel into parsed data. HID transfers are unwrapped from
 * the channel's framing before parsing and debug frames are only logged, while other interface
 * classes are parsed as they arrive. Decoded packets and text go to the channel, and the end of
 * reading reports the Disconnected state to it.
 */
package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;
import com.syrovia.data.CommandPackage;
import com.syrovia.printer.IDzPrinter;

class UsbPrinterReader extends UsbReader {
    final UsbDataChannel channel;

    UsbPrinterReader(UsbDataChannel channel, UsbDeviceConnection connection, UsbEndpoint endpoint) {
        super(connection, endpoint);
        this.channel = channel;
    }

    /**
     * A closed connection fails every transfer at once, as a timeout does, so the closed channel
     * is what ends the reading thread.
     */
    @Override
    protected int readData(byte[] buffer, int timeout) {
        if (!channel.isConnected()) {
            throw new IllegalStateException("USB channel closed");
        }
        return super.readData(buffer, timeout);
    }

    @Override
    protected void handlePacket(CommandPackage command) {
        channel.setListener(command);
    }

    @Override
    protected void handleText(String text) {
        channel.onError(text);
    }

    @Override
    protected void onData(byte[] buffer, int len) {
        // Class 3 is the USB HID class, which uses the marker-and-length framing that
        // UsbDataChannel.write produces.
        if (channel.interfaceClass == 3) {
            if (len >= 2) {
                if (buffer[0] == channel.startMarker) {
                    int n = PackedInt.toUnsignedInt(buffer[1]);
                    int max = len - 2;
                    // The length byte is trusted only up to what arrived: a 64-byte transfer that
                    // announces 200 bytes parses 62.
                    if (n > max) {
                        n = max;
                    }
                    forwarder.parseBytes(buffer, 2, n);
                } else if (buffer[0] >= channel.debugMarkerBase &&
                        buffer[0] < channel.debugMarkerBase + 14) {
                    UsbDataChannel.log.info("DEVLOG-" + (buffer[0] - channel.debugMarkerBase) + ' ' +
                            StringUtils.bytesToString(buffer, 2, len));
                }
            }
        } else {
            forwarder.parseBytes(buffer, 0, len);
        }
    }

    @Override
    protected void onClosed() {
        channel.onStateChanged(IDzPrinter.PrinterState.Disconnected);
    }
}
