/*
 * File-name filter used when deleting a data file. It accepts the names that
 * StringUtils.nameMatches pairs with the file name given at construction.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.StringUtils;

class NameMatchFileFilter implements StringUtils.StringFilter {
    final DataFileItem item;
    final String fileName;
    NameMatchFileFilter(DataFileItem item, String fileName) {
        this.item = item;
        this.fileName = fileName;
    }

    @Override
    public boolean isNeeded(String s) {
        return StringUtils.nameMatches(s, fileName);
    }
}
