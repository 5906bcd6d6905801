/*
 * Validates a typed label width and applies it to the property and to every selected label
 * control. Empty text, unparseable text, or a value outside 1–1000 is rejected with a toast and a
 * false result.
 */
package com.syrovia.editor.label.property;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;

class LabelWidthInputListener extends InputDialog.InputDialogListener {
    final LabelWidthProperty    owner;

    LabelWidthInputListener(LabelWidthProperty owner) {
        this.owner = owner;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        String inputText = dialog.inputEdit.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        FloatValue value = FloatValue.fromObject((Object) inputText);
        // Both bounds are inclusive: 1 and 1000 pass, while 0.5 and 1000.5 fail.
        if (value == null || value.value < 1 || value.value > 1000) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        // Marks the width as user-entered, so LabelWidthProperty prefills the next dialog with the
        // text it is given. The property value is set before the label controls are updated.
        owner.userEdited = true;
        owner.setValue(value.value);
        for (BaseControl control : owner.getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setLabelWidth(value.value);
            }
        }
        return true;
    }
}
