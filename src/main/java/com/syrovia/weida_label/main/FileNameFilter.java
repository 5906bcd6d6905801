package com.syrovia.weida_label.main;

import com.syrovia.common.StringUtils;

class FileNameFilter
    implements StringUtils.StringFilter
{

    FileNameFilter(DeleteDataFileListener deletedatafilelistener, String s)
    {
        owner = deletedatafilelistener;
        fileName = s;
    }

    @Override
    public boolean isNeeded(String s)
    {
        // Accepts fileName and its companion files named fileName plus an extension (such as the
        // ".cache" file), so deleting "a.xls" leaves "data.xls" and "a.xlsx" alone.
        return StringUtils.isEqualNullSafe(s, fileName) || s.startsWith(fileName + ".");
    }

    final DeleteDataFileListener owner;
    final String fileName;
}
