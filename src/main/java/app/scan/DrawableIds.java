package app.scan;

import app.R;

/**
 * Drawables of the UHF tag picker: its background and the signal-strength icons.
 */
public final class DrawableIds {
    public static final int shape_dialog_choose_scan_result = R.drawable.shape_dialog_choose_scan_result;
    public static final int rssi_0 = R.drawable.rssi_0;
    public static final int rssi_1 = R.drawable.rssi_1;
    public static final int rssi_2 = R.drawable.rssi_2;
    public static final int rssi_3 = R.drawable.rssi_3;
    public static final int rssi_4 = R.drawable.rssi_4;
    public static final int rssi_5 = R.drawable.rssi_5;
}
