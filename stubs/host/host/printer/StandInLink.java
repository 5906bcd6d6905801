package host.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Attaches a {@link StandInPrinter} (a stand-in device) to the app through Robolectric's
 * Bluetooth shadows: the printer is a bonded classic device, and the socket that the app opens to
 * it carries the packet protocol in both directions.
 */
public class StandInLink {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final StandInPrinter printer;
    public final BluetoothDevice device;
    protected BluetoothSocket socket;
    protected Thread server;

    protected StandInLink(StandInPrinter printer, BluetoothDevice device) {
        this.printer = printer;
        this.device = device;
    }

    /**
     * Makes the printer a bonded classic device of the default adapter, ready to take the app's
     * socket.
     */
    public static StandInLink bondedClassic(StandInPrinter printer) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(printer.mac);
        shadowOf(device).setName(printer.name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        StandInLink link = new StandInLink(printer, device);
        link.listen();
        return link;
    }

    /** The link whose printer answers the app's next socket (the shadow has one socket for all devices). */
    protected static StandInLink current;

    /**
     * Prepares the socket that the app's next createRfcommSocketToServiceRecord returns and serves
     * it on a thread of its own. When the app
     * closes it, the printer ends its side and, while it is still the current one, listens again.
     */
    public synchronized void listen() {
        current = this;
        // The shadow hands out one socket for every device; this one knows the printer it reaches.
        socket = ReflectionHelpers.callStaticMethod(ShadowBluetoothSocket.class, "create",
                ReflectionHelpers.ClassParameter.from(BluetoothDevice.class, device));
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", socket);
        final BluetoothSocket served = socket;
        final InputStream fromApp = shadowOf(served).getOutputStreamSink();
        final OutputStream toApp = shadowOf(served).getInputStreamFeeder();
        final StandInPrinter.Session session = printer.new Session(toApp);
        server = new Thread("StandInPrinter " + printer.name) {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                boolean opened = false;
                try {
                    while (true) {
                        opened |= served.isConnected();
                        if (opened && !served.isConnected()) {
                            break;
                        }
                        int n = fromApp.available() > 0 ? fromApp.read(buffer) : 0;
                        if (n < 0) {
                            break;
                        }
                        if (n > 0) {
                            session.parseBytes(buffer, 0, n);
                        } else {
                            Thread.sleep(5);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    // the link is gone
                }
                try {
                    toApp.close();
                } catch (IOException e) {
                    // already closed
                }
                synchronized (StandInLink.this) {
                    if (current == StandInLink.this && socket == served) {
                        listen();
                    }
                }
            }
        };
        server.setDaemon(true);
        server.start();
    }

    /** The printer drops the link (switched off, out of range): the app reads the end of its stream. */
    public synchronized void drop() {
        try {
            shadowOf(socket).getInputStreamFeeder().close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Whether the app still holds the link open. */
    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }
}
