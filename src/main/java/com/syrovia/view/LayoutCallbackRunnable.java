/*
 * Delivers the bounds of a DzFrameLayout, captured when the runnable was built, to the layout's
 * listener when the runnable later runs.
 */
package com.syrovia.view;

class LayoutCallbackRunnable implements Runnable {

    final DzFrameLayout layout;
    final int left;
    final int top;
    final int right;
    final int bottom;

    LayoutCallbackRunnable(DzFrameLayout paramDzFrameLayout, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        this.layout = paramDzFrameLayout;
        this.left = paramInt1;
        this.top = paramInt2;
        this.right = paramInt3;
        this.bottom = paramInt4;
    }

    @Override
    public void run() {
        // Checked at run time because the listener may have been cleared between posting and
        // running.
        if (this.layout.layoutListener != null)
            this.layout.layoutListener.onLayoutChanged(this.layout, this.left, this.top, this.right, this.bottom);
    }
}
