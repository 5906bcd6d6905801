/*
 * Runs one whole repeat cycle on the helper for each click: start, a single tick, then end, all
 * for the clicked view with 0L.
 */
package com.syrovia.view;

import android.view.View;

class ClickActionListener implements View.OnClickListener {
    final RepeatClickHelper handler;

    ClickActionListener(RepeatClickHelper handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.notifyRepeatStart(v, 0L);
        handler.onRepeatTick(v, 0L);
        handler.notifyRepeatEnd(v, 0L);
    }
}
