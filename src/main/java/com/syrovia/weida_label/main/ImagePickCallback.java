package com.syrovia.weida_label.main;

import android.net.Uri;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.resource.media.SourceRecord;

/**
 * The image tool: the picked image is copied beside the label and shown by a new image control.
 */
class ImagePickCallback implements FontSelector.FontSelectionHelper {
    final EditorActivity editor;

    ImagePickCallback(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onConfirm(Object caller, Object selection) {
        ImageControl control = new ImageControl(editor.getLabelControl().getManager());
        SourceRecord image = control.loadImage((Uri) selection, true, true);
        if (image != null) {
            control.setContent(FileUtils.getBaseName(editor.getLabelControl().getFileName()) + image.extension);
            editor.addControl(control);
        }
    }
}
