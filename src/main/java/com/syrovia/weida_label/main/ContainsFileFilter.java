package com.syrovia.weida_label.main;

import com.syrovia.common.StringUtils;

class ContainsFileFilter implements StringUtils.StringFilter {
    final ShareServerActivity activity;
    final String keyword;
    ContainsFileFilter(ShareServerActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    /**
     * Matches the files of the label named keyword: keyword followed by an extension, such as
     * "a.wdfx" or "a.1.png_dtmp" for keyword "a" (not "banana.wdfx").
     */
    @Override
    public boolean isNeeded(String s) {
        return s.startsWith(keyword + ".");
    }
}
