/*
 * A string filter that accepts text only when the whole string matches the pattern, not a
 * substring.
 */
package com.syrovia.common;

import java.util.regex.Pattern;

final class PatternFilter implements StringUtils.StringFilter {
    final Pattern pattern;

    PatternFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean isNeeded(String filter) {
        return pattern.matcher(filter).matches();
    }
}
