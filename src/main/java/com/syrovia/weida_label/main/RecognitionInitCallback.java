package com.syrovia.weida_label.main;

import com.syrovia.common.TagLogger;

import sdk.cloud.service.RecognitionService;

/**
 * The OCR tool opens the camera only once the recognition service is ready.
 */
class RecognitionInitCallback implements RecognitionService.InitCallback {
    static final TagLogger LOG = TagLogger.getInstance("Editor.OCR");
    final EditorActivity editor;

    RecognitionInitCallback(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onResult(boolean ready, String message) {
        editor.editing = ready;
        if (!ready) {
            LOG.warn("recognition service: " + message);
        }
    }
}
