/*
 * Once the requested permissions are granted, opens the camera screen for general text recognition
 * and tells it where to write its output file.
 */
package com.syrovia.weida_label.main;

import android.content.Intent;

import app.ocr.camera.util.OcrFiles;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.syrovia.common.PermissionUtils;

class OcrRecognizeHandler extends PermissionUtils.PermissionCallback {
    final EditorActivity activity;

    OcrRecognizeHandler(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public void onSuccess(String[] strArr) {
        // Nothing is launched unless the editor is still in editing mode.
        if (this.activity.isEditing()) {
            Intent intent = new Intent(this.activity, CameraActivity.class);
            intent.putExtra("outputFilePath", OcrFiles.getOutputFile(this.activity.getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "general");
            // Request code 2 identifies this result when it comes back to the activity.
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
