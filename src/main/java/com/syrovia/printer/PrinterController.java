/*
 * Defines the internal printer contract on top of IDzPrinter, together with three nested types.
 * PrinterParam carries one printer's configuration and capability values. Its constructor routes
 * the three supported-value arrays through copying setters, and its equals compares exactly the
 * fields the constructor sets, leaving out the status values and raw blocks assigned later.
 * PrinterCallback extends PrinterEventListener with progress and parameter-change callbacks.
 * PrinterAddress adds an optional RSSI and a second address type to the base address, and it
 * buckets RSSI into levels -1 to 5 that matchesAddress can compare in place of exact values.
 */
package com.syrovia.printer;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.syrovia.common.DzArrays;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataRecords.DeviceRecord;

import java.util.Arrays;

/**
 * Internal printer interface.
 *
 */
@SuppressLint({"MissingPermission", "DefaultLocale"})
public interface PrinterController extends IDzPrinter {
    /**
     * PrinterParam, 打印机参数
     */
    public static class PrinterParam implements Cloneable {
        public int deviceType;
        public String deviceName;
        public String deviceVersion;
        public String softwareVersion;
        public String deviceAddress;
        public int deviceAddrType;
        public int printerDpi;
        public int printerWidth;
        public int printDarkness;
        public int darknessCount;
        public int darknessMinSuggested;
        public int printSpeed;
        public int speedCount;
        public int gapType;
        public int gapLength;
        public int motorMode;
        public int autoPowerOffMins;
        public int language;
        /**
         * dotPitch and pixelScale are not constructor parameters and are skipped by equals,
         * hashCode and toString, so two params that differ only here are equal.
         */
        public double dotPitch;
        public double pixelScale;
        /**
         * The constructor fills these three arrays through copying setters, which store an empty
         * array for null or empty input.
         */
        public int[] supportedGapTypes;
        public int[] supportedMotorModes;
        public int[] supportedLanguages;
        /**
         * The fields from remark through modelRevision are likewise outside the constructor,
         * equals, hashCode and toString; they start as null, false or 0 until assigned.
         */
        public String remark;
        public boolean dualMode;
        public boolean bleCapable;
        public boolean superBitmap;
        public int modelCode;
        public int modelVariant;
        public int modelRevision;

        /**
         * 生产厂商
         */
        public String manufacturer;
        /**
         * 机型名
         */
        public String seriesName;
        /**
         * 内部型号名
         */
        public String devIntName;
        /**
         * 外设能力标识位
         */
        public int peripheralFlags;

        /**
         * 硬件能力标识位
         */
        public int hardwareFlags;

        /**
         * 软件能力标识位
         */
        public int softwareFlags;

        /**
         * 打印服务属性标识
         */
        public int attributeFlags;

        /**
         * 升级固件的CRC
         */
        public int upgradeCrc;

        /**
         * Read from the printer's answers; these take no part in equals.
         */
        public int batteryPercent;
        public int printCount;
        public int mediaType;
        public int speedBase;
        /**
         * These status values are also absent from toString and hashCode, so a logged PrinterParam
         * shows none of them.
         */
        public String serialNumber;
        public String extraInfo;
        public boolean feedEnabled;
        public boolean peelEnabled;
        public boolean sensorEnabled;
        /**
         * The label, ribbon and device blocks as the printer sends them.
         */
        public byte[] labelInfo;
        public byte[] ribbonInfo;
        public byte[] deviceInfo;

        /**
         * Stores the caller's array itself, not a copy, so later writes to that array show through
         * here; the supported-value setters below copy instead.
         */
        public void setLabelInfo(byte[] block) {
            labelInfo = block;
        }

        /**
         * Uses the same reference-storing rule as setLabelInfo; null is stored as is.
         */
        public void setRibbonInfo(byte[] block) {
            ribbonInfo = block;
        }

        public void setDeviceInfo(byte[] block) {
            deviceInfo = block;
        }

        /**
         * Only the fields named as parameters are set. dotPitch, pixelScale, remark, dualMode,
         * bleCapable, superBitmap, the model numbers and every status field keep their defaults
         * until assigned.
         */
        public PrinterParam(int deviceType, String deviceName,
                            String deviceVersion, String softwareVersion,
                            String deviceAddress, int deviceAddrType,
                            int printerDpi, int printerWidth, int printDarkness,
                            int darknessCount, int darknessMinSuggested, int printSpeed,
                            int speedCount, int gapType, int gapLength,
                            int motorMode, int autoPowerOffMins, int language,
                            int[] supportedGapTypes, int[] supportedMotorModes, int[] supportedLanguages
                ,String manufacturer, String seriesName, String devIntName,
                            int peripheralFlags, int hardwareFlags, int softwareFlags, int attributeFlags, int upgradeCrc) {
            super();
            this.deviceType = deviceType;
            this.deviceName = deviceName;
            this.deviceVersion = deviceVersion;
            this.softwareVersion = softwareVersion;
            this.deviceAddress = deviceAddress;
            this.deviceAddrType = deviceAddrType;
            this.printerDpi = printerDpi;
            this.printerWidth = printerWidth;
            this.printDarkness = printDarkness;
            this.darknessCount = darknessCount;
            this.darknessMinSuggested = darknessMinSuggested;
            this.printSpeed = printSpeed;
            this.speedCount = speedCount;
            this.gapType = gapType;
            this.gapLength = gapLength;
            this.motorMode = motorMode;
            this.autoPowerOffMins = autoPowerOffMins;
            this.language = language;
            // Arrays go through the setters so the new object never shares the caller's arrays,
            // and a null argument becomes a length-0 array.
            setSupportedGapTypes(supportedGapTypes);
            setSupportedMotorModes(supportedMotorModes);
            setSupportedLanguages(supportedLanguages);
            this.manufacturer = manufacturer;
            this.seriesName = seriesName;
            this.devIntName = devIntName;
            this.peripheralFlags = peripheralFlags;
            this.hardwareFlags = hardwareFlags;
            this.softwareFlags = softwareFlags;
            this.attributeFlags = attributeFlags;
            this.upgradeCrc = upgradeCrc;
        }

        /**
         * Copies gapTypes element by element. Null and length 0 both give a fresh empty array, so
         * after setSupportedGapTypes(null) and after setSupportedGapTypes(new int[0]) the field
         * compares equal under Arrays.equals.
         */
        public void setSupportedGapTypes(int[] gapTypes) {
            if (gapTypes != null && gapTypes.length > 0) {
                supportedGapTypes = new int[gapTypes.length];
                System.arraycopy(gapTypes, 0, supportedGapTypes, 0, gapTypes.length);
            } else {
                supportedGapTypes = new int[0];
            }
        }

        /**
         * Applies the same copy rule as setSupportedGapTypes, to supportedLanguages.
         */
        public void setSupportedLanguages(int[] languages) {
            if (languages != null && languages.length > 0) {
                supportedLanguages = new int[languages.length];
                System.arraycopy(languages, 0, supportedLanguages, 0, languages.length);
            } else {
                supportedLanguages = new int[0];
            }
        }

        /**
         * Applies the same rule to supportedMotorModes. The constructor calls it before
         * setSupportedLanguages, but each setter touches only its own field, so the order has no
         * effect.
         */
        public void setSupportedMotorModes(int[] motorModes) {
            if (motorModes != null && motorModes.length > 0) {
                supportedMotorModes = new int[motorModes.length];
                System.arraycopy(motorModes, 0, supportedMotorModes, 0, motorModes.length);
            } else {
                supportedMotorModes = new int[0];
            }
        }

        /**
         * Compares exactly the fields the constructor sets. Two params that differ only in
         * dotPitch, remark, the model numbers, a status value such as batteryPercent, or a raw
         * block still compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;
            try {
                // A non-PrinterParam argument makes this cast throw ClassCastException; the catch
                // below prints its stack trace and the method returns false.
                PrinterParam obj = (PrinterParam) o;
                if (deviceType != obj.deviceType) return false;
                if (!StringUtils.isEqualNullSafe(deviceName, obj.deviceName)) return false;
                if (!StringUtils.isEqualNullSafe(deviceVersion, obj.deviceVersion)) return false;
                if (!StringUtils.isEqualNullSafe(deviceAddress, obj.deviceAddress)) return false;
                if (deviceAddrType != obj.deviceAddrType) return false;
                if (printerDpi != obj.printerDpi) return false;
                if (printerWidth != obj.printerWidth) return false;
                if (gapLength != obj.gapLength) return false;
                if (gapType != obj.gapType) return false;
                if (language != obj.language) return false;
                if (motorMode != obj.motorMode) return false;
                if (printDarkness != obj.printDarkness) return false;
                if (darknessCount != obj.darknessCount) return false;
                if (darknessMinSuggested != obj.darknessMinSuggested) return false;
                if (printSpeed != obj.printSpeed) return false;
                if (speedCount != obj.speedCount) return false;
                if (autoPowerOffMins != obj.autoPowerOffMins) return false;
                if (!StringUtils.isEqualNullSafe(softwareVersion, obj.softwareVersion))
                    return false;
                // Arrays are compared by content: two params holding separate copies of {1, 2} are
                // equal, while {1, 2} and {2, 1} are not.
                if (!Arrays.equals(supportedGapTypes, obj.supportedGapTypes)) return false;
                if (!Arrays.equals(supportedLanguages, obj.supportedLanguages)) return false;
                if (!Arrays.equals(supportedMotorModes, obj.supportedMotorModes)) return false;

                if (!StringUtils.isEqualNullSafe(manufacturer, obj.manufacturer)) return false;
                if (!StringUtils.isEqualNullSafe(seriesName, obj.seriesName)) return false;
                if (!StringUtils.isEqualNullSafe(devIntName, obj.devIntName)) return false;
                if (peripheralFlags != obj.peripheralFlags) return false;
                if (hardwareFlags != obj.hardwareFlags) return false;
                if (softwareFlags != obj.softwareFlags) return false;
                if (attributeFlags != obj.attributeFlags) return false;
                if (upgradeCrc != obj.upgradeCrc) return false;

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the nineteen int fields that equals compares, then folds in the three arrays.
            // Strings are left out, and equal objects still get equal hashes because every hashed
            // value is also checked by equals.
            int result = Arrays.hashCode(new int[]{deviceType, deviceAddrType, printerDpi, printerWidth,
                    gapLength, gapType, language, motorMode, printDarkness, darknessCount,
                    darknessMinSuggested, printSpeed, speedCount, autoPowerOffMins, peripheralFlags,
                    hardwareFlags, softwareFlags, attributeFlags, upgradeCrc});
            // Each step multiplies by 31 before adding, so the array order (gap types, languages,
            // motor modes) is part of the result. With array hashes a, b and c and starting value
            // r, the result is 31*(31*(31*r+a)+b)+c.
            result = 31 * result + Arrays.hashCode(supportedGapTypes);
            result = 31 * result + Arrays.hashCode(supportedLanguages);
            result = 31 * result + Arrays.hashCode(supportedMotorModes);
            return result;
        }

        @Override
        public String toString() {
            // deviceAddrType, the four flag fields and upgradeCrc go through
            // PackedInt.toHexString. dotPitch, pixelScale, remark, the model numbers and all
            // status values and raw blocks are not printed. The labels printerDPI and upgradeCRC
            // differ in case from the field names.
            return "PrinterParam [deviceType=" + deviceType + ", deviceName="
                    + deviceName + ", deviceVersion=" + deviceVersion
                    + ", softwareVersion=" + softwareVersion
                    + ", deviceAddress=" + deviceAddress + ", deviceAddrType="
                    + PackedInt.toHexString(deviceAddrType, true, DzArrays.HexSeperator.WithOx) + ", printerDPI=" + printerDpi
                    + ", printerWidth=" + printerWidth + ", printDarkness="
                    + this.printDarkness + ", darknessCount=" + darknessCount
                    + ", darknessMinSuggested=" + darknessMinSuggested
                    + ", printSpeed=" + this.printSpeed + ", speedCount="
                    + speedCount + ", gapType=" + this.gapType + ", gapLength="
                    + this.gapLength + ", motorMode=" + motorMode
                    + ", autoPowerOffMins=" + autoPowerOffMins + ", language="
                    + language
                    + ", supportedGapTypes="
                    + Arrays.toString(supportedGapTypes)
                    + ", supportedMotorModes="
                    + Arrays.toString(supportedMotorModes)
                    + ", supportedLanguages="
                    + Arrays.toString(supportedLanguages) + ", manufacturer=" + manufacturer
                    + ", seriesName = " + seriesName
                    + ", devIntName = " + devIntName
                    + ", peripheralFlags = " + PackedInt.toHexString(peripheralFlags)
                    + ", hardwareFlags = " + PackedInt.toHexString(hardwareFlags)
                    + ", softwareFlags = " + PackedInt.toHexString(softwareFlags)
                    + ", attributeFlags = " + PackedInt.toHexString(attributeFlags)
                    + ", upgradeCRC = " + PackedInt.toHexString(upgradeCrc)
                    + "]";
        }

        @Override
        public PrinterParam clone() {
            try {
                // super.clone copies fields one level deep, so the clone and the original share
                // the same array objects. Writing clone.supportedLanguages[0] changes the original
                // too, while calling a setter on the clone replaces only the clone's reference.
                return (PrinterParam) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * PrinterCallback, 打印机回调接口，用于接收接口 {@link PrinterController}
     * 中的回调事件。
     *
     */
    public static interface PrinterCallback extends PrinterEventListener {
        /**
         * Progress for a printer address
         *
         * @param address
         *            the printer address
         * @param progress
         *            the progress
         */
        void onSetParamProgress(IDzPrinter.PrinterAddress address, GeneralProgress progress);

        /**
         * Progress when connecting a printer
         *
         * @param address
         *            the connecting address
         * @param progress
         *            the progress
         */
        void onBondProgress(IDzPrinter.PrinterAddress address, GeneralProgress progress);

        /**
         * Progress when printing
         *
         * @param device
         *            the device data
         * @param progress
         *            the progress
         */
        void onSendDataProgress(DeviceRecord device, GeneralProgress progress);

        /**
         * Progress when writing a file to the printer
         *
         * @param progress
         *            the progress
         * @param userData
         *            the user data
         */
        void onDeviceDiscovery(GeneralProgress progress, Object userData);

        /**
         * Call back when the parameters of the printer changed
         *
         * @param address
         *            the printer address
         * @param oldValue
         *            the old parameters
         * @param newValue
         *            the new parameters
         */
        void onPrinterParamChanged(IDzPrinter.PrinterAddress address, PrinterParam oldValue, PrinterParam newValue);
    }

    /**
     * Printer address with RSSI and a second address type.
     *
     */
    public static class PrinterAddress extends IDzPrinter.PrinterAddress {

        /**
         * Returns -1 for null, for 0 and above, and for values below -125. From -125 up to -51
         * each 15-wide band raises the level by one, and -50 through -1 give 5. For example, -70
         * is not below -80 but is below -65, giving 3, and -125 is not below -125 but is below
         * -110, giving 0.
         */
        public static int toRssiLevel(Integer rssi) {
            if (rssi == null) return -1;
            if (rssi >= 0) return -1;
            if (rssi < -125) return -1;
            if (rssi < -110) return 0;
            if (rssi < -95) return 1;
            if (rssi < -80) return 2;
            if (rssi < -65) return 3;
            if (rssi < -50) return 4;
            else return 5;
        }

        /**
         * Nullable: null maps to level -1, the same level as any value of 0 or above.
         */
        public final Integer rssi;
        /**
         * Kept apart from the inherited addressType: the copy constructor taking an AddressType
         * can change addressType while this field stays as it was.
         */
        public final AddressType addressType2;

        /**
         * Copies {@code src}, using its address type as {@code addressType2}.
         *
         * @param src
         */
        public PrinterAddress(IDzPrinter.PrinterAddress src) {
            // rssi is set to null here, so getRssiLevel returns -1.
            this(src, src.addressType, null);
        }

        /**
         * The name, MAC address and inherited address type come from src; only addressType2 and
         * rssi are taken from the arguments.
         */
        public PrinterAddress(IDzPrinter.PrinterAddress src, AddressType addressType2, Integer rssi) {
            super(src.shownName, src.macAddress, src.addressType);
            this.addressType2 = addressType2;
            this.rssi = rssi;
        }

        /**
         * Replaces only the inherited addressType; addressType2 and rssi are carried over from
         * other.
         */
        public PrinterAddress(PrinterAddress other, AddressType addressType) {
            super(other.shownName, other.macAddress, addressType);
            this.addressType2 = other.addressType2;
            this.rssi = other.rssi;
        }

        /**
         * Replaces only rssi, for example to refresh a signal reading while keeping both address
         * types.
         */
        public PrinterAddress(PrinterAddress other, Integer rssi) {
            super(other.shownName, other.macAddress, other.addressType);
            this.addressType2 = other.addressType2;
            this.rssi = rssi;
        }

        public int getRssiLevel() {
            return toRssiLevel(rssi);
        }

        @Override
        public boolean equals(Object o) {
            // self check
            if (this == o) return true;
            // null check
            if (o == null) return false;

            // Nothing below runs unless super.equals accepts o, so every branch that returns true
            // also depends on that check.
            if (!super.equals(o)) return false;

            try {
                if (o instanceof PrinterAddress) {
                    PrinterAddress obj = (PrinterAddress) o;
                    // addressType2 is compared with !=, that is, by reference.
                    if (this.addressType2 != obj.addressType2) return false;
                    // A null rssi equals only a null rssi. Non-null values go through
                    // Integer.equals, so two boxed -70 values match whether or not they are the
                    // same instance.
                    if (rssi == null) {
                        if (obj.rssi != null) return false;
                    } else {
                        if (obj.rssi == null) return false;
                        if (!rssi.equals(obj.rssi)) return false;
                    }
                    return true;
                } else if (o instanceof IDzPrinter.PrinterAddress) {
                    return true;
                } else if (o instanceof String) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * With withRssi false this is full equals, which needs the same rssi and addressType2.
         * With withRssi true it skips addressType2 and compares rssi levels instead: -70 and -75
         * (both level 3) match, -70 and -60 (levels 3 and 4) do not, and null matches any value of
         * 0 or above because both give -1.
         */
        public boolean matchesAddress(PrinterAddress o, boolean withRssi) {
            if (!withRssi) {
                return this.equals(o);
            } else {
                if (!super.equals(o)) return false;
                if (this.getRssiLevel() != o.getRssiLevel()) return false;
            }

            return true;
        }

        @Override
        public String toString() {
            // addressType2 is not printed, so two addresses that differ only in it produce the
            // same log text.
            return "PrinterAddress [shownName=" + shownName + ", macAddress=" + macAddress
                    + ", addressType=" + addressType + ", rssi=" + rssi + "]";
        }

    }

    /**
     * handleIntent, 处理 Intent。
     *
     * @param intent
     * @return 如果此函数响应了此Intent，返回 true，否则返回 false
     */
    boolean notifyIntent(Intent intent);

    /**
     * 判断当前环境是否支持地址类型
     *
     * @param addrType
     *            地址类型
     * @return 是否支持
     */
    boolean supportsAddressType(AddressType addrType);

    /**
     * 设置当前打印机状态
     *
     * @param state
     *            状态
     */
    void cancel(int state);

    /**
     * @return 获取本接口对应的打印机参数{@link PrinterParam}
     */
    PrinterParam getPrinterParam();

    /**
     * 开始搜索指定类型的打印机
     */
    boolean startDiscovery(AddressType type);
}
