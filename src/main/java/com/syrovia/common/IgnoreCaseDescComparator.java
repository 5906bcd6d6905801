/*
 * Orders strings descending without regard to case by swapping the arguments, so null sorts last.
 */
package com.syrovia.common;

import java.util.Comparator;

final class IgnoreCaseDescComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return StringUtils.compareIgnoreCaseNullSafe(rhs, lhs);
    }
}
