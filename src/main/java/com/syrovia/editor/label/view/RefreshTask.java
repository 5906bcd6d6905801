/*
 * Posted by LabelView.onChanged: clears the pending-layout bit 2, then refits the label to the
 * current view size.
 */
package com.syrovia.editor.label.view;

class RefreshTask implements Runnable
{
    final LabelView view;

    RefreshTask(LabelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.layoutFlags &= ~2;

        view.updateLayout();
    }
}
