package com.syrovia.weida_label.main;

import com.syrovia.editor.DzProvider;
import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.label.control.BaseControl;

/**
 * Listens to the control being typed into: when its content changes elsewhere (undo, a panel),
 * the input box shows the new content.
 */
class ControlListenerAdapter implements ChangeListener.ChangedListener {
    final EditorActivity editor;

    ControlListenerAdapter(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onChanged(DzProvider.ChangedEvent e) {
        if (e.source == editor.inputControl && e.property == BaseControl.contentProperty && e.newValue != null
                && !e.newValue.toString().equals(editor.inputEditText.getText().toString())) {
            editor.inputEditText.setText(e.newValue.toString());
        }
    }
}
