/*
 * Compares strings with null or empty first, then through FileUtils.ParsedName. Name parts are
 * compared case-insensitively, then number parts as ints, then suffix parts case-insensitively,
 * and finally the whole strings case-insensitively as a tie-break.
 */
package com.syrovia.common;

import android.text.TextUtils;

import java.util.Comparator;

final class NaturalStringComparator implements Comparator<String> {
    NaturalStringComparator() {
    }

    @Override // java.util.Comparator
    public int compare(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return TextUtils.isEmpty(str2) ? 0 : -1;
        }
        if (TextUtils.isEmpty(str2)) {
            return 1;
        }
        FileUtils.ParsedName parsedName = new FileUtils.ParsedName(str);
        FileUtils.ParsedName parsedName2 = new FileUtils.ParsedName(str2);
        int compareToIgnoreCase = parsedName.name.compareToIgnoreCase(parsedName2.name);
        if (compareToIgnoreCase != 0) {
            return compareToIgnoreCase;
        }
        // Numbers compare by value, so a number of 2 sorts before 10 whatever their text. Strings
        // that differ only in letter case still end up equal (0) at the last step.
        int i = parsedName.number;
        int i2 = parsedName2.number;
        if (i > i2) {
            return 1;
        }
        if (i < i2) {
            return -1;
        }
        int compareToIgnoreCase2 = parsedName.suffix.compareToIgnoreCase(parsedName2.suffix);
        return compareToIgnoreCase2 != 0 ? compareToIgnoreCase2 : str.compareToIgnoreCase(str2);
    }
}
