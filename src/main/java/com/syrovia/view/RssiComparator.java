/*
 * Orders searched printer rows. Null rows and rows with no signal value come first, then higher
 * values before lower ones, and equal values compare as 0. Example: values -40, -70 and none sort
 * as none, -40, -70.
 */
package com.syrovia.view;

import java.util.Comparator;

/**
 * 信号强度比较。
 * 信号强度更强的排列在前面
 */
class RssiComparator implements Comparator<PrinterListActivity.PrinterItem> {
    final PrinterListActivity activity;

    RssiComparator(PrinterListActivity o) {
        activity = o;
    }

    @Override
    public int compare(PrinterListActivity.PrinterItem item1, PrinterListActivity.PrinterItem item2) {
        if (item1 == null)
            return (item2 == null) ? 0 : -1;

        if (item2 == null)
            return +1;

        Integer r1 = item1.getRssiLevel();
        Integer r2 = item2.getRssiLevel();

        if (r1 == null) {
            return (r2 == null) ? 0 : -1;
        }

        if (r2 == null) {
            return +1;
        }

        if (r1 - r2 == 0)
            return 0;

        if (r1 - r2 < 0)
            return +1;

        return -1;
    }
}
