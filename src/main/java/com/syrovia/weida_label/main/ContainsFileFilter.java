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
     * Case-sensitive substring match on the whole name. A null keyword throws.
     */
    @Override
    public boolean isNeeded(String s) {
        return s.contains(keyword);
    }
}
