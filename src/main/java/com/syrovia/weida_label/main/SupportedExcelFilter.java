/*
 * File-name filter for the data file page that accepts exactly the names the spreadsheet helper
 * reports as a supported file type.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.StringUtils;
import com.syrovia.excel.DzExcel;

class SupportedExcelFilter implements StringUtils.StringFilter {
    final DataFileListPage owner;
    SupportedExcelFilter(DataFileListPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean isNeeded(String s) {
        return DzExcel.isSupportedFile(s);
    }
}
