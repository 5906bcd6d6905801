package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose single-line text scrolls (marquee) without needing the focus.
 */
public class DzMarqueeView extends TextView {

    public DzMarqueeView(Context context) {
        this(context, null);
    }

    public DzMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A marquee only runs on a focused view; reporting focus keeps it running in rows and bars.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
