/*
 * Validates the vertical page offset typed into the dialog, clamps it to -50..50, stores it on the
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

class VerOffsetInputCallback extends InputDialog.InputDialogListener {
    final VerOffsetProperty property;

    VerOffsetInputCallback(VerOffsetProperty property) {
        this.property = property;
    }

    @Override
    public boolean validate(InputDialog dlg) {
        String s = dlg.inputEdit.getText().toString();
        // An empty field is taken as 0 rather than refused, so clearing the field resets the
        // offset.
        if (TextUtils.isEmpty(s))
            s = "0"; // 恢复默认值
        FloatValue fv = FloatValue.fromObject(s);
        if (fv == null) {
            // 值无效
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        // Out-of-range numbers are clamped rather than refused: 80 becomes 50 and -75 becomes -50.
        if (fv.value > 50) {
            fv.value = 50;
        } else if (fv.value < -50) {
            fv.value = -50;
        }
        property.setValue(fv.value);
        for (BaseControl c : property.getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            control.setPrintVerOffset(fv.value);
        }
        return true;
    }
}
