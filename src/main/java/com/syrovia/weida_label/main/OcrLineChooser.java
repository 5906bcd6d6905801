package com.syrovia.weida_label.main;

import app.R;

import com.syrovia.view.ListConfirmPopup;

import java.util.List;

/**
 * Offers the lines read from the photo; the chosen one goes in as spoken text does (TextInputHandler).
 */
class OcrLineChooser extends ListConfirmPopup {
    final EditorActivity editor;
    final List<String> lines;

    OcrLineChooser(EditorActivity editor, List<String> lines) {
        super(editor, R.string.tool_action_ocr, lines, 0);
        this.editor = editor;
        this.lines = lines;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onItemSelected(int index) {
        new TextInputHandler(editor).onOk(editor, lines.get(index));
    }
}
