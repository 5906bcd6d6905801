package com.syrovia.weida_label.main;

import android.app.Dialog;

import app.R;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.manager.FontSelector;

import java.util.List;

/**
 * The lines read from the photo are offered in the editor's chooser; the chosen one goes in as
 * spoken text does (TextInputHandler). No text found says so.
 */
class OcrResultCallback implements sdk.cloud.ocr.OcrRecognizer.ResultCallback {
    final EditorActivity editor;
    final Dialog progressDialog;

    OcrResultCallback(EditorActivity editor, Dialog progressDialog) {
        this.editor = editor;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(final List<String> lines) {
        progressDialog.dismiss();
        if (lines.isEmpty()) {
            LooperHelper.showToast(R.string.ocr_no_text);
            return;
        }
        editor.chooseItem(null, R.string.tool_action_ocr, lines, 0, new FontSelector.FontSelectionHelper() {
            @Override
            public void onSelected(Object object, Object value) {
                new TextInputHandler(editor).onOk(editor, lines.get((Integer) value));
            }
        });
    }

    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        LooperHelper.showToast(message);
    }
}
