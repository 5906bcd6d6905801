package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;

/**
 * Makes a label for a screen to open and hands it to that screen's callback.
 */
class LabelOpenHelper {
    interface OpenCallback {
        void onOpen(Activity activity, LabelControl labelControl);
    }

    /**
     * A new, empty label.
     */
    static void newLabel(Activity activity, OpenCallback callback) {
        callback.onOpen(activity, LabelControl.create(null, new LabelManager(false)));
    }
}
