/*
 * When a listener is set, reports the bounds by posting a LayoutSizeRunnable, so the report runs
 * after the current layout pass finishes.
 */
package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells a listener its size after layout.
 */
public class DzLinearLayout extends LinearLayout {

    public interface OnLayoutListener {
        void onLayoutChanged(LinearLayout layout, int l, int t, int r, int b);
    }

    public OnLayoutListener layoutListener;

    public DzLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Passes that leave the bounds unchanged are skipped, unlike DzFrameLayout, which posts
        // after every pass.
        if (changed && layoutListener != null)
            post(new LayoutSizeRunnable(this));
    }
}
