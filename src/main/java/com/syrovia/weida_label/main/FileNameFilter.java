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
        // Accepts every name that contains fileName according to contains2, so the delete removes
        // the companion files too, not just one exact match.
        return StringUtils.contains2(s, fileName);
    }

    final DeleteDataFileListener owner;
    final String fileName;
}
