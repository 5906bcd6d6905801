package app.scan;

import app.R;

/**
 * Layouts of the capture screen and the UHF tag picker.
 */
public final class LayoutIds {
    public static final int activity_capture = R.layout.activity_capture;
    public static final int dialog_choose_scan_result = R.layout.dialog_choose_scan_result;
    public static final int listitem_choose_scan_result = R.layout.listitem_choose_scan_result;
}
