/*
 * Checks the gap length typed into the input dialog and, when it is usable, stores it on the
 * property and sets it on every selected label.
 */
package com.syrovia.editor.label.property;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;

class GapLengthInputCallback extends InputDialog.InputDialogListener {
    final GapLengthProperty property;

    GapLengthInputCallback(GapLengthProperty property) {
        this.property = property;
    }

    @Override
    public boolean validate(InputDialog dlg) {
        String s = dlg.inputEdit.getText().toString();
        if (TextUtils.isEmpty(s)) {
            // 值不能为空
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }
        FloatValue fv = FloatValue.fromObject(s);
        // A null from fromObject means the text did not parse; values down to -0.01 pass, so
        // -0.005 is accepted while -0.02 is refused.
        if (fv == null || fv.value < -0.01f) {
            // 值无效
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        // Nothing is written until both checks pass, so a refused entry leaves the labels as they
        // were.
        property.setValue(fv.value);
        for (BaseControl c : property.getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            control.setGapLength(fv.value);
        }
        return true;
    }
}
