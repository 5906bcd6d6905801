/*
 * Orders data file entries by shown name, then by file name, then newest first. For example, two
 * entries with equal names and lastModified values 200 and 100 compare as -1, so the 200 entry
 * sorts first.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.FileUtils;

import java.util.Comparator;

final class ItemNameComparator
    implements Comparator<DataFileListPage.DataFileInfo>
{

    ItemNameComparator()
    {
    }

    @Override
    public int compare(DataFileListPage.DataFileInfo datafileinfo, DataFileListPage.DataFileInfo datafileinfo1)
    {
        int i = FileUtils.sNameComparator.compare(datafileinfo.shownName, datafileinfo1.shownName);
        if(i != 0)
            return i;
        i = FileUtils.sNameComparator.compare(datafileinfo.fileName, datafileinfo1.fileName);
        if(i != 0)
            return i;
        long l = datafileinfo.lastModified;
        long l1 = datafileinfo1.lastModified;
        if(l > l1)
            return -1;
        // An older first entry returns 1 and equal times return 0.
        return l >= l1 ? 0 : 1;
    }
}
