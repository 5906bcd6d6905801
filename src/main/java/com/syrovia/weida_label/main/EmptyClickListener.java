/*
 * Dialog button listener whose click does nothing, leaving the editor and its label unchanged.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final EditorActivity editor;
    EmptyClickListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
