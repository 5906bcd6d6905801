/*
 * Builds a sectioned printer list and drives Bluetooth printer discovery for it. The sections
 * (connected, searched, history, bonded, plus clean-up buttons) are chosen by a
 * semicolon-separated config value. refreshList rebuilds every section from name-keyed maps:
 * bonded devices read from the adapter, scan results merged by addPrinter and mergeSearched, and
 * the stored printer history. The history and bonded sections skip names already listed above
 * them. An integer discoveryState (0 idle, 1 and 2 discovering, 3 waiting, 4 stopped), together
 * with savedState, coordinates scheduleStop, requestPermissionsThenSearch, startSearch and
 * stopDiscovery. Clicking a printer row connects to it and finishes the activity.
 */
package com.syrovia.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.printer.ui.PrinterListItem;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.BitUtils;
import com.syrovia.common.DelayedRunner;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzConfig;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.PermissionUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterController;
import com.syrovia.printer.PrinterController.PrinterAddress;
import com.syrovia.printer.PrinterManager;
import com.syrovia.printer.attrs.StringResourceIds;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItem2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@SuppressLint({ "HandlerLeak", "MissingPermission" })
public class PrinterListActivity extends ListActivityBase implements AdapterView.OnItemClickListener {

    /***
     * 已经绑定的设备和所有打印机的基本信息
     */
    final Map<String, BluetoothDevice> bondedDevicesByName = new HashMap<String, BluetoothDevice>();
    final Map<String, BluetoothDevice> bondedDevicesByAddress = new HashMap<String, BluetoothDevice>();

    /***
     * 打印机项和名称的映射 注：不包括仅用于显示的相关输出项
     */
    final Map<String, PrinterEntry> itemsByName = new HashMap<String, PrinterEntry>();
    // Holds the row built for each key of itemsByName; the two maps are cleared and refilled
    // together by every refreshList. This lets addPrinter redraw a single row instead of
    // rebuilding the list.
    final Map<String, PrinterItem> viewsByName = new HashMap<String, PrinterItem>();

    /***
     * 新搜索到的打印机
     */
    final Map<String, PrinterAddress> searchedByName = new HashMap<String, PrinterAddress>();
    // Latest scan result per upper-cased name and per upper-cased MAC address, both filled by
    // addPrinter. startDiscovery clears only printersByName. getRssi reads signal values from the
    // by-name map, and the history section uses both maps to correct stale addresses and names.
    final Map<String, PrinterAddress> printersByName = new HashMap<String, PrinterAddress>();
    final Map<String, PrinterAddress> printersByAddress = new HashMap<String, PrinterAddress>();

    /**
     * 搜索过程中发现的所有打印机
     */
    Map<String, PrinterAddress> allPrinters = new HashMap<String, PrinterAddress>();

    /** 正在显示的列表项 */
    String[] shownTypes;
    // Snapshot taken by loadBondedDevices, so it stays false when the bonded section is not
    // configured. History SPP entries are deleted only while it is true, so with Bluetooth off an
    // empty bond list never removes history.
    boolean bluetoothEnabled = false;
    // Set by refreshList from the manager state and compared by reference in onPrinterConnected.
    DzPrinterInfo connectedPrinter = null;

    protected PrinterListActivity(DzActivity.Callback callback) {
        super(callback);
    }

    // Rebuilds both maps from scratch, so devices unpaired since the last call disappear.
    // onPostCreate calls it only when the bonded section is shown.
    protected void loadBondedDevices() {
        bondedDevicesByName.clear();
        bondedDevicesByAddress.clear();
        bluetoothEnabled = BluetoothUtils.isEnabled();
        for (BluetoothDevice bd : BluetoothUtils.getBondedDevices()) {
            bondedDevicesByName.put(StringUtils.toUpperOrEmpty(bd.getName()), bd);
            bondedDevicesByAddress.put(StringUtils.toUpperOrEmpty(bd.getAddress()), bd);
        }
    }

    /***
     * 刷新列表
     */
    protected void refreshList() {
        // Only Connecting and Disconnected clear the connected printer; every other state,
        // Connected2 included, takes the manager's current printer as connected.
        switch (DzPrinterManager.getPrinterState()) {
            case Connecting:
            case Disconnected:
                connectedPrinter = null;
                break;
            default:
                connectedPrinter = DzPrinterManager.getCurrentPrinter();
                break;
        }

        // History is fetched once per rebuild; the name maps are then cleared, and each section
        // refills them in order.
        List<DzPrinterInfo> printerList = DzPrinterInfo.getAllPrinterInfos();
        itemsByName.clear();
        viewsByName.clear();
        ItemsBuilder builder = new ItemsBuilder();

        // Sections are built in a fixed order, and itemsByName fills as they go. History and
        // bonded skip names already present, so a printer listed as connected or searched is not
        // repeated below.
        if (DzArrays.contains(shownTypes, "connected")) {
            builder.addItem(StringResourceIds.title_printer_connected, false);

            if (connectedPrinter != null) {
                String deviceName = StringUtils.toUpperOrEmpty(connectedPrinter.mDeviceName);
                // The row is checked only when the connect type code is 248.
                PrinterItem printerItem = new PrinterItem(connectedPrinter, connectedPrinter.mConnectType == 248);
                builder.addItem(printerItem);

                itemsByName.put(deviceName,
                        new PrinterEntry(connectedPrinter, PrinterType.Connected));
                viewsByName.put(deviceName, printerItem);
            }

            builder.addFooter();
        }

        // 显示搜索到的设备列表
        if (DzArrays.contains(shownTypes, "searched")) {
            List<PrinterItem> foundItems = new ArrayList<PrinterItem>();
            // Every searched printer gets a row, and it overwrites any connected entry with the
            // same name in itemsByName.
            for (PrinterAddress pa : searchedByName.values()) {
                DzPrinterInfo printer = new DzPrinterInfo(pa);
                String deviceName = StringUtils.toUpperOrEmpty(pa.shownName);
                PrinterItem printerItem = new PrinterItem(printer);
                foundItems.add(printerItem);
                itemsByName.put(deviceName, new PrinterEntry(printer, PrinterType.Searched));
                viewsByName.put(deviceName, printerItem);
            }

            // The header flag is false while a search is active or pending (states 1 to 3).
            // formatTitle appends the count, for example " (2)" for two results, and passes the
            // bare resource id when nothing was found.
            builder.addItem(formatTitle(StringResourceIds.title_printer_searched, foundItems.size()), !isSearchActive());
            // RssiComparator puts rows with no signal value first, then stronger values before
            // weaker ones.
            Collections.sort(foundItems, rssiComparator);
            for (PrinterItem printerItem : foundItems) {
                builder.addItem(printerItem);
            }
            builder.addFooter();
        }

        // 显示本机打印机历史纪录
        if (DzArrays.contains(shownTypes, "history")) {
            List<PrinterItem> dlist = new ArrayList<PrinterItem>();
            // With a null or empty history the whole section, header included, is omitted, and the
            // keep-three button never appears.
            if ((printerList != null) && (printerList.size() > 0)) {
                List<String> deletes = new ArrayList<String>();
                for (DzPrinterInfo printer : printerList) {
                    String deviceName = StringUtils.toUpperOrEmpty(printer.mDeviceName);
                    if (!itemsByName.containsKey(deviceName)) {
                        IDzPrinter.AddressType addressType = printer.getAddressType();
                        BluetoothDevice device = bondedDevicesByName.get(deviceName);
                        // With Bluetooth on, an SPP history record whose name is not bonded is
                        // queued for deletion and not shown; the deletions run after the loop.
                        // Because the bonded map is empty unless the bonded section is configured,
                        // this branch then never fires.
                        if (((bluetoothEnabled) && ((device == null) && (addressType == IDzPrinter.AddressType.SPP)))) {
                            deletes.add(printer.mDeviceAddress);
                        } else {
                            // Address correction, first match wins. A dual-mode record whose
                            // bonded device now reports another address gets a clone with that
                            // address. Failing that, a record whose name was scanned at another
                            // MAC gets a clone with the scanned MAC.
                            if (addressType == IDzPrinter.AddressType.DUAL && device != null
                                    && !StringUtils.isEqualIgnoreCase(printer.mDeviceAddress, BluetoothUtils.getDeviceAddress(device))) {
                                printer = printer.clone(BluetoothUtils.getDeviceAddress(device));
                            } else if (printersByName.containsKey(deviceName)
                                    && !StringUtils.isEqualIgnoreCase(printersByName.get(deviceName).macAddress, printer.mDeviceAddress)) {
                                printer = printer.clone(printersByName.get(deviceName).macAddress);
                            } else {
                                // Otherwise only the name may be refreshed: a bonded device's name
                                // for this upper-cased address wins over a scanned name. The
                                // record is cloned only when the name really differs, compared
                                // null-safely.
                                String newName = printer.mDeviceName;
                                String address = StringUtils.toUpperOrEmpty(printer.mDeviceAddress);

                                if (bondedDevicesByAddress.containsKey(address)) {
                                    newName = bondedDevicesByAddress.get(address).getName();
                                } else if (printersByAddress.containsKey(address)) {
                                    newName = printersByAddress.get(address).shownName;
                                }

                                if (!StringUtils.isEqualNullSafe(newName, printer.mDeviceName)) {
                                    printer = printer.clone();
                                    printer.setDeviceName(newName);
                                }
                            }

                            PrinterItem printerItem = new PrinterItem(printer);
                            dlist.add(printerItem);
                            // Keyed by the stored name, not by a refreshed one, so the bonded
                            // section and addPrinter match it under the stored name.
                            itemsByName.put(deviceName, new PrinterEntry(printer, PrinterType.History));
                            viewsByName.put(deviceName, printerItem);
                        }
                    }
                }

                for (String address : deletes) {
                    DzPrinterInfo.deletePrinterInfo(address);
                }

                Collections.sort(dlist, itemOrder);
                builder.addItem(formatTitle(StringResourceIds.title_printer_history, dlist.size()), true);
                for (PrinterItem printerItem : dlist) {
                    builder.addItem(printerItem);
                }
                builder.addFooter();

                // The keep-three button shows only with four or more history rows; three rows show
                // no button.
                if (dlist.size() > 3) {
                    builder.addEmptyItem();
                    builder.addItem(new KeepThreePrintersItem(this, Integer.valueOf(StringResourceIds.button_keep_3_history)));
                    builder.addFooter();
                }
            }
        }

        // 显示本机蓝牙配对设备列表
        if (DzArrays.contains(shownTypes, "bonded")) {
            List<PrinterItem> dlist = new ArrayList<PrinterItem>();
            // Iterates the by-name map, so bonded devices sharing a name contribute one row.
            for (BluetoothDevice pd : bondedDevicesByName.values()) {
                String deviceName = StringUtils.toUpperOrEmpty(pd.getName());

                if (!itemsByName.containsKey(deviceName)) {
                    // The address type is derived from the device name through BluetoothUtils
                    // rather than read from the device.
                    int addressType = IDzPrinter.AddressType.codeOf(BluetoothUtils.getAddressType(pd.getName()));
                    String address = BluetoothUtils.getDeviceAddress(pd);
                    DzPrinterInfo printer = new DzPrinterInfo(pd.getName(), address, addressType);
                    PrinterItem printerItem = new PrinterItem(printer);
                    dlist.add(printerItem);

                    itemsByName.put(deviceName, new PrinterEntry(printer, PrinterType.Bonded));
                    viewsByName.put(deviceName, printerItem);
                }
            }

            Collections.sort(dlist, itemOrder);
            builder.addItem(formatTitle(StringResourceIds.title_printer_bonded, dlist.size()), true);
            for (PrinterItem printerItem : dlist) {
                builder.addItem(printerItem);
            }
            builder.addFooter();
        }

        // 显示移除配对打印机项
        if (DzArrays.contains(shownTypes, "cancelBonded") && (bondedDevicesByName.size() > 3)) {
            builder.addEmptyItem();
            builder.addItem(new FilterBondedPrintersItem(this, Integer.valueOf(StringResourceIds.button_clean_all_bond)));
            builder.addFooter();
        }

        // The flags are recomputed from the freshly filled itemsByName once the items are set; the
        // returned change flag is not used here.
        setItems(builder);
        updateFlags();
    }

    // Recomputes the two static display flags shared by every PrinterListItem row. It returns true
    // when either flag changed, which addPrinter takes as a signal to rebuild the whole list.
    protected boolean updateFlags() {
        boolean invalidate = false;
        byte addrTypes = 0;

        // Each of the four known address type codes sets its own bit, and types are shown only
        // when two or more distinct bits are set. Example: one entry with code 16 and one with
        // code 20 give 0x03, two bits, so types are shown. Any other code adds nothing.
        for (PrinterEntry e : itemsByName.values()) {
            switch (e.info.mDeviceAddrType) {
                case 31:
                    addrTypes |= 0x04;
                    break;
                case 16:
                    addrTypes |= 0x01;
                    break;
                case 20:
                    addrTypes |= 0x02;
                    break;
                case 240:
                    addrTypes |= 0x40;
                    break;
                default:
                    break;
            }
        }

        boolean showAddr = (BitUtils.countBits(addrTypes) >= 2);
        if (PrinterListItem.showAddressType != showAddr) {
            PrinterListItem.showAddressType = showAddr;
            invalidate = true;
        }

        // Signal is shown when at least one listed printer's scan value maps to a non-negative
        // level. getRssi returns null for names not scanned since printersByName was last cleared.
        boolean showRssi = false;
        for (PrinterEntry e : itemsByName.values()) {
            if (PrinterController.PrinterAddress.toRssiLevel(getRssi(e.info.mDeviceName)) >= 0) {
                showRssi = true;
                break;
            }
        }

        if (PrinterListItem.showRssi != showRssi) {
            PrinterListItem.showRssi = showRssi;
            invalidate = true;
        }

        return invalidate;
    }

    // Only printer rows react; headers, footers and button items are ignored. The 50 ms post runs
    // the connect-and-finish in onOk after the click handling returns.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem2 currentItem = MenuItem2.getData(view);
        if (currentItem instanceof PrinterItem) {
            final DzPrinterInfo printer = ((PrinterItem) currentItem).printerInfo;
            listView.postDelayed(new PrinterSelectTask(this, printer), 50L);
        }
    }

    // The info handler is removed and the search stopped before the connect, so connection events
    // started here do not reach this closing list. The activity finishes even when obj is not a
    // printer.
    @Override
    public void onOk(Activity activity, Object obj) {
        super.onOk(activity, obj);

        DzPrinterManager.infoEvents.removeHandler(connectListener);

        stopSearch(true);

        if (obj instanceof DzPrinterInfo) {
            DzPrinterInfo printer = (DzPrinterInfo) obj;
            printer.setConnectTimeToNow();
            DzPrinterManager.connect(printer, DzPrinterManager.DzConnectCause.Manual);
        }
        dzActivity.finish();
    }

    // After a stop (state 4), the timer is dropped and the state reset to idle, so scheduleStop in
    // onResume can act again.
    @Override
    protected void onPause() {
        super.onPause();
        if (isStopped()) {
            searchTimer.cancel();
            savedState = 0;
            discoveryState = 0;
        }
    }

    // Reads the section list from config; for example "connected;searched" shows only those two
    // sections, and an empty value shows none. Bonded devices load before the first refresh
    // because the history and bonded sections read them. The handlers registered here are removed
    // in onPrevDestroy.
    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        if (dzActivity != null) {
            dzActivity.setTitleValue(Integer.valueOf(StringResourceIds.title_printer_list));
            dzActivity.setOptionTextOnly(Integer.valueOf(StringResourceIds.str_search));
        }

        if (listView != null) {
            listView.setOnItemClickListener(this);
        }

        String value = DzConfig.getString(StringResourceIds.printlist_shown_type);
        shownTypes = StringUtils.isNullOrEmpty(value) ? new String[]{} : value.split(";");
        if (DzArrays.contains(shownTypes, "bonded")) {
            loadBondedDevices();
        }
        refreshList();

        DzPrinterManager.stateEvents.addHandler(stateListener);
        DzPrinterManager.infoEvents.addHandler(connectListener);
    }

    // Handlers are removed first so no event arrives during teardown. Then both timers are
    // cancelled, any active search is stopped, and the state is reset to idle before the base
    // class runs.
    @Override
    public void onPrevDestroy(DzActivity activity) {
        DzPrinterManager.stateEvents.removeHandler(stateListener);
        DzPrinterManager.infoEvents.removeHandler(connectListener);

        searchTimer.cancel();
        timer.cancel();
        stopSearch(true);
        savedState = 0;
        discoveryState = 0;
        super.onPrevDestroy(activity);
    }

    // Any result for request code 0 starts a search, whatever the result code.
    @Override
    public void onResult(Activity activity, int requestCode, int result, Intent data) {
        super.onResult(activity, requestCode, result, data);

        if (requestCode == 0) {
            startSearch();
        }
    }

    // With permissions granted, a stopped state returns to idle and the timer is reset.
    // scheduleStop(100) then moves idle to waiting (3) and posts a refresh in 100 ms. Without
    // permissions, a stopped state stays stopped and scheduleStop returns at once.
    @Override
    public void onResume(DzActivity activity) {
        super.onResume(activity);

        if (DzPrinterManager.getPrinterState() == IDzPrinter.PrinterState.Connected
                || DzPrinterManager.getPrinterState() == IDzPrinter.PrinterState.Connected2) {
            ((PrinterManager) PrinterManager.getInstance()).queryPrinterStatus();
        }

        if (PermissionUtils.hasPermissions(dzActivity, BLUETOOTH_PERMISSIONS)) {
            if (isStopped()) {
                discoveryState = 0;
            }

            searchTimer.cancel();
            savedState = 0;
        }

        scheduleStop(100L);
    }

    // Toggles: it stops any active or pending search (states 1 to 3); otherwise it requests
    // permissions and searches in the toast variant (state 2).
    @Override
    public void onTitleOptionClick(View view) {
        if (isSearchActive()) {
            stopSearch(true);
        } else {
            requestPermissionsThenSearch(true);
        }
    }

    // Both handlers are added in onPostCreate; connectListener is also removed early in onOk.
    protected Handler stateListener = HandlerFactory.createHandler(new PrinterStateHandler(this));
    protected Handler connectListener = HandlerFactory.createHandler(new PrinterListHandler(this));
    Handler uiHandler = HandlerFactory.createWorkerHandler(new DeviceMapHandler(this));

    /**
     * true：搜索开始时显示提示，且不启动搜索计时器
     */
    private boolean discoverWithToast;

    // Creates the controller and hands it to DzListViewActivity to host.
    public static void open(Context context, DzActivity.Callback callback) {
        PrinterListActivity listActivity = new PrinterListActivity(callback);
        DzListViewActivity.open(context, listActivity);
    }

    //////////////////////////////////////////////////////////////////////////
    // 搜索代码部分

    /*** 搜索打印机的线程 */
    Thread searchThread;
    // True from startSearch until stopDiscovery, which also drops the thread reference.
    boolean searching = false;

    // Always a visible stop, so the state ends at 4 rather than savedState.
    void stopSearch(boolean stopBluetooth) {
        stopDiscovery(stopBluetooth, false);
    }

    /**
     * 搜索状态：0 空闲；1 正在搜索；2 正在搜索（已显示提示）；3 等待开始搜索；4 已停止。
     */
    int discoveryState = 0;

    /**
     * stopDiscovery()恢复状态时使用的值。
     */
    int savedState = 0;

    // True for state 4 and for any value outside 0 to 3.
    private boolean isStopped() {
        return (discoveryState != 0) && (discoveryState != 1)
                && (discoveryState != 2) && (discoveryState != 3);
    }

    private boolean isDiscovering() {
        return (discoveryState == 1) || (discoveryState == 2);
    }

    // Also counts waiting (3), so a pending permission request reads as active to the title button
    // and to stopDiscovery.
    private boolean isSearchActive() {
        return (discoveryState == 1) || (discoveryState == 2)
                || (discoveryState == 3);
    }

    private boolean isIdle() {
        return discoveryState == 0;
    }

    /*** 界面更新任务 */
    Runnable stopTask = null;

    /***
     * 搜索计时器到期时执行的任务
     */
    final Runnable stopRunnable = new SetStateRunnable(this);

    /***
     * 搜索计时器
     */
    final DelayedRunner searchTimer = new DelayedRunner(stopRunnable);

    /*** 发现设备的计数 */
    int newDeviceCount = 0;

    final Timer timer = new Timer();

    // Returns while discovering (1 or 2) but proceeds from waiting (3). Without the toast flag,
    // savedState is set to idle and the timer runs stopRunnable after 1000 ms; with the toast, no
    // timer runs. Each call starts a new SearchRunnable thread.
    public void startSearch() {
        if (this.isDiscovering())
            return;

        this.startDiscovery(discoverWithToast);
        PrinterManager.getInstance().startDiscovery(IDzPrinter.AddressType.DUAL);

        if (!discoverWithToast) {
            savedState = 0;
            searchTimer.runDelayed(1000L);
        }

        searching = true;
        searchThread = new Thread(new SearchRunnable(this));
        searchThread.start();
    }

    // Replaces the searched set with findDevices but keeps existing entries for names still found,
    // so values written by addPrinter survive. Example: old {A, B} and found {B, C} give {B kept,
    // C new}. Null or empty input changes nothing, so one empty result does not clear the list.
    void mergeSearched(Map<String, PrinterAddress> findDevices) {
        if ((findDevices != null) && (findDevices.size() > 0)) {
            Map<String, PrinterAddress> olds = new HashMap<String, PrinterAddress>();
            olds.putAll(searchedByName);

            for (Map.Entry<String, PrinterAddress> entry : olds.entrySet()) {
                String key = (String) entry.getKey();
                if (findDevices.containsKey(key)) {
                    searchedByName.put(key, (PrinterAddress) entry.getValue());
                } else {
                    searchedByName.remove(key);
                }
            }

            for (Map.Entry<String, PrinterAddress> entry : findDevices.entrySet()) {
                String key = (String) entry.getKey();
                if (!searchedByName.containsKey(key)) {
                    searchedByName.put(key, (PrinterAddress) entry.getValue());
                }
            }

            refreshList();
        }
    }

    // Resets the per-search counter and printersByName, so every row loses its signal value until
    // new results arrive; printersByAddress and allPrinters keep their entries.
    protected void startDiscovery(boolean discoverWithToast) {
        if (isDiscovering())
            return;

        discoveryState = discoverWithToast ? 2 : 1;
        dzActivity.setOptionTextOnly(Integer.valueOf(StringResourceIds.str_stop));

        // 开始发现设备
        if (discoverWithToast) {
            LooperHelper.toast(StringResourceIds.toast_discovery_started);
        }

        newDeviceCount = 0;
        printersByName.clear();
        refreshList();
    }

    /**
     * 取消与打印机配对
     */
    void confirmUnbond(final List<BluetoothDevice> deviceList) {
        // A null or empty list shows nothing. The message names only the first device. One
        // listener serves both dialog buttons and the replaced OK click, and UnbondState carries
        // the counters and the dialog between them.
        if ((deviceList == null) || (deviceList.isEmpty()))
            return;

        final String message = ResourceUtils.formatString(StringResourceIds.message_unbond_printer, new Object[]{deviceList.get(0).getName()});
        final UnbondState state = new UnbondState(deviceList);
        final UnbondConfirmListener listener = new UnbondConfirmListener(this, state);
        state.dialog = DialogUtils.showConfirmDialog(dzActivity, Integer.valueOf(StringResourceIds.title_unbond_printers), message, listener, listener);
        state.dialog.setCanceledOnTouchOutside(false);

        DialogUtils.setButtonText(state.dialog, DialogInterface.BUTTON_NEGATIVE, Integer.valueOf(StringResourceIds.str_cancel));
        // Unbonding starts on OK, which keeps the dialog open for the progress.
        state.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
    }

    /**
     * 空闲时延时刷新列表；delay 小于 0 时直接请求权限并搜索。
     */
    void scheduleStop(long delay) {
        // Acts only from idle, and moving to waiting (3) makes repeat calls no-ops until the state
        // changes again. Any pending refresh is removed first, so at most one PrinterListRefresher
        // is queued. A negative delay, such as -1, requests permissions at once. With a null
        // listView the task is never posted and the state stays 3.
        if (!isIdle())
            return;

        discoveryState = 3;

        searchTimer.cancel();
        savedState = 0;

        if (stopTask != null) {
            if (listView != null) {
                listView.removeCallbacks(stopTask);
            }
        }
        stopTask = null;

        if (delay >= 0) {
            stopTask = new PrinterListRefresher(this);
            if (listView != null) {
                listView.postDelayed(stopTask, delay);
            }
        } else {
            requestPermissionsThenSearch(false);
        }
    }

    /***
     * 打印机状态发生改变时
     */
    void onPrinterStateChanged(IDzPrinter.PrinterState oldState, IDzPrinter.PrinterState newState, DzPrinterInfo printer) {
        // Only Disconnected to Connected, and Connecting to Disconnected or Connected, lead to
        // scheduleStop, and only with permissions. Because scheduleStop acts only from idle,
        // transitions during a search or after a stop change nothing.
        if ((oldState == null) || (newState == null)) {
            return;
        }

        switch (oldState) {
            case Disconnected:
                switch (newState) {
                    case Connected:
                        if (PermissionUtils.hasPermissions(dzActivity, BLUETOOTH_PERMISSIONS)) {
                            scheduleStop(100L);
                        }
                        break;
                }
                break;

            case Connecting:
                switch (newState) {
                    case Disconnected:
                    case Connected:
                        if (PermissionUtils.hasPermissions(dzActivity, BLUETOOTH_PERMISSIONS)) {
                            scheduleStop(100L);
                        }
                        break;
                }
                break;
        }
    }

    // The list shows the connected printer in its own section, so a change of it rebuilds the list.
    void onPrinterConnected(DzPrinterInfo printer) {
        // Compared by reference, so an equal but distinct info object still triggers a rebuild.
        if (connectedPrinter != printer)
            refreshList();
    }

    void onPrinterDisconnected() {
        if (connectedPrinter != null)
            refreshList();
    }

    void onPrinterChanged(DzPrinterInfo printer) {
        refreshList();
    }

    void onDataChanged() {
        refreshList();
    }

    // Moves to waiting (3) before asking, so the title button treats the request as active and
    // stopDiscovery can cancel it. force is stored in discoverWithToast, which startSearch reads
    // later.
    void requestPermissionsThenSearch(boolean force) {
        if (isDiscovering())
            return;

        discoverWithToast = force;
        discoveryState = 3;
        savedState = 0;
        // 请求必要的权限使用
        PermissionUtils.requestPermissions(dzActivity, BLUETOOTH_PERMISSIONS, new PermissionCallback(this));
    }

    // Returns unless the state is 1 to 3. When not stopping Bluetooth, a summary toast reports
    // newDeviceCount if the search started in the toast variant or found anything. An invisible
    // stop restores savedState, for example 0 after a timed start, so the next scheduleStop can
    // act. A result of 4 cancels the timer and records 4.
    void stopDiscovery(boolean stopBluetooth, boolean isInvisible) {
        if (!isSearchActive())
            return;

        dzActivity.setOptionTextOnly(Integer.valueOf(StringResourceIds.str_search));

        if (stopTask != null) {
            if (listView != null) {
                listView.removeCallbacks(stopTask);
            }
        }
        stopTask = null;

        if (stopBluetooth) {
            if (isDiscovering()) {
                // The cancel is sent only while actually discovering, not while merely waiting for
                // permissions.
                PrinterManager.getInstance().cancel(131072);
            }
        } else if ((discoveryState == 2) || (newDeviceCount > 0)) {
            // 共发现了 newDeviceCount 台新设备
            LooperHelper.toastText(StringUtils.formatResource(StringResourceIds.toast_discovery_stoped, new Object[]{Integer.valueOf(newDeviceCount)}));
        }

        if (isInvisible) {
            discoveryState = savedState;
        } else {
            discoveryState = 4;
        }

        if (discoveryState == 4) {
            searchTimer.cancel();
            savedState = 4;
        }

        searching = false;
        searchThread = null;
        refreshList();
    }

    //////////////////////////////////////////////////////////////////////////
    // 列表实体类

    enum PrinterType {
        /***
         * 已连接上的打印机
         */
        Connected,

        /***
         * 历史记录中的打印机
         */
        History,

        /***
         * 配对的打印机
         */
        Bonded,

        /***
         * 搜索到的打印机
         */
        Searched;
    }

    // Value kept in itemsByName: the info shown in a row and the section it was listed under.
    class PrinterEntry {

        public final DzPrinterInfo info;
        public final PrinterType type;

        public PrinterEntry(DzPrinterInfo i, PrinterType t) {
            info = i;
            type = t;
        }
    }

    static final Comparator<MenuItem2> itemOrder = new ItemOrderComparator();

    // Used only for the searched section; it reads each row's value through getRssiLevel.
    public final Comparator<PrinterItem> rssiComparator = new RssiComparator(this);

    // Progress of one unbond run, shared by the dialog and its listener; dialog is set right after
    // the dialog is shown.
    class UnbondState {

        List<BluetoothDevice> devices;
        int doneCount;
        int removedCount;
        int failedCount;
        AlertDialog dialog = null;
        boolean cancelled = false;

        UnbondState(List<BluetoothDevice> deviceList) {
            devices = deviceList;
        }
    }

    // Raw scan value for the upper-cased name, or null when the name has not been scanned since
    // startDiscovery cleared the map.
    Integer getRssi(String deviceName) {
        PrinterAddress printer = printersByName.get(StringUtils.toUpperOrEmpty(deviceName));
        return (printer == null) ? null : printer.rssi;
    }

    // Normalises a scan result: Wi-Fi addresses pass through unchanged, Bluetooth ones are
    // re-typed from the name-based device type, and any other type is dropped. A name already
    // listed is merged into the maps and redrawn. A new name is counted and triggers a full
    // rebuild.
    void addPrinter(PrinterAddress printer) {
        if (printer == null)
            return;

        PrinterAddress newPrinter;
        if (printer.addressType == IDzPrinter.AddressType.WiFi) {
            newPrinter = printer;
        } else {
            switch (BluetoothUtils.getDeviceType(printer.shownName)) {
                case LSPP:
                case SPP:
                    newPrinter = new PrinterAddress(printer, IDzPrinter.AddressType.SPP);
                    break;
                case BLE:
                    newPrinter = new PrinterAddress(printer, IDzPrinter.AddressType.BLE);
                    break;
                case Dual:
                    newPrinter = new PrinterAddress(printer, IDzPrinter.AddressType.DUAL);
                    break;
                default:
                    return;
            }
        }

        String deviceName = StringUtils.toUpperOrEmpty(printer.shownName);

        if (itemsByName.containsKey(deviceName)) {
            PrinterAddress oldAddr = (PrinterAddress) printersByName.get(deviceName);
            // When a BLE result arrives for a name earlier scanned with a non-BLE address, the
            // earlier address is kept and only the signal is taken, falling back to the stored
            // value when the result has none.
            if ((newPrinter.addressType2 == IDzPrinter.AddressType.BLE)
                    && ((oldAddr != null) && (oldAddr.addressType2 != IDzPrinter.AddressType.BLE))) {
                Integer rssi = printer.rssi;
                if (rssi == null) {
                    rssi = getRssi(newPrinter.shownName);
                }

                newPrinter = new PrinterAddress(oldAddr, rssi);
            } else if (newPrinter.rssi == null) {
                Integer rssi = getRssi(newPrinter.shownName);
                if (rssi != null) {
                    newPrinter = new PrinterAddress(newPrinter, newPrinter.addressType2, rssi);
                }
            }

            // Only names already in the searched set are updated, so a bonded or history printer
            // does not move into the searched section.
            if (searchedByName.containsKey(deviceName)) {
                searchedByName.put(deviceName, newPrinter);
            }
            allPrinters.put(deviceName, newPrinter);

            printersByName.put(deviceName, newPrinter);
            printersByAddress.put(StringUtils.toUpperOrEmpty(newPrinter.macAddress), newPrinter);

            // Nothing is redrawn when the address matches the previous scan of this name.
            if (newPrinter.matchesAddress(oldAddr, true))
                return;

            if (updateFlags()) {
                refreshList();
            } else {
                // Every key in itemsByName has a row here, since refreshList fills both maps
                // together.
                PrinterItem printerItem = ((PrinterItem) viewsByName.get(deviceName));
                printerItem.refreshView();
            }

        } else {
            // Example: three unseen names during one search leave 3 here, which stopDiscovery's
            // toast reports.
            newDeviceCount++;
            searchedByName.put(deviceName, newPrinter);
            allPrinters.put(deviceName, newPrinter);
            printersByName.put(deviceName, newPrinter);
            printersByAddress.put(StringUtils.toUpperOrEmpty(newPrinter.macAddress), newPrinter);

            refreshList();
        }
    }

    // Returns the bare resource id when size is 0 or less; otherwise it returns the resolved
    // string with the count, so size 4 adds " (4)".
    Object formatTitle(int titleId, int size) {
        if (size <= 0) {
            return titleId;
        }

        return ResourceUtils.getStringById(titleId) + " (" + size + ")";
    }

    /*** 列表项 */
    protected class PrinterItem extends PrinterListItem {

        public PrinterItem(DzPrinterInfo printer) {
            super(printer, false);
        }

        public PrinterItem(DzPrinterInfo printer, boolean check) {
            super(printer, check);
        }

        /**
         * Returns the raw scan value looked up by name, null when the name was not scanned;
         * RssiComparator sorts on it.
         */
        @Override
        protected Integer getRssiLevel() {
            return getRssi(this.printerInfo.mDeviceName);
        }
    }

    // Checked in onResume and onPrinterStateChanged and requested before a search; location
    // permissions are included with the Bluetooth ones.
    static String[] BLUETOOTH_PERMISSIONS = { //
            Manifest.permission.BLUETOOTH, //
            Manifest.permission.BLUETOOTH_ADMIN, //
            Manifest.permission.ACCESS_FINE_LOCATION, //
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
}
