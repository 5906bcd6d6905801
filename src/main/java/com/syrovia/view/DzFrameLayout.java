package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that tells a listener its bounds after each layout pass (posted, so the listener
 * may change layout params).
 */
public class DzFrameLayout extends FrameLayout {

    public interface OnLayoutListener {
        void onLayoutChanged(FrameLayout layout, int l, int t, int r, int b);
    }

    OnLayoutListener layoutListener;

    public DzFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutListener != null)
            post(new LayoutCallbackRunnable(this, l, t, r, b));
    }
}
