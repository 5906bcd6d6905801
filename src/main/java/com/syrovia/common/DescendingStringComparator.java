/*
 * Orders strings descending by passing the arguments to StringUtils.compareNullSafe in swapped
 * order.
 */
package com.syrovia.common;

import java.util.Comparator;

final class DescendingStringComparator implements Comparator<String> {
    DescendingStringComparator() {
    }

    @Override
    public int compare(String lhs, String rhs) {
        return StringUtils.compareNullSafe(rhs, lhs);
    }
}
