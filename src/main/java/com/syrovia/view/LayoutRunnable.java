/*
 * Reports the layout's current size to its listener, passing width and height as both the new and
 * the old size, and does nothing when no listener is set.
 */
package com.syrovia.view;

/*** 内部任务 */
class LayoutRunnable implements Runnable {
    final DzLinearLayout layout;

    LayoutRunnable(DzLinearLayout layout2) {
        layout = layout2;
    }

    @Override
    public void run() {
        if (layout.layoutListener != null) {
            int width = layout.getWidth();
            int height = layout.getHeight();
            layout.layoutListener.onLayoutChanged(layout, width, height, width, height);
        }
    }
}
