package com.syrovia.weida_label.main;

/**
 * The new tool, after the save check: an empty label replaces the one in the editor.
 */
class NewLabelCallback implements Runnable {
    final EditorActivity editor;

    NewLabelCallback(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.labelView.loadLabelFile(null);
    }
}
