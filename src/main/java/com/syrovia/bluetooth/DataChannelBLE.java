/*
 * Runs a BLE GATT link to a printer as a finite state machine. connect posts a ConnectTask and
 * enters STATE_CONNECTING, and each GattCallback method wraps its callback in a small task that
 * checks isCurrentGatt again before calling treatEvent. stateEvent sends every event to one
 * handler per state, and these move through connection, service discovery, choosing a write
 * characteristic and notify characteristics, enabling notifications through descriptors and, from
 * Lollipop on, MTU negotiation. Writes are cut into packageMtu-sized chunks sent one per state
 * round trip, with one extra buffer held in the pending fields. gatt, device and receiver are read
 * and changed under the instance lock, and entering STA_IDLE calls disconnect.
 */
package com.syrovia.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.FiniteStateMachine;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.data.PackageParser;
import com.syrovia.data.PrinterConnection;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterController;
import com.syrovia.view.HandlerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A {@link PrinterConnection} class to handle data between {@link BluetoothDevice} in BLE mode.
 */
@SuppressLint("MissingPermission")
public abstract class DataChannelBLE extends FiniteStateMachine implements PrinterConnection, PrinterConnection.AsyncWriter, PrinterConnection.DataListener, PrinterConnection.ProgressCallback {
    public static final TagLogger Log = TagLogger.getInstance("Printer.DataChannelBLE");

    /**
     * Standard Client Characteristic Configuration descriptor UUID; handleDescriptorState puts
     * these descriptors at the front of its write queue.
     */
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    protected BluetoothDevice device;
    /**
     * Compared by identity in isCurrentGatt to drop callbacks from older connections; disconnect
     * sets it to null.
     */
    protected BluetoothGatt gatt;
    protected BluetoothGattService service;
    /**
     * The write-without-response characteristic chosen by findCharacteristics; every data chunk is
     * written to it.
     */
    protected BluetoothGattCharacteristic characteristic;
    /**
     * Notify-capable characteristics collected at the end of findCharacteristics; their
     * descriptors are enabled in STATE_DESCRIPTOR.
     */
    protected List<BluetoothGattCharacteristic> characteristics;
    /**
     * Queue of descriptors still to be written during STATE_DESCRIPTOR; it is set to null on
     * leaving that state.
     */
    protected List<BluetoothGattDescriptor> descriptors;
    // 数据接收缓存
    protected PackageParser receiver;
    // 系列MTU
    protected static final int[] mtuSizes = {183, 153, 123, 63, 23};
    // 当前设置MTU
    protected int mtu = mtuSizes[mtuSizes.length - 1];
    // 等待MTU回调的最长时间
    private static final long MTU_DELAY = 3000;
    // 每包数据长度 = mtu - 3
    protected int packageMtu = mtu - 3;
    // 写BLE数据用的
    protected byte[] writeData;
    /**
     * writeOffset and writeRemaining advance by one chunk for each accepted writeCharacteristic,
     * and write() treats a non-null writeData as a send in progress.
     */
    protected int writeOffset;
    protected int writeRemaining;
    /**
     * One-slot queue: a buffer passed to write() while another is being sent waits here until
     * handleWriteDataState swaps it in once writeRemaining reaches zero.
     */
    protected byte[] pendingData;
    protected int pendingOffset;
    protected int pendingLength;
    protected final Context context;

    /**
     * Initialize the instance.
     */
    public DataChannelBLE(Context context) {
        super("DzPrinter.DataChannelBLE");

        // A null context falls back to the application context.
        this.context = (context != null ? context : DzApplication.getContext());
        // Starts in idle, whose entry handler calls disconnect, and that returns at once because
        // no gatt exists yet.
        changeState(STA_IDLE);
    }

    @Override
    public void disconnect() {
        BluetoothGatt gatt;
        BluetoothDevice device;

        // The connection fields are copied and cleared under the lock, so callbacks that arrive
        // afterwards fail isCurrentGatt.
        synchronized (this) {
            gatt = this.gatt;
            // The early return makes repeated calls do nothing, including the one made on every
            // entry to STA_IDLE.
            if (null == gatt) return;

            device = this.device;

            this.device = null;
            this.gatt = null;
            this.service = null;
            this.characteristic = null;
            this.characteristics = null;
        }

        // The close is posted with the old gatt captured locally, since the field is already null.
        HandlerFactory.getHandler().post(new GattCloseTask(this, gatt));
    }

    /**
     * Returns true once a connection attempt has been queued, not once the link is up; the outcome
     * arrives later as state changes.
     */
    public boolean connect(String address) {
        if (TextUtils.isEmpty(address)) return false;
        // 检查蓝牙是否可用
        if (!DzApplication.canUseBluetooth()) return false;
        // Any earlier link is closed first, so its late callbacks are rejected by isCurrentGatt.
        createHandler();
        disconnect();

        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and the
            // catch below turns that into a false result.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            if (null == device) return false;

            changeState(STATE_CONNECTING);
            HandlerFactory.getHandler().post(new ConnectTask(this, device));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isConnected() {
        // Only true while in STATE_CONNECTED, because receiver is created on entering that state
        // and set to null on leaving it.
        synchronized (this) {
            return (null != receiver);
        }
    }

    @Override
    public String getAddress() {
        synchronized (this) {
            return BluetoothUtils.getAddress(device);
        }
    }

    protected int handleConnectingState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_STATE_CHANGED:
                // Only a connected report moves on. Other values are consumed without a state
                // change, which leaves CONNECT_TIMEOUT to return to idle.
                if (arg1 == BluetoothProfile.STATE_CONNECTED) {
                    // If can, request for a high CONNECTION_PRIORITY_HIGH for faster transfers, else give up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            // The high priority request is best effort; if it fails, the
                            // connection goes on at default priority.
                            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // If can discover services, then make changing state success, else fail.
                        if (gatt.discoverServices()) {
                            changeState(STATE_DISCOVERING);
                            return HANDLED;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Reaching here means discovery could not be started, so the link is torn down
                    // through idle.
                    changeState(STA_IDLE);
                }
                return HANDLED;

            case EV_ENTER_STATE:
                startTick0(CONNECT_TIMEOUT);
                break;

            case EV_LEAVE_STATE:
                stopTick0();
                break;

            case EV_TIMEOUT:
                changeState(STA_IDLE);
                return HANDLED;
        }
        return IGNORED;
    }

    protected int handleDiscoveringState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_ENTER_STATE:
                // Reports Connected2 as soon as the link is up, before any data characteristic has
                // been found.
                onStateChanged(IDzPrinter.PrinterState.Connected2);
                startTick0(CONNECT_TIMEOUT);
                break;

            case EV_DISCOVERED_SERVICES:
                try {
                    // First tries a filtered pass that skips standard and FFC0 services; all
                    // services are searched only if that pass finds nothing usable.
                    if (arg1 == BluetoothGatt.GATT_SUCCESS && (findCharacteristics(gatt.getServices(), false) || findCharacteristics(gatt.getServices(), true))) {
                        changeState(STATE_DESCRIPTOR);
                        return HANDLED;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                changeState(STA_IDLE);
                return HANDLED;

            case EV_LEAVE_STATE:
                stopTick0();
                break;

            case EV_TIMEOUT:
                changeState(STA_IDLE);
                return HANDLED;
        }
        return IGNORED;
    }

    protected int handleWriteRequestState(int state, int event, int arg1, Object arg2) {
        // EV_WRITE_DATA from write() starts chunked sending. A nonzero EV_WRITE_RESULT, from
        // onResult(true), switches to RSSI polling.
        switch (event) {
            case EV_WRITE_DATA:
                changeState(STATE_WRITE_DATA);
                break;

            case EV_WRITE_RESULT:
                if (arg1 != 0) {
                    changeState(STATE_REQUESTING_RSSI);
                }
                break;

            default:
                return IGNORED;
        }
        return HANDLED;
    }

    protected int handleMtuState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_ENTER_STATE:
                // 不支持MTU请求时，只尝试最后两个MTU值
                mFlag = supportsMtuRequest() ? 0 : mtuSizes.length - 2;
                startTick1(1);
                return IGNORED;

            case EV_TICK1:
                try {
                    // mtu records the size asked for, so MtuChangedTask can cap packageMtu at it.
                    // A request that cannot start ends negotiation with packageMtu unchanged.
                    if (gatt.requestMtu(mtu = mtuSizes[mFlag])) {
                        // If no MTU callback comes within MTU_DELAY, the timeout is treated like a
                        // failed reply.
                        startTick0(MTU_DELAY);
                        return HANDLED;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                changeState(STATE_REQUEST_OVER);
                return HANDLED;

            case EV_LEAVE_STATE:
                stopTick0();
                stopTick1();
                return IGNORED;

            case EV_TIMEOUT:
            case EV_REQUEST_MTU:
                // A timeout or a failed reply moves on to the next smaller size. After 23 fails,
                // packageMtu keeps its last value, which is 20 by default.
                if (event == EV_REQUEST_MTU && arg1 == BluetoothGatt.GATT_SUCCESS) {
                    changeState(STATE_REQUEST_OVER);
                } else {
                    if (++mFlag < mtuSizes.length) {
                        startTick1(1);
                    } else {
                        changeState(STATE_REQUEST_OVER);
                    }
                }
                return HANDLED;
        }
        return IGNORED;
    }

    protected int handleWriteCharacteristicState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_ENTER_STATE:
                if (Log.isDebugEnabled())
                    Log.debug("mBluetoothGatt.writeCharacteristic() start " + writeRemaining
                            + (writeRemaining >= 2 ? (", command " + PackedInt.toHexString(writeData[writeOffset + 1])) : ""));
                // The overall deadline grows with the data: 1000 bytes gives 1000 * 3 + 3000 =
                // 6000. When it expires the write is reported as failed.
                startTick3(writeRemaining * 3 + 3000);
                return IGNORED;

            case EV_TICK3:
                finishWrite(false);
                return HANDLED;

            case EV_LEAVE_STATE:
                if (Log.isDebugEnabled())
                    Log.debug("mBluetoothGatt.writeCharacteristic() finished.");
                // Leaving clears both buffers, so a buffer queued in the pending slot during this
                // send is dropped with it.
                writeData = null;
                pendingData = null;
                stopTick3();
                return IGNORED;

            case EV_WRITE_DATA_RESULT:
                // Only failed results abort the write; successful results are consumed without
                // action.
                if (null != writeData && arg1 != BluetoothGatt.GATT_SUCCESS) {
                    finishWrite(false);
                }
                return HANDLED;
        }
        return IGNORED;
    }

    protected int handleDescriptorState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_ENTER_STATE:
                // The queue gets each characteristic's client configuration descriptor first, then
                // the remaining descriptors of all the characteristics.
                List<BluetoothGattDescriptor> descriptors = new ArrayList<BluetoothGattDescriptor>();
                this.descriptors = new ArrayList<BluetoothGattDescriptor>();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    List<BluetoothGattDescriptor> tmp = characteristic.getDescriptors();
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfigUuid);
                    if (descriptor != null) {
                        this.descriptors.add(descriptor);
                        descriptors.addAll(tmp);
                        descriptors.remove(descriptor);
                    } else {
                        descriptors.addAll(tmp);
                    }
                }
                this.descriptors.addAll(descriptors);
                // Tick 1 writes the first descriptor after STEP_TIME, and tick 0 is the deadline
                // that sends the whole step to idle.
                startTick0(DISCOVERING_TIMEOUT);
                startTick1(STEP_TIME);
                return IGNORED;

            case EV_DESCRIPTOR_WRITTEN:
            case EV_TICK1:
                // Each write callback or retry tick takes the next descriptor from the queue. An
                // empty queue ends the step, going to MTU negotiation on Lollipop and newer and
                // straight to STATE_REQUEST_OVER otherwise.
                if (null == this.descriptors || this.descriptors.isEmpty()) {
                    changeState(isLollipop() ? STATE_MTU : STATE_REQUEST_OVER);
                    return HANDLED;
                }

                // Enable notification on the next descriptor.
                BluetoothGattDescriptor descriptor = this.descriptors.get(0);
                this.descriptors.remove(0);

                try {
                    if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) && gatt.writeDescriptor(descriptor)) {
                        // Each started write renews the deadline, so the timeout to idle fires
                        // only when a descriptor callback does not come.
                        startTick0(DISCOVERING_TIMEOUT);
                        return HANDLED;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // A descriptor that cannot be written is skipped, and the next one is tried after
                // STEP_TIME.
                startTick1(STEP_TIME);
                return HANDLED;

            case EV_LEAVE_STATE:
                this.descriptors = null;
                stopTick0();
                stopTick1();
                return IGNORED;

            case EV_TIMEOUT:
                changeState(STA_IDLE);
                return HANDLED;
        }
        return IGNORED;
    }

    protected int handleConnectedState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_ENTER_STATE:
                synchronized (this) {
                    // Creating the receiver here is what makes isConnected, write and onResult
                    // start accepting calls.
                    receiver = new BluetoothDataReceiver(this);
                }
                onStateChanged(IDzPrinter.PrinterState.Connected);
                break;

            case EV_LEAVE_STATE:
                synchronized (this) {
                    receiver = null;
                }
                break;

            case EV_READ_DATA:
                // arg2 is the byte array posted by CharacteristicChangedTask, and the whole array
                // is passed to the parser.
                receiver.parseBytes((byte[]) arg2, 0, ((byte[]) arg2).length);
                return HANDLED;
        }
        return IGNORED;
    }

    protected int handleLinkingState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_ENTER_STATE:
                // Reports Connecting and uses tick 3 for the CONNECT_TIMEOUT deadline; the
                // connecting and discovering handlers use tick 0.
                onStateChanged(IDzPrinter.PrinterState.Connecting);
                startTick3(CONNECT_TIMEOUT);
                break;

            case EV_LEAVE_STATE:
                stopTick3();
                break;

            case EV_TICK3:
                changeState(STA_IDLE);
                return HANDLED;
        }
        return IGNORED;
    }

    protected int handleIdleState(int state, int event, int arg1, Object arg2) {
        switch (event) {
            case EV_ENTER_STATE:
                // Every return to idle, whether from timeouts or failed steps, closes the current
                // gatt this way.
                disconnect();
                break;
        }
        return IGNORED;
    }

    @Override
    public int stateEvent(int state, int event, int arg1, Object obj) {
        switch (state) {
            case STA_IDLE:
                return handleIdleState(state, event, arg1, obj);

            case STATE_LINKING:
                return handleLinkingState(state, event, arg1, obj);

            case STATE_CONNECTED:
                return handleConnectedState(state, event, arg1, obj);

            case STATE_CONNECTING:
                return handleConnectingState(state, event, arg1, obj);

            case STATE_DISCOVERING:
                return handleDiscoveringState(state, event, arg1, obj);

            case STATE_WRITE_REQUEST:
                return handleWriteRequestState(state, event, arg1, obj);

            case STATE_WRITE_DATA:
                return handleWriteDataState(state, event, arg1, obj);

            case STATE_WRITING:
                return handleWriteCharacteristicState(state, event, arg1, obj);

            case STATE_WRITING_WAIT:
                return handleWriteWaitState(state, event, arg1, obj);

            case STATE_DESCRIPTOR:
                return handleDescriptorState(state, event, arg1, obj);

            case STATE_MTU:
                return handleMtuState(state, event, arg1, obj);

            case STATE_REQUESTING_RSSI:
                return handleRssiState(state, event, arg1, obj);

            default:
                break;
        }
        return IGNORED;
    }

    protected int handleRssiState(int state, int event, int arg1, Object obj) {
        switch (event) {
            case EV_ENTER_STATE:
                // The first RSSI read is tried STEP_TIME after entering the state.
                startTick0(STEP_TIME);
                break;

            case EV_LEAVE_STATE:
                stopTick0();
                break;

            case EV_TIMEOUT:
                try {
                    // While a read is outstanding no tick is armed, and the EV_READ_RSSI reply
                    // arms the next one.
                    if (gatt.readRemoteRssi()) {
                        return HANDLED;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // If the read could not start, it is retried after DISCOVERING_TIMEOUT.
                startTick0(DISCOVERING_TIMEOUT);
                return HANDLED;

            case EV_READ_RSSI:
                if (arg1 == BluetoothGatt.GATT_SUCCESS && obj instanceof Integer) {
                    int rssi = ((Integer) obj);
                    // Only negative readings are passed to onProgress: -60 is reported, 0 is not.
                    if (rssi < 0) {
                        onProgress(rssi);
                    }
                }
                // The next read is scheduled DISENGAGE_TIMEOUT later, so readings repeat for as
                // long as this state lasts.
                startTick0(DISENGAGE_TIMEOUT);
                return HANDLED;

            case EV_WRITE_RESULT:
                // onResult(false) sends 0, which ends polling.
                if (arg1 == 0) {
                    changeState(STATE_REQUEST_OVER);
                }
                return IGNORED;
        }
        return IGNORED;
    }

    protected int handleWriteWaitState(int state, int event, int arg1, Object obj) {
        switch (event) {
            case EV_ENTER_STATE:
                // Fallback for when no write result arrives: with packageMtu 20 this is 20 * 3 +
                // 2000 = 2060, and when it expires the next chunk is sent anyway.
                startTick0(packageMtu * 3 + 2000);
                break;

            case EV_TIMEOUT:
                changeState(STATE_WRITE_DATA);
                return HANDLED;

            case EV_LEAVE_STATE:
                stopTick0();
                break;

            case EV_WRITE_DATA_RESULT:
                // A failed result arms nothing here, so the fallback timer set on entry still
                // applies.
                if (null == writeData || arg1 != BluetoothGatt.GATT_SUCCESS) {
                    break;
                }
                // 写入成功后，短暂延时再发送下一包
                startTick0(packageMtu <= 20 ? 4 : 15);
                return IGNORED;
        }
        return IGNORED;
    }

    protected int handleWriteDataState(int state, int event, int arg1, Object obj) {
        switch (event) {
            case EV_ENTER_STATE:
                // A zero-length tick makes the tick handler, not the entry event, send the first
                // chunk.
                startTick0(0);
                break;

            case EV_LEAVE_STATE:
                stopTick0();
                break;

            case EV_TIMEOUT:
                // When the current buffer is used up, a pending buffer is swapped in and sent
                // after a tick of 1; otherwise the write completes as a success.
                if (writeRemaining <= 0) {
                    if (null != pendingData) {
                        writeData = pendingData;
                        writeOffset = pendingOffset;
                        writeRemaining = pendingLength;
                        pendingData = null;

                        if (Log.isInfoEnabled())
                            Log.info("DataChannelBLE.write(" + writeRemaining + ") for pending data");
                        startTick0(1);
                        return HANDLED;
                    }
                    finishWrite(true);
                    return HANDLED;
                }

                try {
                    // Example: 500 bytes with packageMtu 180 go out as 180, 180 and 140, with a
                    // pass through STATE_WRITING_WAIT after each.
                    int count = Math.min(writeRemaining, packageMtu);

                    byte[] data = DzArrays.copyOfRange(writeData, writeOffset, writeOffset + count);

                    if (Log.isDebugEnabled())
                        Log.debug("mBluetoothGatt.writeCharacteristic() count = " + count);

                    // Write without response matches the property findCharacteristics required of
                    // the chosen characteristic.
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    if (characteristic.setValue(data) && gatt.writeCharacteristic(characteristic)) {
                        // The offsets advance only after writeCharacteristic accepts the chunk, so
                        // a rejected chunk is not counted as sent.
                        writeOffset += count;
                        writeRemaining -= count;
                        changeState(STATE_WRITING_WAIT);

                        return HANDLED;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                finishWrite(false);
                return HANDLED;
        }
        return IGNORED;
    }

    @Override
    public void setDataListener(PackageParser.PackageSource source) {
        // Needs the connected state, the only time receiver is set.
        receiver.setPackageSource(source);
    }

    @Override
    public boolean supportsParam(PrinterController.PrinterParam param) {
        // A parameter is supported when bit 0 of its attributeFlags is set: flags 0x3 pass, 0x2 do
        // not.
        return (param.attributeFlags & 1) != 0;
    }

    @Override
    public boolean write(byte[] buff, int offset, int count) {
        // Rejects null buffers, empty or out-of-range slices and calls made while not connected.
        // For example, offset 2 and count 10 on an 8-byte buffer fails the range check.
        if (buff == null || offset < 0 || count <= 0 || (offset + count) > buff.length || !isConnected()) {
            return false;
        }

        // While a send is in progress, the call goes into the single pending slot, and a second
        // queued call is refused.
        if (null != writeData) {
            if (null != pendingData) {
                return false;
            }

            // The array is kept by reference without copying, so changes made to it before it is
            // sent change what goes out.
            pendingData = buff;
            pendingOffset = offset;
            pendingLength = count;

            if (Log.isInfoEnabled())
                Log.info("DataChannelBLE.write(" + count + ") is pending successfully");
            return true;
        }

        writeData = buff;
        writeOffset = offset;
        writeRemaining = count;

        // If the current state ignores EV_WRITE_DATA, the buffer is released and false is
        // returned.
        if (IGNORED == treatEvent(EV_WRITE_DATA)) {
            writeData = null;
            return false;
        }

        if (Log.isInfoEnabled())
            Log.info("DataChannelBLE.write(" + count + ") is submitted successfully");
        return true;
    }

    @Override
    public boolean onResult(boolean res) {
        // Maps true to arg1 1 and false to 0 for EV_WRITE_RESULT. Returns false when not connected
        // or when no state handles the event.
        return isConnected() && IGNORED != treatEvent(EV_WRITE_RESULT, (res ? 1 : 0));
    }

    protected boolean isLollipop() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    protected boolean supportsMtuRequest() {
        // MTU requests need API 23 here and are skipped when the manufacturer string is LeMobile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LeMobile 机型不请求MTU
            String manuFacturer = Build.MANUFACTURER;
            return !StringUtils.isEqualIgnoreCase(manuFacturer, "LeMobile");
        }
        return false;
    }

    protected List<BluetoothGattCharacteristic> filterCharacteristics(BluetoothGattService service) {
        // Returns null for services not treated as data services; otherwise returns their
        // characteristics, or null if there are none.
        final String uuid = StringUtils.toUpperNullSafe(service.getUuid().toString());

        // 过滤 0000xxxx-0000-1000-8000-00805F9B34FB 类型的UUID，这类UUID来自蓝牙标准的定义
        if (uuid.startsWith("0000") && uuid.endsWith("-0000-1000-8000-00805F9B34FB")) return null;

        // UUID 第4~8位为 FFC0 的服务不是数据服务
        if ("FFC0".equals(StringUtils.safeSubstring(uuid, 4, 8))) return null;

        if (uuid.length() <= 4) {
            // 排除 蓝牙定义的通用UUID
            if (uuid.compareTo("1800") >= 0 && uuid.compareTo("2AFF") <= 0) return null;

            if ("FFC0".equals(uuid)) {
                // FFC0 服务不是数据服务
                return null;
            }
        }

        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        return (null != characteristics && characteristics.size() > 0) ? characteristics : null;
    }

    protected void finishWrite(boolean ret) {
        // writeData is cleared before onData runs, so a write() made from onData is treated as a
        // new send rather than a pending one.
        byte[] data = writeData;
        writeData = null;
        if (ret) {
            Log.info("DataChannelBLE.writeFinished() success.");
        } else {
            Log.warn("DataChannelBLE.writeFinished() failed.");
        }

        onData(data, ret);
        // Returns to STATE_REQUEST_OVER whether the write succeeded or failed.
        changeState(STATE_REQUEST_OVER);
    }

    /**
     * Picks the write characteristic in two passes over the services, then collects notify
     * characteristics for descriptor setup. all=false searches through filterCharacteristics,
     * all=true searches every characteristic.
     */
    protected boolean findCharacteristics(List<BluetoothGattService> services, boolean all) {
        if (null == services || services.size() <= 0) return false;
        if (null == gatt) return false;

        for (BluetoothGattService service : services) {
            // A characteristic chosen earlier, including by a previous call, ends the search at
            // once.
            if (null != this.characteristic) break;

            // 先找一个数据写操作（自带发送），一个数据读操作（读回包）的通道
            List<BluetoothGattCharacteristic> characteristics = all ? service.getCharacteristics() : filterCharacteristics(service);
            if (null == characteristics) continue;

            for (BluetoothGattCharacteristic characteristic : characteristics) {
                // 查找同一个Characteristic既可以发送数据，又可以接收数据
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    try {
                        // A candidate is chosen only if setCharacteristicNotification accepts it;
                        // a refusal moves on to the next candidate.
                        if (gatt.setCharacteristicNotification(characteristic, true)) {
                            this.service = service;
                            this.characteristic = characteristic;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        for (BluetoothGattService service : services) {
            if (null != this.characteristic) break;

            List<BluetoothGattCharacteristic> characteristics = all ? service.getCharacteristics() : filterCharacteristics(service);
            if (null == characteristics) continue;

            // Second pass: within one service, take the first write-without-response
            // characteristic, then require some notify characteristic in that same service to
            // accept notification.
            BluetoothGattCharacteristic w = null;
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                // 查找发送数据的Characteristic
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    w = characteristic;
                    break;
                }
            }
            if (null == w) continue;

            for (BluetoothGattCharacteristic characteristic : characteristics) {
                // 查找接收数据的Characteristic
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    try {
                        if (gatt.setCharacteristicNotification(characteristic, true)) {
                            this.service = service;
                            this.characteristic = w;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (null == this.characteristic) return false;

        List<BluetoothGattCharacteristic> tmp = new ArrayList<BluetoothGattCharacteristic>();

        // The chosen characteristic leads the list when it can notify, followed by every other
        // notify characteristic in the services searched.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            tmp.add(characteristic);
        }

        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> characteristics = all ? service.getCharacteristics() : filterCharacteristics(service);
            if (null == characteristics) continue;

            for (BluetoothGattCharacteristic characteristic : characteristics) {
                // 收集其它可以接收数据的Characteristic
                if (characteristic == this.characteristic) continue;
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    tmp.add(characteristic);
                }
            }
        }

        // The list replaces the characteristics field and feeds handleDescriptorState. The method
        // returns true only when at least one notifier was found.
        characteristics = tmp;
        return !characteristics.isEmpty();
    }

    /**
     * Each callback is ignored unless it comes from the current gatt. It is then wrapped in a task
     * with its arguments and handed to postRunnable, and the task checks isCurrentGatt again when
     * it runs, since disconnect may clear the field in between.
     */
    protected class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            if (isCurrentGatt(gatt)) {
                if (Log.isDebugEnabled())
                    Log.debug("MyBluetoothGattCallback.onConnectionStateChange(" + gatt.getDevice() + ", " + status + ", " + newState + ")");
                postRunnable(new ConnectionStateTask(this, gatt, status, newState));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            if (isCurrentGatt(gatt)) {
                final byte[] value = characteristic.getValue();
                // Null or empty notification values are dropped before any task is posted.
                if (null != value && value.length > 0) {
                    if (Log.isVerboseEnabled())
                        Log.verbose("MyBluetoothGattCallback.onCharacteristicChanged(" + gatt.getDevice() + ", " + value.length + ")");
                    postRunnable(new CharacteristicChangedTask(this, gatt, value));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            if (isCurrentGatt(gatt)) {
                if (Log.isDebugEnabled())
                    Log.debug("MyBluetoothGattCallback.onServicesDiscovered(" + gatt.getDevice() + ", " + status + ")");
                postRunnable(new ServicesDiscoveredTask(this, gatt, status));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (isCurrentGatt(gatt)) {
                if (Log.isVerboseEnabled())
                    Log.verbose("MyBluetoothGattCallback.onCharacteristicWrite(" + gatt.getDevice() + ", " + status + ")");
                postRunnable(new CharacteristicWriteTask(this, gatt, status));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (isCurrentGatt(gatt)) {
                if (Log.isDebugEnabled())
                    Log.debug("MyBluetoothGattCallback.onDescriptorWrite(" + gatt.getDevice() + ", " + status + ")");
                postRunnable(new DescriptorWriteTask(this, gatt, status));
            }
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (isCurrentGatt(gatt)) {
                if (Log.isDebugEnabled())
                    Log.debug("MyBluetoothGattCallback.onMtuChanged(" + gatt.getDevice() + ", " + mtu + ", " + status + ")");
                postRunnable(new MtuChangedTask(this, gatt, status, mtu));
            }
        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (isCurrentGatt(gatt)) {
                if (Log.isDebugEnabled())
                    Log.debug("MyBluetoothGattCallback.onReadRemoteRssi(" + gatt.getDevice() + ", " + rssi + ", " + status + ")");
                postRunnable(new RssiReadTask(this, gatt, status, rssi));
            }
        }

        /**
         * Lets the top-level task classes reach the enclosing channel's fields and treatEvent.
         */
        final DataChannelBLE owner = DataChannelBLE.this;
    }

    protected boolean isCurrentGatt(BluetoothGatt gatt) {
        // Identity comparison under the lock. After disconnect this.gatt is null, so every older
        // gatt fails.
        synchronized (this) {
            return (gatt == this.gatt);
        }
    }

    /**
     * Handlers return HANDLED to consume an event and IGNORED otherwise; write and onResult turn
     * that result into their return value.
     */
    protected static final int HANDLED = RESULT_TREATED;
    protected static final int IGNORED = RESULT_NOTTREATED;

    // The state machine definition.
    protected static final int STA_IDLE = 0x01000000; // 蓝牙断开连接

    protected static final int STATE_LINKING = 0x10000000; // 连接蓝牙ing
    protected static final int STATE_CONNECTING = 0x10100000; // 等待连接状态改变
    protected static final int STATE_DISCOVERING = 0x10200000; // 发现服务
    protected static final int STATE_DESCRIPTOR = 0x10300000; // 写入通知描述符
    protected static final int STATE_MTU = 0x10400000; // 协商MTU

    protected static final int STATE_CONNECTED = 0x20000000; // 蓝牙完全可用
    protected static final int STATE_WRITE_REQUEST = 0x20100000; // 等待写请求
    protected static final int STATE_REQUEST_OVER = 0x20100100;
    protected static final int STATE_REQUESTING_RSSI = 0x20100400;
    protected static final int STATE_WRITING = 0x20200000; // 正在发送数据
    protected static final int STATE_WRITE_DATA = 0x20200100; // 正在发送数据
    protected static final int STATE_WRITING_WAIT = 0x20200200;

    /**
     * Event codes delivered by the task classes from Bluetooth callbacks.
     */
    protected static final int EV_STATE_CHANGED = 0x1;
    protected static final int EV_DISCOVERED_SERVICES = 0x2;
    protected static final int EV_DESCRIPTOR_WRITTEN = 0x3;
    protected static final int EV_REQUEST_MTU = 0x4;
    protected static final int EV_READ_RSSI = 0x5;
    /**
     * Codes in 0x01xx come from data callbacks, and codes in 0x02xx come from write() and
     * onResult().
     */
    protected static final int EV_WRITE_DATA_RESULT = 0x0101;
    protected static final int EV_READ_DATA = 0x0102;
    protected static final int EV_WRITE_DATA = 0x0201;
    protected static final int EV_WRITE_RESULT = 0x0202;

    protected static final int EV_ENTER_STATE = EVENT_ENTRY;
    protected static final int EV_LEAVE_STATE = EVENT_EXIT;
    protected static final int EV_TIMEOUT = EVENT_TICK0;
    protected static final int EV_TICK1 = EVENT_TICK1;
    protected static final int EV_TICK3 = EVENT_TICK3;

    /**
     * Timer lengths passed to the startTick calls. STEP_TIME spaces retries, and DISENGAGE_TIMEOUT
     * spaces RSSI reads.
     */
    protected static final int CONNECT_TIMEOUT = 10 * 1000;
    protected static final int DISCOVERING_TIMEOUT = 3 * 1000;
    protected static final int STEP_TIME = 10;
    protected static final int DISENGAGE_TIMEOUT = 300;
}
