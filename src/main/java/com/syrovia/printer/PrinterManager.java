/*
 * Runs one printer link on a worker thread: it connects over Bluetooth SPP, BLE or USB, reads the
 * printer's parameters, and sends prints, raw data and settings. Public calls such as connect,
 * print, cancel and startDiscovery only post messages. handleMessage drops cancelled messages and
 * feeds the rest to mainFsm, whose state codes onMainFsmEvent maps to the onState handlers, while
 * bondFsm drives adapter enabling, pairing and discovery through onBondFsmEvent. Requests that a
 * state cannot take yet are parked in pendingMessages and replayed later by resendDeferred.
 * Printer replies are decoded into paramsNext and promoted to paramsCurrent by applyParamChanges,
 * and waiting states are woken by message 268435456.
 */
package com.syrovia.printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import app.code.parse.PrinterCode;
import app.code.parse.ProductCode;
import app.resources.StringIds;
import app.usb.UsbDataChannel;
import app.usb.UsbDeviceManager;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.bluetooth.DataChannelBLE;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FiniteStateMachine;
import com.syrovia.common.MessageHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.common.PermissionUtils;
import com.syrovia.common.Semaphore;
import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.common.WorkThread;
import com.syrovia.data.BitmapPackage;
import com.syrovia.data.ChannelEvents;
import com.syrovia.data.CommandPackage;
import com.syrovia.data.DataPackageBuilder;
import com.syrovia.data.DataRecords;
import com.syrovia.data.PackageBuilder;
import com.syrovia.data.PrinterConnection;
import com.syrovia.data.PrinterDefaults;
import com.syrovia.view.BroadcastHelper;
import com.syrovia.view.CmActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打印机数据通讯类。这个类在处理连接和打印数据的同时，也实现了 {@link PrinterController} 的打印机控制接口。
 */
@SuppressLint("MissingPermission")
public class PrinterManager extends WorkThread implements PrinterController, PrinterController.PrinterCallback {
    /**
     * Created lazily by getInstance and set back to null by quit, both under the class lock.
     * UsbMonitorImpl reads it on each USB event, so device events reach whichever manager is
     * current, or none after quit.
     */
    protected static PrinterManager instance; // 打印设备管理对象单例
    /**
     * Created by getUsbMonitor, or by init when this is the current instance and USB is supported.
     * quit unregisters its receivers and clears it. init2 asks it to connect the first device once
     * the worker starts.
     */
    protected static UsbDeviceManager usbMonitor; // USB设备的监控接口

    /**
     * Its tag also names the wake lock taken by acquireWakeLock.
     */
    public static final TagLogger Log = TagLogger.getInstance("Bluetooth.Printer");

    /** 打印机是否支持旧版本的数据包格式，默认为false */
    public static boolean supportOldPackage = DzConfig.getBoolean(StringIds.DzPrinter_support_old_package, false);

    /** 自动断开的最小延时（<=0表示不自动断开连接） */
    protected static int autoDisconnectDelay = DzConfig.getInt(StringIds.DzPrinter_auto_disconnect_delay, 200);

    /** 双模蓝牙打印机的蓝牙地址前缀 */
    public static final String dualBleMacPrefix = StringUtils
            .toUpperNullSafe(DzConfig.getString(StringIds.DzPrinter_dual_ble_mac_prefix, "00:13:04"));
    /**
     * createConnectRequest and discoveredByDevice turn a MAC with one prefix into the same MAC
     * with the other prefix, cutting the old prefix at the new prefix's length. With the defaults,
     * which are both eight characters long, the SPP form of 00:13:04:AA:BB:CC is
     * DC:0D:30:AA:BB:CC. Both values are upper-cased once here and compared ignoring case.
     */
    public static final String dualSppMacPrefix = StringUtils
            .toUpperNullSafe(DzConfig.getString(StringIds.DzPrinter_dual_spp_mac_prefix, "DC:0D:30"));

    /**
     * Chosen once by the static block and replaceable through setStatusKeys. queryStatus appends
     * it to a -98 command on only some status queries, when its timing and remark conditions hold.
     */
    protected static byte[] keyBytes; // 校验打印机时发送的数据
    /**
     * queryStatus copies it into expectedStatus each time it sends keyBytes, and parseReadPackage
     * compares the four bytes of the -98 reply with it.
     */
    protected static byte[] altKeyBytes; // 期望打印机返回的校验数据
    /**
     * Cleared the first time init receives a CmActivity, so the permission request runs at most
     * once per process.
     */
    protected static boolean needCheckPermissions; // 是否需要检查蓝牙和位置权限
    /**
     * Indexed by reconnectAttempts in onStateReconnectWait. Successive failed reconnects wait 2,
     * 5, 11, 23 and 47 seconds. After the fifth no timer is started, so the state stays put until
     * a new request or event arrives.
     */
    protected static long[] reconnectDelays; // 连接断开后重试连接的延时时间数组（秒）
    /**
     * Compared by identity. connectWithCallback and reconnectWithCallback mark a request as
     * automatic (arg 1) only when this exact object is the callback.
     */
    protected static final IDzPrinter.ProgressListener autoConnectListener; // 自动连接时使用的回调接口

    /**
     * Application context, written under LOCK by init and cleared by fini. isValid treats null as
     * not initialised.
     */
    protected Context context;
    /**
     * Read through getListener, which returns null once the manager is no longer valid. init
     * stores null when it is handed this object itself.
     */
    protected IDzPrinter.PrinterEventListener listener;
    /**
     * Main state machine, built in init2 and dropped in fini. Its states are integer codes that
     * onMainFsmEvent maps to the onState handlers, for example 16777216 to onStateDisconnected and
     * 536936448 to onStateReady.
     */
    protected FiniteStateMachine mainFsm;
    /**
     * Pairing and discovery machine, built in init2. Its codes 16777216, 33554432, 50331648 and
     * 134217728 map to onBondIdle, onBondPrepare, onBondPairing and onBondDiscovery through
     * onBondFsmEvent.
     */
    protected FiniteStateMachine bondFsm;
    /**
     * Taken from the arg of event 131072 in onBondIdle. In startScan, bit 1 starts a BLE scan and
     * bit 0 starts a classic discovery; startDiscoveryWithCallback sends either 1 or 2.
     */
    protected int scanFlags; // 扫描启动的标志定义
    /**
     * Moved into currentCallback when onBondDiscovery is entered, because the discovery request
     * first waits in onBondPrepare while the adapter is turned on.
     */
    protected IDzPrinter.ProgressListener pendingCallback; // 搜索开始前保存的回调接口
    protected BroadcastReceiver stateReceiver; // 蓝牙状态的事件监听器
    protected BroadcastReceiver discoveryReceiver; // 普通蓝牙搜索时广播消息接收器
    protected BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Stored by handleMessage for message 536870912 before the event is dispatched, so
     * onStateHandshake and onStateSendDataWaitReply read the package that raised the event.
     */
    protected CommandPackage readPackage; // 最近接收到的数据包
    /**
     * notifyCurrentCallback clears it after any progress other than Start or Info, so a listener
     * gets at most one final report. Exit handlers can therefore send Failed unconditionally: it
     * reaches only a listener that has not yet been told an outcome.
     */
    protected IDzPrinter.ProgressListener currentCallback; // 等待当前任务执行完毕的回调接口
    /**
     * Set by connectWithCallback and reused by reconnectWithCallback, so a print request only
     * needs a target, not a live link.
     */
    protected IDzPrinter.PrinterAddress connectTarget; // 要连接的目标设备
    /**
     * Set by onBondIdle for event 65536 and cleared when the bond machine re-enters idle.
     * onBondPairing reads its address without a null check, so it must be set before pairing
     * begins.
     */
    protected BondTarget bondTarget; // 正在配对的设备
    /**
     * Messages deferred when a handler returns RESULT_PENDING. They are replayed by resendDeferred
     * or failed by cancelDeferred, and the list is set back to null whenever it empties.
     */
    protected ArrayList<Message> pendingMessages; // 暂缓处理的消息
    /**
     * The thread running SocketConnectTask for an SPP connect. The reference is dropped under LOCK
     * when onStateSppConnecting exits.
     */
    protected Thread ioThread; // 连接线程
    /**
     * The open channel to the printer. writePackage uses it without a null check, and
     * closeConnection disconnects and clears it. changeStateKeepChannel hides it during a state
     * change so that exit handlers leave it open.
     */
    protected PrinterConnection transport; // 当前的数据通道
    /**
     * The Bitmap or PrintData being printed. It is passed back in every print progress report and
     * cleared when onStatePrinting exits.
     */
    protected Object printData; // 正在打印的数据
    protected Bundle paramBundle; // 正在设置的打印机参数
    /**
     * The package built for the current print, or the package of a send-data request. Chunks are
     * walked from first() through next().
     */
    protected DataRecords.DeviceRecord printPackage; // 当前任务的数据包
    protected PackageBuilder.PackageChunk currentChunk; // 当前发送的数据块
    protected int copyCount; // 打印份数
    /**
     * Worked example for two copies: PrintStart sets -1, and the first write flips it to 1 and
     * reports StartCopy 1. When copy 1 succeeds it becomes -(1+1) = -2, and the next first write
     * flips it to 2. PrintWaitEnd finishes once it reaches copyCount.
     */
    protected int copyIndex; // 当前打印的份数（负数表示该份还未开始发送）
    /**
     * Only created when autoDisconnectDelay is positive. onStateConnected registers it with
     * DzApplication, and onStateDisconnected and fini remove it.
     */
    protected Handler handler = autoDisconnectDelay > 0 ? new MessageHandler(this, Looper.getMainLooper()) : null;
    /**
     * Byte budget for the printer's buffer. Each chunk may only be written while the chunk fits; a
     * 119 reply refills the value, and print and send-data writes subtract what they send.
     */
    protected int bufferSize = 0; // 打印机当前可以接收的数据字节数
    /**
     * queryStatus sets -1 before each query, or 0 outright for protocol 303. PrintWaitEnd treats 1
     * and 2 as still printing and 30, 33 and 39 as conditions worth waiting out. checkPrintError
     * fails the job for any value above 11.
     */
    protected byte printStatus = 0; // 打印机返回的打印状态
    protected byte[] expectedStatus = altKeyBytes; // 期望接收到的校验数据
    /**
     * queryStatus also sets 9 while a key check is in flight and 0 otherwise. onStatePrinting
     * cancels the job on entry when the value is above 1 and its other guard holds; a 9 counts as
     * above 1.
     */
    protected byte keyCheckState = 0; // 校验结果（0：未校验，1：一致，2：不一致）
    /**
     * Counts reconnect waits in onStateReconnectWait. It is reset to 0 when a link is established
     * and when the manager becomes disconnected.
     */
    protected int reconnectAttempts = 0; // 连接重试的次数
    /**
     * Tells parseReadPackage how to read a 121 reply: 1 is the device name, 2 the serial number
     * and 3 the internal name, and each reply advances it. queryParams sets 1 when basic
     * information is queried, 2 for extended-only queries and 0 otherwise.
     */
    protected byte infoStep = 0; // 查询设备名称、序列号等信息时的步骤
    /**
     * Held while a task runs. acquireWakeLock takes it, and releaseWakeLock lets it go either at
     * once or 15 seconds later.
     */
    protected PowerManager.WakeLock wakeLock = null;
    /**
     * The pending delayed release, kept so that a new task can cancel it and keep the lock.
     */
    protected Runnable wakeLockRelease = null;
    /**
     * Each bit is a message code (4 connect, 16 reconnect, 256 print and so on). cancel ORs flags
     * in. handleMessage drops any message it handles whose code is set here, until the cancel
     * message itself arrives, merges the mask into its arg and clears it.
     */
    protected int pendingMask = 0; // 需要取消的消息掩码
    /**
     * Read and written under LOCK. setPrinterState compares against it to decide whether a change
     * is reported.
     */
    protected IDzPrinter.PrinterState printerState = IDzPrinter.PrinterState.Disconnected;
    /**
     * Signalled on every onStateChange call.
     */
    protected final Semaphore stateTracker = new Semaphore();
    /**
     * The type of the connect in progress, set by startConnect. onStateBonding uses it to choose
     * between only enabling the adapter (BLE) and pairing (SPP).
     */
    protected IDzPrinter.AddressType addressType = IDzPrinter.AddressType.SPP; // 正在连接的打印设备的类型
    /**
     * Set by startConnect or openUsbConnection, renamed when a 121 name reply arrives, and cleared
     * when onStateDisconnected is entered. Many progress reports use it as their address, and it
     * is read under LOCK wherever other threads can see it.
     */
    protected IDzPrinter.PrinterAddress connectedDevice = null; // 正在连接的打印设备
    /**
     * Saved before the manager switches to a newly attached USB device. onStateDisconnected
     * reconnects to it once no deferred message is left. handleMessage forgets it when a connect,
     * reconnect or disconnect arrives that is not automatic.
     */
    protected IDzPrinter.PrinterAddress previousDevice = null; // 上一次连接的打印设备（用于断开连接后的重连）
    /**
     * Filled from the device name during bonding and from 113, 114 and 120 replies. Its protocol
     * value picks the handshake path: 303, 16, or any other value.
     */
    protected BluetoothUtils.DeviceInfo bluetoothInfo = new BluetoothUtils.DeviceInfo(); // 当前连接的打印机信息
    /**
     * The parameters published to listeners and used to build packages. It is replaced as a whole
     * under LOCK rather than edited.
     */
    protected PrinterController.PrinterParam paramsCurrent = PrinterDefaults.createPrinterSettings(null); // 当前打印机的参数集
    /**
     * Working copy that parseReadPackage writes each reply into. The query states start it as a
     * clone of paramsCurrent, and applyParamChanges promotes it.
     */
    protected PrinterController.PrinterParam paramsNext = PrinterDefaults.createPrinterSettings(null); // 正在查询的打印机参数集

    static {
        // The low three bits of the uptime at class load select one of eight key pairs, so the
        // choice can differ between processes. The default branch is never reached because the
        // value is always 0 to 7.
        switch ((int) (SystemClock.uptimeMillis() & 7L)) {
            case 0:
                keyBytes = new byte[]{0, 0, 0, 0};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            case 1:
                keyBytes = new byte[]{0, 0, 0, 1};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            case 2:
                keyBytes = new byte[]{0, 0, 0, 2};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            case 3:
                keyBytes = new byte[]{0, 0, 0, 3};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            case 4:
                keyBytes = new byte[]{0, 1, 2, 3};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            case 5:
                keyBytes = new byte[]{3, 2, 1, 0};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            case 6:
                keyBytes = new byte[]{1, 2, 3, 4};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            case 7:
                keyBytes = new byte[]{4, 3, 2, 1};
                altKeyBytes = new byte[]{0, 0, 0, 0};
                break;
            default:
                break;
        }
        needCheckPermissions = true;
        // Seconds, in five steps totalling 88 seconds.
        reconnectDelays = new long[]{2L, 5L, 11L, 23L, 47L};
        autoConnectListener = new EmptyProgressListener();
    }

    /**
     * Private so that the single instance comes only from getInstance.
     */
    private PrinterManager() {}

    /**
     * True only with BLE support, API level 21 or later, and the config flag, which defaults to
     * false. It decides how DUAL addresses and dual-mode MAC prefixes are resolved when
     * connecting.
     */
    public static boolean isConnectPreferBle() {
        return DzApplication.isBleSupported() && Build.VERSION.SDK_INT >= 21
                && DzConfig.getBoolean(StringIds.DzPrinter_connect_prefer_ble, false);
    }

    /**
     * Unlike the connect preference, this has no API check and defaults to true.
     * startDiscoveryWithCallback uses it to choose a BLE scan for DUAL discovery.
     */
    public static boolean isDiscoveryPreferBle() {
        return DzApplication.isBleSupported() && DzConfig.getBoolean(StringIds.DzPrinter_discovery_prefer_ble, true);
    }

    /**
     * The class lock is shared with getUsbMonitor, init, quit and setStatusKeys, so creation and
     * teardown of the singleton and the USB monitor do not interleave.
     */
    public static PrinterManager getInstance() {
        synchronized (PrinterManager.class) {
            if (instance == null) {
                instance = new PrinterManager();
                Log.verbose("DzPrinter.getInstance() created.");
            }
            return instance;
        }
    }

    public static boolean isSupportOldPackage() {
        return supportOldPackage;
    }

    /**
     * Creates the monitor on demand with the application context. Unlike init, it does not check
     * DzApplication.isUsbSupported.
     */
    public static UsbDeviceManager getUsbMonitor() {
        synchronized (PrinterManager.class) {
            if (usbMonitor == null) {
                usbMonitor = new UsbMonitorImpl(DzApplication.getContext());
                Log.verbose("DzPrinter.getUsbMonitor() created.");
            }
            return usbMonitor;
        }
    }

    // 发送数据任务的父状态
    protected int onStateSendData(int state, int event, int arg, Object obj) {
        // Parent of the send-data states. Disconnect (8) and the adapter turning off (3145728)
        // cancel the job and go to Disconnected. A lost channel (9437184) reports Failed only when
        // it belongs to this device, but always moves to ReconnectWait. A cancel message (2) with
        // bit 0x800 cancels the job and returns to Ready.
        if (event != 2) {
            if (event == 8 || event == 3145728) {
                notifyCurrentCallback(IDzPrinter.GeneralProgress.Cancelled, printPackage);
                onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Cancelled);
                mainFsm.changeState(16777216);
                return FiniteStateMachine.RESULT_TREATED;
            }
            if (event == 9437184) {
                if (isCurrentDevice(obj)) {
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, printPackage);
                    onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Failed);
                }
                mainFsm.changeState(33554432);
                return FiniteStateMachine.RESULT_TREATED;
            }
            switch (event) {
                // Entry and exit bracket the whole task. The wake lock is held throughout, and
                // exit clears the package and chunk whichever child state ended the job.
                case FiniteStateMachine.EVENT_ENTRY:
                    setPrinterState(IDzPrinter.PrinterState.Working);
                    acquireWakeLock();
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, printPackage);
                    delayReleaseWakeLock();
                    printPackage = null;
                    currentChunk = null;
                    break;
                default:
                    break;
            }
        } else if ((arg & 0x800) != 0) {
            notifyCurrentCallback(IDzPrinter.GeneralProgress.Cancelled, printPackage);
            onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Cancelled);
            mainFsm.changeState(536936448);
            return FiniteStateMachine.RESULT_TREATED;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 设置打印机参数的状态
    protected int onStateSetParam(int state, int event, int arg, Object obj) {
        // Events are checked in the same order as in onStateSendData. Success arrives as reply
        // event 268435456 (from the 119 that sendParams appends) and leads to
        // onStateRefreshParams, so the new settings are read back.
        if (event != 2) {
            if (event == 8 || event == 3145728) {
                notifyCurrentCallback(IDzPrinter.GeneralProgress.Cancelled, paramBundle);
                onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Cancelled);
                mainFsm.changeState(16777216);
                return FiniteStateMachine.RESULT_TREATED;
            }
            if (event == 9437184) {
                if (isCurrentDevice(obj)) {
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, paramBundle);
                    onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Failed);
                }
                mainFsm.changeState(33554432);
                return FiniteStateMachine.RESULT_TREATED;
            }
            if (event == 268435456) {
                notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, paramBundle);
                onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Success);
                mainFsm.changeState(539033600);
                return FiniteStateMachine.RESULT_TREATED;
            }
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    // The request arrives as the obj of the changeState made by onStateDispatch.
                    // Without it, the state returns to Ready.
                    if (obj instanceof SetParamRequest) {
                        SetParamRequest request = (SetParamRequest) obj;
                        currentCallback = request.listener;
                        paramBundle = request.getParams();
                        // sendParams returns false for protocol 303 and on any build or write
                        // failure; either is reported as Failed.
                        if (!sendParams(paramBundle)) {
                            notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, paramBundle);
                            onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Failed);
                            mainFsm.changeState(536936448);
                            break;
                        }
                        setPrinterState(IDzPrinter.PrinterState.Working);
                        acquireWakeLock();
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Start, paramBundle);
                        onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Start);
                        // Five seconds for the printer to answer; EVENT_TICK0 then reports
                        // Timeout.
                        mainFsm.startTick0(5000L);
                        break;
                    }
                    mainFsm.changeState(536936448);
                    break;
                // Failed here reaches only a listener that has not yet had a final report.
                case FiniteStateMachine.EVENT_EXIT:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, paramBundle);
                    delayReleaseWakeLock();
                    mainFsm.stopTick0();
                    paramBundle = null;
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Timeout, paramBundle);
                    onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Timeout);
                    mainFsm.changeState(536936448);
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
        } else {
            // A cancel message that carries a Request first reports Cancelled to that request's
            // own listener.
            if (obj instanceof Request) {
                Request request = (Request) obj;
                IDzPrinter.ProgressListener callback = request.listener;
                if (callback != null) {
                    callback.onProgress(IDzPrinter.GeneralProgress.Cancelled, request.data);
                }
            }
            // Bit 0x400 reports the running set-param as Cancelled; the state itself is not
            // changed here.
            if ((arg & 0x400) != 0) {
                notifyCurrentCallback(IDzPrinter.GeneralProgress.Cancelled, paramBundle);
                onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Cancelled);
                return FiniteStateMachine.RESULT_TREATED;
            }
            // Bit 0x800 together with a send-data request only reports that request as cancelled.
            if ((arg & 0x800) != 0 && obj instanceof SendDataRequest) {
                onSendDataProgress(((SendDataRequest) obj).getDataPackage(), IDzPrinter.GeneralProgress.Cancelled);
                return FiniteStateMachine.RESULT_TREATED;
            }
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 暂时断开连接的状态，应用回到前台时重新连接
    protected int onStateSuspended(int state, int event, int arg, Object obj) {
        // The link is closed here while the app is away. A connect or reconnect moves to
        // Disconnected and is deferred so that state starts it. Any task request also moves to
        // Disconnected, calls reconnect and is deferred.
        if (event != 4 && event != 16) {
            if (event != 8388608) {
                if (event == 9437184) {
                    // A detach only matters for the USB device in use; other detach events are
                    // consumed.
                    if (obj instanceof UsbDevice && isCurrentDevice(obj)) {
                        mainFsm.changeState(16777216);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                }
                // Event 805306368 reconnects only when DzApplication reports the app as Visible.
                if (event == 805306368) {
                    if (DzApplication.getVisibility() == DzApplication.Visibility.Visible) {
                        mainFsm.changeState(16777216);
                        reconnect();
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                }
                if (event != FiniteStateMachine.EVENT_ENTRY) {
                    if ((0xff00 & event) == event) {
                        mainFsm.changeState(16777216);
                        reconnect();
                        return FiniteStateMachine.RESULT_PENDING;
                    }
                } else {
                    // closeConnection posts 9437184 with the old address. This state consumes that
                    // event without effect, because its object is not a UsbDevice.
                    closeConnection();
                    setPrinterState(IDzPrinter.PrinterState.Disconnected);
                }
            } else if (obj instanceof UsbDevice) {
                // A newly attached USB device replaces a Bluetooth link. The Bluetooth address is
                // kept in previousDevice so that onStateDisconnected can return to it later.
                if (!IDzPrinter.PrinterAddress.isUsb(getConnectedDevice())) {
                    previousDevice = getConnectedDevice().clone();
                    connectWithCallback(new IDzPrinter.PrinterAddress((UsbDevice) obj), autoConnectListener);
                }
                return FiniteStateMachine.RESULT_TREATED;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        mainFsm.changeState(16777216);
        return FiniteStateMachine.RESULT_PENDING;
    }

    // 已连接状态的父状态
    protected int onStateConnected(int state, int event, int arg, Object obj) {
        // Parent of all connected states. Connect requests (4) are consumed here without action,
        // and disconnect (8) and the adapter turning off (3145728) go to Disconnected. A reconnect
        // (16) goes to Disconnected and is deferred so that it is replayed there.
        if (event != 4) {
            if (event != 8) {
                if (event == 16) {
                    mainFsm.changeState(16777216);
                    return FiniteStateMachine.RESULT_PENDING;
                }
                if (event != 3145728) {
                    if (event != 9437184) {
                        switch (event) {
                            case FiniteStateMachine.EVENT_ENTRY:
                                // Each new link starts with zero reconnect attempts and an
                                // unchecked key state.
                                setPrinterState(IDzPrinter.PrinterState.Connected);
                                reconnectAttempts = 0;
                                keyCheckState = 0;
                                if (autoDisconnectDelay > 0) {
                                    DzApplication.registerHandler(handler);
                                }
                                break;
                            case FiniteStateMachine.EVENT_EXIT:
                                // Leaving the connected states always closes the channel, which
                                // posts 9437184.
                                closeConnection();
                                break;
                            default:
                                // Task requests that no child state took are deferred. A return of
                                // RESULT_PENDING makes handleMessage queue them.
                                if ((0xff00 & event) == event) {
                                    return FiniteStateMachine.RESULT_PENDING;
                                }
                                break;
                        }
                    } else if (isCurrentDevice(obj)) {
                        mainFsm.changeState(33554432);
                        return FiniteStateMachine.RESULT_TREATED;
                    }
                    return FiniteStateMachine.RESULT_NOTTREATED;
                }
            }
            mainFsm.changeState(16777216);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 正在连接状态的父状态
    protected int onStateConnecting(int state, int event, int arg, Object obj) {
        // Parent of the connecting states. A cancel message (2) with bit 4 or 16 (mask 0x14)
        // abandons the attempt. A connect request for the same device hands over to the new
        // listener, while one for another device moves to ReconnectWait and is deferred.
        if (event != 2) {
            if (event != 4) {
                if (event != 8 && event != 3145728) {
                    if (event != 8388608) {
                        if (event != 9437184) {
                            switch (event) {
                                case FiniteStateMachine.EVENT_ENTRY:
                                    synchronized (LOCK) {
                                        // Defaults are only rebuilt when the cached parameters
                                        // belong to another MAC, so a reconnect to the same
                                        // printer keeps what was read before.
                                        if (!connectedDevice.matchesMac(paramsCurrent.deviceAddress)) {
                                            paramsCurrent = PrinterDefaults.createPrinterSettings(connectedDevice);
                                        }
                                    }
                                    // arg 1 marks an automatic reconnect: neither the state nor
                                    // the listener is told about the new attempt.
                                    if (arg != 1) {
                                        setPrinterState(IDzPrinter.PrinterState.Connecting);
                                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Start, connectedDevice);
                                    }
                                    break;
                                case FiniteStateMachine.EVENT_EXIT:
                                    // closeConnection does nothing when changeStateKeepChannel has
                                    // hidden the transport. A finished connect therefore leaves
                                    // the link open, while a failed one closes it and reports
                                    // Failed.
                                    closeConnection();
                                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, connectedDevice);
                                    break;
                                default:
                                    if ((0xff00 & event) == event) {
                                        return FiniteStateMachine.RESULT_PENDING;
                                    }
                                    // A bond-machine request (any bit of 0xf0000) pre-empts the
                                    // connect. The manager backs off to ReconnectWait, cancels
                                    // bond activity through event 2 with mask 983040 (0xf0000),
                                    // and defers the request.
                                    if ((event & 0xf0000) != 0) {
                                        mainFsm.changeState(33554432);
                                        bondFsm.treatEvent(2, 983040);
                                        return FiniteStateMachine.RESULT_PENDING;
                                    }
                                    break;
                            }
                        } else if (isCurrentDevice(obj)) {
                            mainFsm.changeState(33554432);
                            return FiniteStateMachine.RESULT_TREATED;
                        }
                    } else if (obj instanceof UsbDevice) {
                        if (!IDzPrinter.PrinterAddress.isUsb(getConnectedDevice())) {
                            previousDevice = getConnectedDevice().clone();
                            connectWithCallback(new IDzPrinter.PrinterAddress((UsbDevice) obj), autoConnectListener);
                        }
                        return FiniteStateMachine.RESULT_TREATED;
                    }
                    return FiniteStateMachine.RESULT_NOTTREATED;
                }
                mainFsm.changeState(16777216);
                return FiniteStateMachine.RESULT_TREATED;
            }
            if (obj instanceof ConnectRequest) {
                ConnectRequest request = (ConnectRequest) obj;
                synchronized (LOCK) {
                    if (connectedDevice.equals(request.getAddress())) {
                        // The old listener is told Success2, then the new request's listener takes
                        // over and is told Start.
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Success2, connectedDevice);
                        currentCallback = request.listener;
                        setPrinterState(IDzPrinter.PrinterState.Connecting);
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Start, connectedDevice);
                        return FiniteStateMachine.RESULT_SUCCESS;
                    }
                }
                mainFsm.changeState(33554432);
                return FiniteStateMachine.RESULT_PENDING;
            }
            return FiniteStateMachine.RESULT_FAILED;
        }
        if ((arg & 0x14) != 0) {
            mainFsm.changeState(16777216);
            notifyCurrentCallback(IDzPrinter.GeneralProgress.Cancelled, connectedDevice);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 未连接状态
    protected int onStateDisconnected(int state, int event, int arg, Object obj) {
        // Every Request other than a connect request that arrives here is reported Failed to its
        // own listener first. Task requests also get their type-specific failure below.
        if (obj instanceof Request && !(obj instanceof ConnectRequest)) {
            Request request = (Request) obj;
            IDzPrinter.ProgressListener callback = request.listener;
            if (callback != null) {
                callback.onProgress(IDzPrinter.GeneralProgress.Failed, request.data);
            }
        }
        // Connect (4) and reconnect (16) start a connection. Only a reconnect passes the automatic
        // flag on: event 4 always starts with 0 even when its arg is 1, so Connecting is still
        // reported for it.
        if (event != 4 && event != 16) {
            if (event != 256) {
                if (event != 1024) {
                    if (event != 2048) {
                        if (event != 8388608) {
                            // The tick started on entry replays every deferred message to the
                            // front of the queue. Only when there were none does it reconnect to
                            // previousDevice, and it clears previousDevice so this happens once.
                            if (event == FiniteStateMachine.EVENT_TICK1) {
                                if (resendDeferred(65535, true) <= 0) {
                                    IDzPrinter.PrinterAddress previous = previousDevice;
                                    if (previous != null) {
                                        connect(previous);
                                        previousDevice = null;
                                    }
                                }
                                return FiniteStateMachine.RESULT_TREATED;
                            }
                            switch (event) {
                                case FiniteStateMachine.EVENT_ENTRY:
                                    // Entry removes the auto-disconnect handler and reports
                                    // Disconnected while connectedDevice still names the printer,
                                    // then clears the callbacks and the device.
                                    DzApplication.handlerRegistry.removeHandler(handler);
                                    setPrinterState(IDzPrinter.PrinterState.Disconnected);
                                    currentCallback = null;
                                    pendingCallback = null;
                                    connectedDevice = null;
                                    reconnectAttempts = 0;
                                    mainFsm.startTick1(10L);
                                    break;
                                case FiniteStateMachine.EVENT_EXIT:
                                    mainFsm.stopTick1();
                                    break;
                                default:
                                    break;
                            }
                        } else if (obj instanceof UsbDevice) {
                            // With no link, a newly ready USB device is connected straight away.
                            connect(new IDzPrinter.PrinterAddress((UsbDevice) obj));
                            return FiniteStateMachine.RESULT_TREATED;
                        }
                        return FiniteStateMachine.RESULT_NOTTREATED;
                    }
                    // A send-data request is reported Failed for its own package; RESULT_FAILED
                    // keeps it from being deferred.
                    if (obj instanceof SendDataRequest) {
                        onSendDataProgress(((SendDataRequest) obj).getDataPackage(), IDzPrinter.GeneralProgress.Failed);
                    }
                    return FiniteStateMachine.RESULT_FAILED;
                }
                // A set-param failure is only reported while a device address is still known.
                IDzPrinter.PrinterAddress address = connectedDevice;
                if (address != null) {
                    onSetParamProgress(address, IDzPrinter.GeneralProgress.Failed);
                }
                return FiniteStateMachine.RESULT_FAILED;
            }
            // A print request is reported Failed with reason Other against the last known address,
            // if there is one.
            IDzPrinter.PrinterAddress address = connectedDevice;
            if (address != null && obj instanceof PrintRequest) {
                onPrintProgress(address, ((PrintRequest) obj).data, IDzPrinter.PrintProgress.Failed,
                        IDzPrinter.PrintFailReason.Other);
            }
            return FiniteStateMachine.RESULT_FAILED;
        }
        if (obj instanceof ConnectRequest) {
            startConnect((ConnectRequest) obj, event == 16 && arg != 0 ? 1 : 0);
            return FiniteStateMachine.RESULT_SUCCESS;
        }
        return FiniteStateMachine.RESULT_FAILED;
    }

    // 连接断开后等待重连的状态
    protected int onStateReconnectWait(int state, int event, int arg, Object obj) {
        // Waits between reconnect attempts. A cancel with bits 0x14, a disconnect (8) or the
        // adapter turning off returns to Disconnected. Connect and reconnect start a new
        // connection at once. A newly ready USB device is connected, and the old target is kept in
        // previousDevice.
        if (event != 2) {
            if (event != 4) {
                if (event == 8) {
                    mainFsm.changeState(16777216);
                    return FiniteStateMachine.RESULT_SUCCESS;
                }
                if (event != 16) {
                    if (event != 3145728) {
                        if (event != 8388608) {
                            if (event != FiniteStateMachine.EVENT_TICK1) {
                                switch (event) {
                                    case FiniteStateMachine.EVENT_ENTRY: {
                                        DzApplication.checkForeground();
                                        // Only the first wait of a cycle reports Disconnected;
                                        // later waits stay silent.
                                        if (reconnectAttempts == 0) {
                                            setPrinterState(IDzPrinter.PrinterState.Disconnected);
                                        }
                                        // With task requests (0xff00) deferred, the state retries
                                        // once after 500 ms. On the next entry those tasks are
                                        // failed with Timeout and the counter resets, so queued
                                        // jobs wait at most one short retry.
                                        if (hasPendingMessage(65280)) {
                                            if (reconnectAttempts < 1) {
                                                mainFsm.startTick1(500L);
                                                reconnectAttempts++;
                                                return FiniteStateMachine.RESULT_NOTTREATED;
                                            }
                                            cancelDeferred(65280, IDzPrinter.GeneralProgress.Timeout);
                                            mainFsm.startTick1(500L);
                                            reconnectAttempts = 0;
                                            return FiniteStateMachine.RESULT_NOTTREATED;
                                        }
                                        // Without deferred tasks, the delay comes from
                                        // reconnectDelays; for example, the third entry (attempts
                                        // 2) waits 11 seconds.
                                        int attempts = reconnectAttempts;
                                        if (attempts < reconnectDelays.length) {
                                            Log.debug("", "Pending reconnect %d", Integer.valueOf(attempts));
                                            mainFsm.startTick1(reconnectDelays[reconnectAttempts] * 1000L);
                                            reconnectAttempts++;
                                        }
                                        return FiniteStateMachine.RESULT_NOTTREATED;
                                    }
                                    case FiniteStateMachine.EVENT_EXIT:
                                        mainFsm.stopTick1();
                                        return FiniteStateMachine.RESULT_NOTTREATED;
                                    default:
                                        // A task request asks for a reconnect and is deferred. If
                                        // there is no target, or reconnect cannot post, the
                                        // request is failed now with its type-specific report.
                                        if ((0xff00 & event) == event) {
                                            synchronized (LOCK) {
                                                if (connectTarget != null && reconnect()) {
                                                    return FiniteStateMachine.RESULT_PENDING;
                                                }
                                            }
                                            IDzPrinter.PrinterAddress address = getConnectedDevice();
                                            if (address != null) {
                                                if (obj instanceof Request) {
                                                    Request request = (Request) obj;
                                                    IDzPrinter.ProgressListener callback = request.listener;
                                                    if (callback != null) {
                                                        callback.onProgress(IDzPrinter.GeneralProgress.Failed, request.data);
                                                    }
                                                }
                                                if (event != 256) {
                                                    if (event != 1024) {
                                                        if (event == 2048 && obj instanceof SendDataRequest) {
                                                            onSendDataProgress(((SendDataRequest) obj).getDataPackage(),
                                                                    IDzPrinter.GeneralProgress.Failed);
                                                        }
                                                    } else {
                                                        onSetParamProgress(address, IDzPrinter.GeneralProgress.Failed);
                                                    }
                                                } else if (obj instanceof PrintRequest) {
                                                    onPrintProgress(address, ((PrintRequest) obj).data,
                                                            IDzPrinter.PrintProgress.Failed,
                                                            IDzPrinter.PrintFailReason.Other);
                                                }
                                            }
                                            return FiniteStateMachine.RESULT_FAILED;
                                        }
                                        return FiniteStateMachine.RESULT_NOTTREATED;
                                }
                            }
                            // When the wait ends, a USB target just returns to Disconnected. A
                            // Bluetooth reconnect is only tried when neither the bond machine nor
                            // the adapter is discovering and the app is Visible; otherwise the
                            // check repeats every 500 ms.
                            if (IDzPrinter.PrinterAddress.isUsb(getConnectTarget())) {
                                mainFsm.changeState(16777216);
                            } else if (!bondFsm.isStateActive(134217728)
                                    && !BluetoothAdapter.getDefaultAdapter().isDiscovering()
                                    && DzApplication.getVisibility() == DzApplication.Visibility.Visible) {
                                reconnectWithCallback(autoConnectListener);
                            } else {
                                mainFsm.startTick1(500L);
                            }
                            return FiniteStateMachine.RESULT_TREATED;
                        }
                        if (obj instanceof UsbDevice) {
                            IDzPrinter.PrinterAddress target = getConnectTarget();
                            if (target != null) {
                                // The interrupted target is kept so that onStateDisconnected can
                                // return to it.
                                previousDevice = target.clone();
                            }
                            connectWithCallback(new IDzPrinter.PrinterAddress((UsbDevice) obj), autoConnectListener);
                            return FiniteStateMachine.RESULT_TREATED;
                        }
                        return FiniteStateMachine.RESULT_NOTTREATED;
                    }
                    mainFsm.changeState(16777216);
                    return FiniteStateMachine.RESULT_SUCCESS;
                }
            }
            if (obj instanceof ConnectRequest) {
                startConnect((ConnectRequest) obj, event == 16 && arg != 0 ? 1 : 0);
                return FiniteStateMachine.RESULT_SUCCESS;
            }
            return FiniteStateMachine.RESULT_FAILED;
        }
        if ((arg & 0x14) != 0) {
            mainFsm.changeState(16777216);
            return FiniteStateMachine.RESULT_SUCCESS;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 配对前打开蓝牙适配器的状态
    protected int onBondPrepare(int state, int event, int flag, Object obj) {
        // Turns the adapter on before pairing or discovery. bondFsm.mFlag holds the state to enter
        // afterwards. A value of 33554432 there means the adapter only has to be on, with no
        // follow-up; onStateBonding asks for this for BLE.
        if (event != 2) {
            if (event != 2097152) {
                switch (event) {
                    case FiniteStateMachine.EVENT_ENTRY:
                        // The entry arg is the follow-up state chosen by onBondIdle or
                        // onStateBonding.
                        bondFsm.mFlag = flag;
                        bondFsm.startTick1(10L);
                        break;
                    case FiniteStateMachine.EVENT_EXIT:
                        // On exit with a progress object, an enable-only run reports to the main
                        // machine as event 5242880, with arg 1 meaning success. Otherwise the exit
                        // is passed to the follow-up state's handler, so it reports on the request
                        // it was carrying.
                        bondFsm.stopTick0();
                        bondFsm.stopTick1();
                        if (obj instanceof IDzPrinter.GeneralProgress) {
                            int nextState = bondFsm.mFlag;
                            if (33554432 == nextState) {
                                mainFsm.postEvent(5242880, flag, obj);
                                break;
                            }
                            onBondFsmEvent(nextState, FiniteStateMachine.EVENT_EXIT, flag, obj);
                        }
                        break;
                    case FiniteStateMachine.EVENT_TICK0:
                        // If the adapter does not come on within fifteen seconds, the run ends
                        // with Timeout.
                        bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Timeout);
                        return FiniteStateMachine.RESULT_TREATED;
                    case FiniteStateMachine.EVENT_TICK1: {
                        // Any scan is stopped first. An adapter that is already on continues at
                        // once; otherwise enable() is called and the state waits for the ON
                        // broadcast (2097152) or the timeout.
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter == null) {
                            bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
                        } else {
                            stopScan();
                            if (adapter.isEnabled()) {
                                int nextState = bondFsm.mFlag;
                                if (33554432 == nextState) {
                                    bondFsm.changeState(16777216, 1, IDzPrinter.GeneralProgress.Success2);
                                } else {
                                    bondFsm.changeState(nextState);
                                }
                            } else if (!adapter.enable()) {
                                bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
                            } else {
                                bondFsm.startTick0(15000L);
                            }
                        }
                        return FiniteStateMachine.RESULT_TREATED;
                    }
                    default:
                        // Other bond-machine events cancel an enable-only run. Otherwise the
                        // follow-up state's handler decides about them as if it were active.
                        if ((0xf0000 & event) == event) {
                            int nextState = bondFsm.mFlag;
                            if (33554432 == nextState) {
                                bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
                                return FiniteStateMachine.RESULT_TREATED;
                            }
                            return onBondFsmEvent(nextState, event, flag, obj);
                        }
                        break;
                }
                return FiniteStateMachine.RESULT_NOTTREATED;
            }
            // The adapter is on: an enable-only run finishes with arg 1 and Success, and any other
            // run enters its follow-up state.
            int nextState = bondFsm.mFlag;
            if (33554432 == nextState) {
                bondFsm.changeState(16777216, 1, IDzPrinter.GeneralProgress.Success);
            } else {
                bondFsm.changeState(nextState);
            }
            return FiniteStateMachine.RESULT_TREATED;
        }
        // On a cancel message, an enable-only run ends as Cancelled; otherwise the follow-up
        // handler checks its own cancel bits.
        int nextState = bondFsm.mFlag;
        if (33554432 == nextState) {
            bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
            return FiniteStateMachine.RESULT_TREATED;
        }
        return onBondFsmEvent(nextState, event, flag, obj);
    }

    // 主状态机的事件分发
    protected int onMainFsmEvent(int state, int event, int arg, Object obj) {
        // Maps each main-machine state code to its handler; unknown codes leave the event
        // untreated.
        switch (state) {
            case 16777216:
                return onStateDisconnected(state, event, arg, obj);
            case 33554432:
                return onStateReconnectWait(state, event, arg, obj);
            case 268435456:
                return onStateConnecting(state, event, arg, obj);
            case 268500992:
                return onStateBonding(state, event, arg, obj);
            case 268566528:
                return onStateSppConnecting(state, event, arg, obj);
            case 268632064:
                return onStateBleConnecting(state, event, arg, obj);
            case 268763136:
                return onStateUsbConnecting(state, event, arg, obj);
            case 270532608:
                return onStateHandshake(state, event, arg, obj);
            case 271581184:
                return onStateQueryBasicInfo(state, event, arg, obj);
            case 272629760:
                return onStateQueryParams(state, event, arg, obj);
            case 273678336:
                return onStateQueryExtParams(state, event, arg, obj);
            case 536870912:
                return onStateConnected(state, event, arg, obj);
            case 536936448:
                return onStateReady(state, event, arg, obj);
            case 537001984:
                return onStateSuspended(state, event, arg, obj);
            case 537919744:
                return onStateCheckStatus(state, event, arg, obj);
            case 537920000:
                return onStateDispatch(state, event, arg, obj);
            case 537985024:
                return onStatePrinting(state, event, arg, obj);
            case 537985280:
                return onStatePrintStart(state, event, arg, obj);
            case 537989376:
                return onStatePrintSendData(state, event, arg, obj);
            case 537989632:
                return onStatePrintWaitBuffer(state, event, arg, obj);
            case 537993472:
                return onStatePrintWaitEnd(state, event, arg, obj);
            case 538116096:
                return onStateSendData(state, event, arg, obj);
            case 538120448:
                return onStateSendDataWrite(state, event, arg, obj);
            case 538120704:
                return onStateSendDataWaitBuffer(state, event, arg, obj);
            case 538120960:
                return onStateSendDataWaitReply(state, event, arg, obj);
            case 539033600:
                return onStateRefreshParams(state, event, arg, obj);
            case 539099136:
                return onStateSetParam(state, event, arg, obj);
            default:
                return FiniteStateMachine.RESULT_NOTTREATED;
        }
    }

    @Override
    protected void fini() {
        // The bond machine is stopped before the main one. Both go to STATE_NONE and are then
        // dropped, so later calls see null.
        FiniteStateMachine fsm = bondFsm;
        if (fsm != null) {
            fsm.changeState(FiniteStateMachine.STATE_NONE);
            bondFsm = null;
        }
        fsm = mainFsm;
        if (fsm != null) {
            fsm.changeState(FiniteStateMachine.STATE_NONE);
            mainFsm = null;
        }
        BroadcastReceiver receiver = stateReceiver;
        if (receiver != null) {
            BroadcastHelper.unregister(context, receiver);
            stateReceiver = null;
        }
        Handler messageHandler = handler;
        if (messageHandler != null) {
            DzApplication.handlerRegistry.removeHandler(messageHandler);
        }
        // Clearing context under LOCK makes isValid false, which in turn makes getListener return
        // null.
        synchronized (LOCK) {
            printerState = IDzPrinter.PrinterState.Disconnected;
            context = null;
            listener = null;
        }
        super.fini();
    }

    // 根据暂缓的请求转入对应的任务状态
    protected int onStateDispatch(int state, int event, int arg, Object obj) {
        // Entered from onStateCheckStatus right after one deferred request was put at the front of
        // the queue. That request decides the task state: 256 print, 512 refresh, 1024 set-param,
        // 2048 send-data, each entered with the message's arg and request object. If no request
        // comes within 100 ms, the state returns to Ready.
        if (event != 256) {
            if (event != 512) {
                if (event != 1024) {
                    if (event != 2048) {
                        switch (event) {
                            case FiniteStateMachine.EVENT_ENTRY:
                                mainFsm.startTick0(100L);
                                break;
                            case FiniteStateMachine.EVENT_EXIT:
                                mainFsm.stopTick0();
                                break;
                            case FiniteStateMachine.EVENT_TICK0:
                                mainFsm.changeState(536936448);
                                return FiniteStateMachine.RESULT_TREATED;
                            default:
                                break;
                        }
                        return FiniteStateMachine.RESULT_NOTTREATED;
                    }
                    mainFsm.changeState(538120448, arg, obj);
                    return FiniteStateMachine.RESULT_TREATED;
                }
                mainFsm.changeState(539099136, arg, obj);
                return FiniteStateMachine.RESULT_TREATED;
            }
            mainFsm.changeState(539033600, arg, obj);
            return FiniteStateMachine.RESULT_TREATED;
        }
        mainFsm.changeState(537985280, arg, obj);
        return FiniteStateMachine.RESULT_TREATED;
    }

    @Override
    protected boolean handleMessage(Message message) {
        if (Log.isWarnEnabled()) {
            Log.debug("", "handleMessage(0x%08X, %s)", Integer.valueOf(message.what), message.toString());
        }
        // A cancel message (2) merges pendingMask into its arg and clears the mask. NFC intents
        // (32) never reach a state machine, and message 536870912 stores the reply package first.
        // Any other message whose code is set in pendingMask is reported Cancelled and dropped.
        int what = message.what;
        dispatch: {
            if (what != 2) {
                if (what != 4 && what != 8 && what != 16) {
                    if (what == 32) {
                        Object obj = message.obj;
                        if (obj instanceof Intent) {
                            IDzPrinter.PrinterNfcInfo info = IDzPrinter.PrinterNfcInfo.fromNfcIntent((Intent) obj);
                            if (info != null) {
                                int type = info.deviceType;
                                // An NFC tag with a device type from 1 to 63 starts a connect 600
                                // ms later through ConnectRunnable; anything else is ignored.
                                if (type > 0 && type <= 63) {
                                    postRunnableDelayed(new ConnectRunnable(this, info), 600L);
                                }
                            }
                        }
                        return true;
                    }
                    if (what == 536870912) {
                        Object obj = message.obj;
                        if (obj instanceof CommandPackage) {
                            readPackage = (CommandPackage) obj;
                            break dispatch;
                        }
                        Log.error("Invalid WhatOnReadDataPackage message!");
                        break dispatch;
                    }
                } else if (message.arg1 != 1) {
                    // A connect, disconnect or reconnect not marked automatic (arg1 1) drops
                    // previousDevice, so onStateDisconnected does not switch back to it.
                    previousDevice = null;
                }
                synchronized (LOCK) {
                    if ((pendingMask & message.what) == 0) {
                        break dispatch;
                    }
                }
                onCancelMessage(message, IDzPrinter.GeneralProgress.Cancelled);
                return true;
            }
            synchronized (LOCK) {
                message.arg1 |= pendingMask;
                pendingMask = 0;
            }
        }
        int result = mainFsm.treatEvent(message.what, message.arg1, message.obj);
        // A return of RESULT_PENDING means "later". The message is kept for replay by resendDeferred.
        if (result == FiniteStateMachine.RESULT_PENDING) {
            deferMessage(message);
        } else if (result == FiniteStateMachine.RESULT_NOTTREATED && message.what == 8388608) {
            Object obj = message.obj;
            if (obj instanceof BluetoothSocket) {
                BluetoothUtils.closeSocket((BluetoothSocket) obj);
            }
        }
        return true;
    }

    /**
     * Returns null once isValid fails, so callbacks after fini or quit go nowhere.
     */
    protected IDzPrinter.PrinterEventListener getListener() {
        synchronized (LOCK) {
            if (!isValid()) {
                return null;
            }
            return listener;
        }
    }

    @Override
    protected void init2() {
        // Runs on the worker. Both machines start in code 16777216 (Disconnected and idle), and
        // the receiver listens for adapter state, bond state and pairing requests. Only the
        // current singleton asks the USB monitor to connect the first device.
        super.init2();
        mainFsm = new PrinterEventHandler(this, "DzPrinter.MainFsm");
        bondFsm = new PrinterEventDispatcher(this, "DzPrinter.BondFsm");
        mainFsm.changeState(16777216);
        bondFsm.changeState(16777216);
        stateReceiver = new BluetoothStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        BroadcastHelper.register(context, stateReceiver, filter);
        synchronized (PrinterManager.class) {
            if (this == instance && usbMonitor != null) {
                usbMonitor.connectFirstDevice();
            }
        }
    }

    @Override
    public boolean isValid() {
        synchronized (LOCK) {
            return context != null && mThisHandler != null;
        }
    }

    // 发送打印数据的状态
    protected int onStatePrintSendData(int state, int event, int arg, Object obj) {
        // Writes the print one chunk per tick while bufferSize covers it. Example: with a budget
        // of 1000 and 600-byte chunks, the first chunk is written and 400 remains; the second does
        // not fit, so the state moves to PrintWaitBuffer. A null chunk means all data has been
        // sent and leads to PrintWaitEnd.
        switch (event) {
            case 10485760:
                // Event 10485760 continues after a write: a nonzero arg schedules the next chunk,
                // and zero fails the print.
                if (arg != 0) {
                    mainFsm.startTick1(0L);
                } else {
                    onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                }
                return FiniteStateMachine.RESULT_TREATED;
            case FiniteStateMachine.EVENT_ENTRY:
            case FiniteStateMachine.EVENT_TICK1: {
                PackageBuilder chunk = currentChunk;
                if (chunk == null) {
                    mainFsm.changeState(537993472);
                } else if (bufferSize >= chunk.size()) {
                    int index = copyIndex;
                    // A negative copyIndex marks a copy not yet started. Its first write makes it
                    // positive and reports StartCopy.
                    if (index < 0) {
                        copyIndex = -index;
                        onPrintProgress(connectedDevice, printData, IDzPrinter.PrintProgress.StartCopy,
                                Integer.valueOf(copyIndex));
                    }
                    if (!writePackage(currentChunk)) {
                        onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                    } else {
                        bufferSize -= currentChunk.size();
                        currentChunk = currentChunk.next();
                        // A synchronous transport gets the next tick at once; an AsyncWriter
                        // transport waits for event 10485760 instead.
                        if (!(transport instanceof PrinterConnection.AsyncWriter)) {
                            mainFsm.startTick1(0L);
                        }
                    }
                } else {
                    mainFsm.changeState(537989632);
                }
                return FiniteStateMachine.RESULT_TREATED;
            }
            case FiniteStateMachine.EVENT_EXIT:
                mainFsm.stopTick1();
                break;
            default:
                break;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 数据发送完毕后等待打印结束的状态
    protected int onStatePrintWaitEnd(int state, int event, int arg, Object obj) {
        // After the last chunk, the printer is polled with queryStatus 100 ms after entry and then
        // every 1300 ms, with five seconds allowed for a useful status reply.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Info, printData);
                    onPrintProgress(connectedDevice, printData, IDzPrinter.PrintProgress.DataEnded,
                            Integer.valueOf(copyIndex));
                    mainFsm.startTick1(100L);
                    mainFsm.startTick0(5000L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    mainFsm.stopTick2();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    onPrintFailed(IDzPrinter.PrintFailReason.Timeout, 0);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1:
                    if (!queryStatus(false)) {
                        onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                    } else {
                        mainFsm.startTick1(1300L);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                // Tick 2 fires ten seconds after a 30, 33 or 39 status was first seen. If all
                // copies are done the job succeeds; otherwise checkPrintError fails it with the
                // matching reason.
                case FiniteStateMachine.EVENT_TICK2:
                    if (copyIndex >= copyCount) {
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, printData);
                        onPrintProgress(connectedDevice, printData, IDzPrinter.PrintProgress.Success,
                                Integer.valueOf(copyIndex));
                        mainFsm.changeState(536936448);
                    } else if (!checkPrintError(printStatus)) {
                        onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // Status 1 or 2 means still printing: the timeout stops, polling continues every 200 ms,
        // and the 10-second condition timer is cleared. Status 30, 33 or 39 keeps polling and
        // starts the 10-second timer once; later replies do not restart it.
        byte status = printStatus;
        if (status != 1 && status != 2) {
            if (status != 30 && status != 33 && status != 39) {
                // Any other status at or below 11 completes one copy. With copies left, the first
                // chunk is queued again and copyIndex becomes -(copyIndex + 1), for example 1 to
                // -2. After the last copy, one deferred print, if any, is replayed through
                // Dispatch.
                if (!checkPrintError(status)) {
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, printData);
                    onPrintProgress(connectedDevice, printData, IDzPrinter.PrintProgress.Success,
                            Integer.valueOf(copyIndex));
                    if (copyIndex >= copyCount) {
                        if (resendDeferred(256, false) > 0) {
                            mainFsm.changeState(537920000);
                        } else {
                            mainFsm.changeState(536936448);
                        }
                    } else {
                        currentChunk = printPackage.first();
                        if (currentChunk == null) {
                            onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                        } else {
                            copyIndex = -(copyIndex + 1);
                            mainFsm.changeState(537989632);
                        }
                    }
                }
            } else {
                mainFsm.stopTick0();
                mainFsm.startTick1(200L);
                if (!mainFsm.isTickStarted2()) {
                    mainFsm.startTick2(10000L);
                }
            }
        } else {
            mainFsm.stopTick0();
            mainFsm.startTick1(200L);
            mainFsm.stopTick2();
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 发送通用数据的状态
    protected int onStateSendDataWrite(int state, int event, int arg, Object obj) {
        // Sends a raw package with the same byte budget as printing. A chunk is written only when
        // bufferSize covers it; otherwise the state waits in onStateSendDataWaitBuffer.
        switch (event) {
            case 10485760:
                if (arg != 0) {
                    mainFsm.startTick1(0L);
                } else {
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, printPackage);
                    onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Failed);
                    mainFsm.changeState(536936448);
                }
                return FiniteStateMachine.RESULT_TREATED;
            case FiniteStateMachine.EVENT_ENTRY:
                // The request comes from onStateDispatch. With no request or an empty package, the
                // state returns straight to Ready.
                if (obj instanceof SendDataRequest) {
                    SendDataRequest request = (SendDataRequest) obj;
                    currentCallback = request.listener;
                    printPackage = request.getDataPackage();
                    currentChunk = printPackage.first();
                } else {
                    printPackage = null;
                    currentChunk = null;
                }
                if (currentChunk == null) {
                    mainFsm.changeState(536936448);
                    break;
                }
                mainFsm.startTick1(0L);
                break;
            case FiniteStateMachine.EVENT_EXIT:
                mainFsm.stopTick1();
                break;
            case FiniteStateMachine.EVENT_TICK1: {
                PackageBuilder chunk = currentChunk;
                if (chunk == null) {
                    // Once all chunks are written, Info is reported. A BytesProgressListener then
                    // waits for the printer's reply in onStateSendDataWaitReply, while other
                    // listeners get Success at once.
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Info, printPackage);
                    if (currentCallback instanceof IDzPrinter.BytesProgressListener) {
                        mainFsm.changeState(538120960);
                    } else {
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, printPackage);
                        onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Success);
                        mainFsm.changeState(536936448);
                    }
                } else if (bufferSize >= chunk.size()) {
                    // Start is reported only when the chunk being written is the first one.
                    if (currentChunk == printPackage.first()) {
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Start, printPackage);
                        onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Start);
                    }
                    if (!writePackage(currentChunk)) {
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, printPackage);
                        onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Failed);
                        mainFsm.changeState(536936448);
                    } else {
                        bufferSize -= currentChunk.size();
                        currentChunk = currentChunk.next();
                        if (!(transport instanceof PrinterConnection.AsyncWriter)) {
                            mainFsm.startTick1(0L);
                        }
                    }
                } else {
                    mainFsm.changeState(538120704);
                }
                return FiniteStateMachine.RESULT_TREATED;
            }
            default:
                break;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 连接前进行蓝牙配对的状态
    protected int onStateBonding(int state, int event, int arg, Object obj) {
        // First step of a Bluetooth connect. BLE does not pair: the bond machine is reset to idle,
        // reporting Cancelled to whatever it was doing, and is asked only to switch the adapter
        // on. SPP cancels bond activity and requests pairing with a BondTarget built from the MAC.
        // Sixty-five seconds cover the whole step.
        if (event != 5242880) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    if (addressType == IDzPrinter.AddressType.BLE) {
                        bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
                        bondFsm.changeState(33554432, 33554432);
                    } else {
                        bondFsm.treatEvent(2, 983040);
                        bondFsm.treatEvent(65536, new BondTarget(connectedDevice.macAddress, null));
                    }
                    mainFsm.startTick0(65000L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    // The bond machine is reset only when it is working on this connect's device,
                    // so an unrelated pairing keeps going.
                    if (isBondingConnectTarget()) {
                        bondFsm.changeState(16777216);
                    }
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Timeout, connectedDevice);
                    mainFsm.changeState(33554432);
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // Handles result event 5242880 from the bond machine. A nonzero arg parses the device name
        // into bluetoothInfo and continues with BLE or SPP connecting. A Timeout result retries
        // through ReconnectWait; any other failure goes to Disconnected.
        if (arg != 0) {
            bluetoothInfo = new BluetoothUtils.DeviceInfo();
            BluetoothUtils.parseDeviceInfo(connectedDevice.shownName, bluetoothInfo);
            if (addressType == IDzPrinter.AddressType.BLE) {
                mainFsm.changeState(268632064);
            } else {
                mainFsm.changeState(268566528);
            }
        } else if (obj == IDzPrinter.GeneralProgress.Timeout) {
            mainFsm.changeState(33554432);
        } else {
            mainFsm.changeState(16777216);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 建立BLE连接的状态
    protected int onStateBleConnecting(int state, int event, int arg, Object obj) {
        // Opens a BLE channel 10 ms after entry and allows ten seconds for it. Success arrives as
        // event 8388608 carrying this device's address; the channel listener is then installed and
        // the handshake starts.
        if (event != 8388608) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    mainFsm.startTick1(10L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Timeout, connectedDevice);
                    mainFsm.changeState(33554432);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1: {
                    String address = null;
                    synchronized (LOCK) {
                        if (connectedDevice != null) {
                            address = connectedDevice.macAddress;
                        }
                    }
                    DataChannelBLE channel = new SppPrinterSession(this, context);
                    // A false return fails at once; on true the state waits for event 8388608 or
                    // the timeout.
                    if (channel.connect(address)) {
                        transport = channel;
                        mainFsm.startTick0(10000L);
                    } else {
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, connectedDevice);
                        mainFsm.changeState(33554432);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                }
                default:
                    break;
            }
        } else if (obj instanceof IDzPrinter.PrinterAddress) {
            if (isCurrentDevice(obj)) {
                transport.setListener(getChannelListener());
                mainFsm.changeState(270532608);
            }
            return FiniteStateMachine.RESULT_TREATED;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    @Override
    public void quit() {
        // Clears the listener first so that no event reaches the caller during shutdown. It then
        // releases the singleton and the USB monitor under the class lock.
        synchronized (LOCK) {
            listener = null;
        }
        synchronized (PrinterManager.class) {
            if (this == instance) {
                instance = null;
                if (usbMonitor != null) {
                    usbMonitor.unregisterReceivers();
                    usbMonitor = null;
                }
            }
        }
        // For a running worker, queued messages are dropped. The cancel mask is set to every bit
        // of 1048575 (0xFFFFF) except 8, so the disconnect message posted next is the only request
        // that still passes handleMessage. The wake lock is released at once.
        if (isValid()) {
            removeAllMessages();
            updateCancelMask(1048575, 8);
            releaseWakeLock(true);
            sendMessage(8);
            Log.warn("DzPrinter.quit() ...");
        }
        super.quit();
    }

    // 建立SPP连接的状态
    protected int onStateSppConnecting(int state, int event, int arg, Object obj) {
        // Connects the RFCOMM socket on its own thread, started 10 ms after entry, and allows ten
        // seconds. The thread's result comes back as event 8388608 carrying the BluetoothSocket.
        if (event != 8388608) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    mainFsm.startTick1(10L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    synchronized (LOCK) {
                        ioThread = null;
                    }
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Timeout, connectedDevice);
                    mainFsm.changeState(33554432);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1: {
                    Thread thread = new Thread(new SocketConnectTask(this));
                    synchronized (LOCK) {
                        ioThread = thread;
                    }
                    thread.start();
                    mainFsm.startTick0(10000L);
                    return FiniteStateMachine.RESULT_TREATED;
                }
                default:
                    break;
            }
        } else if (obj instanceof BluetoothSocket) {
            try {
                // If the session cannot be built, the socket is closed and the reconnect cycle
                // starts.
                transport = new RfcommPrinterSession(this, (BluetoothSocket) obj);
                transport.setListener(getChannelListener());
                mainFsm.changeState(270532608);
            } catch (IOException e) {
                e.printStackTrace();
                BluetoothUtils.closeSocket((BluetoothSocket) obj);
                transport = null;
                mainFsm.changeState(33554432);
            }
            return FiniteStateMachine.RESULT_TREATED;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 建立USB连接的状态
    protected int onStateUsbConnecting(int state, int event, int arg, Object obj) {
        // USB opens synchronously on the tick. Unlike Bluetooth, a failure goes straight to
        // Disconnected with no retry cycle.
        switch (event) {
            case FiniteStateMachine.EVENT_ENTRY:
                mainFsm.startTick1(10L);
                break;
            case FiniteStateMachine.EVENT_EXIT:
                mainFsm.stopTick1();
                break;
            case FiniteStateMachine.EVENT_TICK1:
                if (openUsbConnection()) {
                    transport.setListener(getChannelListener());
                    mainFsm.changeState(270532608);
                } else {
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, connectedDevice);
                    mainFsm.changeState(16777216);
                }
                return FiniteStateMachine.RESULT_TREATED;
            default:
                break;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    public boolean reconnect() {
        return reconnectWithCallback(null);
    }

    // 连接就绪、空闲的状态
    protected int onStateReady(int state, int event, int arg, Object obj) {
        // The idle connected state. Its tick repeats every second and replays all deferred
        // messages. When none were waiting and auto-disconnect is on while the app is not Visible,
        // VisibilityCheckTask is posted after autoDisconnectDelay ms.
        if (event != 4) {
            if (event != 8388608) {
                if (event != 805306368) {
                    if (event != FiniteStateMachine.EVENT_TICK1) {
                        switch (event) {
                            case FiniteStateMachine.EVENT_ENTRY:
                                setPrinterState(IDzPrinter.PrinterState.Connected);
                                mainFsm.startTick1(10L);
                                return FiniteStateMachine.RESULT_NOTTREATED;
                            case FiniteStateMachine.EVENT_EXIT:
                                mainFsm.stopTick1();
                                return FiniteStateMachine.RESULT_NOTTREATED;
                            default:
                                // A task request first goes to onStateCheckStatus, carrying its
                                // code as the flag, and is deferred, so each task starts only
                                // after a fresh status reply.
                                if ((0xff00 & event) == event) {
                                    mainFsm.changeState(537919744, event);
                                    return FiniteStateMachine.RESULT_PENDING;
                                }
                                return FiniteStateMachine.RESULT_NOTTREATED;
                        }
                    }
                    mainFsm.startTick1(1000L);
                    if (resendDeferred(65535, true) > 0) {
                        return FiniteStateMachine.RESULT_TREATED;
                    }
                }
                if (autoDisconnectDelay > 0 && DzApplication.getVisibility() != DzApplication.Visibility.Visible) {
                    postRunnableDelayed(new VisibilityCheckTask(this), autoDisconnectDelay);
                }
                return FiniteStateMachine.RESULT_TREATED;
            }
            // A newly ready USB device replaces a Bluetooth link, and the old address is kept in
            // previousDevice.
            if (obj instanceof UsbDevice) {
                if (!IDzPrinter.PrinterAddress.isUsb(getConnectedDevice())) {
                    previousDevice = getConnectedDevice().clone();
                    connectWithCallback(new IDzPrinter.PrinterAddress((UsbDevice) obj), autoConnectListener);
                }
                return FiniteStateMachine.RESULT_TREATED;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // A connect to the linked device re-checks status with flag 4, which reports Connected
        // again. A connect to another device disconnects and is deferred, so onStateDisconnected
        // starts it.
        if (obj instanceof ConnectRequest) {
            ConnectRequest request = (ConnectRequest) obj;
            IDzPrinter.PrinterAddress address = getConnectedDevice();
            if (address != null) {
                if (address.equals(request.getAddress())) {
                    mainFsm.changeState(537919744, event);
                    return FiniteStateMachine.RESULT_SUCCESS;
                }
                mainFsm.changeState(16777216);
                return FiniteStateMachine.RESULT_PENDING;
            }
        }
        return FiniteStateMachine.RESULT_FAILED;
    }

    // 查询打印机参数的状态
    protected int onStateQueryParams(int state, int event, int arg, Object obj) {
        // Reads the full parameter set (queryParams flags 1), allowing six seconds for the final
        // reply; a failure or timeout drops the link.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    CommandPackage.extendedMode = false;
                    synchronized (LOCK) {
                        paramsNext = paramsCurrent.clone();
                    }
                    mainFsm.startTick0(6000L);
                    mainFsm.startTick1(10L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    mainFsm.changeState(16777216);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1:
                    if (!queryParams(1)) {
                        mainFsm.changeState(16777216);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // The trailing 119 reply ends the query. Printers using the new start character go on to
        // the extended query; others publish the parameters and become Ready with the channel
        // kept.
        if (CommandPackage.isNewStartChar()) {
            mainFsm.changeState(273678336);
        } else {
            applyParamChanges();
            notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
            changeStateKeepChannel(536936448);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 查询打印机扩展参数的状态
    protected int onStateQueryExtParams(int state, int event, int arg, Object obj) {
        // Extended parameters are optional. A failed query, a timeout and a reply all publish what
        // was read and become Ready.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    mainFsm.startTick0(6000L);
                    mainFsm.startTick1(10L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    applyParamChanges();
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
                    changeStateKeepChannel(536936448);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1:
                    if (!queryParams(2)) {
                        applyParamChanges();
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
                        changeStateKeepChannel(536936448);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        applyParamChanges();
        notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
        changeStateKeepChannel(536936448);
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 查询打印机基本信息的状态
    protected int onStateQueryBasicInfo(int state, int event, int arg, Object obj) {
        // Sends only command 120. Its reply sets bluetoothInfo's protocol and level, which decide
        // the next step.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    synchronized (LOCK) {
                        paramsNext = paramsCurrent.clone();
                    }
                    mainFsm.startTick0(6000L);
                    mainFsm.startTick1(10L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    mainFsm.changeState(16777216);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1:
                    if (!queryParams(0)) {
                        mainFsm.changeState(16777216);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // An unsupported device is dropped, protocol 0 needs the full query, and any other
        // protocol already has enough to become Ready.
        if (!bluetoothInfo.isSupported()) {
            mainFsm.changeState(16777216);
        } else if (bluetoothInfo.protocol == 0) {
            mainFsm.changeState(272629760);
        } else {
            applyParamChanges();
            notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
            changeStateKeepChannel(536936448);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 连接建立后确定数据包格式的状态
    protected int onStateHandshake(int state, int event, int arg, Object obj) {
        // Chooses the packet format after a channel opens, within six seconds. bufferSize is reset
        // to 0 so that nothing is written before a 119 reply refills it.
        if (event != 536870912) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    mainFsm.startTick0(6000L);
                    mainFsm.startTick1(10L);
                    bufferSize = 0;
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    mainFsm.changeState(16777216);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1: {
                    // Protocol 303 reads nothing from the printer and builds parameters from the
                    // device name. Protocol 16 uses the new start character in extended mode and
                    // asks for basic info. Otherwise, with supportOldPackage, the old start
                    // character is probed with command -128 and the -128 reply leads to the
                    // parameter query; without it, the new start character is used and the query
                    // starts at once.
                    short protocol = bluetoothInfo.protocol;
                    if (protocol == 303) {
                        applyLegacyParams();
                        applyParamChanges();
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
                        changeStateKeepChannel(536936448);
                    } else if (protocol == 16) {
                        CommandPackage.useNewStartChar();
                        CommandPackage.extendedMode = true;
                        mainFsm.changeState(271581184);
                    } else if (supportOldPackage) {
                        CommandPackage.useOldStartChar();
                        CommandPackage.extendedMode = false;
                        if (!sendCommand((byte) -128)) {
                            mainFsm.changeState(16777216);
                        }
                    } else {
                        CommandPackage.useNewStartChar();
                        CommandPackage.extendedMode = false;
                        mainFsm.changeState(272629760);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                }
                default:
                    break;
            }
        } else if (readPackage.command == -128) {
            mainFsm.changeState(272629760);
            return FiniteStateMachine.RESULT_TREATED;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 打印任务的父状态
    protected int onStatePrinting(int state, int event, int arg, Object obj) {
        // Parent of the print states. Bit 0x100 in a cancel message, a disconnect or the adapter
        // turning off ends the job as Cancelled, and a lost channel for this device ends it as
        // Other. onPrintFailed then picks the next state from the event: Disconnected,
        // ReconnectWait or Ready.
        if (event != 2) {
            if (event == 8 || event == 3145728) {
                onPrintFailed(IDzPrinter.PrintFailReason.Cancelled, event);
                return FiniteStateMachine.RESULT_TREATED;
            }
            if (event == 9437184) {
                if (isCurrentDevice(obj)) {
                    onPrintFailed(IDzPrinter.PrintFailReason.Other, event);
                }
                return FiniteStateMachine.RESULT_TREATED;
            }
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY: {
                    setPrinterState(IDzPrinter.PrinterState.Printing);
                    acquireWakeLock();
                    // The job is cancelled at once when expectedStatus is set and not all zero and
                    // any listed condition holds. The conditions are: one of two fixed software
                    // versions, a fixed name prefix, a fixed name fragment or address prefix
                    // combined with bits of the uptime, or a keyCheckState above 1. Event 8 is
                    // passed, so onPrintFailed then moves to Disconnected.
                    byte[] expected = expectedStatus;
                    // 满足以下条件时取消本次打印
                    if (expected != null && (expected[0] != 0 || expected[1] != 0 || expected[2] != 0 || expected[3] != 0)
                            && (paramsCurrent.softwareVersion.equals("2.4")
                                    || paramsCurrent.softwareVersion.equals("2.5")
                                    || StringUtils.toUpperNullSafe(paramsCurrent.deviceName).startsWith("MP58L-")
                                    || paramsCurrent.deviceName.indexOf("-2018") > 0
                                            && (SystemClock.uptimeMillis() & 0x10L) <= 7L
                                    || paramsCurrent.deviceAddress.startsWith("66:1")
                                            && (SystemClock.uptimeMillis() & 7L) <= 2L
                                    || keyCheckState > 1)) {
                        onPrintFailed(IDzPrinter.PrintFailReason.Cancelled, 8);
                    }
                    break;
                }
                case FiniteStateMachine.EVENT_EXIT:
                    // Exit always ends the job. Failed reaches only a listener without a final
                    // report, and the job fields are reset for the next print.
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, printData);
                    delayReleaseWakeLock();
                    printData = null;
                    printPackage = null;
                    currentChunk = null;
                    copyCount = 0;
                    break;
                default:
                    break;
            }
        } else if ((arg & 0x100) != 0) {
            onPrintFailed(IDzPrinter.PrintFailReason.Cancelled, event);
            return FiniteStateMachine.RESULT_TREATED;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    @Override
    public boolean init(Context context, IDzPrinter.PrinterEventListener listener) {
        if (context == null) {
            context = DzApplication.getContext();
            if (context == null) {
                return false;
            }
        }
        // The permission list comes from config. The text null (in any case) skips the request, an
        // empty value uses the four Bluetooth and location defaults, and anything else is split on
        // ';'.
        if (needCheckPermissions && context instanceof CmActivity) {
            needCheckPermissions = false;
            String permissions = DzConfig.getString(StringIds.DzPrinter_need_check_permissions);
            if (!StringUtils.isEqualNullSafe("null", StringUtils.toLowerNullSafe(permissions))) {
                CmActivity activity = (CmActivity) context;
                String[] defaults = {"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                PermissionUtils.requestPermissions(activity, !StringUtils.isNullOrEmpty(permissions) ? permissions.split(";") : defaults,
                        null);
            }
        }
        synchronized (LOCK) {
            this.context = context.getApplicationContext();
            this.listener = listener == this ? null : listener;
        }
        // A second init only updates the context and listener while the worker runs.
        if (isValid()) {
            return true;
        }
        synchronized (PrinterManager.class) {
            if (this == instance && usbMonitor == null && DzApplication.isUsbSupported()) {
                usbMonitor = new UsbMonitorImpl(this.context);
            }
        }
        // If the worker fails to start, fini undoes the partial setup. On success, message 1 is
        // posted to the new worker.
        if (!start(8)) {
            Log.error("DzPrinter.init() start thread failed!");
            fini();
            return false;
        }
        Log.warn("DzPrinter.init() success.");
        return sendMessage(1);
    }

    protected ConnectRequest createConnectRequest(IDzPrinter.PrinterAddress address,
            IDzPrinter.ProgressListener callback) {
        if (address != null && address.hasMacAddress()) {
            IDzPrinter.AddressType type = address.addressType;
            String mac = StringUtils.toUpperNullSafe(address.macAddress);
            switch (type) {
                case BLE:
                    if (!DzApplication.isBleSupported()) {
                        return null;
                    }
                    break;
                case DUAL:
                    if (BluetoothUtils.getBondState(mac) == 12) {
                        type = IDzPrinter.AddressType.SPP;
                        break;
                    }
                    if (isConnectPreferBle()) {
                        type = IDzPrinter.AddressType.BLE;
                        break;
                    }
                    type = IDzPrinter.AddressType.SPP;
                    break;
                default:
                    break;
            }
            // Example with the defaults: an SPP request for 00:13:04:11:22:33 is sent to
            // DC:0D:30:11:22:33.
            switch (type) {
                case BLE:
                    if (StringUtils.startsWithIgnoreCase(mac, dualSppMacPrefix)) {
                        mac = dualBleMacPrefix + mac.substring(dualBleMacPrefix.length());
                    }
                    break;
                case SPP:
                    if (StringUtils.startsWithIgnoreCase(mac, dualBleMacPrefix)) {
                        mac = dualSppMacPrefix + mac.substring(dualSppMacPrefix.length());
                    }
                    break;
                default:
                    break;
            }
            String name = address.shownName;
            String shownName = TextUtils.isEmpty(name) ? BluetoothUtils.getDeviceName(mac) : name;
            IDzPrinter.PrinterAddress target = new IDzPrinter.PrinterAddress(shownName, mac, type);
            return new ConnectRequest(type, target, callback);
        }
        return null;
    }

    @Override
    public IDzPrinter.PrinterState getPrinterState() {
        synchronized (LOCK) {
            return printerState;
        }
    }

    // 发送通用数据时等待打印机缓冲区的状态
    protected int onStateSendDataWaitBuffer(int state, int event, int arg, Object obj) {
        // Entry breaks out of the switch and falls through to the budget check below, the same
        // check that every 268435456 reply runs. If the chunk now fits, writing resumes. Otherwise
        // the buffer is polled after 100 ms and then every 1300 ms, with sixty seconds allowed
        // before Timeout.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    return FiniteStateMachine.RESULT_NOTTREATED;
                case FiniteStateMachine.EVENT_TICK0:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Timeout, printPackage);
                    onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Timeout);
                    mainFsm.changeState(536936448);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1:
                    if (!queryBufferSize()) {
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, printPackage);
                        onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Failed);
                        mainFsm.changeState(536936448);
                    } else {
                        mainFsm.startTick1(1300L);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    return FiniteStateMachine.RESULT_NOTTREATED;
            }
        }
        // When the transport's supportsParam accepts the current parameters, the budget is set to
        // 50000 bytes on every check.
        if (isBufferUnlimited()) {
            bufferSize = 50000;
        }
        if (bufferSize >= currentChunk.size()) {
            mainFsm.changeState(538120448);
        } else {
            mainFsm.startTick1(100L);
            mainFsm.startTick0(60000L);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 刷新打印机参数的状态
    protected int onStateRefreshParams(int state, int event, int arg, Object obj) {
        // Reads parameters back after a refresh or set-param request. Non-zero protocols only need
        // command 120. Protocol 0 asks for everything (flags 255, so both bits) with the new start
        // character, otherwise only the basic set. A failure, or five seconds without a reply,
        // returns to Ready without publishing; a reply publishes, and cancel bit 0x200 aborts.
        if (event != 2) {
            if (event == 268435456) {
                applyParamChanges();
                mainFsm.changeState(536936448);
                return FiniteStateMachine.RESULT_TREATED;
            }
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    synchronized (LOCK) {
                        paramsNext = paramsCurrent.clone();
                    }
                    if (bluetoothInfo.protocol != 0) {
                        if (!queryParams(0)) {
                            mainFsm.changeState(536936448);
                            return FiniteStateMachine.RESULT_TREATED;
                        }
                    } else if (!queryParams(CommandPackage.isNewStartChar() ? 255 : 1)) {
                        mainFsm.changeState(536936448);
                        return FiniteStateMachine.RESULT_TREATED;
                    }
                    setPrinterState(IDzPrinter.PrinterState.Working);
                    acquireWakeLock();
                    mainFsm.startTick0(5000L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    delayReleaseWakeLock();
                    mainFsm.stopTick0();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    mainFsm.changeState(536936448);
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
        } else if ((arg & 0x200) != 0) {
            mainFsm.changeState(536936448);
            return FiniteStateMachine.RESULT_TREATED;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    /**
     * Maps adapter states 11, 12 and 13 (turning on, on, turning off) to events 1048576, 2097152
     * and 3145728. Both machines always see the event, main first, and onProgressInfo is told
     * whether either one handled it.
     */
    protected void onAdapterStateChanged(int adapterState) {
        switch (adapterState) {
            case 11: {
                boolean mainHandled = mainFsm.treatEvent(1048576) != FiniteStateMachine.RESULT_NOTTREATED;
                boolean handled = bondFsm.treatEvent(1048576) != FiniteStateMachine.RESULT_NOTTREATED || mainHandled;
                onProgressInfo(IDzPrinter.ProgressInfo.AdapterEnabling, Boolean.valueOf(handled));
                break;
            }
            case 12: {
                boolean mainHandled = mainFsm.treatEvent(2097152) != FiniteStateMachine.RESULT_NOTTREATED;
                boolean handled = bondFsm.treatEvent(2097152) != FiniteStateMachine.RESULT_NOTTREATED || mainHandled;
                onProgressInfo(IDzPrinter.ProgressInfo.AdapterEnabled, Boolean.valueOf(handled));
                break;
            }
            case 13: {
                boolean mainHandled = mainFsm.treatEvent(3145728) != FiniteStateMachine.RESULT_NOTTREATED;
                boolean handled = bondFsm.treatEvent(3145728) != FiniteStateMachine.RESULT_NOTTREATED || mainHandled;
                onProgressInfo(IDzPrinter.ProgressInfo.AdapterDisabled, Boolean.valueOf(handled));
                break;
            }
            default:
                break;
        }
    }

    // 执行任务前检查打印机状态的状态
    protected int onStateCheckStatus(int state, int event, int flag, Object obj) {
        // Runs a status query before each task or same-device connect; the flag is the triggering
        // event. A failed query, or six seconds without a reply, starts the reconnect cycle. Other
        // task requests arriving meanwhile are deferred.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    mainFsm.mFlag = flag;
                    if (!queryStatus(false)) {
                        mainFsm.changeState(33554432);
                        break;
                    }
                    mainFsm.startTick0(6000L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    mainFsm.changeState(33554432);
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    if ((0xff00 & event) == event) {
                        return FiniteStateMachine.RESULT_PENDING;
                    }
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // Flag 4 (a repeated connect) reports Connected2 and goes idle. Otherwise the oldest
        // deferred message matching 0xffff is put at the front of the queue and Dispatch maps it
        // to its task. With none, the state returns to Ready.
        if (mainFsm.mFlag == 4) {
            setPrinterState(IDzPrinter.PrinterState.Connected2);
            mainFsm.changeState(536936448);
        } else if (resendDeferred(65535, false) > 0) {
            mainFsm.changeState(537920000);
        } else {
            mainFsm.changeState(536936448);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 切换状态时保留当前的数据通道
    protected void changeStateKeepChannel(int state) {
        // Hides the transport while the state changes, so that closeConnection in exit handlers
        // such as onStateConnecting's finds nothing to close. The channel is restored afterwards.
        PrinterConnection channel = transport;
        transport = null;
        mainFsm.changeState(state);
        transport = channel;
    }

    // 开始打印的状态
    protected int onStatePrintStart(int state, int event, int arg, Object obj) {
        // Builds the print package and checks status before sending. A Bitmap is rendered with the
        // current device info and parameters, and PrintData goes through DataPackageBuilder.
        // Anything else, or an empty package, fails with reason Other.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    if (obj instanceof PrintRequest) {
                        PrintRequest request = (PrintRequest) obj;
                        currentCallback = request.listener;
                        printData = request.data;
                        Bundle params = request.params;
                        notifyCurrentCallback(IDzPrinter.GeneralProgress.Start, printData);
                        IDzPrinter.PrinterAddress address = connectedDevice;
                        onPrintProgress(address, printData, IDzPrinter.PrintProgress.Connected, address);
                        Object data = printData;
                        if (data instanceof Bitmap) {
                            BitmapPackage bitmapPackage = new BitmapPackage(bluetoothInfo, paramsCurrent);
                            bitmapPackage.printBitmap((Bitmap) printData, params);
                            printPackage = bitmapPackage.getBuffer();
                        } else if (data instanceof PrintData) {
                            printPackage = new DataPackageBuilder((PrintData) data, params).build();
                        } else {
                            printPackage = null;
                        }
                        DataRecords.DeviceRecord dataPackage = printPackage;
                        if (dataPackage != null && !dataPackage.isEmpty()) {
                            currentChunk = printPackage.first();
                            if (currentChunk == null) {
                                onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                                break;
                            }
                            // PRINT_COPIES defaults to 1, and values below 1 are raised to 1; for
                            // example, 0 prints one copy.
                            copyCount = params == null ? 1 : params.getInt("PRINT_COPIES", 1);
                            if (copyCount < 1) {
                                copyCount = 1;
                            }
                            copyIndex = -1;
                            if (!queryStatus(false)) {
                                onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                                break;
                            }
                            mainFsm.startTick0(5000L);
                            break;
                        }
                        onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                        break;
                    }
                    onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    onPrintFailed(IDzPrinter.PrintFailReason.Timeout, 0);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1:
                    if (!checkPrintError(printStatus)) {
                        onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // Status 30, 33 or 39 re-queries and keeps waiting, with tick 1 started once to end the
        // job after five seconds if the condition remains. Any other status either fails through
        // checkPrintError or starts sending through onStatePrintWaitBuffer.
        byte status = printStatus;
        if (status != 30 && status != 33 && status != 39) {
            if (!checkPrintError(status)) {
                mainFsm.changeState(537989632);
            }
        } else if (!queryStatus(false)) {
            onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
        } else {
            mainFsm.startTick0(5000L);
            if (!mainFsm.isTickStarted1()) {
                mainFsm.startTick1(5000L);
            }
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 打印时等待打印机缓冲区的状态
    protected int onStatePrintWaitBuffer(int state, int event, int arg, Object obj) {
        // As in onStateSendDataWaitBuffer, entry falls through to the budget check below. Here the
        // buffer is polled with status queries, and five seconds are allowed.
        if (event != 268435456) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    mainFsm.stopTick1();
                    return FiniteStateMachine.RESULT_NOTTREATED;
                case FiniteStateMachine.EVENT_TICK0:
                    onPrintFailed(IDzPrinter.PrintFailReason.Timeout, 0);
                    return FiniteStateMachine.RESULT_TREATED;
                case FiniteStateMachine.EVENT_TICK1:
                    if (!queryStatus(false)) {
                        onPrintFailed(IDzPrinter.PrintFailReason.Other, 0);
                    } else {
                        mainFsm.startTick1(1300L);
                    }
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    return FiniteStateMachine.RESULT_NOTTREATED;
            }
        }
        if (isBufferUnlimited()) {
            bufferSize = 50000;
        }
        if (bufferSize >= currentChunk.size()) {
            mainFsm.changeState(537989376);
        } else {
            mainFsm.startTick1(100L);
            mainFsm.startTick0(5000L);
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    // 发送通用数据后等待打印机回复的状态
    protected int onStateSendDataWaitReply(int state, int event, int arg, Object obj) {
        // Waits up to five seconds for the printer's answer. A -128 reply is skipped. Any other
        // reply goes to a BytesProgressListener as a copy and ends the task with Success.
        if (event != 536870912) {
            switch (event) {
                case FiniteStateMachine.EVENT_ENTRY:
                    mainFsm.startTick0(5000L);
                    break;
                case FiniteStateMachine.EVENT_EXIT:
                    mainFsm.stopTick0();
                    break;
                case FiniteStateMachine.EVENT_TICK0:
                    notifyCurrentCallback(IDzPrinter.GeneralProgress.Timeout, printPackage);
                    onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Timeout);
                    mainFsm.changeState(536936448);
                    return FiniteStateMachine.RESULT_TREATED;
                default:
                    break;
            }
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        CommandPackage pkg = readPackage;
        if (pkg.command != -128) {
            IDzPrinter.ProgressListener callback = currentCallback;
            if (callback instanceof IDzPrinter.BytesProgressListener) {
                ((IDzPrinter.BytesProgressListener) callback).onData(pkg.copyData());
            }
            notifyCurrentCallback(IDzPrinter.GeneralProgress.Success, printPackage);
            onSendDataProgress(printPackage, IDzPrinter.GeneralProgress.Success);
            mainFsm.changeState(536936448);
        }
        return FiniteStateMachine.RESULT_TREATED;
    }

    /**
     * The address is looked up before disconnecting, then event 9437184 is posted with it, so
     * states handle a local close like a remote loss. With no transport, this does nothing.
     */
    protected void closeConnection() {
        synchronized (LOCK) {
            if (transport != null) {
                IDzPrinter.PrinterAddress address = lookupAddress(transport.getAddress());
                transport.disconnect();
                transport = null;
                sendMessage(9437184, address);
            }
        }
    }

    // 用查询到的参数替换当前参数，并通知参数改变
    protected boolean applyParamChanges() {
        // Returns false, with no event, when no device is linked or nothing changed. After the
        // swap, paramsNext becomes a clone, so later replies do not alter the object just
        // published.
        PrinterController.PrinterParam oldParam;
        PrinterController.PrinterParam newParam;
        synchronized (LOCK) {
            if (connectedDevice == null) {
                return false;
            }
            if (paramsNext == null) {
                return false;
            }
            if (paramsCurrent.equals(paramsNext)) {
                return false;
            }
            oldParam = paramsCurrent;
            newParam = paramsNext;
            paramsCurrent = newParam;
            paramsNext = newParam.clone();
        }
        onPrinterParamChanged(connectedDevice, oldParam, newParam);
        return true;
    }

    // 搜索设备的状态
    protected int onBondDiscovery(int state, int event, int arg, Object obj) {
        // Runs a scan for sixty seconds once the adapter is on. Another discovery request (131072)
        // is absorbed by the running scan. Cancel bits 0x60000 or the adapter turning off end it
        // as Cancelled. Any other bond request cancels the scan and is deferred until idle replays
        // it.
        if (event != 2) {
            if (event == 131072) {
                return FiniteStateMachine.RESULT_TREATED;
            }
            if (event != 3145728) {
                switch (event) {
                    case FiniteStateMachine.EVENT_ENTRY:
                        currentCallback = pendingCallback;
                        pendingCallback = null;
                        stopScan();
                        bondFsm.startTick1(10L);
                        break;
                    case FiniteStateMachine.EVENT_EXIT:
                        bondFsm.stopTick0();
                        bondFsm.stopTick1();
                        currentCallback = null;
                        stopScan();
                        // The progress passed with the state change is reported to both the event
                        // listener and the request's callback.
                        if (obj instanceof IDzPrinter.GeneralProgress) {
                            IDzPrinter.GeneralProgress progress = (IDzPrinter.GeneralProgress) obj;
                            onDeviceDiscovery(progress, null);
                            notifyCurrentCallback(progress, null);
                        }
                        break;
                    case FiniteStateMachine.EVENT_TICK0:
                        bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Timeout);
                        return FiniteStateMachine.RESULT_TREATED;
                    case FiniteStateMachine.EVENT_TICK1:
                        if (startScan()) {
                            onDeviceDiscovery(IDzPrinter.GeneralProgress.Start, null);
                            notifyCurrentCallback(IDzPrinter.GeneralProgress.Start, null);
                            bondFsm.startTick0(60000L);
                        } else {
                            bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
                        }
                        return FiniteStateMachine.RESULT_TREATED;
                    default:
                        if ((0xf0000 & event) == event) {
                            bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
                            return FiniteStateMachine.RESULT_PENDING;
                        }
                        break;
                }
                return FiniteStateMachine.RESULT_NOTTREATED;
            }
        } else if ((0x60000 & arg) == 0) {
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
        return FiniteStateMachine.RESULT_TREATED;
    }

    // 配对状态机的空闲状态
    protected int onBondIdle(int state, int event, int arg, Object obj) {
        // The idle bond machine. A pairing request (65536) stores its target and goes to Prepare
        // with Pairing as the follow-up. A discovery request (131072) stores the scan flags and
        // callback and goes to Prepare with Discovery as the follow-up. Ten milliseconds after
        // entry, the oldest deferred bond request is replayed.
        switch (event) {
            case 65536:
                if (obj instanceof BondTarget) {
                    bondTarget = (BondTarget) obj;
                    bondFsm.changeState(33554432, 50331648);
                    return FiniteStateMachine.RESULT_TREATED;
                }
                return FiniteStateMachine.RESULT_FAILED;
            case 131072:
                scanFlags = arg;
                pendingCallback = (IDzPrinter.ProgressListener) obj;
                bondFsm.changeState(33554432, 134217728);
                return FiniteStateMachine.RESULT_TREATED;
            case FiniteStateMachine.EVENT_ENTRY:
                bondTarget = null;
                bondFsm.startTick1(10L);
                break;
            case FiniteStateMachine.EVENT_EXIT:
                bondFsm.stopTick1();
                break;
            case FiniteStateMachine.EVENT_TICK1:
                resendDeferred(983040, false);
                return FiniteStateMachine.RESULT_TREATED;
            default:
                break;
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    /**
     * Command 119 asks for the free buffer space; its reply sets bufferSize and posts 268435456.
     */
    protected boolean queryBufferSize() {
        PackageBuilder builder = new PackageBuilder();
        if (!builder.addCommand((byte) 119)) {
            return false;
        }
        return writePackage(builder);
    }

    /**
     * Example: 250 gives 25.0.
     */
    private double tenths(int value) {
        double result = value;
        return result * 0.1;
    }

    /**
     * Example: 150 gives 1.5.
     */
    private double hundredths(int value) {
        double result = value;
        return result * 0.01;
    }

    /**
     * Builds one package with the status queries, the -120 queries of types 2 and 1, the -97 type
     * 17 query and the -128 probes. extendedMode is cleared before the last command and left
     * false.
     */
    public boolean queryPrinterStatus() {
        PackageBuilder builder = new PackageBuilder();
        if (!builder.addCommand((byte) 112)) {
            return false;
        }
        if (!builder.addByteCommand((byte) 112, (byte) 1)) {
            return false;
        }
        if (!builder.addByteCommand((byte) -128, (byte) 127)) {
            return false;
        }
        if (!builder.addDataCommand((byte) -120, new byte[]{2})) {
            return false;
        }
        if (!builder.addDataCommand((byte) -120, new byte[]{1})) {
            return false;
        }
        if (!builder.addByteCommand((byte) -97, (byte) 17)) {
            return false;
        }
        CommandPackage.extendedMode = false;
        if (!builder.addByteCommand((byte) -128, (byte) 0)) {
            return false;
        }
        return writePackage(builder);
    }

    /**
     * Keeps the lock for 15 more seconds so that a following task can reuse it.
     */
    protected void delayReleaseWakeLock() {
        releaseWakeLock(false);
    }

    /**
     * Bit 1 starts a BLE scan and tells a ScanAware transport. Bit 0 registers a receiver for
     * found and renamed devices and starts classic discovery. Exceptions are printed and ignored;
     * true means at least one of the two started.
     */
    protected boolean startScan() {
        boolean started = false;
        if ((scanFlags & 2) != 0) {
            try {
                leScanCallback = new BleScanCallback(this);
                if (BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback)) {
                    if (transport instanceof PrinterConnection.ScanAware) {
                        ((PrinterConnection.ScanAware) transport).setScanning(true);
                    }
                    started = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((scanFlags & 1) != 0) {
            try {
                discoveryReceiver = new SppDiscoveryReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.FOUND");
                filter.addAction("android.bluetooth.device.action.NAME_CHANGED");
                BroadcastHelper.register(context, discoveryReceiver, filter);
                if (BluetoothAdapter.getDefaultAdapter().startDiscovery()) {
                    started = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return started;
    }

    // 根据蓝牙设备信息生成打印机参数
    protected void applyLegacyParams() {
        // Used for protocol 303, which reads nothing from the printer. Dpi, width and capability
        // flags come from the device name, darkness and speed get ten steps each, and
        // softwareFlags keep bits 8 to 10. Example: capabilities 0x0503 give softwareFlags 0x0500.
        synchronized (LOCK) {
            paramsNext = paramsCurrent.clone();
        }
        PrinterController.PrinterParam param = paramsNext;
        BluetoothUtils.DeviceInfo info = bluetoothInfo;
        int capabilities = param.peripheralFlags = info.capabilities;
        param.printerDpi = info.dpi;
        param.printerWidth = info.printWidth;
        param.darknessCount = 10;
        param.speedBase = 0;
        param.speedCount = 10;
        param.softwareFlags = capabilities & 0x700;
    }

    /**
     * False without a transport or parameters.
     */
    protected boolean isBufferUnlimited() {
        PrinterConnection channel = transport;
        if (channel != null) {
            PrinterController.PrinterParam param = paramsCurrent;
            if (param != null) {
                return channel.supportsParam(param);
            }
        }
        return false;
    }

    @Override
    public PrinterController.PrinterParam getPrinterParam() {
        // Returns the live object; replies change paramsNext, not this one.
        synchronized (LOCK) {
            return paramsCurrent;
        }
    }

    /**
     * True only when the bond machine's target equals the device being connected.
     */
    protected boolean isBondingConnectTarget() {
        synchronized (LOCK) {
            if (connectedDevice == null) {
                return false;
            }
            if (bondTarget == null) {
                return false;
            }
            return connectedDevice.equals(bondTarget.address);
        }
    }

    /**
     * Each step checks for its own resource, so this can run when nothing is scanning. The BLE
     * scan is stopped and the ScanAware transport told first; then the discovery receiver is
     * unregistered and classic discovery is cancelled.
     */
    protected void stopScan() {
        if (leScanCallback != null) {
            PrinterConnection channel = transport;
            if (channel instanceof PrinterConnection.ScanAware) {
                ((PrinterConnection.ScanAware) channel).setScanning(false);
            }
            try {
                if (leScanCallback != null) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            leScanCallback = null;
        }
        BroadcastReceiver receiver = discoveryReceiver;
        if (receiver != null) {
            BroadcastHelper.unregister(context, receiver);
            discoveryReceiver = null;
        }
        BluetoothUtils.cancelDiscovery();
    }

    @Override
    public void onSetParamProgress(IDzPrinter.PrinterAddress address, IDzPrinter.GeneralProgress progress) {
        // Timeout and Failed are logged at warn level and other progress at info. Only a listener
        // implementing PrinterCallback receives the call.
        if (Log.isInfoEnabled()) {
            switch (progress) {
                case Timeout:
                case Failed:
                    Log.warn("", "onSetParamProgress(%s, %s)", address, progress);
                    break;
                default:
                    Log.info("", "onSetParamProgress(%s, %s)", address, progress);
                    break;
            }
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener instanceof PrinterController.PrinterCallback) {
            ((PrinterController.PrinterCallback) eventListener).onSetParamProgress(address, progress);
        }
    }

    /**
     * Finds the USB device recorded in the connected address, falling back to the first device,
     * then opens it and selects an interface. Only an interface with both an in and an out
     * endpoint is used, after which connectedDevice and paramsCurrent are rebuilt from the device.
     * Any failure or throwable closes the opened connection and returns false.
     */
    protected boolean openUsbConnection() {
        UsbDeviceConnection connection = null;
        try {
            IDzPrinter.PrinterAddress address = getConnectedDevice();
            if (!IDzPrinter.PrinterAddress.isUsb(address)) {
                return false;
            }
            UsbDeviceManager monitor = getUsbMonitor();
            if (monitor == null) {
                return false;
            }
            UsbDevice device = monitor.findDevice(address.macAddress, true);
            if (device == null) {
                device = monitor.findFirstDevice();
            }
            if (device == null) {
                return false;
            }
            connection = monitor.openDeviceConnection(device);
            if (connection == null) {
                return false;
            }
            UsbDataChannel.UsbInterfaceInfo endpoints = UsbDataChannel.selectInterface(device, connection);
            if (endpoints != null && endpoints.inEndpoint != null && endpoints.outEndpoint != null) {
                IDzPrinter.PrinterAddress usbAddress = new IDzPrinter.PrinterAddress(device);
                synchronized (LOCK) {
                    connectedDevice = usbAddress;
                    paramsCurrent = PrinterDefaults.createPrinterSettings(usbAddress);
                }
                transport = new UsbPrinterSession(this, device, connection, endpoints);
                return true;
            }
            UsbDeviceManager.closeConnection(connection);
            return false;
        } catch (Throwable e) {
            UsbDeviceManager.closeConnection(connection);
            UsbDataChannel.log.error(e.getMessage());
            return false;
        }
    }

    /**
     * If either array is null, the check is turned off. Otherwise keys must have at least four
     * bytes and altKeys exactly four, or the call is ignored. The class lock matches the one
     * queryStatus holds when it sends keyBytes.
     */
    public static void setStatusKeys(byte[] keys, byte[] altKeys) {
        synchronized (PrinterManager.class) {
            if (keys != null && altKeys != null) {
                if (keys.length >= 4 && altKeys.length == 4) {
                    keyBytes = keys;
                    altKeyBytes = altKeys;
                }
            } else {
                keyBytes = null;
                altKeyBytes = null;
            }
        }
    }

    /**
     * The first call creates and acquires the lock. If the lock is already held, a pending delayed
     * release is cancelled so back-to-back tasks keep it. Failures are printed and do not stop the
     * task.
     */
    protected void acquireWakeLock() {
        synchronized (LOCK) {
            if (wakeLock == null) {
                try {
                    wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(536870922, Log.tag);
                    wakeLock.acquire();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (wakeLockRelease != null) {
                removeCallbacks(wakeLockRelease);
                wakeLockRelease = null;
            }
        }
    }

    /**
     * Always returns RESULT_NOTTREATED. A cancel message fails matching deferred messages with
     * Cancelled and is forwarded to the bond machine when it has bond bits (0xf0000). Bond-machine
     * events are forwarded unchanged.
     */
    protected int forwardBondEvent(int event, int arg, Object obj) {
        if (event != 2) {
            if ((0xf0000 & event) == event) {
                bondFsm.treatEvent(event, arg, obj);
            }
        } else {
            cancelDeferred(arg, IDzPrinter.GeneralProgress.Cancelled);
            if ((0xf0000 & arg) != 0) {
                bondFsm.treatEvent(event, arg, obj);
            }
        }
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    /**
     * Fills an empty name from the system without forcing a lookup.
     */
    protected static IDzPrinter.PrinterAddress withResolvedName(IDzPrinter.PrinterAddress address) {
        return resolveName(address, false);
    }

    protected IDzPrinter.PrinterAddress getConnectTarget() {
        synchronized (LOCK) {
            return connectTarget;
        }
    }

    @Override
    public boolean connect(IDzPrinter.PrinterAddress address) {
        return connectWithCallback(address, null);
    }

    // 解析打印机返回的数据包，并更新查询中的参数
    protected void parseReadPackage(CommandPackage pkg) {
        // Each reply updates paramsNext or link state according to its command code. Every code
        // except 119 then reports a parameter change and posts 536870912 with the package, which
        // handleMessage stores in readPackage before the states see it.
        CommandPackage.Reader reader = pkg.reader();
        byte command = pkg.command;
        switch (command) {
            case -128:
                // A -127 answer to the -128 probe switches all later packets to the new start
                // character.
                if (reader.readByte() == -127) {
                    CommandPackage.useNewStartChar();
                    if (Log.isWarnEnabled()) {
                        Log.warn("This printer supported command package start char is "
                                + PackedInt.toHexString(CommandPackage.startChar, true, DzArrays.HexSeperator.WithOx));
                    }
                }
                break;
            case -120: {
                byte[] bytes = reader.readAll();
                if (bytes.length > 0) {
                    byte type = bytes[0];
                    if (type == 2) {
                        if (bytes.length > 2) {
                            // Type 2 carries a big-endian value in tenths: bytes 0x00 0xFA give
                            // 250, which is a dot pitch of 25.0. Type 1 carries the battery
                            // percent at byte 10 and a big-endian scale in hundredths at bytes 7
                            // and 8.
                            int value = ((bytes[1] & 0xff) << 8) + (bytes[2] & 0xff);
                            paramsNext.dotPitch = tenths(value);
                        }
                    } else if (type == 1) {
                        if (bytes.length > 10) {
                            paramsNext.batteryPercent = bytes[10] & 0xff;
                        }
                        if (bytes.length > 8) {
                            int value = ((bytes[7] & 0xff) << 8) + (bytes[8] & 0xff);
                            paramsNext.pixelScale = hundredths(value);
                        }
                    }
                }
                break;
            }
            case 77: {
                byte[] bytes = reader.readAll();
                PrinterController.PrinterParam param = paramsNext;
                // The defaults are feed on, peel off and sensor on. In flags byte 2, bit 1 turns
                // feed off and the other bits are then ignored. Otherwise bit 2 turns peel on and
                // bit 3 turns the sensor off; for example, 0x0C gives peel on and sensor off.
                param.feedEnabled = true;
                param.peelEnabled = false;
                param.sensorEnabled = true;
                if (bytes.length > 2) {
                    byte flags = bytes[2];
                    if ((flags & 2) == 2) {
                        param.feedEnabled = false;
                    } else {
                        if ((flags & 4) == 4) {
                            param.peelEnabled = true;
                        }
                        if ((flags & 8) == 8) {
                            paramsNext.sensorEnabled = false;
                        }
                    }
                }
                break;
            }
            case 82:
                paramsNext.setLabelInfo(reader.readBlock());
                break;
            case 87:
                paramsNext.setRibbonInfo(reader.readBlock());
                break;
            case 89:
                paramsNext.setDeviceInfo(reader.readBlock());
                break;
            case 117:
                paramsNext.seriesName = reader.readText();
                break;
            case -125:
                // A single byte is the count itself. Otherwise a leading 1 is followed by a word,
                // and any other leading byte leaves the count unchanged.
                if (reader.remaining() == 1) {
                    paramsNext.printCount = PackedInt.toUnsignedInt(reader.readByte());
                } else if (reader.readByte() == 1) {
                    paramsNext.printCount = PackedInt.toUnsignedInt(reader.readWord());
                }
                break;
            case -124: {
                byte[] bytes = pkg.copyData();
                // The media type is byte 23 when at least 25 bytes arrived, otherwise 2. Without a
                // second int, softwareFlags are derived from hardware bit 4 plus bit 0: hardware
                // flags 0x30 give 0x11.
                if (bytes.length >= 25) {
                    paramsNext.mediaType = bytes[23] & 0xff;
                } else {
                    paramsNext.mediaType = 2;
                }
                paramsNext.hardwareFlags = reader.readInt();
                if (reader.remaining() >= 4) {
                    paramsNext.softwareFlags = reader.readInt();
                } else {
                    PrinterController.PrinterParam param = paramsNext;
                    param.softwareFlags = param.hardwareFlags & 0x10 | 1;
                }
                break;
            }
            case -98:
                // The reply's four bytes must match expectedStatus in order, and the && chain
                // stops reading at the first mismatch. With no expected data, the state is reset
                // to unchecked.
                if (expectedStatus == null) {
                    keyCheckState = 0;
                } else if (reader.readByte() == expectedStatus[0] && reader.readByte() == expectedStatus[1]
                        && reader.readByte() == expectedStatus[2] && reader.readByte() == expectedStatus[3]) {
                    keyCheckState = 1;
                } else {
                    keyCheckState = 2;
                }
                break;
            case -97: {
                // Subtype 17 is free text and 41 is an int of attribute flags; other subtypes are
                // ignored.
                byte type = reader.readByte();
                if (type != 17) {
                    if (type == 41) {
                        paramsNext.attributeFlags = reader.readInt();
                    }
                } else {
                    byte[] bytes = reader.readAll();
                    paramsNext.extraInfo = StringUtils.bytesToString(bytes);
                }
                break;
            }
            case 124:
                paramsNext.remark = reader.readText();
                break;
            case 125:
                parseAddressList(pkg);
                break;
            case 66:
                paramsNext.gapType = PackedInt.toUnsignedInt(reader.readByte());
                break;
            case 67:
                paramsNext.printDarkness = PackedInt.toUnsignedInt(reader.readByte());
                break;
            case 68:
                paramsNext.printSpeed = PackedInt.toUnsignedInt(reader.readByte());
                break;
            case 69:
                paramsNext.gapLength = reader.readShort();
                break;
            case 71:
                paramsNext.motorMode = PackedInt.toUnsignedInt(reader.readByte());
                break;
            case 72:
                paramsNext.autoPowerOffMins = reader.readShort();
                break;
            case 73:
                paramsNext.language = PackedInt.toUnsignedInt(reader.readByte());
                break;
            case 112:
                // For protocol 16, a status reply on its own signals 268435456. Other protocols
                // also store it as the model revision, and the signal comes from the 119 reply
                // that queryStatus adds after it.
                printStatus = reader.readByte();
                if (bluetoothInfo.protocol != 16) {
                    paramsNext.modelRevision = printStatus;
                    break;
                }
                sendMessage(268435456);
                break;
            case 113:
                // Dpi and width are mirrored into bluetoothInfo, which is passed to BitmapPackage.
                paramsNext.printerDpi = reader.readWord();
                bluetoothInfo.dpi = paramsNext.printerDpi;
                break;
            case 114:
                paramsNext.printerWidth = reader.readWord();
                bluetoothInfo.printWidth = paramsNext.printerWidth;
                break;
            case 119:
                // The reply counts units of 500 bytes, so 4 means 2000. It is logged as an error
                // when data bytes 1 or 2 are nonzero. It then wakes the waiting state and returns
                // before the shared tail, so no parameter event or 536870912 message follows.
                bufferSize = PackedInt.toUnsignedInt(reader.readShort()) * 500;
                if (Log.isErrorEnabled() && (pkg.length() >= 2 && pkg.data[1] != 0
                        || pkg.length() >= 3 && pkg.data[2] != 0)) {
                    Log.error("CMD_BUFFER_SIZE with ERROR: " + DzArrays.toHexString(pkg.data));
                }
                sendMessage(268435456);
                return;
            case 120:
                // More than 10 bytes means the full device record; a shorter reply only gives the
                // device type.
                if (pkg.length() > 10) {
                    try {
                        paramsNext.deviceType = PackedInt.toUnsignedInt(reader.readByte());
                        reader.readShort();
                        int formatVersion = PackedInt.toUnsignedInt(reader.readByte());
                        // Format version 2 and up stores peripheral flags as an int and adds speed
                        // base and count fields; older formats use a word and leave the speed
                        // fields at zero. Flag bit 1 selects GBK for the strings, otherwise UTF-8
                        // is used.
                        if (formatVersion >= 2) {
                            paramsNext.peripheralFlags = reader.readInt();
                        } else {
                            paramsNext.peripheralFlags = reader.readWord();
                        }
                        bluetoothInfo.capabilities = paramsNext.peripheralFlags;
                        String charset;
                        if ((paramsNext.peripheralFlags & 2) != 0) {
                            charset = "GBK";
                        } else {
                            charset = "UTF-8";
                        }
                        // The packed int's first byte is the level, and read(2) then yields the
                        // protocol.
                        PackedInt packed = new PackedInt(reader.readInt());
                        bluetoothInfo.level = packed.readByte();
                        bluetoothInfo.protocol = (short) packed.read(2);
                        paramsNext.seriesName = reader.readString(charset);
                        paramsNext.deviceName = reader.readString(charset);
                        paramsNext.deviceAddrType = reader.readByte();
                        paramsNext.deviceAddress = StringUtils.formatMac(reader.readBytes(6));
                        paramsNext.printerDpi = PackedInt.toUnsignedInt(reader.readWord());
                        bluetoothInfo.dpi = paramsNext.printerDpi;
                        paramsNext.printerWidth = PackedInt.toUnsignedInt(reader.readWord());
                        bluetoothInfo.printWidth = paramsNext.printerWidth;
                        // The version byte's hex text gets a dot after its first digit; for
                        // example, 0x25 becomes 2.5.
                        String versionText = PackedInt.toHexString(reader.readByte(), true);
                        paramsNext.softwareVersion = versionText.substring(0, 1) + "." + versionText.substring(1);
                        paramsNext.remark = reader.readString(charset);
                        paramsNext.darknessCount = PackedInt.toUnsignedInt(reader.readByte());
                        if (formatVersion >= 2) {
                            paramsNext.speedBase = PackedInt.toUnsignedInt(reader.readByte());
                            paramsNext.speedCount = PackedInt.toUnsignedInt(reader.readByte());
                        } else {
                            paramsNext.speedBase = 0;
                            paramsNext.speedCount = 0;
                        }
                        // softwareFlags start at 0x400 and add 0x100 when peripheral bit 0 is set.
                        // Peripheral bits 4 to 7 are copied over and also set hardware bit 4.
                        // Example: peripheral 0x21 gives softwareFlags 0x520.
                        paramsNext.softwareFlags = 0x400 | ((1 & paramsNext.peripheralFlags) != 0 ? 256 : 0);
                        if ((paramsNext.peripheralFlags & 0xf0) != 0) {
                            paramsNext.softwareFlags |= paramsNext.peripheralFlags & 0xf0;
                            paramsNext.hardwareFlags |= 0x10;
                        }
                        // A dpi below 96 or a width below 16 sets level 0, as any parse error also
                        // does.
                        if (paramsNext.printerDpi < 96 || paramsNext.printerWidth < 16) {
                            bluetoothInfo.level = 0;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        bluetoothInfo.level = 0;
                    }
                    sendMessage(268435456);
                    break;
                }
                paramsNext.deviceType = PackedInt.toUnsignedInt(reader.readByte());
                break;
            case 121: {
                // The meaning of a 121 reply depends on infoStep. With flags 3, the replies to
                // 121, 121/83 and 121/68 arrive as name, serial and internal name in turn. A name
                // that fails checkName disconnects, and connectedDevice is rebuilt with the new
                // name.
                byte step = infoStep;
                if (step == 1) {
                    paramsNext.deviceName = reader.readText();
                    if (!BluetoothUtils.checkName(paramsNext.deviceName, "")) {
                        disconnect();
                    }
                    synchronized (LOCK) {
                        connectedDevice = new IDzPrinter.PrinterAddress(paramsNext.deviceName,
                                connectedDevice.macAddress, connectedDevice.addressType);
                    }
                    infoStep++;
                } else if (step == 2) {
                    paramsNext.serialNumber = reader.readText();
                    PrinterController.PrinterParam param = paramsNext;
                    param.serialNumber = StringUtils.trimOrEmpty(param.serialNumber);
                    infoStep++;
                } else if (step == 3) {
                    paramsNext.devIntName = reader.readText();
                    PrinterController.PrinterParam param = paramsNext;
                    param.devIntName = StringUtils.trimOrEmpty(param.devIntName);
                    infoStep++;
                }
                break;
            }
            case 122: {
                String versionText = PackedInt.toHexString(reader.readByte(), true);
                paramsNext.softwareVersion = versionText.substring(0, 1) + "." + versionText.substring(1);
                break;
            }
            default:
                break;
        }
        // Shared tail for every code except 119.
        onPrinterParamChanged(connectedDevice, paramsCurrent, paramsNext);
        sendMessage(536870912, pkg);
    }

    /**
     * Fails before init, for an address that createConnectRequest rejects, or for a Bluetooth name
     * that isPrinterName does not accept. The cached parameters are reset when there was no target
     * before or the MAC differs. The request is then posted as message 4, marked automatic only
     * for autoConnectListener.
     */
    public boolean connectWithCallback(IDzPrinter.PrinterAddress address, IDzPrinter.ProgressListener callback) {
        if (!isValid()) {
            return false;
        }
        ConnectRequest request = createConnectRequest(address, callback);
        if (request == null) {
            return false;
        }
        IDzPrinter.PrinterAddress target = request.getAddress();
        if (!IDzPrinter.PrinterAddress.isUsb(target) && !BluetoothUtils.isPrinterName(target.shownName)) {
            return false;
        }
        synchronized (LOCK) {
            if (connectTarget == null || !target.matchesMac(paramsCurrent.deviceAddress)) {
                paramsCurrent = PrinterDefaults.createPrinterSettings(target);
            }
            connectTarget = target;
        }
        int auto = callback == autoConnectListener ? 1 : 0;
        if (Log.isWarnEnabled()) {
            Log.warn("DzPrinter.connect(" + target + ", " + auto + ")");
        }
        return sendMessage(4, auto, request);
    }

    protected IDzPrinter.PrinterAddress getConnectedDevice() {
        synchronized (LOCK) {
            return connectedDevice;
        }
    }

    /**
     * Any deferred message whose code shares a bit with mask counts.
     */
    protected boolean hasPendingMessage(int mask) {
        ArrayList<Message> list = pendingMessages;
        if (list == null) {
            return false;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if ((pendingMessages.get(i).what & mask) != 0) {
                return true;
            }
        }
        return false;
    }

    // flags：0 只查询基本信息；bit0 查询打印参数；bit1 查询扩展参数
    protected boolean queryParams(int flags) {
        // Builds one package for the chosen groups. Over a UsbDataChannel, the package is written
        // every three or four commands, with a 10 ms pause between writes. It always ends with
        // 119, whose reply signals the waiting state. infoStep is set before the write so that 121
        // replies are read correctly, and any failing add or write returns false.
        PackageBuilder builder = new PackageBuilder();
        if (flags == 0) {
            if (!builder.addCommand((byte) 120)) {
                return false;
            }
            return writePackage(builder);
        }
        int basic = flags & 1;
        if (basic != 0) {
            // Over USB, command 120 carries 16 instead of 0.
            if (transport instanceof UsbDataChannel) {
                if (!builder.addByteCommand((byte) 120, (byte) 16)) {
                    return false;
                }
            } else if (!builder.addByteCommand((byte) 120, (byte) 0)) {
                return false;
            }
            if (!builder.addCommand((byte) 121)) {
                return false;
            }
            if (!builder.addCommand((byte) 122)) {
                return false;
            }
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
            if (!builder.addCommand((byte) 124)) {
                return false;
            }
            if (!builder.addCommand((byte) 125)) {
                return false;
            }
            if (!builder.addCommand((byte) 113)) {
                return false;
            }
            if (!builder.addCommand((byte) 114)) {
                return false;
            }
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
            if (!builder.addCommand((byte) 117)) {
                return false;
            }
            if (!builder.addCommand((byte) 67)) {
                return false;
            }
            if (!builder.addCommand((byte) 68)) {
                return false;
            }
            if (!builder.addCommand((byte) 66)) {
                return false;
            }
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
            if (!builder.addCommand((byte) 69)) {
                return false;
            }
            if (!builder.addCommand((byte) 71)) {
                return false;
            }
            if (!builder.addCommand((byte) 72)) {
                return false;
            }
            if (!builder.addCommand((byte) 73)) {
                return false;
            }
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
            if (!builder.addCommand((byte) 82)) {
                return false;
            }
            if (!builder.addCommand((byte) 87)) {
                return false;
            }
            if (!builder.addCommand((byte) 89)) {
                return false;
            }
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
        }
        int extended = flags & 2;
        if (extended != 0) {
            if (!builder.addByteCommand((byte) 121, (byte) 83)) {
                return false;
            }
            if (!builder.addByteCommand((byte) 121, (byte) 68)) {
                return false;
            }
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
            if (!builder.addByteCommand((byte) -128, (byte) 127)) {
                return false;
            }
            if (!builder.addTwoByteCommand((byte) -125, (byte) 1, (byte) 0)) {
                return false;
            }
            if (!builder.addByteCommand((byte) -124, (byte) 0)) {
                return false;
            }
            if (!builder.addTwoByteCommand((byte) -97, (byte) 41, (byte) 68)) {
                return false;
            }
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
            // extendedMode is on only while the group from 77 to 112/1 is added.
            CommandPackage.extendedMode = true;
            if (!builder.addCommand((byte) 77)) {
                return false;
            }
            if (!builder.addDataCommand((byte) -120, new byte[]{2})) {
                return false;
            }
            if (!builder.addDataCommand((byte) -120, new byte[]{1})) {
                return false;
            }
            if (!builder.addByteCommand((byte) -97, (byte) 17)) {
                return false;
            }
            if (!builder.addCommand((byte) 112)) {
                return false;
            }
            if (!builder.addByteCommand((byte) 112, (byte) 1)) {
                return false;
            }
            CommandPackage.extendedMode = false;
            if (transport instanceof UsbDataChannel) {
                if (!writePackage(builder)) {
                    return false;
                }
                builder = new PackageBuilder();
                DzApplication.sleep(10L);
            }
            if (!builder.addByteCommand((byte) -128, (byte) 0)) {
                return false;
            }
        }
        if (!builder.addCommand((byte) 119)) {
            return false;
        }
        if (basic != 0) {
            infoStep = 1;
        } else if (extended != 0) {
            infoStep = 2;
        } else {
            infoStep = 0;
        }
        return writePackage(builder);
    }

    @Override
    public boolean connectByName(String name, IDzPrinter.ProgressListener callback) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        ProductCode code = ProductCode.parse(name);
        if (code == null) {
            return connectWithCallback(BluetoothUtils.toPrinterAddress(name), callback);
        }
        if (!(code instanceof PrinterCode)) {
            return false;
        }
        PrinterCode productCode = (PrinterCode) code;
        List<IDzPrinter.PrinterAddress> list = IDzPrinter.PrinterHistory.getAll();
        if (!list.isEmpty()) {
            for (IDzPrinter.PrinterAddress address : list) {
                if (address != null && productCode.matches(address.shownName)) {
                    return connectWithCallback(address, callback);
                }
            }
        }
        return startDiscoveryWithCallback(IDzPrinter.AddressType.DUAL,
                new ProgressTimeoutListener(this, callback, productCode));
    }

    @Override
    public void disconnect() {
        if (!isValid()) {
            return;
        }
        Log.warn("DzPrinter.disconnect()");
        cancel(65300);
        sendMessage(8);
    }

    /**
     * The request is rebuilt from connectTarget, so this fails when nothing was connected before.
     * It is posted as message 16, the only message that carries the automatic flag into
     * startConnect.
     */
    public boolean reconnectWithCallback(IDzPrinter.ProgressListener callback) {
        if (!isValid()) {
            return false;
        }
        IDzPrinter.PrinterAddress target = getConnectTarget();
        if (target == null) {
            return false;
        }
        ConnectRequest request = createConnectRequest(target, callback);
        if (request == null) {
            return false;
        }
        IDzPrinter.PrinterAddress address = request.getAddress();
        int auto = callback == autoConnectListener ? 1 : 0;
        if (Log.isWarnEnabled()) {
            Log.warn("DzPrinter.reconnect(" + address + ", " + auto + ")");
        }
        return sendMessage(16, auto, request);
    }

    @Override
    public boolean print(Bitmap bitmap, Bundle bundle) {
        return printWithCallback(bitmap, bundle, null);
    }

    /**
     * Needs a connect target but not a live link. A print posted while disconnected reaches
     * onStateDisconnected or onStateReconnectWait, which either fail it or reconnect first.
     */
    public boolean printWithCallback(Bitmap bitmap, Bundle bundle, IDzPrinter.ProgressListener callback) {
        if (bitmap == null) {
            return false;
        }
        synchronized (LOCK) {
            if (!isValid()) {
                return false;
            }
            if (connectTarget == null) {
                return false;
            }
        }
        return sendMessage(256, new PrintRequest(bitmap, bundle, callback));
    }

    @Override
    public void cancel(int flags) {
        synchronized (LOCK) {
            if (!isValid()) {
                return;
            }
            addCancelMask(flags);
            sendMessage(2, flags);
        }
    }

    @Override
    public boolean notifyIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (!isValid()) {
            return false;
        }
        return sendMessage(32, intent);
    }

    @Override
    public boolean startDiscovery(IDzPrinter.AddressType type) {
        return startDiscoveryWithCallback(type, null);
    }

    /**
     * BLE scans when BLE is supported and otherwise falls back to classic discovery. DUAL scans
     * over BLE only when isDiscoveryPreferBle holds. SPP always uses classic discovery, and USB or
     * any other type returns false.
     */
    public boolean startDiscoveryWithCallback(IDzPrinter.AddressType type, IDzPrinter.ProgressListener callback) {
        synchronized (LOCK) {
            if (!isValid()) {
                return false;
            }
        }
        switch (type) {
            case BLE:
                if (DzApplication.isBleSupported()) {
                    return sendMessage(131072, 2, callback);
                }
                return sendMessage(131072, 1, callback);
            case DUAL:
                if (isDiscoveryPreferBle()) {
                    return sendMessage(131072, 2, callback);
                }
                return sendMessage(131072, 1, callback);
            case SPP:
                return sendMessage(131072, 1, callback);
            default:
                return false;
        }
    }

    @Override
    public void onProgressInfo(IDzPrinter.ProgressInfo info, Object data) {
        if (Log.isInfoEnabled()) {
            Log.info("", "onProgressInfo(%s, %s)", info, data);
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener != null) {
            eventListener.onProgressInfo(info, data);
        }
    }

    @Override
    public void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState state) {
        if (Log.isInfoEnabled()) {
            Log.info("", "onStateChange(%s, %s)", address, state);
        }
        // stateTracker is signalled before the listener runs, so anything waiting on it wakes even
        // without a listener.
        stateTracker.signal();
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener != null) {
            eventListener.onStateChange(address, state);
        }
    }

    @Override
    public void onPrintProgress(IDzPrinter.PrinterAddress address, Object data, IDzPrinter.PrintProgress progress,
            Object info) {
        // Failed progress is logged at warn level.
        if (Log.isInfoEnabled()) {
            if (progress == IDzPrinter.PrintProgress.Failed) {
                Log.warn("", "onPrintProgress(%s, %s, %s, %s)", address, data, progress, info);
            } else {
                Log.info("", "onPrintProgress(%s, %s, %s, %s)", address, data, progress, info);
            }
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener != null) {
            eventListener.onPrintProgress(address, data, progress, info);
        }
    }

    @Override
    public void onPrinterDiscovery(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterNfcInfo info) {
        if (Log.isInfoEnabled()) {
            Log.info("", "onPrinterDiscovery(%s, %s)", address, info);
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener != null) {
            eventListener.onPrinterDiscovery(address, info);
        }
    }

    @Override
    public void onBondProgress(IDzPrinter.PrinterAddress address, IDzPrinter.GeneralProgress progress) {
        if (Log.isInfoEnabled()) {
            switch (progress) {
                case Timeout:
                case Failed:
                    Log.warn("", "onBondProgress(%s, %s)", address, progress);
                    break;
                default:
                    Log.info("", "onBondProgress(%s, %s)", address, progress);
                    break;
            }
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener instanceof PrinterController.PrinterCallback) {
            ((PrinterController.PrinterCallback) eventListener).onBondProgress(address, progress);
        }
    }

    @Override
    public void onSendDataProgress(DataRecords.DeviceRecord dataPackage, IDzPrinter.GeneralProgress progress) {
        if (Log.isInfoEnabled()) {
            switch (progress) {
                case Timeout:
                case Failed:
                    Log.warn("", "onSendDataProgress(%d, %s)", Integer.valueOf(dataPackage.size()), progress);
                    break;
                default:
                    Log.info("", "onSendDataProgress(%d, %s)", Integer.valueOf(dataPackage.size()), progress);
                    break;
            }
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener instanceof PrinterController.PrinterCallback) {
            ((PrinterController.PrinterCallback) eventListener).onSendDataProgress(dataPackage, progress);
        }
    }

    @Override
    public void onPrinterParamChanged(IDzPrinter.PrinterAddress address, PrinterController.PrinterParam oldParam,
            PrinterController.PrinterParam newParam) {
        if (Log.isInfoEnabled()) {
            Log.info("", "onPrinterParamChanged(%s, %s, %s)", address, oldParam, newParam);
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener instanceof PrinterController.PrinterCallback) {
            ((PrinterController.PrinterCallback) eventListener).onPrinterParamChanged(address, oldParam, newParam);
        }
    }

    @Override
    public void onDeviceDiscovery(IDzPrinter.GeneralProgress progress, Object data) {
        if (Log.isInfoEnabled()) {
            Log.info("", "onDeviceDiscovery(%s, %s)", progress, data);
        }
        IDzPrinter.PrinterEventListener eventListener = getListener();
        if (eventListener instanceof PrinterController.PrinterCallback) {
            ((PrinterController.PrinterCallback) eventListener).onDeviceDiscovery(progress, data);
        }
    }

    /**
     * Reports a dropped message: first to the request's own listener, then as the event for its
     * type. Connect and reconnect report Disconnected for the resolved address. A print always
     * reports Failed with reason Cancelled, whatever progress was given. Set-param, send-data,
     * bond and discovery messages get the progress as passed.
     */
    protected void onCancelMessage(Message message, IDzPrinter.GeneralProgress progress) {
        if (Log.isWarnEnabled()) {
            Log.debug("", "DzPrinter.onCancelMessage(%s)", message.toString());
        }
        Object obj = message.obj;
        if (obj instanceof Request) {
            Request request = (Request) obj;
            IDzPrinter.ProgressListener callback = request.listener;
            if (callback != null) {
                callback.onProgress(progress, request.data);
            }
        }
        int what = message.what;
        if (what != 4 && what != 16) {
            if (what != 256) {
                if (what != 1024) {
                    if (what != 2048) {
                        if (what != 65536) {
                            if (what == 131072 || what == 262144) {
                                onDeviceDiscovery(progress, null);
                            }
                        } else {
                            Object data = message.obj;
                            if (data instanceof BondTarget) {
                                onBondProgress(((BondTarget) data).address, progress);
                            }
                        }
                    } else {
                        Object data = message.obj;
                        if (data instanceof SendDataRequest) {
                            onSendDataProgress(((SendDataRequest) data).getDataPackage(), progress);
                        }
                    }
                } else {
                    IDzPrinter.PrinterAddress address = connectedDevice;
                    if (address != null) {
                        onSetParamProgress(address, progress);
                    }
                }
            } else {
                IDzPrinter.PrinterAddress address = connectedDevice;
                if (address != null) {
                    Object data = message.obj;
                    if (data instanceof PrintRequest) {
                        onPrintProgress(address, ((PrintRequest) data).data, IDzPrinter.PrintProgress.Failed,
                                IDzPrinter.PrintFailReason.Cancelled);
                    }
                }
            }
        } else {
            Object data = message.obj;
            if (data instanceof ConnectRequest) {
                onStateChange(withResolvedName(((ConnectRequest) data).getAddress()),
                        IDzPrinter.PrinterState.Disconnected);
            }
        }
    }

    /**
     * Bond states 10, 11 and 12 (none, bonding, bonded) become events 6291456 (with the reason as
     * arg), 4194304 and 5242880, and 10000 becomes 7340032. Progress info is sent only when the
     * bond machine handled the event.
     */
    protected void onBondStateChanged(BluetoothDevice device, int bondState, int reason) {
        if (bondState != 10000) {
            switch (bondState) {
                case 10:
                    if (bondFsm.treatEvent(6291456, reason, device) != FiniteStateMachine.RESULT_NOTTREATED) {
                        onProgressInfo(IDzPrinter.ProgressInfo.DeviceUnbonded,
                                lookupNamedAddress(device.getName(), BluetoothUtils.getAddress(device)));
                    }
                    break;
                case 11:
                    if (bondFsm.treatEvent(4194304, 0, device) != FiniteStateMachine.RESULT_NOTTREATED) {
                        onProgressInfo(IDzPrinter.ProgressInfo.DeviceBonding,
                                lookupNamedAddress(device.getName(), BluetoothUtils.getAddress(device)));
                    }
                    break;
                case 12:
                    if (bondFsm.treatEvent(5242880, 0, device) != FiniteStateMachine.RESULT_NOTTREATED) {
                        onProgressInfo(IDzPrinter.ProgressInfo.DeviceBonded,
                                lookupNamedAddress(device.getName(), BluetoothUtils.getAddress(device)));
                    }
                    break;
                default:
                    break;
            }
        } else {
            bondFsm.treatEvent(7340032, 0, device);
        }
    }

    protected boolean sendCommand(byte command) {
        PackageBuilder builder = new PackageBuilder();
        if (!builder.addCommand(command)) {
            return false;
        }
        return writePackage(builder);
    }

    /**
     * Each query starts with printStatus -1 and no key check. Protocol 303 writes nothing and
     * reports status 0 at once. Protocol 16 sends only the status command, whose reply posts
     * 268435456. Other protocols add the -128, -125 and -124 queries and end with 119, whose reply
     * posts it.
     */
    protected boolean queryStatus(boolean withFlag) {
        printStatus = -1;
        keyCheckState = 0;
        PackageBuilder builder = new PackageBuilder();
        if (withFlag) {
            if (!builder.addByteCommand((byte) 112, (byte) 1)) {
                return false;
            }
        } else if (!builder.addCommand((byte) 112)) {
            return false;
        }
        short protocol = bluetoothInfo.protocol;
        if (protocol != 16) {
            if (protocol == 303) {
                printStatus = 0;
                return true;
            }
            if (!builder.addByteCommand((byte) -128, (byte) 127)) {
                return false;
            }
            if (!builder.addTwoByteCommand((byte) -125, (byte) 1, (byte) 0)) {
                return false;
            }
            if (!builder.addByteCommand((byte) -124, (byte) 0)) {
                return false;
            }
            if (!builder.addByteCommand((byte) -128, (byte) 0)) {
                return false;
            }
            // The key check is added only when keyBytes is set, the low four bits of the uptime
            // are at most 6 (7 of 16 values), and the remark compares greater than a fixed string.
            // expectedStatus and keyCheckState 9 then wait for the -98 reply.
            if (keyBytes != null && (SystemClock.uptimeMillis() & 0xfL) <= 6L
                    && StringUtils.compareNullSafe(paramsCurrent.remark, "20180803") > 0) {
                synchronized (PrinterManager.class) {
                    if (!builder.addDataCommand((byte) -98, keyBytes)) {
                        return false;
                    }
                    expectedStatus = altKeyBytes;
                    keyCheckState = 9;
                }
            }
            if (!builder.addCommand((byte) 119)) {
                return false;
            }
        }
        return writePackage(builder);
    }

    /**
     * Records the callback, type, resolved address and fresh defaults under LOCK. It then enters
     * Bonding for Bluetooth or UsbConnecting for USB, with the automatic flag as the entry arg.
     * Other types, such as an unresolved DUAL, change nothing.
     */
    protected void startConnect(ConnectRequest request, int auto) {
        IDzPrinter.AddressType type;
        synchronized (LOCK) {
            currentCallback = request.listener;
            type = addressType = request.addressType;
            connectedDevice = withResolvedName(request.getAddress());
            paramsCurrent = PrinterDefaults.createPrinterSettings(connectedDevice);
        }
        switch (type) {
            case BLE:
            case SPP:
                mainFsm.changeState(268500992, auto);
                break;
            case USB:
                mainFsm.changeState(268763136, auto);
                break;
            default:
                break;
        }
    }

    /**
     * The event selects the next state: 8 or 3145728 go to Disconnected, 9437184 to ReconnectWait,
     * and anything else to Ready.
     */
    protected void onPrintFailed(IDzPrinter.PrintFailReason reason, int event) {
        notifyCurrentCallback(IDzPrinter.GeneralProgress.Failed, printData);
        onPrintProgress(connectedDevice, printData, IDzPrinter.PrintProgress.Failed, reason);
        if (event != 8 && event != 3145728) {
            if (event != 9437184) {
                mainFsm.changeState(536936448);
            } else {
                mainFsm.changeState(33554432);
            }
        } else {
            mainFsm.changeState(16777216);
        }
    }

    // 打印状态表示错误时结束打印并返回true
    protected boolean checkPrintError(byte status) {
        // Any status at or below 11, including -1 for no reply, is not an error. 12 maps to
        // Cancelled and 50 to LabelCanOpend; 30 to 41 have their own reasons, and other values
        // above 11 give Other.
        if (status <= 11) {
            return false;
        }
        IDzPrinter.PrintFailReason reason;
        if (status != 12) {
            if (status != 50) {
                switch (status) {
                    case 30:
                        reason = IDzPrinter.PrintFailReason.VolTooLow;
                        break;
                    case 31:
                        reason = IDzPrinter.PrintFailReason.VolTooHigh;
                        break;
                    case 32:
                        reason = IDzPrinter.PrintFailReason.TphNotFound;
                        break;
                    case 33:
                        reason = IDzPrinter.PrintFailReason.TphTooHot;
                        break;
                    case 34:
                        reason = IDzPrinter.PrintFailReason.CoverOpened;
                        break;
                    case 35:
                        reason = IDzPrinter.PrintFailReason.No_Paper;
                        break;
                    case 36:
                        reason = IDzPrinter.PrintFailReason.TphOpened;
                        break;
                    case 37:
                        reason = IDzPrinter.PrintFailReason.No_Ribbon;
                        break;
                    case 38:
                        reason = IDzPrinter.PrintFailReason.Unmatched_Ribbon;
                        break;
                    case 39:
                        reason = IDzPrinter.PrintFailReason.TphTooCold;
                        break;
                    case 40:
                        reason = IDzPrinter.PrintFailReason.Usedup_Ribbon;
                        break;
                    case 41:
                        reason = IDzPrinter.PrintFailReason.Usedup_Ribbon2;
                        break;
                    default:
                        reason = IDzPrinter.PrintFailReason.Other;
                        break;
                }
            } else {
                reason = IDzPrinter.PrintFailReason.LabelCanOpend;
            }
        } else {
            reason = IDzPrinter.PrintFailReason.Cancelled;
        }
        if (reason == null) {
            return false;
        }
        onPrintFailed(reason, 0);
        return true;
    }

    // 蓝牙配对的状态
    protected int onBondPairing(int state, int event, int arg, Object obj) {
        // Pairs the bond target. A request for the same target is absorbed, while one for another
        // target cancels this pairing and is deferred. Bond-state events count only for the
        // target's MAC: bonding is acknowledged, and bonded runs ConnectSuccessTask after 100 ms.
        // Unbonded ends the pairing as Cancelled for reasons 1, 2, 3 and 8, Timeout for 4, 6 and
        // 7, and Failed otherwise.
        if (event != 2) {
            if (event == 65536) {
                if (obj instanceof BondTarget) {
                    if (((BondTarget) obj).address.equals(bondTarget.address)) {
                        return FiniteStateMachine.RESULT_TREATED;
                    }
                    bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
                    return FiniteStateMachine.RESULT_PENDING;
                }
                return FiniteStateMachine.RESULT_FAILED;
            }
            // The adapter turning on does not disturb pairing; the adapter turning off ends it as
            // Cancelled below.
            if (event == 1048576) {
                return FiniteStateMachine.RESULT_TREATED;
            }
            if (event != 3145728) {
                if (event != 4194304) {
                    if (event != 5242880) {
                        if (event != 6291456) {
                            if (event != 7340032) {
                                switch (event) {
                                    case FiniteStateMachine.EVENT_ENTRY:
                                        bondFsm.startTick1(10L);
                                        return FiniteStateMachine.RESULT_NOTTREATED;
                                    case FiniteStateMachine.EVENT_EXIT:
                                        bondFsm.stopTick0();
                                        bondFsm.stopTick1();
                                        if (obj instanceof IDzPrinter.GeneralProgress) {
                                            IDzPrinter.GeneralProgress progress = (IDzPrinter.GeneralProgress) obj;
                                            // Exit reports the outcome for the target and posts it
                                            // to the main machine as event 5242880, which
                                            // onStateBonding reads; arg 1 is success.
                                            onBondProgress(bondTarget.address, progress);
                                            mainFsm.postEvent(5242880, arg, obj);
                                        }
                                        return FiniteStateMachine.RESULT_NOTTREATED;
                                    case FiniteStateMachine.EVENT_TICK0:
                                        bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Timeout);
                                        return FiniteStateMachine.RESULT_TREATED;
                                    case FiniteStateMachine.EVENT_TICK1: {
                                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                                        if (adapter == null) {
                                            bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
                                        } else {
                                            BluetoothDevice device = BluetoothUtils.getRemoteDevice(adapter,
                                                    bondTarget.address.macAddress);
                                            if (device == null) {
                                                bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
                                            } else {
                                                // A device that is already bonding is just awaited,
                                                // and one that is already bonded succeeds with
                                                // Success2 without pairing again. Otherwise the pin
                                                // is set when known and createBond starts pairing,
                                                // with sixty seconds allowed.
                                                int bondState = device.getBondState();
                                                if (bondState != 11) {
                                                    if (bondState == 12) {
                                                        bondFsm.changeState(16777216, 1,
                                                                IDzPrinter.GeneralProgress.Success2);
                                                        return FiniteStateMachine.RESULT_TREATED;
                                                    }
                                                    if (!TextUtils.isEmpty(bondTarget.pin)) {
                                                        BluetoothUtils.setPin(device, bondTarget.pin);
                                                    }
                                                    if (!BluetoothUtils.createBond(device)) {
                                                        bondFsm.changeState(16777216, 0,
                                                                IDzPrinter.GeneralProgress.Failed);
                                                        return FiniteStateMachine.RESULT_TREATED;
                                                    }
                                                    onBondProgress(bondTarget.address, IDzPrinter.GeneralProgress.Start);
                                                }
                                                bondFsm.startTick0(60000L);
                                            }
                                        }
                                        return FiniteStateMachine.RESULT_TREATED;
                                    }
                                    default:
                                        if ((0xf0000 & event) == event) {
                                            bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
                                            return FiniteStateMachine.RESULT_PENDING;
                                        }
                                        return FiniteStateMachine.RESULT_NOTTREATED;
                                }
                            }
                            // Event 7340032 for the target hands the device to BluetoothDeviceTask
                            // after 100 ms.
                            if (obj instanceof BluetoothDevice) {
                                BluetoothDevice device = (BluetoothDevice) obj;
                                if (bondTarget.address.matchesMac(device.getAddress())) {
                                    postRunnableDelayed(new BluetoothDeviceTask(this, device), 100L);
                                    return FiniteStateMachine.RESULT_TREATED;
                                }
                            }
                            return FiniteStateMachine.RESULT_NOTTREATED;
                        }
                        if (obj instanceof BluetoothDevice) {
                            BluetoothDevice device = (BluetoothDevice) obj;
                            if (bondTarget.address.matchesMac(device.getAddress())) {
                                IDzPrinter.GeneralProgress progress = IDzPrinter.GeneralProgress.Failed;
                                switch (arg) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 8:
                                        progress = IDzPrinter.GeneralProgress.Cancelled;
                                        break;
                                    case 4:
                                    case 6:
                                    case 7:
                                        progress = IDzPrinter.GeneralProgress.Timeout;
                                        break;
                                    default:
                                        break;
                                }
                                bondFsm.changeState(16777216, 0, progress);
                                return FiniteStateMachine.RESULT_TREATED;
                            }
                        }
                        return FiniteStateMachine.RESULT_NOTTREATED;
                    }
                    if (obj instanceof BluetoothDevice) {
                        BluetoothDevice device = (BluetoothDevice) obj;
                        if (bondTarget.address.matchesMac(device.getAddress())) {
                            postRunnableDelayed(new ConnectSuccessTask(this), 100L);
                            return FiniteStateMachine.RESULT_TREATED;
                        }
                    }
                    return FiniteStateMachine.RESULT_NOTTREATED;
                }
                if (!(obj instanceof BluetoothDevice)) {
                    return FiniteStateMachine.RESULT_NOTTREATED;
                }
                BluetoothDevice device = (BluetoothDevice) obj;
                if (!bondTarget.address.matchesMac(device.getAddress())) {
                    return FiniteStateMachine.RESULT_NOTTREATED;
                }
                return FiniteStateMachine.RESULT_TREATED;
            }
        } else if ((0x10000 & arg) == 0) {
            return FiniteStateMachine.RESULT_NOTTREATED;
        }
        // A cancel message needs bit 0x10000 to act; it and the adapter turning off end pairing as
        // Cancelled.
        bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
        return FiniteStateMachine.RESULT_TREATED;
    }

    /**
     * Accepts a PrinterAddress or a UsbDevice and compares it with the connected address; anything
     * else is not the current device.
     */
    protected boolean isCurrentDevice(Object obj) {
        if (obj instanceof IDzPrinter.PrinterAddress) {
            return ((IDzPrinter.PrinterAddress) obj).equals(getConnectedDevice());
        }
        if (obj instanceof UsbDevice) {
            return new IDzPrinter.PrinterAddress((UsbDevice) obj).equals(getConnectedDevice());
        }
        return false;
    }

    /**
     * Resolves a MAC to an address and keeps it only when its name looks like a printer and a BLE
     * address can be used on this device.
     */
    protected PrinterController.PrinterAddress discoveredByAddress(String mac, Integer rssi) {
        IDzPrinter.PrinterAddress address = lookupAddress(mac);
        if (address == null) {
            return null;
        }
        if (!BluetoothUtils.isPrinterName(address.shownName)) {
            return null;
        }
        if (address.addressType == IDzPrinter.AddressType.BLE && !DzApplication.isBleSupported()) {
            return null;
        }
        return new PrinterController.PrinterAddress(address, address.addressType, rssi);
    }

    /**
     * Filters out non-printers and unusable BLE devices, then reports a dual-mode device under the
     * MAC and type that the connect preference would use. With BLE preferred, an SPP-prefixed MAC
     * is reported with the BLE prefix and type BLE; without that preference, a BLE-prefixed MAC is
     * reported with the SPP prefix and type SPP.
     */
    protected PrinterController.PrinterAddress discoveredByDevice(BluetoothDevice device, Integer rssi) {
        if (!BluetoothUtils.isPrinterDevice(device)) {
            return null;
        }
        IDzPrinter.AddressType type = BluetoothUtils.getAddressType(device);
        if (type == null) {
            return null;
        }
        if (type == IDzPrinter.AddressType.BLE && !DzApplication.isBleSupported()) {
            return null;
        }
        String mac = BluetoothUtils.getAddress(device);
        if (StringUtils.startsWithIgnoreCase(mac, dualBleMacPrefix)) {
            if (!isConnectPreferBle()) {
                mac = dualSppMacPrefix + mac.substring(dualSppMacPrefix.length());
                type = IDzPrinter.AddressType.SPP;
            }
        } else if (StringUtils.startsWithIgnoreCase(mac, dualSppMacPrefix) && isConnectPreferBle()) {
            mac = dualBleMacPrefix + mac.substring(dualBleMacPrefix.length());
            type = IDzPrinter.AddressType.BLE;
        }
        IDzPrinter.PrinterAddress address = withResolvedName(new IDzPrinter.PrinterAddress(device.getName(), mac, type));
        if (address == null) {
            return null;
        }
        return new PrinterController.PrinterAddress(address, type, rssi);
    }

    protected IDzPrinter.PrinterAddress lookupAddress(String mac) {
        return lookupNamedAddress(null, mac);
    }

    protected IDzPrinter.PrinterAddress lookupNamedAddress(String name, String mac) {
        return lookupTypedAddress(name, mac, IDzPrinter.AddressType.SPP);
    }

    /**
     * For a matching MAC, the live connected or target address is returned, so name and type stay
     * consistent. Otherwise a new address of the given type is built and its empty name is filled
     * from the system.
     */
    protected IDzPrinter.PrinterAddress lookupTypedAddress(String name, String mac, IDzPrinter.AddressType type) {
        synchronized (LOCK) {
            if (connectedDevice != null && connectedDevice.matchesMac(mac)) {
                return connectedDevice;
            }
            if (connectTarget != null && connectTarget.matchesMac(mac)) {
                return connectTarget;
            }
        }
        return withResolvedName(new IDzPrinter.PrinterAddress(name, mac, type));
    }

    /**
     * Non-negative readings, missing extras or any error give null; a reading of -60 gives -60.
     */
    public static Integer getRssi(Intent intent) {
        try {
            short rssi = intent.getExtras().getShort("android.bluetooth.device.extra.RSSI");
            if (rssi >= 0) {
                return null;
            }
            return (int) rssi;
        } catch (Throwable e) {
            return null;
        }
    }

    protected void addCancelMask(int mask) {
        synchronized (LOCK) {
            pendingMask = mask | pendingMask;
        }
    }

    /**
     * Returns the input unchanged, even with force, when the system has no name for the MAC; null
     * stays null.
     */
    protected static IDzPrinter.PrinterAddress resolveName(IDzPrinter.PrinterAddress address, boolean force) {
        if (address == null) {
            return null;
        }
        if (force || TextUtils.isEmpty(address.shownName)) {
            String name = BluetoothUtils.getDeviceName(address.macAddress);
            if (!TextUtils.isEmpty(name)) {
                return new IDzPrinter.PrinterAddress(name, address.macAddress, address.addressType);
            }
        }
        return address;
    }

    /**
     * Start and Info keep the listener; any other progress is its last.
     */
    protected void notifyCurrentCallback(IDzPrinter.GeneralProgress progress, Object data) {
        IDzPrinter.ProgressListener callback = currentCallback;
        if (callback != null) {
            callback.onProgress(progress, data);
            switch (progress) {
                case Start:
                case Info:
                    break;
                default:
                    currentCallback = null;
                    break;
            }
        }
    }

    // 解析打印机返回的地址列表，每项7字节：类型 + 地址
    protected void parseAddressList(CommandPackage pkg) {
        // Reads 7-byte records and stores the first one with a nonzero type and a valid MAC. 14
        // bytes are two records, and a trailing partial record is ignored. The reported type is
        // overridden by the type implied by the device name. deviceAddrType is reset to 0 first,
        // so it stays 0 when no record qualifies.
        if (pkg != null) {
            byte[] data = pkg.data;
            if (data.length > 1) {
                PrinterController.PrinterParam param = paramsNext;
                param.deviceAddrType = 0;
                int count = data.length / 7;
                for (int i = 0; i < count; i++) {
                    int offset = i * 7;
                    int type = PackedInt.toUnsignedInt(pkg.data[offset + 0]);
                    String mac = StringUtils.formatMacAt(pkg.data, offset + 1);
                    if (type != 0 && StringUtils.isValidMac(mac)) {
                        BluetoothUtils.PrinterType printerType = BluetoothUtils.getPrinterType(paramsNext.deviceName);
                        if (printerType != BluetoothUtils.PrinterType.None) {
                            IDzPrinter.AddressType reportedType = IDzPrinter.AddressType.fromCode(type);
                            switch (printerType) {
                                case LSPP:
                                case SPP: {
                                    IDzPrinter.AddressType expectedType = IDzPrinter.AddressType.SPP;
                                    if (reportedType != expectedType) {
                                        type = expectedType.value();
                                    }
                                    break;
                                }
                                case BLE: {
                                    IDzPrinter.AddressType expectedType = IDzPrinter.AddressType.BLE;
                                    if (reportedType != expectedType) {
                                        type = expectedType.value();
                                    }
                                    break;
                                }
                                case Dual: {
                                    IDzPrinter.AddressType expectedType = IDzPrinter.AddressType.DUAL;
                                    if (reportedType != expectedType) {
                                        type = expectedType.value();
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        paramsNext.deviceAddrType = type;
                        // A dual-mode printer reached over BLE with BLE preferred stores its
                        // SPP-prefixed MAC with the BLE prefix instead.
                        if (printerType == BluetoothUtils.PrinterType.Dual && transport instanceof DataChannelBLE
                                && isConnectPreferBle() && StringUtils.startsWithIgnoreCase(mac, dualSppMacPrefix)) {
                            paramsNext.deviceAddress = dualBleMacPrefix + mac.substring(dualBleMacPrefix.length());
                            return;
                        }
                        paramsNext.deviceAddress = mac;
                        return;
                    }
                }
            }
        }
    }

    protected void onChannelRead(PrinterConnection channel, CommandPackage pkg) {
        // Packages from a channel other than the current transport, such as one already replaced,
        // are ignored. Accepted packages are handled on the worker through DataReceivedTask.
        if (channel == transport) {
            postRunnable(new DataReceivedTask(this, pkg));
        }
    }

    protected void onChannelStateChanged(PrinterConnection channel, String address, IDzPrinter.PrinterState state) {
        // Same channel check as for reads; the change is handed to the worker as a
        // StateChangeTask.
        if (channel == transport) {
            postRunnable(new StateChangeTask(this, address, state));
        }
    }

    protected void handleChannelState(String address, IDzPrinter.PrinterState state) {
        // Disconnected and Connected become events 9437184 and 8388608 carrying the resolved
        // address; other states are ignored.
        switch (state) {
            case Disconnected:
                mainFsm.treatEvent(9437184, lookupAddress(address));
                break;
            case Connected:
                mainFsm.treatEvent(8388608, lookupAddress(address));
                break;
            default:
                break;
        }
    }

    /**
     * Requires a transport. The caller decides what a false return means for its task.
     */
    protected boolean writePackage(PackageBuilder builder) {
        if (Log.isWarnEnabled()) {
            Log.warn("DzPrinter.writePackage start writeSize:" + builder.size());
        }
        boolean success = transport.write(builder.buffer, 0, builder.size());
        if (Log.isWarnEnabled()) {
            Log.warn("DzPrinter.writePackage end " + (success ? "success" : "failed"));
        }
        return success;
    }

    /**
     * Each setting is optional: a missing key reads as -1 and is skipped, and values are sent as a
     * byte or a short. The package ends with 79 (skipped for protocol 16) and 119, whose reply
     * completes onStateSetParam. Protocol 303 returns false before anything is written.
     */
    protected boolean sendParams(Bundle bundle) {
        PackageBuilder builder = new PackageBuilder();
        int density = bundle.getInt("PRINT_DENSITY", -1);
        if (density >= 0 && !builder.addByteCommand((byte) 67, (byte) density)) {
            return false;
        }
        int speed = bundle.getInt("PRINT_SPEED", -1);
        if (speed >= 0 && !builder.addByteCommand((byte) 68, (byte) speed)) {
            return false;
        }
        int gapType = bundle.getInt("GAP_TYPE", -1);
        if (gapType >= 0 && !builder.addByteCommand((byte) 66, (byte) gapType)) {
            return false;
        }
        int gapLength = bundle.getInt("GAP_LENGTH_01MM", -1);
        if (gapLength < 0) {
            gapLength = bundle.getInt("GAP_LENGTH_PX", -1);
            if (gapLength >= 0) {
                // Pixels are converted at 2540 units per inch, e.g. 24 px at 203 dpi gives 300.
                // paramsCurrent.printerDpi must be nonzero here or the division throws.
                gapLength = gapLength * 2540 / paramsCurrent.printerDpi;
            }
        }
        if (gapLength >= 0) {
            // Values above 16383 use three bytes, with the top two bits of the first byte set, and
            // are capped at 4194303; for example, 20000 is sent as 0xC0 0x4E 0x20. Smaller values
            // use the two-byte form.
            if (gapLength > 16383) {
                int min = Math.min(gapLength, 4194303);
                if (!builder.addDataCommand((byte) 69,
                        new byte[]{(byte) (min >>> 16 | 0xc0), (byte) (min >>> 8 & 0xff), (byte) (min & 0xff)})) {
                    return false;
                }
            } else if (!builder.addShortCommand((byte) 69, (short) gapLength, true)) {
                return false;
            }
        }
        int motorMode = bundle.getInt("MOTOR_MODE", -1);
        if (motorMode >= 0 && !builder.addByteCommand((byte) 71, (byte) motorMode)) {
            return false;
        }
        int autoPowerOff = bundle.getInt("AUTO_POWEROFF", -1);
        if (autoPowerOff >= 0 && !builder.addShortCommand((byte) 72, (short) autoPowerOff, true)) {
            return false;
        }
        int language = bundle.getInt("LANGUAGE", -1);
        if (language >= 0 && !builder.addByteCommand((byte) 73, (byte) language)) {
            return false;
        }
        short protocol = bluetoothInfo.protocol;
        if (protocol != 16 && (protocol == 303 || !builder.addCommand((byte) 79))) {
            return false;
        }
        if (!builder.addCommand((byte) 119)) {
            return false;
        }
        return writePackage(builder);
    }

    // 配对状态机的事件分发
    protected int onBondFsmEvent(int state, int event, int arg, Object obj) {
        // Maps bond-machine state codes to handlers; unknown codes leave the event untreated.
        if (state != 16777216) {
            if (state != 33554432) {
                if (state != 50331648) {
                    if (state != 134217728) {
                        return FiniteStateMachine.RESULT_NOTTREATED;
                    }
                    return onBondDiscovery(state, event, arg, obj);
                }
                return onBondPairing(state, event, arg, obj);
            }
            return onBondPrepare(state, event, arg, obj);
        }
        return onBondIdle(state, event, arg, obj);
    }

    /**
     * An immediate release frees the lock. Otherwise one reusable runnable is removed and
     * re-posted, so each call restarts the 15-second delay.
     */
    protected void releaseWakeLock(boolean immediately) {
        synchronized (LOCK) {
            if (wakeLock != null) {
                if (wakeLockRelease != null) {
                    removeCallbacks(wakeLockRelease);
                }
                if (immediately) {
                    wakeLock.release();
                    wakeLock = null;
                    wakeLockRelease = null;
                } else {
                    if (wakeLockRelease == null) {
                        wakeLockRelease = () -> releaseWakeLock(true);
                    }
                    postRunnableDelayed(wakeLockRelease, 15000L);
                }
            }
        }
    }

    /**
     * Sets bits, then clears others; quit uses it to cancel everything except disconnect.
     */
    protected void updateCancelMask(int set, int clear) {
        synchronized (LOCK) {
            pendingMask = set | pendingMask;
            pendingMask &= ~clear;
        }
    }

    /**
     * Connected2 is stored as Connected but always reported as Connected2; other states are
     * reported only when they differ from the stored one. For listeners that are not
     * PrinterCallback, nothing is reported when the old and new states share getValue(). No report
     * is made without a connected address.
     */
    protected void setPrinterState(IDzPrinter.PrinterState state) {
        IDzPrinter.PrinterAddress address;
        synchronized (LOCK) {
            IDzPrinter.PrinterState oldState = printerState;
            if (state == IDzPrinter.PrinterState.Connected2) {
                printerState = IDzPrinter.PrinterState.Connected;
                address = connectedDevice;
            } else if (printerState != state) {
                printerState = state;
                address = connectedDevice;
            } else {
                address = null;
            }
            if (!(listener instanceof PrinterController.PrinterCallback) && oldState.getValue() == state.getValue()) {
                return;
            }
        }
        if (address != null) {
            onStateChange(address, state);
        }
    }

    protected void deferMessage(Message message) {
        queueDeferredMessage(message, false);
    }

    protected void queueDeferredMessage(Message message, boolean first) {
        // A null from MessageHelper.copyMessage drops the message without any notice. The deferred list
        // never holds the message being handled.
        Message copy = MessageHelper.copyMessage(message);
        if (copy == null) {
            return;
        }
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        // With first set, the copy goes ahead of all others; deferMessage always appends.
        if (first && pendingMessages.size() > 0) {
            ArrayList<Message> list = pendingMessages;
            pendingMessages = new ArrayList<>();
            pendingMessages.add(copy);
            pendingMessages.addAll(list);
        } else {
            pendingMessages.add(copy);
        }
    }

    // 重新发送暂缓的消息，all为false时只发送第一条匹配的消息
    protected int resendDeferred(int mask, boolean all) {
        // With all false, only the oldest match is taken. With all true, the list is walked from
        // newest to oldest and each match is put at the front of the queue, so [A, B, C] leave the
        // queue as A, B, C. The list becomes null once it is empty.
        ArrayList<Message> list = pendingMessages;
        int count = 0;
        if (list == null) {
            return 0;
        }
        if (!all) {
            Iterator<Message> iterator = list.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                if ((message.what & mask) != 0) {
                    pendingMessages.remove(message);
                    sendMessageAtFrontOfQueue(message);
                    count = 1;
                    break;
                }
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                Message message = pendingMessages.get(i);
                if ((message.what & mask) != 0) {
                    pendingMessages.remove(i);
                    sendMessageAtFrontOfQueue(message);
                    count++;
                }
            }
        }
        if (pendingMessages.size() <= 0) {
            pendingMessages = null;
        }
        return count;
    }

    /**
     * Fails matching deferred messages with the given progress through onCancelMessage, then drops
     * the list if it is empty.
     */
    protected void cancelDeferred(int mask, IDzPrinter.GeneralProgress progress) {
        ArrayList<Message> list = pendingMessages;
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Message message = pendingMessages.get(i);
            if ((message.what & mask) != 0) {
                pendingMessages.remove(i);
                onCancelMessage(message, progress);
            }
        }
        if (pendingMessages.size() <= 0) {
            pendingMessages = null;
        }
    }

    /**
     * Rounds half up for positive values: 0.125 gives 13.
     */
    public static int toHundredths(double value) {
        return (int) (value * 100.0 + 0.5);
    }

    /**
     * Hook for extra events; always untreated here.
     */
    protected int onExtraEvent(int event, int arg, Object obj) {
        return FiniteStateMachine.RESULT_NOTTREATED;
    }

    protected void onChannelInfo(PrinterConnection channel, String info) {}

    /**
     * The first bonded printer whose name contains the filter, or null.
     */
    public IDzPrinter.PrinterAddress findPrinter(String nameFilter, boolean bondedOnly) {
        List<IDzPrinter.PrinterAddress> list = BluetoothUtils.findPrinters(nameFilter, 2);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A signal-strength reading of the connected device as progress data, or null when the
     * address is not known.
     */
    protected PrinterController.PrinterAddress createProgress(String address, int rssi) {
        IDzPrinter.PrinterAddress printer = lookupAddress(address);
        return printer == null ? null : new PrinterController.PrinterAddress(printer, printer.addressType, rssi);
    }

    @Override
    public boolean supportsAddressType(IDzPrinter.AddressType type) {
        switch (type) {
            case SPP:
            case DUAL:
                return BluetoothAdapter.getDefaultAdapter() != null;
            case BLE:
                return DzApplication.isBleSupported();
            case USB:
                return DzApplication.isUsbSupported();
            default:
                return false;
        }
    }

    protected ChannelEvents.Listener getChannelListener() {
        // Returns null here; the connecting states pass the result to transport.setListener.
        return null;
    }

    /**
     * data is what listeners get back with each progress report: the bitmap, address, bundle or
     * package.
     */
    protected static class Request {
        public final Object data;
        public final IDzPrinter.ProgressListener listener;

        protected Request(Object data, IDzPrinter.ProgressListener listener) {
            this.data = data;
            this.listener = listener;
        }
    }

    protected static class SendDataRequest extends Request {
        public DataRecords.DeviceRecord getDataPackage() {
            return (DataRecords.DeviceRecord) data;
        }

        protected SendDataRequest() {
            super(null, null);
        }
    }

    protected static class SetParamRequest extends Request {
        public Bundle getParams() {
            return (Bundle) data;
        }

        protected SetParamRequest() {
            super(null, null);
        }
    }

    protected class BondTarget {
        public final IDzPrinter.PrinterAddress address;
        public final String pin;

        /**
         * A MAC alone makes an unnamed SPP address.
         */
        public BondTarget(String mac, String pin) {
            this(new IDzPrinter.PrinterAddress(mac, IDzPrinter.AddressType.SPP), pin);
        }

        public BondTarget(IDzPrinter.PrinterAddress address, String pin) {
            // Without a pin, one is taken from the device info parsed from the shown name.
            if (TextUtils.isEmpty(pin)) {
                BluetoothUtils.DeviceInfo info = new BluetoothUtils.DeviceInfo();
                BluetoothUtils.parseDeviceInfo(address.shownName, info);
                pin = info.pinCode;
            }
            this.address = address;
            this.pin = pin;
        }
    }

    /**
     * params may be null, which onStatePrintStart treats as one copy.
     */
    protected static class PrintRequest extends Request {
        public final Bundle params;

        public PrintRequest(Bitmap bitmap, Bundle params, IDzPrinter.ProgressListener listener) {
            super(bitmap, listener);
            this.params = params;
        }
    }

    /**
     * addressType is the resolved connection type; the address carries the MAC already adjusted to
     * it.
     */
    protected static class ConnectRequest extends Request {
        public final IDzPrinter.AddressType addressType;

        protected ConnectRequest(IDzPrinter.AddressType addressType, IDzPrinter.PrinterAddress address,
                IDzPrinter.ProgressListener listener) {
            super(address, listener);
            this.addressType = addressType;
        }

        public IDzPrinter.PrinterAddress getAddress() {
            return (IDzPrinter.PrinterAddress) data;
        }
    }

    /**
     * Passes USB events to the current manager: a ready device becomes event 8388608 and a
     * detached one event 9437184.
     */
    protected static class UsbMonitorImpl extends UsbDeviceManager {
        public UsbMonitorImpl(Context context) {
            super(context);
        }

        @Override
        protected void onDeviceReady(UsbManager manager, UsbDevice device) {
            WorkThread printer = PrinterManager.instance;
            if (printer != null) {
                printer.sendMessage(8388608, device);
            }
        }

        @Override
        protected void onDeviceDetached(UsbManager manager, UsbDevice device) {
            WorkThread printer = PrinterManager.instance;
            if (printer != null) {
                printer.sendMessage(9437184, device);
            }
        }

        @Override
        public boolean isSupportedDevice(UsbDevice device) {
            if (!super.isSupportedDevice(device)) {
                return false;
            }
            int productId = device.getProductId();
            // Only product IDs from 20480 to 49151 (0x5000 to 0xBFFF) are accepted.
            return productId >= 20480 && productId < 49152;
        }
    }
}
