/*
 * Name order for data files. It compares display names with the shared file-name comparator, then
 * raw file names, and only when both tie does it put the newer modification time first; times 200
 * against 100 give -1.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.FileUtils;

import java.util.Comparator;

final class NameTimeComparator implements Comparator<DataFileListActivity.DataFileInfo> {
    NameTimeComparator() {
    }

    @Override
    public int compare(DataFileListActivity.DataFileInfo i1, DataFileListActivity.DataFileInfo i2) {
        int cmp = FileUtils.nameComparator.compare(i1.shownName, i2.shownName);
        if (cmp != 0) return cmp;
        cmp = FileUtils.nameComparator.compare(i1.fileName, i2.fileName);
        if (cmp != 0) return cmp;
        if (i1.lastModified > i2.lastModified) {
            return -1;
        } else if (i1.lastModified < i2.lastModified) {
            return 1;
        } else {
            return 0;
        }
    }
}
