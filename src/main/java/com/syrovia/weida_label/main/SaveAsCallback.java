package com.syrovia.weida_label.main;

import android.text.TextUtils;

import app.R;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.InputDialog;

/**
 * Save as: the label takes the typed name and is saved to a new file; an empty name is refused.
 */
class SaveAsCallback extends InputDialog.InputDialogListener {
    final EditorActivity editor;

    SaveAsCallback(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        String name = dialog.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            LooperHelper.showToast(R.string.DzLabelEditor_label_name_cant_empty);
            return false;
        }
        editor.getLabelControl().setLabelName(name);
        if (editor.saveLabel(LabelControl.generateFileName())) {
            LooperHelper.showToast(R.string.msg_label_save_success);
        } else {
            LooperHelper.showToast(R.string.msg_label_save_failed);
        }
        return true;
    }
}
