/*
 * Drives the printer connection through DzPrinterManager and PrinterManager against StandInPrinter
 * over classic Bluetooth, BLE, USB and NFC. It checks connecting, discovery, restoring from
 * history, switching printers, reconnecting, suspending in the background, and the values the
 * printer reports. setUp stops any running manager, readies Bluetooth and USB, and starts a
 * DzActivity; each test then registers its printers, calls DzPrinterManager.init and connects.
 * Because the manager works on its own thread, every check goes through waitFor, which advances
 * the main looper while real time passes.
 */
package com.syrovia.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.code.parse.ProductCode;
import app.resources.ViewIds;

import com.syrovia.common.CodeChars;
import com.syrovia.common.DzApplication;
import com.syrovia.data.CommandPackage;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.nfcmanager.NFCManagerActivity;
import com.syrovia.view.DzActivity;
import com.syrovia.weida_label.main.DzSplashActivity;
import com.syrovia.weida_label.main.MainActivity;

import host.printer.StandInBle;
import host.printer.StandInLink;
import host.printer.StandInPrinter;
import host.printer.StandInUsb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The printer connection jobs, run through DzPrinterManager as the screens call it, against the
 * stand-in printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInUsb.Connection.class)
public class PrinterConnectionTest {
    Application app;
    ActivityController<DzActivity> screen;
    DzActivity activity;
    /**
     * The app's files folder, passed to every init call; the history restore test relies on the
     * second init reading what the first one saved there.
     */
    String folder;

    @Before
    public void setUp() {
        // A printer manager that another test's screen started is stopped first.
        DzPrinterManager.shutdown();
        app = RuntimeEnvironment.getApplication();
        bluetoothReady(app);
        // USB host support must be present for the USB test to plug a printer in.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        screen = Robolectric.buildActivity(DzActivity.class).setup();
        activity = screen.get();
        folder = app.getFilesDir().getAbsolutePath();
    }

    @After
    public void tearDown() {
        // Shutting the manager down before destroying the screen stops its thread so that no
        // connection carries into the next test.
        DzPrinterManager.shutdown();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Bluetooth on, with its permissions and BLE. The app keeps its screens' states and its queued
     * visibility checks in static fields, which outlive the application of an earlier test in this
     * JVM: they start afresh.
     */
    public static void bluetoothReady(android.app.Application app) {
        // Grants the Bluetooth permissions named for both older and newer Android versions, plus
        // location, so the app's permission checks pass.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Both fields are reached by name through reflection, so this helper must follow any
        // rename of them in DzApplication.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(DzApplication.class, "activityStates").clear();
        ReflectionHelpers.setStaticField(DzApplication.class, "pendingVisibilityChecks", 0);
    }

    /**
     * Runs the main looper until the condition holds. The printer manager works on its own thread
     * with delayed messages, so the clock moves on along with real time.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is in wall-clock time, not on Robolectric's clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock by 10 ms and runs whatever became due,
            // then sleeps 10 ms of real time so the manager's thread can make progress.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and counts as a failure.
                return false;
            }
        }
        // One last run of the looper and one last check after the deadline, so a condition met at
        // the very end still counts.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    static boolean connectedTo(StandInPrinter printer) {
        DzPrinterInfo current = DzPrinterManager.getCurrentPrinter();
        // The Connected state alone is not enough: the current printer must carry this printer's
        // name and dpi, which is what tells two printers apart when switching.
        return DzPrinterManager.getPrinterState() == IDzPrinter.PrinterState.Connected && current != null
                && printer.name.equals(current.mDeviceName) && current.mPrinterDPI == printer.dpi;
    }

    /** The discovery events: 81 start, 82 a printer found (its address), 83/84 the end. */
    static List<Object> recordInfoEvents() {
        List<Object> found = new ArrayList<>();
        // The handler runs on the main looper, so events are recorded only while waitFor idles
        // that looper.
        DzPrinterManager.infoEvents.addHandler(new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Event 82 records its PrinterAddress object, and every other event records its
                // what code as an Integer, so tests can look for 81 or for 83 and above.
                found.add(msg.what == 82 ? msg.obj : msg.what);
            }
        });
        return found;
    }

    void connect(StandInPrinter printer) {
        // Every connect made through this helper is a manual SPP connect by name and MAC.
        DzPrinterManager.connect(new DzPrinterInfo(printer.name, printer.mac, IDzPrinter.AddressType.SPP.value()),
                DzPrinterManager.DzConnectCause.Manual);
    }

    @Test
    public void connectsOverClassicBluetoothAndPublishesThePrintersParameters() {
        StandInPrinter printer = new StandInPrinter();
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);

        // The printer is already bonded, so the connect needs no discovery first.
        connect(printer);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));

        // Each value the printer reports must reach PrinterParam; the software version is checked
        // as the text 2.5.
        PrinterController.PrinterParam param = PrinterManager.getInstance().getPrinterParam();
        assertEquals(printer.name, param.deviceName);
        assertEquals(printer.mac, param.deviceAddress);
        assertEquals(printer.dpi, param.printerDpi);
        assertEquals(printer.printWidth, param.printerWidth);
        assertEquals(printer.densityCount, param.darknessCount);
        assertEquals(printer.density, param.printDarkness);
        assertEquals(printer.speedCount, param.speedCount);
        assertEquals(printer.speed, param.printSpeed);
        assertEquals(printer.gapLength, param.gapLength);
        assertEquals(printer.autoPowerOff, param.autoPowerOffMins);
        assertEquals("2.5", param.softwareVersion);
        assertEquals(printer.modelName, param.seriesName);
        assertEquals(printer.serialNumber, param.serialNumber);
        assertEquals(printer.deviceCode, param.devIntName);
        assertEquals(printer.batteryPercent, param.batteryPercent);

        // DzPrinterInfo gets the same values as PrinterParam, plus the device type, build date and
        // battery voltage.
        DzPrinterInfo info = DzPrinterManager.getCurrentPrinter();
        assertEquals(printer.printWidth, info.mPrintWidth);
        assertEquals(printer.deviceType, info.mDeviceType);
        assertEquals("2.5", info.mSoftwareVersion);
        assertEquals(printer.buildDate, info.mManuShipTime);
        // The printer reports its battery in tenths of a volt, and the test expects DzPrinterInfo
        // to hold that value divided by 10.
        assertEquals(printer.batteryTenthsVolt / 10.0, info.mBatteryVoltage, 0.001);
    }

    @Test
    public void connectsOverBle() {
        StandInPrinter printer = new StandInPrinter("LB200-11223344", "A4:C1:38:AA:BB:CC");
        // Set before advertising, so the test also checks that a dpi set on the printer reaches
        // PrinterParam over BLE.
        printer.dpi = 300;
        StandInBle.advertise(printer);
        DzPrinterManager.init(activity, folder);

        DzPrinterManager.connect(new DzPrinterInfo(printer.name, printer.mac, IDzPrinter.AddressType.BLE.value()),
                DzPrinterManager.DzConnectCause.Manual);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));
        assertEquals(300, PrinterManager.getInstance().getPrinterParam().printerDpi);
    }

    @Test
    public void discoversBlePrintersWithTheirSignalStrength() {
        StandInPrinter printer = new StandInPrinter("LB200-11223344", "A4:C1:38:AA:BB:CC");
        BluetoothDevice device = StandInBle.advertise(printer).device;
        DzPrinterManager.init(activity, folder);
        List<Object> found = recordInfoEvents();

        assertTrue(PrinterManager.getInstance().startDiscovery(IDzPrinter.AddressType.BLE));
        // The scan callback exists only once discovery has started on the manager's thread, so the
        // test waits for it before feeding it results.
        assertTrue(waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 20000));
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // Hands the advertised device, with RSSI -55 and an empty scan record, to every
            // registered callback.
            callback.onLeScan(device, -55, new byte[0]);
        }
        assertTrue(waitFor(() -> found.stream().anyMatch(o -> o instanceof PrinterController.PrinterAddress), 20000));
        PrinterController.PrinterAddress address = (PrinterController.PrinterAddress) found.stream()
                .filter(o -> o instanceof PrinterController.PrinterAddress).findFirst().get();
        // A printer found by BLE scan must appear under its advertised name, with its RSSI kept as
        // received.
        assertEquals(printer.name, address.shownName);
        assertEquals(Integer.valueOf(-55), address.rssi);
    }

    @Test
    public void startRestoresTheLastPrinterFromTheSavedHistory() {
        StandInPrinter printer = new StandInPrinter();
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);
        connect(printer);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));
        // The history is written after the connection is made, so the test waits for it before
        // shutting down.
        assertTrue(waitFor(() -> DzPrinterInfo.getLastPrinterInfo() != null, 20000));
        DzPrinterManager.shutdown();

        // A new start reads the history file and connects the printer in it on its own.
        DzPrinterManager.init(activity, folder);
        // init reads the history at once, so the last printer's address is there before any
        // connection is made.
        assertEquals(printer.mac, DzPrinterInfo.getLastPrinterInfo().mDeviceAddress);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));
    }

    @Test
    public void disconnectsAndSwitchesToAnotherPrinter() {
        StandInPrinter first = new StandInPrinter();
        StandInPrinter second = new StandInPrinter("LP300-99887766", "A4:C1:38:65:43:21");
        // A different width makes the later PrinterParam check show the second printer's values
        // and not values left over from the first.
        second.printWidth = 576;
        StandInLink firstLink = StandInLink.bondedClassic(first);
        StandInLink secondLink = StandInLink.bondedClassic(second);
        DzPrinterManager.init(activity, folder);

        firstLink.listen();
        connect(first);
        assertTrue(waitFor(() -> connectedTo(first), 20000));

        secondLink.listen();
        connect(second);
        assertTrue(waitFor(() -> connectedTo(second), 20000));
        assertEquals(576, PrinterManager.getInstance().getPrinterParam().printerWidth);

        // Connecting to null with a manual cause disconnects without picking another printer.
        DzPrinterManager.connect(null, DzPrinterManager.DzConnectCause.Manual);
        assertTrue(waitFor(() -> PrinterManager.getInstance().getPrinterState() == IDzPrinter.PrinterState.Disconnected, 20000));
        assertTrue(DzPrinterManager.isDisconnected());
    }

    @Test
    public void reconnectsAfterTheLinkIsLost() {
        StandInPrinter printer = new StandInPrinter();
        StandInLink link = StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);
        connect(printer);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));

        // drop() cuts the link; the test first waits for the state to leave Connected, so that the
        // next wait sees a reconnect and not the old link.
        link.drop();
        assertTrue(waitFor(() -> PrinterManager.getInstance().getPrinterState() != IDzPrinter.PrinterState.Connected, 20000));
        // The first retry comes 2 s after the loss.
        assertTrue(waitFor(() -> PrinterManager.getInstance().getPrinterState() == IDzPrinter.PrinterState.Connected, 20000));
    }

    @Test
    public void discoversPrintersWithTheirSignalStrength() {
        StandInPrinter printer = new StandInPrinter();
        BluetoothDevice device = StandInLink.bondedClassic(printer).device;
        DzPrinterManager.init(activity, folder);
        List<Object> found = recordInfoEvents();

        assertTrue(PrinterManager.getInstance().startDiscovery(IDzPrinter.AddressType.SPP));
        // The receiver for found devices is in place once discovery reports its start, 81, so the
        // broadcast is sent only after that.
        assertTrue(waitFor(() -> found.contains(81), 20000));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -70));
        assertTrue(waitFor(() -> found.stream().anyMatch(o -> o instanceof PrinterController.PrinterAddress), 20000));
        PrinterController.PrinterAddress address = (PrinterController.PrinterAddress) found.stream()
                .filter(o -> o instanceof PrinterController.PrinterAddress).findFirst().get();
        assertEquals(printer.mac, address.macAddress);
        // An RSSI of -70 is expected to map to level 3.
        assertEquals(3, address.getRssiLevel());

        // Cancelling must end discovery, which shows up as an end event, 83 or above.
        PrinterManager.getInstance().cancel(131072);
        assertTrue(waitFor(() -> found.stream().anyMatch(o -> o instanceof Integer && (Integer) o >= 83), 20000));
    }

    @Test
    public void connectsABondedPrinterByName() {
        StandInPrinter printer = new StandInPrinter();
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);

        // connectByName takes a bare printer name and finds the bonded device that has it.
        assertTrue(PrinterManager.getInstance().connectByName(printer.name, null));
        assertTrue(waitFor(() -> connectedTo(printer), 20000));
    }

    /**
     * A printer code URL for a printer name: the two last digits of the name, its dpi (203 is
     * index 2) and the name's weighted sum, then the check character.
     */
    static String printerCodeUrl(String name) {
        // The weighted sum is split in two: its bits above the low six, shifted left by three,
        // share a character with dpi index 2, and its low six bits make the next character. For a
        // sum of 200, 200 >> 6 is 3 and 3 << 3 | 2 is 26, while 200 & 63 is 8, so charOf(26) and
        // charOf(8) follow the leading 1. For the name below, the last two characters are 34, and
        // 0 closes the body before the check character.
        int sum = ProductCode.weightedSum(name);
        String body = "1" + CodeChars.charOf(((sum >> 6) << 3) | 2) + CodeChars.charOf(sum & 63)
                + name.substring(name.length() - 2) + "0";
        return "https://codes.example/p/" + body + ProductCode.computeCheckDigit("p", body);
    }

    @Test
    public void connectsByPrinterCodeFromTheHistoryElseAfterASearch() {
        StandInPrinter printer = new StandInPrinter("LP200-A1B2C334", "A4:C1:38:12:34:56");
        BluetoothDevice device = StandInLink.bondedClassic(printer).device;
        DzPrinterManager.init(activity, folder);
        String url = printerCodeUrl(printer.name);

        // Not in the history yet: a short search finds it.
        assertTrue(PrinterManager.getInstance().connectByName(url, null));
        // The search here is a BLE scan, and the test answers it once its callback is registered.
        assertTrue(waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 20000));
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // Reports the bonded device through the scan with RSSI -60.
            callback.onLeScan(device, -60, new byte[0]);
        }
        assertTrue(waitFor(() -> connectedTo(printer), 20000));

        // Now saved: the code connects it from the history without a search.
        assertTrue(waitFor(() -> !IDzPrinter.PrinterHistory.getAll().isEmpty(), 20000));
        // Disconnecting first means that the Connected state which follows comes from the code's
        // second use.
        DzPrinterManager.connect(null, DzPrinterManager.DzConnectCause.Manual);
        assertTrue(waitFor(DzPrinterManager::isDisconnected, 20000));
        // No scan result is fed this time, so reaching Connected shows that the history entry was
        // used.
        assertTrue(PrinterManager.getInstance().connectByName(url, null));
        assertTrue(waitFor(() -> PrinterManager.getInstance().getPrinterState() == IDzPrinter.PrinterState.Connected, 20000));
    }

    @Test
    public void suspendsTheLinkInTheBackgroundAndResumesWhenVisible() {
        StandInPrinter printer = new StandInPrinter();
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);
        connect(printer);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));

        // Pausing and stopping the only screen puts the app in the background, where the link must
        // close.
        screen.pause().stop();
        assertTrue(waitFor(() -> PrinterManager.getInstance().getPrinterState() == IDzPrinter.PrinterState.Disconnected, 20000));

        // Once the screen is visible again, the manager reconnects without a connect call from the
        // test.
        screen.start().resume();
        assertTrue(waitFor(() -> PrinterManager.getInstance().getPrinterState() == IDzPrinter.PrinterState.Connected, 20000));
    }

    @Test
    public void aPluggedUsbPrinterTakesOverAndUnpluggingGoesBackToBluetooth() {
        StandInPrinter bluetooth = new StandInPrinter();
        StandInLink.bondedClassic(bluetooth);
        StandInPrinter usbPrinter = new StandInPrinter("LP200-USB00001", "00:00:00:00:00:00");
        // A distinct model name shows that PrinterParam then comes from the USB printer.
        usbPrinter.modelName = "LP210";
        StandInUsb usb = new StandInUsb(usbPrinter);
        DzPrinterManager.init(activity, folder);
        connect(bluetooth);
        assertTrue(waitFor(() -> connectedTo(bluetooth), 20000));

        // Plugging in the USB printer replaces the connected Bluetooth printer without any connect
        // call from the test.
        usb.plugIn(app);
        assertTrue(waitFor(() -> IDzPrinter.PrinterAddress.isUsb(PrinterManager.getInstance().getConnectedDevice())
                && PrinterManager.getInstance().getPrinterState() == IDzPrinter.PrinterState.Connected, 20000));
        assertEquals("LP210", PrinterManager.getInstance().getPrinterParam().seriesName);

        // After unplugging, the same Bluetooth printer, matched by its MAC, must be connected
        // again.
        usb.unplug(app);
        assertTrue(waitFor(() -> PrinterManager.getInstance().getPrinterState() == IDzPrinter.PrinterState.Connected
                && bluetooth.mac.equals(PrinterManager.getInstance().getConnectedDevice().macAddress), 20000));
        // The closed USB channel's reading thread ends.
        assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals("app.usb.UsbReaderThread")), 20000));
    }

    @Test
    public void anNfcTagConnectsThePrinterItNames() {
        StandInPrinter printer = new StandInPrinter();
        StandInLink.bondedClassic(printer);

        // In the tag payload, byte 0 and the last byte hold fixed values, byte 1 holds the length
        // minus 3, bytes 2 to 7 hold the MAC, and the name starts at byte 24 with one byte after
        // it. For a 14-character name that makes 39 bytes, with byte 1 set to 36.
        byte[] name = printer.name.getBytes();
        byte[] payload = new byte[25 + name.length];
        payload[0] = (byte) 0xAA;
        payload[1] = (byte) (payload.length - 3);
        String[] mac = printer.mac.split(":");
        for (int i = 0; i < 6; i++) {
            // i = 0 writes the MAC's first octet to byte 7 and i = 5 writes its last octet to byte
            // 2, so the address is stored reversed.
            payload[7 - i] = (byte) Integer.parseInt(mac[i], 16);
        }
        payload[0x0A] = 1; // device type
        payload[0x0F] = 0x10; // classic Bluetooth
        System.arraycopy(name, 0, payload, 24, name.length);
        payload[payload.length - 1] = (byte) 0xBB;
        // A MIME record of the type the app reads, with an empty id.
        NdefMessage message = new NdefMessage(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/x-printer".getBytes(),
                new byte[0], payload));
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[]{message});
        // Before the app has started, the tag starts it with the tag; after the agreement the main
        // screen starts the printer manager, which connects that printer.
        ActivityController<NFCManagerActivity> tag = Robolectric.buildActivity(NFCManagerActivity.class, intent).setup();
        Intent start = shadowOf(tag.get()).getNextStartedActivity();
        // Started before the app was, the tag screen hands its intent on to DzSplashActivity.
        assertEquals(DzSplashActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(DzSplashActivity.class, start).setup();
        // Accepting the agreement dialog lets the splash screen go on to start the main screen.
        ShadowDialog.getLatestDialog().getWindow().findViewById(ViewIds.tv_agree).performClick();
        ShadowLooper.idleMainLooper();
        // The main screen is built from the next activity the application started.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(waitFor(() -> connectedTo(printer), 20000));

        // While it runs, a tag is handed to its printer manager.
        DzPrinterManager.connect(null, DzPrinterManager.DzConnectCause.Manual);
        assertTrue(waitFor(DzPrinterManager::isDisconnected, 20000));
        tag = Robolectric.buildActivity(NFCManagerActivity.class, intent).setup();
        // With the app running, the tag screen hands the tag to the printer manager and finishes
        // at once.
        assertTrue(tag.get().isFinishing());
        tag.pause().stop().destroy();
        assertTrue(waitFor(() -> connectedTo(printer), 20000));
        main.pause().stop().destroy();
    }

    @Test
    public void showsTheBatteryAndStatusThatThePrinterReports() {
        StandInPrinter printer = new StandInPrinter();
        // 7.6 V is expected to show as 60 percent, and status 35 as the out-of-paper text.
        printer.batteryTenthsVolt = 76;
        printer.status = 35;
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);
        connect(printer);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));

        DzPrinterInfo info = DzPrinterManager.getCurrentPrinter();
        // The status arrives some time after connecting, so the test waits for it.
        assertTrue(waitFor(() -> info.mPrinterStatus == 35, 20000));
        assertEquals(60, info.getPowerPercentValue());
        assertEquals("Out of paper", info.getPrinterStatus());
    }

    @Test
    public void aConnectListenerHearsStartThenSuccessAndNoFailure() {
        StandInPrinter printer = new StandInPrinter();
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);
        // A copy-on-write list allows the listener to add entries while the test iterates over it.
        List<IDzPrinter.GeneralProgress> heard = new CopyOnWriteArrayList<>();

        assertTrue(PrinterManager.getInstance().connectByName(printer.name, (progress, data) -> heard.add(progress)));
        assertTrue(waitFor(() -> heard.contains(IDzPrinter.GeneralProgress.Success), 20000));
        // The first progress heard must be Start, and Success must follow without any Failed.
        assertEquals(IDzPrinter.GeneralProgress.Start, heard.get(0));
        assertFalse(heard.contains(IDzPrinter.GeneralProgress.Failed));
    }

    @Test
    public void aPrinterThatLeavesTheExtendedQueryUnansweredStaysConnected() {
        StandInPrinter printer = new StandInPrinter() {
            // Set when the serial-number query is seen, so that only the 119 of that batch goes
            // unanswered; it is cleared afterwards, so any later 119 gets an answer.
            boolean extended;

            @Override
            protected byte[] answer(CommandPackage p) {
                // The extended query asks for the serial number (121 with 83), and its batch ends
                // with a 119, which this printer leaves unanswered.
                if (p.command == 121 && p.data.length > 0 && p.data[0] == 83) {
                    extended = true;
                }
                if (p.command == 119 && extended) {
                    extended = false;
                    return null;
                }
                return super.answer(p);
            }
        };
        StandInLink.bondedClassic(printer);
        DzPrinterManager.init(activity, folder);

        connect(printer);
        assertTrue(waitFor(() -> connectedTo(printer), 20000));
        // The basic parameters still arrive even though the extended batch never completes.
        assertEquals(printer.printWidth, PrinterManager.getInstance().getPrinterParam().printerWidth);
        // waitFor returning false means the state stayed Connected for the whole 3 s.
        assertFalse(waitFor(() -> DzPrinterManager.getPrinterState() != IDzPrinter.PrinterState.Connected, 3000));
    }

    @Test
    public void anNfcTagWithAnEmptyPayloadNamesNoPrinter() {
        NdefMessage message = new NdefMessage(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/x-printer".getBytes(),
                new byte[0], new byte[0]));
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[]{message});
        // An empty payload gives no printer info rather than an error.
        assertNull(IDzPrinter.PrinterNfcInfo.fromNfcIntent(intent));
    }
}
