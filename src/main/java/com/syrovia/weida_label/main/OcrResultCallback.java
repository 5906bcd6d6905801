package com.syrovia.weida_label.main;

import android.app.Dialog;
import android.text.TextUtils;

import app.R;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.TextControl;

import java.util.List;

/**
 * The text read from the photo becomes a text control, one line of the photo a line of text.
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
        ContentControl control = new TextControl(editor.getLabelControl().getManager());
        control.setContent(TextUtils.join("\n", lines));
        editor.addControl(control);
    }

    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        LooperHelper.showToast(message);
    }
}
