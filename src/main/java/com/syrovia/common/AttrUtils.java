package com.syrovia.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Reads layout attributes from an AttributeSet.
 */
public class AttrUtils {

    /**
     * android:layout_height in pixels; MATCH_PARENT (-1) and WRAP_CONTENT (-2) as they are, 0 when
     * it is not given.
     */
    public static int getLayoutHeight(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
        try {
            return a.getLayoutDimension(0, 0);
        } finally {
            a.recycle();
        }
    }
}
