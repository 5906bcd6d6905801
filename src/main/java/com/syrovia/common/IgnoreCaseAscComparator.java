/*
 * Orders strings ascending without regard to case, with null before any non-null string.
 */
package com.syrovia.common;

import java.util.Comparator;

final class IgnoreCaseAscComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return StringUtils.compareIgnoreCaseNullSafe(lhs, rhs);
    }
}
