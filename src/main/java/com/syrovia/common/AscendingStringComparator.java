/*
 * Orders strings ascending by passing both arguments, in their given order, to
 * StringUtils.compareNullSafe.
 */
package com.syrovia.common;

import java.util.Comparator;

final class AscendingStringComparator implements Comparator<String> {
    AscendingStringComparator() {
    }

    @Override
    public int compare(String lhs, String rhs) {
        return StringUtils.compareNullSafe(lhs, rhs);
    }
}
