/*
 * Posted by LabelView.scheduleRedraw(true): clears the pending-reload bit 1, then runs the load
 * stage through scheduleRedraw(false).
 */
package com.syrovia.editor.label.view;

class DeferredLayoutTask implements Runnable
{
    final LabelView view;

    DeferredLayoutTask(LabelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.layoutFlags &= ~1;

        view.scheduleRedraw(false);
    }
}
