/*
 * Keeps a saved history of connected printers and the details each printer reports, and turns
 * those details into display values such as battery level and status text. The records sit in two
 * static lists that hold the same objects: one is ordered newest connection first, the other by
 * MAC address so lookups can use binary search. init must run first, because it sets the history
 * file path, loads the file with fastjson and sorts both lists. Every later change updates both
 * lists and then calls save, which rewrites the whole time-ordered list as JSON.
 */
package com.syrovia.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzConfig;
import com.syrovia.common.DzTime;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterManager;
import com.syrovia.printer.attrs.StringResourceIds;

import java.util.Comparator;
import java.util.List;

public class DzPrinterInfo implements Cloneable {
    /**
     * savePrinterInfo enforces this cap by dropping the oldest record after an insert; init loads
     * whatever the file holds without trimming, and keepPrinterInfoCount uses its own limit.
     */
    public static final int SavedInfoMaxCount = 50; // 保存的打印机连接记录最大数量

    @JSONField
    public String mDeviceName; // 连接的打印机名字

    @JSONField
    public String mDeviceAddress; // 连接的打印机的mac

    /**
     * Ordering by recency compares this text as a plain string, so its format decides the order;
     * setConnectTimeToNow fills it at second precision, and isConnected needs it non-empty.
     */
    @JSONField
    public String mConnectTime; // 连接的打印机的连接时间

    /**
     * When a loaded record has 0 here, init copies mDeviceAddrType into it.
     */
    @JSONField
    public int mConnectType; // 连接的打印机的连接类型

    /**
     * setDeviceName recomputes this from the name and leaves mConnectType as it was.
     */
    @JSONField
    public int mDeviceAddrType; // 连接的打印机的设备类型：蓝牙经典、蓝牙低功耗

    @JSONField
    public String mDevIntName;

    @JSONField
    public String mHardwareVersion;

    @JSONField
    public String mSoftwareVersion;

    @JSONField
    public String mSeriesName;

    @JSONField
    public int mPrintWidth;

    /**
     * isConnected treats 0 as not connected, so savePrinterInfo never stores such a record.
     */
    @JSONField
    public int mDeviceType;

    @JSONField
    public int mHardwareFlags;

    @JSONField
    public int mSoftwareFlags;

    @JSONField
    public int mPeripheralFlags;

    @JSONField
    public boolean mAutoOutPage;

    @JSONField
    public int mAutoPowerOffMins;

    @JSONField
    public int mPrinterStatus;

    /**
     * Picks the voltage table the battery methods use: one for 1, one for 3, and a shared one for
     * any other value.
     */
    @JSONField
    public int mBatteryCount;

    @JSONField
    public int mChargeStatus;

    @JSONField
    public int mPrinterDPI;

    @JSONField
    public int motorMode;

    @JSONField
    public int[] mSupportedMotorModes;

    @JSONField
    public double mPrinterHeadtemp;

    /**
     * The battery methods scale this by 100 before comparing it with their tables, so 3.70 becomes
     * 370.
     */
    @JSONField
    public double mBatteryVoltage;

    /**
     * isGapTypeSupported splits this with StringUtils.splitItems and compares each item with the
     * decimal text of a gap type.
     */
    @JSONField
    public String mSupportedGapTypes;

    @JSONField
    public boolean mOpenHintVoice;

    @JSONField
    public String mManuShipTime;

    @JSONField
    public String manufacturer;

    // 按连接时间倒序，最近连接的排前
    public static final Comparator<DzPrinterInfo> sComparatorByTime = new Comparator<DzPrinterInfo>() {
        @Override
        public int compare(DzPrinterInfo lhs, DzPrinterInfo rhs) {
            // Negating the comparison puts the newest first; a null time counts as empty, and
            // since empty text compares below any other, such records sort to the end.
            return -(StringUtils.nullToEmpty(lhs.mConnectTime).compareTo(StringUtils.nullToEmpty(rhs.mConnectTime)));
        }
    };

    public static final Comparator<DzPrinterInfo> sComparatorByMac = new Comparator<DzPrinterInfo>() {
        @Override
        public int compare(DzPrinterInfo lhs, DzPrinterInfo rhs) {
            // The comparison ignores case, so "aa:bb" and "AA:BB" are the same key; both addresses
            // must be non-null, which the three-argument constructor ensures.
            return lhs.mDeviceAddress.compareToIgnoreCase(rhs.mDeviceAddress);
        }
    };

    public static final Comparator<DzPrinterInfo> sComparatorByName = new Comparator<DzPrinterInfo>() {
        @Override
        public int compare(DzPrinterInfo lhs, DzPrinterInfo rhs) {
            return lhs.mDeviceName.compareToIgnoreCase(rhs.mDeviceName);
        }
    };

    /**
     * Set by init; until then save returns false without writing.
     */
    protected static String cacheFile;
    public static final String fnPrinterConnectHistory = "PrinterConnectHistory.bin";

    /**
     * Every change must reach both lists, or MAC lookups and the saved history drift apart.
     */
    protected static final DzArrayList<DzPrinterInfo> sPrinterInfosByTime = new DzArrayList<DzPrinterInfo>();
    protected static final DzArrayList<DzPrinterInfo> sPrinterInfosByMac = new DzArrayList<DzPrinterInfo>();

    /**
     * Both lists are cleared first, so a second call reloads from disk instead of appending. Any
     * failure, such as a missing file or bad JSON, is swallowed and leaves the history empty.
     */
    public static void init(Context context, String cacheFolder) {
        sPrinterInfosByTime.clear();
        sPrinterInfosByMac.clear();
        cacheFile = FileUtils.toFolderPath(cacheFolder) + fnPrinterConnectHistory;

        try {
            List<DzPrinterInfo> ret = JSON.parseArray(FileUtils.readText(cacheFile), DzPrinterInfo.class);
            if (ret != null && !ret.isEmpty()) {
                for (DzPrinterInfo dzPrinterInfo : ret) {
                    if (dzPrinterInfo.mConnectType == 0) {
                        dzPrinterInfo.mConnectType = dzPrinterInfo.mDeviceAddrType;
                    }
                }

                // Both lists are sorted here because binarySearch on the MAC list, and index 0
                // being the newest, depend on these orders.
                sPrinterInfosByTime.addAll(ret);
                sPrinterInfosByTime.sort(sComparatorByTime);
                sPrinterInfosByMac.addAll(ret);
                sPrinterInfosByMac.sort(sComparatorByMac);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Returns false before init, when the write fails, or on any exception.
     */
    public static boolean save() {
        if (TextUtils.isEmpty(cacheFile)) {
            return false;
        }
        try {
            String data = JSON.toJSONString(sPrinterInfosByTime, false);
            return FileUtils.writeText(cacheFile, data);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 保留指定数量的打印机历史记录，按连接时间排前
     *
     * @param count 保留打印机历史记录数量
     */
    public static void keepPrinterInfoCount(int count) {
        // A count of zero or below clears the whole history.
        if (count <= 0) {
            deleteAllPrinterInfos();
        } else if (count < sPrinterInfosByTime.size()) {
            sPrinterInfosByTime.truncate(count);
            sPrinterInfosByMac.clear();
            sPrinterInfosByMac.addAll(sPrinterInfosByTime);
            sPrinterInfosByMac.sort(sComparatorByMac);

            save();
        }
    }

    /**
     * 删除所有打印机信息
     */
    public static void deleteAllPrinterInfos() {
        // Saves only when something was removed.
        if (sPrinterInfosByTime.size() > 0) {
            sPrinterInfosByTime.clear();
            sPrinterInfosByMac.clear();

            save();
        }
    }

    /**
     * 获取唯一打印机信息通过mac地址
     *
     * @param macAddr 打印的mac地址
     * @return 打印机信息
     */
    public static DzPrinterInfo getPrinterInfo(String macAddr) {
        if (TextUtils.isEmpty(macAddr)) {
            return null;
        } else {
            // A throwaway record that carries only the address is the search key, because
            // sComparatorByMac reads nothing else; a miss gives a negative index, so the method
            // returns null.
            DzPrinterInfo printerInfo = new DzPrinterInfo();
            printerInfo.mDeviceAddress = macAddr;
            int index = sPrinterInfosByMac.binarySearch(printerInfo, sComparatorByMac);
            return (index < 0 ? null : sPrinterInfosByMac.get(index));
        }
    }

    /**
     * 删除指定打印机
     *
     * @param macAddr 打印机的mac地址
     * @return 是否删除成功
     */
    public static boolean deletePrinterInfo(String macAddr) {
        if (TextUtils.isEmpty(macAddr)) {
            return false;
        } else {
            DzPrinterInfo printerInfo = new DzPrinterInfo();
            printerInfo.mDeviceAddress = macAddr;
            int index = sPrinterInfosByMac.binarySearch(printerInfo, sComparatorByMac);
            if (index < 0) {
                return false;
            }

            // The record is read by its index before that index is removed, then taken out of the
            // time list as an object, so both lists lose the same instance.
            sPrinterInfosByTime.remove(sPrinterInfosByMac.get(index));
            sPrinterInfosByMac.remove(index);

            save();
            return true;
        }
    }

    /**
     * 获取最后连接的打印机信息
     *
     * @return 最后连接的打印机信息，没有记录时为null
     */
    public static DzPrinterInfo getLastPrinterInfo() {
        return sPrinterInfosByTime.isEmpty() ? null : sPrinterInfosByTime.get(0);
    }

    /**
     * 获取所有打印机历史记录信息
     *
     * @return 所有打印机的信息列表
     */
    public static List<DzPrinterInfo> getAllPrinterInfos() {
        // Returns the internal time-ordered list itself; changes made through it are neither
        // mirrored into sPrinterInfosByMac nor saved.
        return sPrinterInfosByTime;
    }

    public DzPrinterInfo() {
    }


    public DzPrinterInfo(IDzPrinter.PrinterAddress printerAddress) {
        this(printerAddress.shownName, printerAddress.macAddress, IDzPrinter.AddressType.codeOf(printerAddress.addressType));
    }

    /**
     * 构造一个打印机信息，连接类型和地址类型相同
     *
     * @param devName    设备名字
     * @param devAddress 设备地址
     * @param devType    设备类型
     */
    public DzPrinterInfo(String devName, String devAddress, int devType) {
        // A null name or address becomes empty text so the comparators can use it.
        mDeviceName = StringUtils.nullToEmpty(devName);
        mDeviceAddress = StringUtils.nullToEmpty(devAddress);
        mConnectType = devType;
        mDeviceAddrType = devType;
    }

    @Override
    @JSONField(serialize = false)
    public DzPrinterInfo clone() {
        try {
            // Object.clone makes a shallow copy, so the copy shares the mSupportedMotorModes array
            // with this record; returns null if cloning throws.
            return (DzPrinterInfo) super.clone();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @JSONField(serialize = false)
    public DzPrinterInfo clone(String macAddress) {
        try {
            DzPrinterInfo copy = (DzPrinterInfo) super.clone();
            copy.mDeviceAddress = macAddress;
            return copy;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return String.format("DzPrinterInfo [mDeviceName=%s, mDeviceAddress=%s, mConnectType=%d, mDeviceAddrType=%d, isConnected=%s]", mDeviceName, mDeviceAddress, mConnectType, mDeviceAddrType, isConnected());
    }

    @JSONField(serialize = false)
    public String getShownName() {
        // Falls back to the address when the name is empty; if both are missing, the result is
        // empty text.
        return TextUtils.isEmpty(mDeviceName) ? StringUtils.nullToEmpty(mDeviceAddress) : mDeviceName;
    }

    @JSONField(serialize = false)
    public IDzPrinter.AddressType getAddressType() {
        return IDzPrinter.AddressType.fromCode(mDeviceAddrType);
    }

    @JSONField(serialize = false)
    public IDzPrinter.PrinterAddress getPrinterAddress() {
        return new IDzPrinter.PrinterAddress(mDeviceName, mDeviceAddress, getAddressType());
    }

    @JSONField(serialize = false)
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
        // The address type is derived from the name through BluetoothUtils, so a rename can change
        // it.
        mDeviceAddrType = IDzPrinter.AddressType.codeOf(BluetoothUtils.getAddressType(deviceName));
    }

    @JSONField(serialize = false)
    public boolean isConnected() {
        return !TextUtils.isEmpty(mConnectTime) && mDeviceType != 0;
    }

    @JSONField(serialize = false)
    public boolean isGapTypeSupported(int gapType) {
        // Example: if splitItems yields "1" and "3", gap type 3 matches its text "3" and returns
        // true; a null or empty item list returns false.
        String[] gaps = StringUtils.splitItems(mSupportedGapTypes);
        if (gaps != null && gaps.length > 0) {
            String sGap = "" + gapType;
            for (String gap : gaps) {
                if (gap.equals(sGap)) {
                    return true;
                }
            }
        }
        return false;
    }

    @JSONField(serialize = false)
    public String getDevIntName() {
        return StringUtils.remapCharacters(mDevIntName);
    }

    @JSONField(serialize = false)
    public String getSeriesName() {
        return StringUtils.remapCharacters(mSeriesName);
    }

    /**
     * Maps a voltage to 0..100 percent by linear interpolation between six breakpoints; each gap
     * between neighbouring breakpoints is worth 20 percent.
     */
    private int powerPercentValue(int batCount, double voltage) {
        int[] BATTERY_VOLS;
        switch (batCount) {
            case 1: {
                BATTERY_VOLS = new int[]{330, 346, 362, 380, 395, 410};
                break;
            }
            case 3: {
                BATTERY_VOLS = new int[]{1035, 1065, 1095, 1140, 1185, 1230};
                break;
            }
            default: {
                BATTERY_VOLS = new int[]{690, 710, 730, 760, 790, 820};
                break;
            }
        }

        int power = 0;
        int batteryVoltage = (int) (voltage * 100);
        // At or below the first breakpoint the result stays 0, and at or above the last it is 100.
        if (batteryVoltage > BATTERY_VOLS[0]) {
            if (batteryVoltage >= BATTERY_VOLS[BATTERY_VOLS.length - 1]) {
                power = 100;
            } else {
                for (int i = 0, j = 1, p = 0; j < BATTERY_VOLS.length; i++, j++, p += 20) {
                    int minV = BATTERY_VOLS[i];
                    int maxV = BATTERY_VOLS[j];
                    if (batteryVoltage <= maxV) {
                        // Example for a battery count of 1 and 3.70 volts: 370 first fits below
                        // 380 in the third gap, so the result is 40 + (370-362)*20/(380-362) = 40
                        // + 160/18, which integer division makes 48.
                        power = p + (batteryVoltage - minV) * 20 / (maxV - minV);
                        break;
                    }
                }
            }
        }

        return Math.max(Math.min(power, 100), 0);
    }

    /**
     * Returns a level from 0 to 4: the index of the first threshold the voltage falls below, or 4
     * when it reaches all of them. Example with the shared table and a hundredths value of 745: it
     * is not below 710 or 730 but is below 760, giving 2.
     */
    public int getPowerCount() {
        int[] BATTERY_VOLS;
        switch (mBatteryCount) {
            case 1: {
                BATTERY_VOLS = new int[]{346, 362, 380, 395};
                break;
            }
            case 3: {
                BATTERY_VOLS = new int[]{1065, 1095, 1140, 1185};
                break;
            }
            default: {
                BATTERY_VOLS = new int[]{710, 730, 760, 790};
                break;
            }
        }

        int powerCount = 4;
        int voltage = PrinterManager.toHundredths(mBatteryVoltage);
        for (int i = 0; i < BATTERY_VOLS.length; i++) {
            if (voltage < BATTERY_VOLS[i]) {
                powerCount = i;
                break;
            }
        }

        return powerCount;
    }

    public int getPowerPercentValue() {
        return powerPercentValue(mBatteryCount, mBatteryVoltage);
    }

    public boolean isCharging() {
        return mChargeStatus == 1;
    }

    public String getChargeStatus() {
        if (isCharging()) {
            return DzConfig.getString(StringResourceIds.message_printer_status_charging);
        }
        return DzConfig.getString(StringResourceIds.message_printer_status_unCharge);
    }

    public String getPrinterStatus() {
        String strPrinterStatus = "";
        switch (mPrinterStatus) {
            case 0: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.str_normal);
                break;
            }
            case 31: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_voltoohigh);
                break;
            }
            case 30: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_voltoolow);
                break;
            }
            case 32: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_tphnotfound);
                break;

            }
            case 33: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_tphtoohot);
                break;
            }
            case 39: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_tphtoocold);
                break;
            }
            case 34: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_cover_opened);
                break;
            }
            case 35: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_no_paper);
                break;
            }
            case 50: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_label_can_opend);
                break;

            }
            case 36: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_ribbon_can_opened);
                break;
            }
            case 37: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_no_ribbon);
                break;
            }
            case 40: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_usedup_ribbon);
                break;
            }
            case 41: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_usedup_ribbon2);
                break;
            }
            case 38: {
                strPrinterStatus = DzConfig.getString(StringResourceIds.message_print_failed_unmatched_ribbon);
                break;
            }
            default: {
                break;
            }
        }

        return strPrinterStatus;
    }

    public void setConnectTimeToNow() {
        // The comparator that orders the history by recency sorts on this text.
        mConnectTime = DzTime.now(DzTime.TimeFormat.Second);
    }

    @JSONField(serialize = false)
    public String getShownConnectTime() {
        return getShownConnectTime(DzTime.TimeFormat.Minute);
    }

    /**
     * Any failure while parsing or formatting the stored time yields an empty string.
     */
    public String getShownConnectTime(DzTime.TimeFormat format) {
        try {
            return DzTime.format(DzTime.parse(mConnectTime), format);
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * save or update printer info
     */
    public boolean savePrinterInfo() {
        if (!isConnected()) {
            return false;
        }

        // An existing record with the same address, compared ignoring case, is removed from both
        // lists first, so each address appears once; this also moves the record when it is the
        // same instance.
        int index = sPrinterInfosByMac.binarySearch(this, sComparatorByMac);
        if (index >= 0) {
            sPrinterInfosByTime.remove(sPrinterInfosByMac.get(index));
            sPrinterInfosByMac.remove(index);
        }

        // insertSorted places the record by recency in one list and by address in the other, so
        // both stay sorted without a full sort.
        sPrinterInfosByTime.insertSorted(this, sComparatorByTime);
        sPrinterInfosByMac.insertSorted(this, sComparatorByMac);

        // Past the cap, the last entry of the time list, which is the least recent, is dropped,
        // and that same instance is removed from the MAC list.
        if (sPrinterInfosByTime.size() > SavedInfoMaxCount) {
            DzPrinterInfo last = sPrinterInfosByTime.get(sPrinterInfosByTime.size() - 1); // 所有打印机按照时间排序，时间最后的就是最早的
            sPrinterInfosByTime.remove(sPrinterInfosByTime.size() - 1);
            sPrinterInfosByMac.remove(last);
        }

        // Both lists are already updated in memory, so false means only the file write failed or
        // init never ran.
        return save();
    }
}
