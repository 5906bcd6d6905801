/*
 * Runs when the size dialog's input is confirmed. It rejects empty or out-of-range text with a
 * toast, and otherwise writes the length through the owning row to each selected control.
 */
package com.syrovia.editor.ui.property.position;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;

/**
 * Checks a typed length against the row's range and gives it to every selected control.
 */
class SizeInputListener extends InputDialog.InputDialogListener {
    final SizeProperty owner;

    SizeInputListener(SizeProperty owner) {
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
        // Both ends are accepted: 0.5 and 1000 pass, while 0.4, 1000.1 and text the parser returns
        // null for are rejected.
        if (value == null || value.value < SizeProperty.MIN || value.value > SizeProperty.MAX) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        for (BaseControl control : owner.getControls()) {
            owner.setLength(control, value.value);
        }
        // The controls are changed first and the row gets the value afterwards; returning true
        // accepts the input.
        owner.setValue(value.value);
        return true;
    }
}
