package com.syrovia.editor.label.view;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.utils.LoadTask;

/**
 * Loads what the label's controls still need (images, data) on the main looper, then redraws the
 * view; the view drops the task once nothing is left to load.
 */
final class LabelLoadTask extends LoadTask {
    final LabelView view;

    LabelLoadTask(LabelView view) {
        this.view = view;
    }

    @Override
    protected void load() {
        LabelControl label = view.getLabelControl();
        if (label != null && label.needsLoad(true)) label.prepareDraw();
        view.invalidate();
    }
}
