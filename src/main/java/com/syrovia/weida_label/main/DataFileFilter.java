/*
 * File-name filter for the data file list that accepts exactly the names the spreadsheet helper
 * reports as a supported file type.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.StringUtils;
import com.syrovia.excel.DzExcel;

class DataFileFilter implements StringUtils.StringFilter {
    final DataFileListActivity dataFileList;
    DataFileFilter(DataFileListActivity dataFileList) {
        this.dataFileList = dataFileList;
    }

    @Override
    public boolean isNeeded(String string) {
        return DzExcel.isSupportedFile(string);
    }
}
