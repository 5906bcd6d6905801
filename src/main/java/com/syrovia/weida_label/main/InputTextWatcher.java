package com.syrovia.weida_label.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the editor's input box shows the text in the control being edited at once.
 */
class InputTextWatcher implements TextWatcher {
    final EditorActivity editor;

    InputTextWatcher(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editor.hasInputControl()) {
            editor.inputCallback.applyText(editor.inputEditText, s.toString());
        }
    }
}
