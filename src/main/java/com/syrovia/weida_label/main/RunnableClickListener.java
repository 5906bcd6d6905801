/*
 * Dialog button listener that runs the given action directly on click. Unlike ConfirmRunListener,
 * it does not save the label first.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener {
    final EditorActivity editor;
    final Runnable action;
    RunnableClickListener(EditorActivity editor, Runnable action) {
        this.editor = editor;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.run();
    }
}
