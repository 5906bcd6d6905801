package com.syrovia.common;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion for the screen.
 */
public class DisplayUtils {

    /** dip converted to whole pixels with the context's display density, rounded. */
    public static int dipToPx(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }
}
