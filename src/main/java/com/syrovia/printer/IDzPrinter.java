/*
 * Declares the printer manager API: init and quit, connect and disconnect, connect by name, print
 * a bitmap, and query the connection state. Nested enums describe progress events, adapter and
 * print progress, print failure reasons, address types with numeric codes, and connection states.
 * PrinterAddress and PrinterNfcInfo are value types; PrinterNfcInfo can be parsed from an NFC
 * intent and turned into a PrinterAddress. Listener interfaces carry callbacks back to the caller.
 * Static helper classes hold a process-wide auto-connect flag, list saved printers, and check for
 * or scan nearby printers through PrinterManager and BluetoothUtils.
 */
package com.syrovia.printer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import app.usb.UsbDeviceManager;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;

import java.util.List;

/**
 * 打印管理器接口，定义了控制打印机的接口函数。
 */
@SuppressLint({"MissingPermission", "DefaultLocale"})
public interface IDzPrinter {
    /**
     * 打印机通用流程进度。
     */
    public enum GeneralProgress {
        Start, // 开始进行流程
        Success, // 流程执行成功
        Success2, // 流程执行成功
        Failed, // 流程执行失败
        Cancelled, // 流程被取消
        Timeout, // 流程超时
        Info, // 流程执行中附带一些信息
    }

    /**
     * 打印机配接器状态。
     */
    public enum ProgressInfo {
        AdapterEnabling, // 正在开启蓝牙配接器
        AdapterEnabled, // 蓝牙配接器已经开启
        AdapterDisabled, // 蓝牙配接器已经关闭
        DeviceBonding, // 正在与打印机配对
        DeviceBonded, // 与打印机已经配对
        DeviceUnbonded, // 与打印机已经解除配对
    }

    /**
     * 打印流程进度。
     */
    public enum PrintProgress {
        Connected, // 与打印机已经连接
        StartCopy, // 开始发送打印数据
        DataEnded, // 打印数据发送完毕
        Success, // 打印流程成功完成
        Failed, // 打印流程失败
    }

    /**
     * 打印作业失败原因。
     */
    public enum PrintFailReason {
        OK, // 打印作业正常结束
        IsPrinting, // 打印机正在打印
        IsRotating,
        VolTooLow, // 电压太低
        VolTooHigh, // 电压太高
        TphNotFound, // 打印头未安装
        TphTooHot, // 打印头温度太高
        TphTooCold, // 打印头温度太低
        TphOpened, // 打印头已经打开
        LabelCanOpend, // 纸仓是打开的
        CoverOpened, // 纸仓盖被打开
        No_Paper, // 无纸
        No_Ribbon, // 无碳带
        Unmatched_Ribbon, // 当前装入的碳带不匹配
        Usedup_Ribbon, // 碳带用完了
        Usedup_Ribbon2, // 碳带用完了
        Cancelled, // 打印作业被取消
        Disconnected, // 与打印机的链接已断开
        Timeout, // 打印作业执行超时
        Other, // 打印作业由于其它原因失败
    }

    /**
     * 地址类型。
     */
    public enum AddressType implements EnumUtils.ValueProvider {
        /**
         * In the Bluetooth codes the low nibble tells the types apart: 0x10, 0x14 and 0x1f end in
         * 0, 4 and f, and fromCode reads them back through that nibble.
         */
        SPP(0x10), BLE(0x14), DUAL(0x1f), WiFi(0xf0), USB(0xf8);

        private AddressType(int code) {
            this.code = code;
        }

        @Override
        public int value() {
            return code;
        }

        public static boolean isUsb(AddressType addressType) {
            if (addressType == null) return false;
            return addressType == USB;
        }

        /**
         * Worked examples: 0xf3 gives WiFi, 0xf8 gives USB, 0x14 gives BLE (low nibble 4), 0xff
         * gives DUAL (low nibble f), and 0xfc or 0x10 gives SPP through the default branch.
         */
        public static AddressType fromCode(int code) {
            // The WiFi range and the USB value are tested before the nibble switch; otherwise 0xf4
            // would come out as BLE and 0xf0 as SPP.
            if (code >= 0xf0 && code < 0xf8)
                return WiFi;
            else if (code == 0xf8)
                return USB;

            switch (code & 0xf) {
                case 0x4:
                    return BLE;

                case 0xf:
                    return DUAL;

                default:
                    return SPP;
            }
        }

        public static int codeOf(AddressType addressType) {
            // A null type gives 0, and fromCode(0) maps that back to SPP, not to null.
            return addressType == null ? 0 : addressType.value();
        }

        private final int code;
    }

    /**
     * 蓝牙打印机的蓝牙连接状态。
     */
    public enum PrinterState {
        /**
         * Connected, Connected2, Printing and Working all carry value 2, so getValue cannot tell
         * these four states apart.
         */
        Connecting(1), Connected(2), Connected2(2), Printing(2), Working(2), // 蓝牙已连接状态
        Disconnected(0); // 蓝牙未连接

        private PrinterState(int n) {
            this.stateValue = n;
        }

        public int getValue() {
            return stateValue;
        }

        /**
         * Looks up by declaration position, not by the stored value: 0 gives Connecting, 1 gives
         * Connected, 5 gives Disconnected, and a negative number or 6 and above gives null.
         */
        public static PrinterState fromValue(int n) {
            if (n >= 0) {
                PrinterState[] states = PrinterState.values();
                if (n < states.length) return states[n];
            }
            return null;
        }

        private final int stateValue;
    }

    /**
     * 打印机地址。
     */
    public static class PrinterAddress implements Cloneable {
        public final String macAddress;
        public final AddressType addressType;
        public final String shownName;

        /**
         * Shared default USB address; the UsbDevice constructor copies its shownName.
         */
        public static PrinterAddress usbPrinter = new PrinterAddress("USB Label Printer", "/dev/usb", AddressType.USB);

        public static boolean isUsb(PrinterAddress printerAddress) {
            if (printerAddress == null) return false;
            return AddressType.isUsb(printerAddress.addressType);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;

            try {
                if (obj instanceof PrinterAddress) {
                    PrinterAddress other = (PrinterAddress) obj;
                    // For two PrinterAddress objects, the types must be identical (two nulls count
                    // as equal) before the MAC is compared case-insensitively.
                    if (addressType != other.addressType) return false;
                    return matchesMac(other.macAddress);
                } else if (obj instanceof String) {
                    return matchesMac((String) obj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        @Override
        public String toString() {
            return "PrinterAddress [shownName=" + shownName + ", macAddress=" + macAddress + ", addressType=" + addressType + "]";
        }

        /**
         * The MAC field holds the USB device name from UsbDeviceManager, and the type is always
         * USB.
         */
        public PrinterAddress(UsbDevice deviceExt) {
            this.macAddress = UsbDeviceManager.getDeviceName(deviceExt);
            this.addressType = AddressType.USB;
            this.shownName = usbPrinter.shownName;
        }

        /**
         * Leaves shownName null.
         */
        public PrinterAddress(String macAddress, AddressType addressType) {
            this(null, macAddress, addressType);
        }

        public PrinterAddress(String shownName, String macAddress, AddressType addressType) {
            this.macAddress = macAddress;
            this.addressType = addressType;
            this.shownName = shownName;
        }

        public boolean hasMacAddress() {
            return !TextUtils.isEmpty(macAddress);
        }

        @Override
        public PrinterAddress clone() {
            try {
                return (PrinterAddress) super.clone();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                return null;
            }
        }

        public boolean matchesMac(String mac) {
            // A null or empty argument never matches, so an address whose own MAC is null matches
            // nothing, not even another null-MAC address.
            if (TextUtils.isEmpty(mac)) return false;
            return mac.equalsIgnoreCase(macAddress);
        }
    }

    /**
     * 与打印机相关的 NFC 信息。
     */
    public static class PrinterNfcInfo implements Cloneable {
        public final int deviceType;
        public final String deviceName;
        public final String deviceVersion;
        public final String softwareVersion;
        public final String deviceAddress;
        public final int deviceAddrType;
        public final int deviceDPI;
        public final int deviceWidth;
        public final String manufacturer;
        public final String seriesName;
        public final String devIntName;
        public final int peripheralFlags;
        public final int hardwareFlags;
        public final int softwareFlags;

        protected PrinterNfcInfo(int deviceType, String deviceName, String deviceVersion, String softwareVersion, String deviceAddress,
                                 int deviceAddrType, int deviceDPI, int deviceWidth, String manufacturer, String seriesName, String devIntName,
                                 int configs1, int configs2, int configs3) {
            this.deviceType = deviceType;
            this.deviceName = deviceName;
            this.deviceVersion = deviceVersion;
            this.softwareVersion = softwareVersion;
            this.deviceAddress = deviceAddress;
            this.deviceAddrType = deviceAddrType;
            this.deviceDPI = deviceDPI;
            this.deviceWidth = deviceWidth;
            this.manufacturer = manufacturer;
            this.seriesName = seriesName;
            this.devIntName = devIntName;
            this.peripheralFlags = configs1;
            this.hardwareFlags = configs2;
            this.softwareFlags = configs3;
        }

        public PrinterAddress toAddress() {
            // The device name becomes the shown name, and the raw address-type byte is mapped
            // through AddressType.fromCode.
            return new PrinterAddress(deviceName, deviceAddress, AddressType.fromCode(deviceAddrType));
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            try {
                // A non-PrinterNfcInfo argument throws ClassCastException here, which the catch
                // turns into false.
                PrinterNfcInfo other = (PrinterNfcInfo) obj;

                if (deviceAddrType != other.deviceAddrType) return false;

                if (!StringUtils.isEqualIgnoreCase(deviceName, other.deviceName)) return false;
                if (!StringUtils.isEqualIgnoreCase(deviceVersion, other.deviceVersion))
                    return false;
                if (!StringUtils.isEqualIgnoreCase(softwareVersion, other.softwareVersion))
                    return false;
                if (!StringUtils.isEqualIgnoreCase(deviceAddress, other.deviceAddress))
                    return false;
                if (deviceDPI != other.deviceDPI) return false;
                if (deviceType != other.deviceType) return false;
                if (deviceWidth != other.deviceWidth) return false;
                if (!StringUtils.isEqualIgnoreCase(manufacturer, other.manufacturer)) return false;
                if (!StringUtils.isEqualIgnoreCase(seriesName, other.seriesName)) return false;
                if (!StringUtils.isEqualIgnoreCase(devIntName, other.devIntName)) return false;
                if (peripheralFlags != other.peripheralFlags) return false;
                if (hardwareFlags != other.hardwareFlags) return false;
                if (softwareFlags != other.softwareFlags) return false;

                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        public String toString() {
            return "PrinterNfcInfo [deviceType=" + deviceType + ", deviceName=" + deviceName +
                    ", deviceVersion=" + deviceVersion + ", softwareVersion=" + softwareVersion +
                    ", deviceAddress=" + deviceAddress + ", deviceAddrType=" + deviceAddrType +
                    ", deviceDPI=" + deviceDPI + ", deviceWidth=" + deviceWidth +
                    ", manufacturer=" + manufacturer + ", seriesName=" + seriesName +
                    ", devIntName=" + devIntName + ", peripheralFlags=" + peripheralFlags +
                    ", hardwareFlags=" + hardwareFlags + ", softwareFlags=" + softwareFlags + "]";
        }

        /**
         * Reads only the first record of the first NDEF message in the intent. It returns null for
         * a null intent, a missing message, a frame that fails the checks, or a payload of 25
         * bytes or fewer.
         */
        public static PrinterNfcInfo fromNfcIntent(Intent intent) {
            String deviceName, deviceAddress;
            int deviceAddrType, deviceDPI, deviceWidth;

            PrinterNfcInfo ret = null;
            final Parcelable[] msgs = (intent == null) ? null : intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (msgs != null && msgs.length >= 1 && msgs[0] != null) {
                // Parse the first message found in the NFC NDEF message from the tag.
                // Note that it will only parse one NFC NDEF message!
                final byte[] payload = ((NdefMessage) msgs[0]).getRecords()[0].getPayload();
                // Frame check: at least 9 bytes, 0xAA first, 0xBB last, and byte 1 equal to the
                // total length minus 3. For example, a 30-byte payload needs byte 1 to be 27.
                if (payload != null && payload.length >= 9 && payload[0] == (byte) 0xAA && payload[payload.length - 1] == (byte) 0xBB && PackedInt.toUnsignedInt(payload[1]) == payload.length - 3) {
                    // The name starts at offset 24, so a valid frame still needs more than 25
                    // bytes to carry one.
                    if (payload.length <= 25) return null;

                    deviceName = StringUtils.bytesToString(payload, 24, payload.length - 1);
                    // The six address bytes are read in reverse, from offset 7 down to offset 2:
                    // bytes 01 02 03 04 05 06 at offsets 2 to 7 give "06:05:04:03:02:01".
                    deviceAddress = String.format("%02X:%02X:%02X:%02X:%02X:%02X", PackedInt.toUnsignedInt(payload[0x07]),
                            PackedInt.toUnsignedInt(payload[0x06]), PackedInt.toUnsignedInt(payload[0x05]),
                            PackedInt.toUnsignedInt(payload[0x04]), PackedInt.toUnsignedInt(payload[0x03]),
                            PackedInt.toUnsignedInt(payload[0x02]));

                    // Address type comes from byte 15; DPI and width are each combined from a byte
                    // pair at offsets 11-12 and 13-14 by PackedInt.toInt.
                    deviceAddrType = PackedInt.toUnsignedInt(payload[0x0F]);
                    deviceDPI = PackedInt.toInt(payload[0x0B], payload[0x0C]);
                    deviceWidth = PackedInt.toInt(payload[0x0D], payload[0x0E]);

                    // Device type comes from byte 10; the version, manufacturer, series and
                    // internal-name fields stay null and all three flag words stay 0.
                    ret = new PrinterNfcInfo(PackedInt.toUnsignedInt(payload[0x0A]), deviceName,
                            null, null, deviceAddress, deviceAddrType, deviceDPI, deviceWidth, null,
                            null, null, 0, 0, 0);
                }
            }
            return ret;
        }

        @Override
        public PrinterNfcInfo clone() {
            try {
                return (PrinterNfcInfo) super.clone();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 进度监听器接口。
     */
    public interface ProgressListener {
        /**
         * 进度通知函数。
         *
         * @param progressEvent
         *            进度事件类型。
         * @param userObj
         *            用户自定义数据。
         */
        void onProgress(GeneralProgress progressEvent, Object userObj);
    }

    /**
     * 打印机事件监听器接口。
     */
    public interface PrinterEventListener {
        /**
         * 打印机配接器状态通知函数。
         *
         * @param progressInfo
         *            配接器状态信息。
         * @param userObj
         *            用户自定义数据。
         */
        void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object userObj);

        /**
         * 发现打印机。
         *
         * @param printerAddress
         *            打印机地址。
         * @param nfcInfo
         *            与打印机相关的 NFC 信息。
         */
        void onPrinterDiscovery(IDzPrinter.PrinterAddress printerAddress, IDzPrinter.PrinterNfcInfo nfcInfo);

        /**
         * 打印机的连接状态改变。
         *
         * @param printerAddress
         *            打印机的地址。
         * @param state
         *            当前的连接状态。
         */
        void onStateChange(IDzPrinter.PrinterAddress printerAddress, IDzPrinter.PrinterState state);

        /**
         * 打印作业的进度通知函数。
         *
         * @param printerAddress
         *            指定的打印机地址。
         * @param printData
         *            打印数据。
         * @param printProgress
         *            打印进度。
         * @param arg
         *            打印进度关联的信息。
         */
        void onPrintProgress(IDzPrinter.PrinterAddress printerAddress, Object printData, IDzPrinter.PrintProgress printProgress, Object arg);
    }

    /**
     * 二进制数据进度监听器接口。
     */
    public interface BytesProgressListener extends ProgressListener {
        /**
         * 接收数据。
         *
         * @param bytes
         *            发送回来的数据。
         */
        void onData(byte[] bytes);
    }

    /**
     * 初始化打印管理器。
     *
     * @param context
     *            基础上下文。
     * @param eventListener
     *            事件监听器。
     */
    boolean init(Context context, PrinterEventListener eventListener);

    /**
     * 退出打印管理器。
     */
    void quit();

    /**
     * 获取当前连接的打印机的状态。
     *
     * @return 当前连接的打印机的状态。
     */
    IDzPrinter.PrinterState getPrinterState();

    /**
     * 连接打印机。
     *
     * @param printerAddress
     *            打印机地址。
     */
    boolean connect(PrinterAddress printerAddress);

    /**
     * 断开当前连接的打印机。
     */
    void disconnect();

    /**
     * 连接指定名称的打印机。
     */
    boolean connectByName(String printerName, ProgressListener listener);

    /**
     * 打印图片
     *
     * @param bitmap  位图
     * @param options 打印选项
     */
    boolean print(Bitmap bitmap, Bundle options);

    /**
     * 是否关闭了启动时自动连接上次的打印机。
     */
    public static class AutoConnect {
        /**
         * A static flag shared across the whole process; it starts false, so auto-connect is on
         * until setDisabled(true) is called.
         */
        protected static boolean disabled = false;

        public static boolean isDisabled() {
            return disabled;
        }

        public static void setDisabled(boolean value) {
            disabled = value;
        }
    }

    /**
     * 打印机连接记录。
     */
    public static class PrinterHistory {
        /**
         * The saved printers, most recent first.
         */
        public static List<PrinterAddress> getAll() {
            // Builds a new list in the order getAllPrinterInfos returns, converting each entry
            // with getPrinterAddress.
            List<PrinterAddress> list = new java.util.ArrayList<>();
            for (com.syrovia.data.DzPrinterInfo info : com.syrovia.data.DzPrinterInfo.getAllPrinterInfos()) {
                list.add(info.getPrinterAddress());
            }
            return list;
        }
    }

    /**
     * 打印机发现设备类。
     */
    public static class PrinterDiscovery {
        public static boolean isReady() {
            // A null filter, so any printer found by findPrinter makes this true.
            return hasDevice(null);
        }

        public static boolean hasDevice(String nameFilter) {
            // If Bluetooth is unavailable, returns false without calling PrinterManager.
            if (!DzApplication.isBluetoothAvailable()) return false;
            return PrinterManager.getInstance().findPrinter(nameFilter, true) != null;
        }

        public static List<PrinterAddress> scanDevices() {
            return scanDevicesByName(null);
        }

        public static List<PrinterAddress> scanDevicesByName(String nameFilter) {
            // Passes the name filter, null for no filter, and the fixed second argument 2 on to
            // BluetoothUtils.findPrinters.
            return BluetoothUtils.findPrinters(nameFilter, 2);
        }
    }
}
