package com.syrovia.weida_label.main;

import com.syrovia.editor.engine.DzChangeEngine;
import com.syrovia.editor.label.control.LabelControl;

class EditorReloadRunnable implements Runnable {
    final EditorActivity editor;
    EditorReloadRunnable(EditorActivity editor) {
        this.editor = editor;
    }

    /**
     * Switches undo tracking off before scheduling the reload of the current file, then refreshes
     * the page info and leaves the editor (the save check has run).
     */
    @Override
    public void run() {
        editor.labelView.setUndoType(DzChangeEngine.UndoType.None);
        LabelControl.postDelayedLoad(editor.labelView.getFileName());
        editor.updatePageInfo();
        EditorActivity.exitWithoutSaveCheck(editor);
    }
}
