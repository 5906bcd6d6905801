package com.syrovia.weida_label.main;

import android.app.Dialog;

import app.R;

import com.syrovia.common.LooperHelper;

import java.util.List;

/**
 * The lines read from the photo are offered (OcrLineChooser); no text found says so.
 */
class OcrResultCallback implements sdk.cloud.ocr.OcrRecognizer.ResultCallback {
    final EditorActivity editor;
    final Dialog progressDialog;

    OcrResultCallback(EditorActivity editor, Dialog progressDialog) {
        this.editor = editor;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(List<String> lines) {
        progressDialog.dismiss();
        if (lines.isEmpty()) {
            LooperHelper.showToast(R.string.ocr_no_text);
            return;
        }
        new OcrLineChooser(editor, lines).push(editor);
    }

    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        LooperHelper.showToast(message);
    }
}
