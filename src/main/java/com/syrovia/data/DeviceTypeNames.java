package com.syrovia.data;

import app.resources.StringIds;

/**
 * The name of the kind of device that a printer reports as its device type.
 */
public final class DeviceTypeNames {
    private DeviceTypeNames() {}

    public static final int THERMAL_SENSITIVE = 1;
    public static final int THERMAL_TRANSFER = 2;
    public static final int OTP_WRITER = 3;

    /** The string resource id of the name. */
    public static int getNameRes(int deviceType) {
        switch (deviceType) {
            case THERMAL_SENSITIVE:
                return StringIds.printer_type_thermal_sensitive;
            case THERMAL_TRANSFER:
                return StringIds.printer_type_thermal_transfer;
            case OTP_WRITER:
                return StringIds.printer_type_otp_writer;
            default:
                return StringIds.printer_type_other_device;
        }
    }
}
