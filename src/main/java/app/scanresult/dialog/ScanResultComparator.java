/*
 * Orders scan results by descending RSSI, so the strongest signal comes first in the dialog list.
 */
package app.scanresult.dialog;

import app.scanresult.ScanResult;

import java.util.Comparator;

class ScanResultComparator implements Comparator<ScanResult> {

    final ScanResultDialog dialog;

    ScanResultComparator(ScanResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int compare(ScanResult t0, ScanResult t1) {
        // rssi小的放下面
        return t1.getRssi() - t0.getRssi();
    }
}
