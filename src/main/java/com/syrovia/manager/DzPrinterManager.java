/*
 * Keeps one static current printer and its connection state, read and written under the class
 * lock, and reports changes through five broadcasters. init clears handlers and state, loads saved
 * printer data and registers a PrinterCallback with PrinterManager. It then tries to restore the
 * last printer and finally adds the InfoHandler that saves printer info. connect and
 * PrinterCallback feed updatePrinter and setPrinterState. These update the fields, show a toast
 * when the visible state changes and send stateEvents codes 11, 12, 13 and 14. applyPrinterInfo
 * copies parameters reported by the printer into the stored printer info.
 */
package com.syrovia.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzArrays;
import com.syrovia.common.HandlerBroadcaster;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.PermissionUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterController;
import com.syrovia.printer.PrinterManager;
import com.syrovia.printer.attrs.StringResourceIds;
import com.syrovia.view.CmActivity;
import com.syrovia.view.HandlerFactory;
import com.syrovia.view.ResourceUtils;

/**
 * 打印管理类，负责维护当前打印机信息以及打印相关事件
 */
public abstract class DzPrinterManager implements ManagerTag {
    /**
     * Shared with SaveInfoTask, which logs through it before saving.
     */
    public static final TagLogger log = TagLogger.getInstance("DzPrinterManager");

    /**
     * restoreLastPrinter passes Auto. With Auto, setPrinterState shows a toast only when the
     * displayed state enters or leaves the connected group.
     */
    public enum DzConnectCause {
        Auto,
        Manual,
        Refresh,
    }

    /**
     * 状态相关的事件回调
     */
    public static final HandlerBroadcaster stateEvents = new HandlerBroadcaster();

    /**
     * 打印过程的事件回调
     */
    public static final HandlerBroadcaster printEvents = new HandlerBroadcaster();

    /**
     * 连接进度及打印机参数变化的事件回调
     */
    public static final HandlerBroadcaster progressEvents = new HandlerBroadcaster();

    /**
     * 通用操作进度的事件回调
     */
    public static final HandlerBroadcaster generalEvents = new HandlerBroadcaster();

    /**
     * 打印设备信息更新的事件回调
     */
    public static final HandlerBroadcaster infoEvents = new HandlerBroadcaster();

    protected static Handler handler;

    /**
     * Set by init and used by connect to host the permission request. While it is null, connect
     * still updates state but never starts a connection.
     */
    private static CmActivity activity;

    /**
     * Last cause given to connect, read by setPrinterState to decide whether to toast. It starts
     * as Manual, so state changes before any connect are shown.
     */
    static DzConnectCause connectCause = DzConnectCause.Manual;

    /**
     * Null means no printer. getPrinterState and isDisconnected then report Disconnected whatever
     * printerState holds.
     */
    static DzPrinterInfo currentPrinter = null;
    /**
     * 当前打印机连接状态
     */
    static IDzPrinter.PrinterState printerState = IDzPrinter.PrinterState.Disconnected;

    /**
     * 恢复上次连接的打印机；若启动 Intent 带有 NDEF 数据则优先处理它。
     */
    static void restoreLastPrinter(Activity activity) {
        // Saved printer from DzPrinterInfo. It can be null, and init must have run
        // DzPrinterInfo.init first.
        DzPrinterInfo lastPrinter = DzPrinterInfo.getLastPrinterInfo();
        DzPrinterInfo printer = null;
        if (activity != null) {
            Intent intent = activity.getIntent();
            // Any exception while reading the extra, including a null intent, is swallowed, and
            // the saved printer is then used as if no extra existed.
            try {
                // A forwarded NDEF intent takes priority: it goes to PrinterManager and the saved
                // printer is dropped, so no auto-connect happens here.
                Parcelable ndefIntent = intent.getParcelableExtra("com.syrovia.manager.EXTRA_NDEF_INTENT");
                if (ndefIntent instanceof Intent) {
                    log.debug("DzPrinterManager.init() with EXTRA_NDEF_INTENT");
                    PrinterManager.getInstance().notifyIntent((Intent) ndefIntent);
                    lastPrinter = null;
                }
            } catch (Throwable ignored) {
            }
        }
        // && binds tighter than ||, so a null saved printer leaves printer null. A saved printer
        // is kept only when its connect type is not 248 and auto-connect is not disabled.
        if (lastPrinter == null || lastPrinter.mConnectType != 248 && !IDzPrinter.AutoConnect.isDisabled()) {
            printer = lastPrinter;
        }
        // An SPP printer that is not paired, or a name BluetoothUtils maps to no printer type,
        // becomes current but Disconnected instead of being connected.
        if (printer != null) {
            // 12：蓝牙设备已配对
            if (printer.getAddressType() == IDzPrinter.AddressType.SPP && BluetoothUtils.getBondState(printer.mDeviceAddress) != 12) {
                updatePrinter(printer, IDzPrinter.PrinterState.Disconnected);
            } else if (BluetoothUtils.getPrinterType(printer.mDeviceName) == BluetoothUtils.PrinterType.None) {
                updatePrinter(printer, IDzPrinter.PrinterState.Disconnected);
            } else {
                // The Auto cause keeps later failure toasts quiet; see setPrinterState.
                connect(printer, DzConnectCause.Auto);
            }
        }
    }

    /**
     * 重置事件监听与状态信息
     */
    static void resetState() {
        // Listeners are dropped first, so any event 11 sent by the updatePrinter call below
        // reaches none of them.
        stateEvents.clearHandlers();
        printEvents.clearHandlers();
        progressEvents.clearHandlers();
        generalEvents.clearHandlers();
        infoEvents.clearHandlers();

        // new Handler() binds to the looper of the calling thread, so init and shutdown must run
        // on a thread that has one.
        handler = new Handler();

        // If a printer was current, this clears it, may show a toast and sends event 11. If none
        // was, setPrinterState returns false and nothing happens.
        updatePrinter(null, IDzPrinter.PrinterState.Disconnected);
    }

    /**
     * 关闭Manager
     */
    public static void shutdown() {
        resetState();
        // PrinterManager stops only after the manager's own listeners and state are cleared.
        PrinterManager.getInstance().quit();
    }

    /**
     * 获取当前的打印机信息
     *
     * @return 当前打印机信息 <b>需要自行判断空</b>
     */
    public static synchronized DzPrinterInfo getCurrentPrinter() {
        return currentPrinter;
    }

    /**
     * 获取当前连接打印机名称
     *
     * @return 当前的打印机名称（供显示用），未连接时返回未连接的提示文本。
     */
    public static String getCurrentPrinterName() {
        // The two reads take the lock separately, so the printer and the state may come from
        // different moments.
        DzPrinterInfo printer = getCurrentPrinter();
        IDzPrinter.PrinterState state = getPrinterState();

        return (printer != null && state != null && state != IDzPrinter.PrinterState.Disconnected) ? printer.getShownName() : ResourceUtils.getStringById(StringResourceIds.printer_not_connected);
    }

    /**
     * 获取打印机当前连接状态
     *
     * @return 打印机连接状态
     */
    public static synchronized IDzPrinter.PrinterState getPrinterState() {
        return currentPrinter == null ? IDzPrinter.PrinterState.Disconnected : printerState;
    }

    /**
     * 是否是还未连接打印机状态
     *
     * @return <b>true</b>--- 还未连接打印机 <b>false</b>---- 已经有打印机连接上打印机管理器
     */
    public static synchronized boolean isDisconnected() {
        // Same test as getPrinterState() == Disconnected, done in one locked read.
        return currentPrinter == null || printerState == IDzPrinter.PrinterState.Disconnected;
    }

    /**
     * 初始化打印机管理器
     *
     * @param activity  当前界面
     * @param shareName 共享信息名称
     */
    public static void init(CmActivity activity, String shareName) {
        // resetState must come first because it empties every broadcaster. The InfoHandler is
        // added last, after restoreLastPrinter has already sent its events.
        resetState();

        DzPrinterManager.activity = activity;
        // Must precede restoreLastPrinter, which reads the saved printer through DzPrinterInfo.
        DzPrinterInfo.init(activity, shareName);

        // The callback keeps the activity so it can restore the last printer when the Bluetooth
        // adapter turns on.
        PrinterManager.getInstance().init(activity, new PrinterCallback(activity)); // 设置打印机状态变化回调。
        restoreLastPrinter(activity);
        // 打印机信息变化时保存配置
        stateEvents.addHandler(HandlerFactory.createHandler(new InfoHandler()));
    }

    /**
     * 连接指定的打印机
     *
     * @param printer 指定打印机信息
     * @param cause   连接打印机方式
     */
    public static void connect(DzPrinterInfo printer, DzConnectCause cause) {
        boolean disconnect;
        IDzPrinter.PrinterAddress address = null;

        // The case is chosen under the lock. The disconnect and the permission request run only
        // after the lock is released.
        synchronized (DzPrinterManager.class) {
            // Stored even for a null printer, so it also governs toasts for the disconnect.
            connectCause = cause;

            // With null, disconnect ends up true exactly when a printer was current, since
            // updatePrinter then returns true. address stays null, so nothing is connected.
            if (printer == null) {
                // 传入 null 时断开当前打印机
                disconnect = currentPrinter != null && updatePrinter(null, IDzPrinter.PrinterState.Disconnected);
            }
            else if (currentPrinter == null) {
                // No current printer: this one becomes current in Disconnected state and is
                // connected, with the address type taken from mDeviceAddrType.
                address = toPrinterKeyByType(printer);

                disconnect = false;
                updatePrinter(printer, IDzPrinter.PrinterState.Disconnected);
            } else if (currentPrinter == printer) {
                // Same object: no state change, and the address type comes from mConnectType
                // rather than mDeviceAddrType.
                address = toPrinterKey(printer);

                disconnect = false;
            } else if (StringUtils.isEqualIgnoreCase(currentPrinter.mDeviceName, printer.mDeviceName)) {
                // Same device name but a different object: the new info replaces the old without a
                // state change or disconnect, and event 13 reports it.
                address = toPrinterKeyByType(printer);

                disconnect = false;
                currentPrinter = printer;
                stateEvents.sendEventWithObject(13, currentPrinter);
            } else {
                // A different printer: the old one is dropped by clearing the fields directly,
                // with no event or toast. updatePrinter then makes the new one current and sends
                // event 11, and the old link is closed after the lock.
                address = toPrinterKeyByType(printer);

                disconnect = true;
                currentPrinter = null;
                printerState = IDzPrinter.PrinterState.Disconnected;
                updatePrinter(printer, IDzPrinter.PrinterState.Disconnected);
            }
        }

        if (disconnect) {
            // 断开当前打印机
            PrinterManager.getInstance().disconnect();
        }

        // The connection starts only after Bluetooth permissions are granted, through
        // ConnectCallback.
        if (address != null && activity != null) {
            PermissionUtils.requestPermissions(activity, new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"}, new ConnectCallback(address));
        }
    }

    /**
     * 设置打印机状态
     *
     * @param state 将要改变的打印机状态
     * @return 是否改变状态
     */
    public static synchronized boolean setPrinterState(IDzPrinter.PrinterState state) {
        // With no current printer, no state is kept and false is returned.
        if (currentPrinter == null) return false;

        // Connected2 becomes Connected when the printer is not yet Connected. When it already is,
        // the stored state stays Connected and only event 14 is sent, with the old and requested
        // ordinals.
        if (state == IDzPrinter.PrinterState.Connected2) {
            if (printerState != IDzPrinter.PrinterState.Connected) {
                state = IDzPrinter.PrinterState.Connected;
            } else {
                stateEvents.sendEventFull(14, printerState.ordinal(), state.ordinal(), currentPrinter);
                return true;
            }
        }

        // Repeating the current state changes nothing and returns false.
        if (state == printerState) return false;

        // Toasts and the connect time depend on the display group (disconnected, connecting or
        // connected), not the exact state. A move between two states of the connected group shows
        // nothing.
        int prevResId = toStateResId(printerState);
        int newResId = toStateResId(state);

        IDzPrinter.PrinterState oldState = printerState;
        printerState = state;

        if (prevResId != newResId) { // 状态的显示结果变化。
            // Leaving the connected group passes changed=true, so losing the link reads as a plain
            // disconnect with the printer name, not as a failure.
            if (prevResId == StringResourceIds.dzp_printer_state_connected) {
                showStateMessage(true);
            } else if (newResId == StringResourceIds.dzp_printer_state_connected || connectCause != DzConnectCause.Auto) {
                // Reached when moving between Disconnected and Connecting or entering the
                // connected group. Example: Connecting to Disconnected under Manual shows the
                // failure text with duration 1. Under Auto the same move shows nothing.
                showStateMessage(false);
            }

            if (state == IDzPrinter.PrinterState.Connected) { // 打印机已连接。更新连接(最近使用)时间。
                currentPrinter.setConnectTimeToNow();
                // Event 13 lets listeners such as InfoHandler save the new connect time.
                stateEvents.sendEventWithObject(13, currentPrinter);
            }
        }
        // Sent for every real change, with the old and new state ordinals as its two arguments.
        stateEvents.sendEventFull(12, oldState.ordinal(), state.ordinal(), currentPrinter);
        return true;
    }

    /**
     * 更新打印机信息和修改连接状态
     *
     * @param printer 指定的打印机信息
     * @param state   打印机连接状态
     */
    static synchronized boolean updatePrinter(DzPrinterInfo printer, IDzPrinter.PrinterState state) {
        // A null printer can only be Disconnected.
        if (printer == null) state = IDzPrinter.PrinterState.Disconnected;
        // The same printer, including both being null, is handled by setPrinterState, and its
        // result is returned.
        if (printer == currentPrinter) return setPrinterState(state);

        if (state == IDzPrinter.PrinterState.Disconnected) {
            if (printerState != IDzPrinter.PrinterState.Disconnected) {
                printerState = state;
                // This runs while currentPrinter is still the old printer. So with changed=false a
                // previously current printer is named in the connection-failed text.
                showStateMessage(false);
            }

            // Switching printers here sends no event 12; listeners see only event 11.
            currentPrinter = printer;
        } else {
            if (toStateResId(state) == StringResourceIds.dzp_printer_state_connected) // 已连接状态。更新连接(最近使用)时间。
                printer.setConnectTimeToNow();

            // Both fields are set before showStateMessage, so the toast names the new printer and
            // its new state.
            currentPrinter = printer;
            printerState = state;
            showStateMessage(false);
        }
        // Carries the new current printer, which may be null.
        stateEvents.sendEventWithObject(11, currentPrinter);
        return true;
    }

    /**
     * 内部调用显示当前状态
     *
     * @param changed 为 true 时不按连接失败处理
     */
    static void showStateMessage(boolean changed) {
        int duration = 0;
        String msg;
        // Reads the fields without taking the lock; both callers in this class hold it when
        // calling.
        if (currentPrinter == null) {
            msg = ResourceUtils.getStringById(StringResourceIds.dzp_printer_state_disconnected);
        } else if (printerState == IDzPrinter.PrinterState.Disconnected && !changed) {
            // 连接失败了。
            msg = buildStateMessage(StringResourceIds.dzp_printer_state_conn_failed, currentPrinter);
            duration = 1; // 1：连接失败。
        } else {
            msg = buildStateMessage(toStateResId(printerState), currentPrinter);
        }
        // An empty resolved string shows no toast.
        if (!TextUtils.isEmpty(msg))
            LooperHelper.showToast(msg, duration);
    }

    /**
     * The address type comes from mDeviceAddrType, which applyPrinterInfo fills from the reported
     * address. toPrinterKey uses mConnectType instead.
     */
    static IDzPrinter.PrinterAddress toPrinterKeyByType(DzPrinterInfo printer) {
        return new IDzPrinter.PrinterAddress(printer.mDeviceName, printer.mDeviceAddress, IDzPrinter.AddressType.fromCode(printer.mDeviceAddrType));
    }

    /**
     * Every state other than Disconnected and Connecting, Connected2 included, maps to the
     * connected text. setPrinterState and updatePrinter compare these ids to detect a visible
     * change.
     */
    static int toStateResId(IDzPrinter.PrinterState state) {
        switch (state) {
            case Disconnected:
                return StringResourceIds.dzp_printer_state_disconnected;
            case Connecting:
                return StringResourceIds.dzp_printer_state_connecting;
            default:
                return StringResourceIds.dzp_printer_state_connected;
        }
    }

    /**
     * Builds info for a printer first reported through a callback, stamped with the current time.
     * A null param leaves only what the address supplies.
     */
    static DzPrinterInfo createPrinterInfo(IDzPrinter.PrinterAddress printer, PrinterController.PrinterParam param) {
        DzPrinterInfo result;
        result = new DzPrinterInfo(printer);
        result.setConnectTimeToNow();

        if (param != null) {
            applyPrinterInfo(param, result);
        }
        return result;
    }

    static IDzPrinter.PrinterAddress toPrinterKey(DzPrinterInfo printer) {
        return new IDzPrinter.PrinterAddress(printer.mDeviceName, printer.mDeviceAddress, IDzPrinter.AddressType.fromCode(printer.mConnectType));
    }

    /**
     * Adds the display name on a second line when data is an address or printer info with a
     * non-empty name; anything else, null included, gives the bare text. Example: the connecting
     * text and a printer shown as P1 give the text, a newline, then P1.
     */
    static String buildStateMessage(int resId, Object data) {
        String text = ResourceUtils.getStringById(resId);
        String name = null;

        if (data instanceof IDzPrinter.PrinterAddress) {
            name = ((IDzPrinter.PrinterAddress) data).shownName;
        } else if (data instanceof DzPrinterInfo) {
            name = ((DzPrinterInfo) data).getShownName();
        }

        if (!TextUtils.isEmpty(name)) {
            text += "\n" + name;
        }

        return text;
    }

    /**
     * Copies each reported field that differs into the info and returns true if any did, so
     * callers send event 13 only on real change. Several fields are stored under other names, such
     * as dotPitch into mBatteryVoltage; keep these pairings when adding fields.
     */
    static boolean applyPrinterInfo(PrinterController.PrinterParam param, DzPrinterInfo printer) {
        boolean changed = false;
        int intValue;

        if (printer.mDeviceType != param.deviceType) {
            printer.mDeviceType = param.deviceType;
            changed = true;
        }

        if (!StringUtils.isEqualNullSafe(printer.mDeviceName, param.deviceName)) {
            printer.mDeviceName = param.deviceName;
            changed = true;
        }

        // The address and its type change only when a non-empty address comes with a non-zero
        // type, so a report without an address keeps the stored one.
        if (!TextUtils.isEmpty(param.deviceAddress) && param.deviceAddrType != 0) {
            if (!StringUtils.isEqualNullSafe(printer.mDeviceAddress, param.deviceAddress)) {
                printer.mDeviceAddress = param.deviceAddress;
                changed = true;
            }

            if (printer.mDeviceAddrType != param.deviceAddrType) {
                printer.mDeviceAddrType = param.deviceAddrType;
                changed = true;
            }
        }

        if (!StringUtils.isEqualNullSafe(printer.mSoftwareVersion, param.softwareVersion)) {
            printer.mSoftwareVersion = param.softwareVersion;
            changed = true;
        }

        if (!StringUtils.isEqualNullSafe(printer.mHardwareVersion, param.deviceVersion)) {
            printer.mHardwareVersion = param.deviceVersion;
            changed = true;
        }

        if (printer.mPrinterDPI != param.printerDpi) {
            printer.mPrinterDPI = param.printerDpi;
            changed = true;
        }

        if (printer.mPrintWidth != param.printerWidth) {
            printer.mPrintWidth = param.printerWidth;
            changed = true;
        }

        // Gap types are compared as a joined string because the info stores them in that form.
        String s = StringUtils.joinInts(param.supportedGapTypes);
        if (!StringUtils.isEqualNullSafe(printer.mSupportedGapTypes, s)) {
            printer.mSupportedGapTypes = s;
            changed = true;
        }

        // Series and internal names are remapped before comparison, so the stored form is always
        // the remapped one.
        s = StringUtils.remapCharacters(param.seriesName);
        if (!StringUtils.isEqualNullSafe(printer.mSeriesName, s)) {
            printer.mSeriesName = s;
            changed = true;
        }

        s = StringUtils.remapCharacters(param.devIntName);
        if (!StringUtils.isEqualNullSafe(printer.mDevIntName, s)) {
            printer.mDevIntName = s;
            changed = true;
        }

        if (printer.mPeripheralFlags != param.peripheralFlags) {
            printer.mPeripheralFlags = param.peripheralFlags;
            changed = true;
        }

        if (printer.mHardwareFlags != param.hardwareFlags) {
            printer.mHardwareFlags = param.hardwareFlags;
            changed = true;
        }

        if (printer.mSoftwareFlags != param.softwareFlags) {
            printer.mSoftwareFlags = param.softwareFlags;
            changed = true;
        }

        if (printer.motorMode != param.motorMode) {
            printer.motorMode = param.motorMode;
            changed = true;
        }

        if (!StringUtils.isEqualNullSafe(printer.manufacturer, param.manufacturer)) {
            printer.manufacturer = param.manufacturer;
            changed = true;
        }

        if (printer.mAutoOutPage != param.dualMode) {
            printer.mAutoOutPage = param.dualMode;
            changed = true;
        }

        if (printer.mOpenHintVoice != param.bleCapable) {
            printer.mOpenHintVoice = param.bleCapable;
            changed = true;
        }
        if (printer.mPrinterHeadtemp != param.pixelScale) {
            printer.mPrinterHeadtemp = param.pixelScale;
            changed = true;
        }
        if (printer.mBatteryVoltage != param.dotPitch) {
            printer.mBatteryVoltage = param.dotPitch;
            changed = true;
        }
        if (printer.mAutoPowerOffMins != param.autoPowerOffMins) {
            printer.mAutoPowerOffMins = param.autoPowerOffMins;
            changed = true;
        }
        if (!StringUtils.isEqualNullSafe(printer.mManuShipTime, param.remark)) {
            printer.mManuShipTime = param.remark;
            changed = true;
        }

        if (printer.mPrinterStatus != param.modelRevision) {
            // 打印机状态，只接受下列取值
            intValue = param.modelRevision;
            // Any other value, for example 32, leaves the stored status as it is and does not
            // count as a change.
            if (intValue == 30 || intValue == 31 || intValue == 33
                    || intValue == 34 || intValue == 35 || intValue == 36
                    || intValue == 37 || intValue == 38 || intValue == 39 || intValue == 40 || intValue == 41 || intValue == 50 || intValue == 0) {
                printer.mPrinterStatus = param.modelRevision;
                changed = true;
            }
        }
        if (printer.mChargeStatus != param.modelCode) {
            printer.mChargeStatus = param.modelCode;
            changed = true;
        }
        if (printer.mBatteryCount != param.modelVariant) {
            printer.mBatteryCount = param.modelVariant;
            changed = true;
        }

        // A null array never clears the stored one. Otherwise the array is replaced when the
        // lengths or any elements differ, and the param's array reference itself is stored.
        if (null != param.supportedMotorModes) {
            if (null != printer.mSupportedMotorModes) {
                if (param.supportedMotorModes.length != printer.mSupportedMotorModes.length
                        || !DzArrays.equalsRange(param.supportedMotorModes, printer.mSupportedMotorModes, 0, param.supportedMotorModes.length)) {
                    printer.mSupportedMotorModes = param.supportedMotorModes;
                    changed = true;
                }
            } else {
                printer.mSupportedMotorModes = param.supportedMotorModes;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Payload sent on progressEvents for each bonding progress step.
     */
    public static class ProgressEvent {
        public final IDzPrinter.PrinterAddress printer;
        public final IDzPrinter.GeneralProgress progress;

        public ProgressEvent(IDzPrinter.PrinterAddress printer, IDzPrinter.GeneralProgress progress) {
            this.printer = printer;
            this.progress = progress;
        }
    }

    /**
     * Payload sent on progressEvents for every parameter report, whether or not it concerns the
     * current printer.
     */
    public static class InfoChangeEvent {
        public final IDzPrinter.PrinterAddress printer;
        public final PrinterController.PrinterParam prevInfo;
        public final PrinterController.PrinterParam newInfo;

        public InfoChangeEvent(IDzPrinter.PrinterAddress printer, PrinterController.PrinterParam prevInfo, PrinterController.PrinterParam newInfo) {
            this.printer = printer;
            this.prevInfo = prevInfo;
            this.newInfo = newInfo;
        }
    }

}
