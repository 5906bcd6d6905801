/*
 * Newest-first order for data files by modification time. Files with equal times fall back to the
 * name order, so ties still get a stable position.
 */
package com.syrovia.weida_label.main;

import java.util.Comparator;

final class TimeComparator implements Comparator<DataFileListActivity.DataFileInfo> {
    @Override
    public int compare(final DataFileListActivity.DataFileInfo i1, final DataFileListActivity.DataFileInfo i2) {
        if (i1.lastModified > i2.lastModified) {
            return -1;
        } else if (i1.lastModified < i2.lastModified) {
            return 1;
        } else {
            return DataFileListActivity.DataFileInfo.nameOrder.compare(i1, i2);
        }
    }
}
