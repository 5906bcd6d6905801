/*
 * Dialog button listener that saves the current label first. It runs the given action only when
 * that save reports success, so a failed save stops the action.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

class ConfirmRunListener implements DialogInterface.OnClickListener {
    final EditorActivity editor;
    final Runnable action;
    ConfirmRunListener(EditorActivity editor, Runnable action) {
        this.editor = editor;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 保存当前标签
        if (editor.saveLabel((String)null)) {
            action.run();
        }
    }
}
