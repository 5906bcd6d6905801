/*
 * Reports a DzLinearLayout's current width and height to its listener when run.
 */
package com.syrovia.view;

class LayoutSizeRunnable implements Runnable {

    final DzLinearLayout layout;

    LayoutSizeRunnable(DzLinearLayout arg) {
        this.layout = arg;

    }

    @Override
    public void run() {
        if (this.layout.layoutListener != null) {
            int i = this.layout.getWidth();
            int j = this.layout.getHeight();
            // Width and height fill all four slots: a 300 by 120 layout reports 300, 120, 300,
            // 120.
            this.layout.layoutListener.onLayoutChanged(this.layout, i, j, i, j);
        }
    }
}
