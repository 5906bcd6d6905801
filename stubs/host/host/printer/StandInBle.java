/*
 * Turns a StandInPrinter into an LE device of the default adapter. On connect, accept builds the
 * data service and wraps the app's GATT callback so that each characteristic write reaches a
 * printer Session after the app hears of it, while the session's replies go back as notifications.
 * The connected state arrives from a daemon thread 50 ms later, and drop reports a disconnect.
 */
package host.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Attaches a {@link StandInPrinter} (a stand-in device) to the app as a BLE device through
 * Robolectric's Bluetooth shadows: one data service whose characteristic takes writes without
 * response and notifies the printer's replies.
 */
public class StandInBle {
    public static final UUID SERVICE = UUID.fromString("e7810a71-73ae-499d-8c15-faa9aef0c3f2");
    public static final UUID DATA = UUID.fromString("bef8d6c9-9c21-4c9e-b632-bd58c1009f9f");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public final StandInPrinter printer;
    public final BluetoothDevice device;
    protected volatile BluetoothGatt gatt;

    protected StandInBle(StandInPrinter printer, BluetoothDevice device) {
        this.printer = printer;
        this.device = device;
    }

    /** Makes the printer a BLE device of the default adapter that accepts the app's GATT connection. */
    public static StandInBle advertise(StandInPrinter printer) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(printer.mac);
        shadowOf(device).setName(printer.name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        StandInBle ble = new StandInBle(printer, device);
        shadowOf(device).setGattConnectionInterceptor(ble::accept);
        return ble;
    }

    protected void accept(final BluetoothGatt gatt) {
        this.gatt = gatt;
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(data);

        final BluetoothGattCallback app = shadow.getGattCallback();
        final StandInPrinter.Session session = printer.new Session(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Notifications carry at most 20 bytes each.
                for (int i = off; i < off + len; i += 20) {
                    // Chunks stay at 20 bytes whatever onMtuChanged reported, unlike a real BLE
                    // link, where a negotiated MTU lets one notification carry up to MTU minus 3
                    // bytes.
                    data.setValue(Arrays.copyOfRange(b, i, Math.min(i + 20, off + len)));
                    app.onCharacteristicChanged(gatt, data);
                }
            }
        });
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                app.onReadRemoteRssi(g, rssi, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                app.onCharacteristicWrite(g, characteristic, status);
                if (value != null) {
                    session.parseBytes(value, 0, value.length);
                }
            }
        });
        // The link comes up once connectGatt has returned to the app.
        Thread link = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }, "StandInBle " + printer.name);
        link.setDaemon(true);
        link.start();
    }

    /** The printer drops the link. */
    public void drop() {
        BluetoothGatt g = gatt;
        if (g != null) {
            shadowOf(g).getGattCallback().onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
    }
}
