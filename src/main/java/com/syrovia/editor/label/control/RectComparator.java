/*
 * Orders rectangles by descending left edge, then descending top edge, since each difference
 * subtracts lhs from rhs.
 */
package com.syrovia.editor.label.control;

import android.graphics.Rect;

import java.util.Comparator;

final class RectComparator implements Comparator<Rect> {

    @Override
    public int compare(Rect lhs, Rect rhs) {
        int ret = rhs.left - lhs.left;
        if (ret == 0) {
            ret = rhs.top - lhs.top;
        }
        return ret;
    }

}
