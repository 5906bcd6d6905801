package com.syrovia.weida_label.main;

/**
 * Runs the editor's collected tool and page updates once, 10 ms after the first was asked for.
 */
class DeferredUpdate implements Runnable {
    final EditorActivity editor;

    DeferredUpdate(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        int code = editor.pendingUpdateFlags | editor.pendingSelectionFlags;
        editor.pendingUpdateFlags = 0;
        editor.pendingSelectionFlags = 0;
        editor.updateToolStates(code);
        editor.applyPendingUpdates(code);
    }
}
