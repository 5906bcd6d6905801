package com.syrovia.printer.attrs;

import com.syrovia.printer.R;

/**
 * The drawables that the printer list's rows read: the signal icons, level 0 to 5.
 */
public final class DrawableResourceIds {
    public static final int printer_rssi_0 = R.drawable.printer_rssi_0;
    public static final int printer_rssi_1 = R.drawable.printer_rssi_1;
    public static final int printer_rssi_2 = R.drawable.printer_rssi_2;
    public static final int printer_rssi_3 = R.drawable.printer_rssi_3;
    public static final int printer_rssi_4 = R.drawable.printer_rssi_4;
    public static final int printer_rssi_5 = R.drawable.printer_rssi_5;
}
