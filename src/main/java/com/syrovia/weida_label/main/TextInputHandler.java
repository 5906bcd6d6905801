/*
 * Callback for a text entry screen: on OK it treats the returned object as a string and adds a new
 * text control holding it to the editor's label.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.text.TextUtils;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.view.DzActivity;

class TextInputHandler extends DzActivity.Callback {
    final EditorActivity activity;

    TextInputHandler(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public void onOk(Activity activity2, Object obj) {
        String str = (String) obj;
        // Empty or null text adds nothing.
        if (!TextUtils.isEmpty(str)) {
            ContentControl textControl = new TextControl(this.activity.getLabelControl().getManager());
            textControl.setContent(str);
            this.activity.addControl(textControl);
        }
    }
}
