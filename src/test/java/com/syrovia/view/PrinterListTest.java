/*
 * Opens the printer list from the main screen's printer button and checks its jobs against two
 * bonded classic Bluetooth printers. setUp resets the printer manager and DzApplication's static
 * activity tracking so no test sees another's state, and tearDown does the same after the screen
 * is destroyed. Helpers read the list's adapter rows and group printer names by the section that
 * itemsByName gives them. Other helpers connect through DzPrinterManager and send ACTION_FOUND
 * broadcasts to stand for discovery. Most waits poll with waitFor because connection and search
 * run off the main thread.
 */
package com.syrovia.view;

import static com.syrovia.printer.PrinterConnectionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import com.syrovia.common.DzApplication;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterManager;
import com.syrovia.printer.R;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.weida_label.main.MainActivity;

import host.printer.StandInLink;
import host.printer.StandInPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The printer list's jobs, opened from the main screen's printer button, with two stand-in printers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterListTest {
    /**
     * Both the old and the newer Bluetooth permission names plus location are granted. A test that
     * grants none of them gets the runtime request instead.
     */
    static final String[] PERMISSIONS = {"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
            "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    Application app;
    StandInPrinter printer1;
    StandInPrinter printer2;
    StandInLink link1;
    StandInLink link2;
    /**
     * Set by openFromMainScreen and destroyed in tearDown when present.
     */
    ActivityController<DzListViewActivity> screen;
    PrinterListActivity page;

    @Before
    public void setUp() {
        // The printer manager keeps its connection and state statically, so it is shut down before
        // each test as well as after.
        DzPrinterManager.shutdown();
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Without BLE the list's search is a classic inquiry, which finds the two bonded printers.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Clears DzApplication's static activity bookkeeping through reflection, so screens from
        // an earlier test do not count here.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(DzApplication.class, "activityStates").clear();
        ReflectionHelpers.setStaticField(DzApplication.class, "pendingVisibilityChecks", 0);
        printer1 = new StandInPrinter("LP200-A1B2C3D4", "A4:C1:38:12:34:56");
        printer2 = new StandInPrinter("LP200-E5F6A7B8", "A4:C1:38:65:43:21");
        // Both printers are bonded classic devices, so they are listed before any search and can
        // be reached over SPP.
        link1 = StandInLink.bondedClassic(printer1);
        link2 = StandInLink.bondedClassic(printer2);
    }

    @After
    public void tearDown() {
        // The connection is closed before the screen is torn down, and the looper is then run so
        // posted work finishes inside this test.
        DzPrinterManager.shutdown();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the main screen and taps its printer button, which opens the printer list. */
    MainActivity openFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.iv_printer_state).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(DzListViewActivity.class, intent).setup();
        page = (PrinterListActivity) screen.get().callback;
        return main;
    }

    /** The rows of the list, in the order shown. */
    List<MenuItem2> rows() {
        List<MenuItem2> rows = new ArrayList<>();
        for (int i = 0; i < page.listView.getAdapter().getCount(); i++) {
            rows.add((MenuItem2) page.listView.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Looks each printer row up in itemsByName by its upper-cased device name and keeps names
     * whose entry is in the given section, in list order. Rows with no entry are skipped.
     */
    List<String> printersOf(PrinterListActivity.PrinterType type) {
        List<String> names = new ArrayList<>();
        for (MenuItem2 row : rows()) {
            if (row instanceof PrinterListActivity.PrinterItem) {
                DzPrinterInfo info = ((PrinterListActivity.PrinterItem) row).printerInfo;
                PrinterListActivity.PrinterEntry entry = page.itemsByName.get(info.mDeviceName.toUpperCase());
                if (entry != null && entry.type == type) {
                    names.add(info.mDeviceName);
                }
            }
        }
        return names;
    }

    void connect(StandInLink link) {
        // The link must be listening before the connect call, or the manager's SPP connection has
        // nothing to reach.
        link.listen();
        DzPrinterManager.connect(new DzPrinterInfo(link.printer.name, link.printer.mac, IDzPrinter.AddressType.SPP.value()),
                DzPrinterManager.DzConnectCause.Manual);
    }

    static boolean connectedTo(StandInPrinter printer) {
        DzPrinterInfo current = DzPrinterManager.getCurrentPrinter();
        return DzPrinterManager.getPrinterState() == IDzPrinter.PrinterState.Connected && current != null
                && printer.name.equals(current.mDeviceName);
    }

    void found(StandInLink link, int rssi) {
        // EXTRA_RSSI is read as a short by Bluetooth receivers, so the int is narrowed to a short
        // before it is sent.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, link.device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
    }

    @Test
    public void opensWithItsSectionsAndFollowsTheConnectedPrinter() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The main screen is built without opening the list, because the printer must already be
        // connected when the list opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connect(link1);
        assertTrue(waitFor(() -> connectedTo(printer1), 20000));
        // The command count before opening, so the later check looks only at commands sent because
        // the list opened.
        int sent = printer1.commands.size();
        main.findViewById(ViewIds.iv_printer_state).performClick();
        ShadowLooper.idleMainLooper();
        screen = Robolectric.buildActivity(DzListViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        page = (PrinterListActivity) screen.get().callback;

        // The connected printer in its section, the other bonded one in the bonded section.
        assertEquals(List.of(printer1.name), printersOf(PrinterListActivity.PrinterType.Connected));
        assertEquals(List.of(printer2.name), printersOf(PrinterListActivity.PrinterType.Bonded));
        // Its status is asked for on opening.
        assertTrue(waitFor(() -> printer1.commands.subList(sent, printer1.commands.size()).contains((byte) 112), 5000));

        // The list follows the printer's state: disconnected, it leaves the connected section.
        PrinterManager.getInstance().disconnect();
        assertTrue(waitFor(() -> printersOf(PrinterListActivity.PrinterType.Connected).isEmpty(), 10000));
        // A disconnected printer must move into the history section, not just leave the connected
        // one.
        assertTrue(printersOf(PrinterListActivity.PrinterType.History).contains(printer1.name));
    }

    @Test
    public void searchListsTheFoundPrintersBySignalAndStopsAfterItsTime() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        openFromMainScreen();
        // The search starts by itself once the permissions are there.
        assertTrue(waitFor(() -> page.discoveryState == 1, 5000));

        // The inquiry runs once the printer manager has started it.
        assertTrue(waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering(), 5000));
        found(link1, -85);
        // The second printer is found later but with the stronger signal, -55 against -85.
        found(link2, -55);
        assertTrue(waitFor(() -> printersOf(PrinterListActivity.PrinterType.Searched).size() == 2, 10000));
        // Found printers are sorted strongest first, so printer2 at -55 comes before printer1 at
        // -85.
        assertEquals(List.of(printer2.name, printer1.name), printersOf(PrinterListActivity.PrinterType.Searched));

        ImageView icon = page.viewsByName.get(printer2.name).getView().findViewById(ViewIds.img_item_printer_rssi);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The -55 printer's icon must be the printer_rssi_4 drawable.
        assertEquals(R.drawable.printer_rssi_4, shadowOf(icon.getDrawable()).getCreatedFromResId());
        screenshot(new File("target/printer-list.png"));

        // The discovery runs for a minute, then the list stops searching.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> page.discoveryState == 4, 10000));
        // After the timeout the page must also clear its searching flag.
        assertFalse(page.searching);
    }

    @Test
    public void aRefusedPermissionSaysSoAndNothingIsSearched() {
        // No permissions are granted here, so opening the list makes the screen ask for them.
        openFromMainScreen();
        assertTrue(waitFor(() -> shadowOf(screen.get()).getLastRequestedPermission() != null, 5000));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        // Every requested permission is answered as denied, and the result goes to the host's own
        // handler.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();

        assertEquals("Please allow the permission: Bluetooth", ShadowToast.getTextOfLatestToast());
        // A refused permission leaves the search in the same state as a search that ran out of
        // time.
        assertEquals(4, page.discoveryState);
    }

    @Test
    public void tappingAPrinterConnectsItAndClosesTheList() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        openFromMainScreen();
        // printer2 starts listening before the tap, so the connection the tap starts can succeed.
        link2.listen();
        MenuItem2 row = page.viewsByName.get(printer2.name);
        int position = rows().indexOf(row);
        // The position doubles as the row id; the click passes the row's own view as a real tap
        // would.
        page.listView.performItemClick(row.getView(), position, position);

        assertTrue(waitFor(() -> connectedTo(printer2), 20000));
        assertTrue(screen.get().isFinishing());
        // The printer goes into the history as the last one used.
        assertTrue(waitFor(() -> DzPrinterInfo.getLastPrinterInfo() != null
                && printer2.mac.equals(DzPrinterInfo.getLastPrinterInfo().mDeviceAddress), 5000));
    }

    @Test
    public void keepsOnlyTheLastThreePrintersInTheHistory() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 1; i <= 5; i++) {
            DzPrinterInfo info = new DzPrinterInfo("LB200-0" + i, "A4:C1:38:00:00:0" + i, IDzPrinter.AddressType.BLE.value());
            info.mDeviceType = 2;
            info.mConnectTime = "2024010" + i + "120000";
            assertTrue(info.savePrinterInfo());
        }
        openFromMainScreen();
        assertEquals(5, printersOf(PrinterListActivity.PrinterType.History).size());

        for (MenuItem2 row : rows()) {
            // Tapping the keep-three row must prune the history to the newest three, in the saved
            // store as well as in the list.
            if (row instanceof KeepThreePrintersItem) row.onClick(row.getView());
        }
        assertEquals(List.of("LB200-03", "LB200-04", "LB200-05"), printersOf(PrinterListActivity.PrinterType.History));
        assertEquals(3, DzPrinterInfo.getAllPrinterInfos().size());
        // With no more than three left, the keep-three row leaves the list.
        assertFalse(rows().stream().anyMatch(r -> r instanceof KeepThreePrintersItem));
    }

    @Test
    public void unbondsAllBondedPrintersAfterTheConfirmationAndCountsTheFailures() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Starts from the two bonded StandInPrinter devices and adds two more, four bonded devices
        // in all.
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        for (String mac : new String[]{"A4:C1:38:00:00:03", "A4:C1:38:00:00:04"}) {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            // The name takes the address from index 9 without colons: "A4:C1:38:00:00:03" gives
            // "00:00:03" and then "LP200-000003".
            shadowOf(device).setName("LP200-" + mac.substring(9).replace(":", ""));
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
        // The stack can unbond three of them; the fourth refuses.
        for (BluetoothDevice device : bonded) {
            // The flag is false only for printer2's device, the one the test expects to stay
            // bonded.
            shadowOf(device).setCreatedBond(!device.getAddress().equals(printer2.mac));
        }
        openFromMainScreen();

        for (MenuItem2 row : rows()) {
            if (row instanceof FilterBondedPrintersItem) row.onClick(row.getView());
        }
        // The tap opens a confirmation dialog; the latest AlertDialog is that dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Time passes with the dialog unanswered, to show the unbonding waits for OK.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Nothing is unbonded before OK.
        for (BluetoothDevice device : bonded) {
            assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The dialog stays open after OK and its message becomes the result count, three unbonded
        // and one failed.
        assertTrue(dialog.isShowing());
        assertEquals("3 printers unbonded, 1 failed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(BluetoothDevice.BOND_BONDED, link2.device.getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, link1.device.getBondState());
    }

    /**
     * Draws the window's decor view into an ARGB bitmap of its size and writes it as PNG, creating
     * the folder first. PNG is lossless, so the quality of 100 does not change the output.
     */
    void screenshot(File file) throws Exception {
        View decor = screen.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
