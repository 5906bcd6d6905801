package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.syrovia.data.CommandPackage;
import com.syrovia.data.PackageParser;

/**
 * Starts its reading thread in the constructor. Subclasses receive raw transfers through onData
 * and decoded output through handlePacket and handleText.
 */
public abstract class UsbReader {
    protected final UsbDeviceConnection connection;
    protected final UsbEndpoint endpoint;
    /**
     * This field initializer runs before the constructor body, so the parser exists before the
     * thread starts.
     */
    protected final PackageParser forwarder = new UsbDataForwarder(this);

    public UsbReader(UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this(connection, endpoint, 8);
    }

    public void setPackageSource(PackageParser.PackageSource source) {
        forwarder.setPackageSource(source);
    }

    /**
     * Reads at most buffer.length bytes. Returns the count read, or a negative value on timeout or
     * error.
     */
    protected int readData(byte[] buffer, int timeout) {
        return connection.bulkTransfer(endpoint, buffer, buffer.length, timeout);
    }

    protected abstract void handlePacket(CommandPackage command);

    protected abstract void handleText(String text);

    protected abstract void onData(byte[] data, int len);

    /**
     * The default priority is 8. The thread starts before subclass constructors finish.
     */
    public UsbReader(UsbDeviceConnection connection, UsbEndpoint endpoint, int priority) {
        this.connection = connection;
        this.endpoint = endpoint;
        Thread thread = new UsbReaderThread(this);
        thread.setPriority(priority);
        thread.start();
    }
    
    protected abstract void onClosed();
}
