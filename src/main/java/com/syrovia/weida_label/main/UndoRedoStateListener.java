/*
 * Keeps the editor's undo and redo buttons in step with the label. Only change events on the
 * undo-state property act; each button that exists is enabled from canUndo or canRedo. Null
 * events, other properties and missing buttons are skipped.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.ObjectHelper;
import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.engine.DzChangeEngine;

class UndoRedoStateListener implements ChangeListener.ChangedListener {
    final EditorActivity editor;
    UndoRedoStateListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onChanged(final DzProvider.ChangedEvent e) {
        if (e != null && ObjectHelper.equalsNullSafe(e.property, DzChangeEngine.undoTypeProp)) {
            if (editor.undoView != null) editor.undoView.setEnabled(editor.labelView.canUndo());
            if (editor.redoView != null) editor.redoView.setEnabled(editor.labelView.canRedo());
        }
    }
}
