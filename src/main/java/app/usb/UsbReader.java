package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.syrovia.data.CommandPackage;
import com.syrovia.data.PackageParser;

/**
 * Reads on its own thread once start is called. Subclasses receive raw transfers through onData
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
    protected final Thread thread;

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
     * The default priority is 8. The thread runs only from start, after subclass constructors
     * finish.
     */
    public UsbReader(UsbDeviceConnection connection, UsbEndpoint endpoint, int priority) {
        this.connection = connection;
        this.endpoint = endpoint;
        thread = new UsbReaderThread(this);
        thread.setPriority(priority);
    }

    /** Starts reading; called once the channel that receives the data is fully built. */
    public void start() {
        thread.start();
    }
    
    protected abstract void onClosed();
}
