/*
 * Validates the threshold typed into the input dialog and applies it to every selected image
 * control. It returns false after a toast for empty or unparseable text, and true once the value
 * is applied.
 */
package com.syrovia.editor.image.property;

import android.text.TextUtils;

import com.syrovia.common.LooperHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;

class ThresholdInputListener extends InputDialog.InputDialogListener {
    final ThresholdItem item;

    ThresholdInputListener(ThresholdItem item) {
        this.item = item;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        String inputText = dialog.inputEdit.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        // Text that PackedInt cannot parse yields null and is rejected.
        PackedInt value = PackedInt.parse((Object) inputText);
        if (value == null) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }

        // Out-of-range numbers are clamped rather than rejected: -5 becomes 0 and 300 becomes 255.
        int threshold = Math.min(Math.max(value.value, 0), 255);
        for (BaseControl control : item.property.getControls()) {
            if (control instanceof ImageControl) {
                ((ImageControl) control).setThreshold(threshold);
            }
        }
        return true;
    }
}
