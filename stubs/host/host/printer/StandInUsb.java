package host.printer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Plugs a {@link StandInPrinter} (a stand-in device) into the app through Robolectric's USB
 * shadows: a printer-class device with a bulk IN and a bulk OUT endpoint. Robolectric's own
 * connection shadow sends every bulk transfer out, so tests that use USB add
 * {@link Connection} to their shadows; it hands OUT transfers to the printer and answers IN
 * transfers with the printer's replies.
 */
public class StandInUsb {
    public static final int VENDOR_ID = 0x0483;
    public static final int PRODUCT_ID = 0x5A10;

    /** The printer that is plugged in now; the connection shadow talks to it. */
    protected static volatile StandInUsb plugged;

    public final StandInPrinter printer;
    public final UsbDevice device;
    protected final LinkedBlockingDeque<byte[]> replies = new LinkedBlockingDeque<>();
    protected final StandInPrinter.Session session;
    protected volatile boolean attached;

    public StandInUsb(StandInPrinter printer) {
        this.printer = printer;
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 0, 0, 0,
                "SYROVIA", printer.modelName + " USB", "1.00", new UsbConfiguration[]{configuration},
                "SN0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN0001";
                    }
                });
        session = printer.new Session(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                replies.add(java.util.Arrays.copyOfRange(b, off, off + len));
            }
        });
    }

    /** Plugs the printer in, with the permission granted, and tells the app. */
    public void plugIn(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        attached = true;
        plugged = this;
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Unplugs the printer and tells the app; the app's reads then fail. */
    public void unplug(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        attached = false;
        shadowOf(manager).removeUsbDevice(device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** The connection shadow that carries bulk transfers to and from the plugged printer. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        @Implementation
        @Override
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            return true;
        }

        @Implementation
        @Override
        protected boolean releaseInterface(UsbInterface usbInterface) {
            return true;
        }

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            StandInUsb usb = plugged;
            if (usb == null || !usb.attached) {
                // As on a device, each transfer to an unplugged printer fails at once.
                return -1;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                usb.session.parseBytes(buffer, offset, length);
                return length;
            }
            try {
                byte[] reply = usb.replies.poll(Math.max(timeout, 1), TimeUnit.MILLISECONDS);
                if (reply == null) {
                    return -1;
                }
                int n = Math.min(reply.length, length);
                System.arraycopy(reply, 0, buffer, offset, n);
                if (n < reply.length) {
                    byte[] rest = java.util.Arrays.copyOfRange(reply, n, reply.length);
                    usb.replies.addFirst(rest);
                }
                return n;
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }
}
