/*
 * Runs the start of a press-and-hold repeat: on a long click it signals the start to the shared
 * RepeatClickHelper, fires one tick at once, then posts a RepeatRunnable for that view after 200
 * ms.
 */
package com.syrovia.view;

import android.view.View;

class LongPressListener implements View.OnLongClickListener {
    final RepeatClickHelper dragController;

    LongPressListener(final RepeatClickHelper dragController) {
        this.dragController = dragController;
    }

    @Override
    public boolean onLongClick(final View v) {
        dragController.notifyRepeatStart(v, 1L);
        dragController.onRepeatTick(v, 1L);
        final RepeatClickHelper.RepeatRunnable repeatRunnable = dragController.new RepeatRunnable(v);
        // Returning true consumes the long click, so the view does not also perform an ordinary
        // click when the press ends.
        HandlerFactory.getHandler().postDelayed(repeatRunnable,200L);
        return true;
    }

}
