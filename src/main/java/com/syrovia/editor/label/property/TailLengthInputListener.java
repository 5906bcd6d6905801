/*
 * Validates a typed tail length and, if accepted, stores it on the property and on every selected
 * label control. Empty text, unparseable text and values below -0.01 are rejected with a toast and
 * a false result. For a flag label, lengths reaching the label's height for up or down tails, or
 * its width for left or right tails, are rejected the same way.
 */
package com.syrovia.editor.label.property;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;

class TailLengthInputListener extends InputDialog.InputDialogListener {
    final TailLengthProperty    property;

    TailLengthInputListener(TailLengthProperty property) {
        this.property = property;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        String inputText = dialog.inputEdit.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        FloatValue value = FloatValue.fromObject((Object) inputText);

        // The -0.01 floor lets 0 and small negatives such as -0.005 through, while -0.02 fails.
        if (value == null || value.value < -0.01f) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }

        // The size limits come from the document of the property's control, cast to LabelControl,
        // rather than from each selected control.
        LabelControl control = (LabelControl) property.getControl().getDocument();
        if (control.isFlagLabel()) {
            switch (control.getTailDirection()) {
                case Up:
                case Down:
                    // A length equal to the limit is rejected too: with height 30, 29.9 passes and
                    // 30 fails.
                    if (value.compareTo(control.getHeight()) >= 0) {
                        LooperHelper.showToast(StringIds.DzLabelEditor_tailLength_invalidHeight);
                        return false;
                    }
                    break;
                case Left:
                case Right:
                    if (value.compareTo(control.getWidth()) >= 0) {
                        LooperHelper.showToast(StringIds.DzLabelEditor_tailLength_invalidWidth);
                        return false;
                    }
                    break;
                // Other directions, and labels that are not flag labels, skip the size check.
                default:
                    break;
            }
        }

        // The property value is updated before the labels, matching the order used for label
        // width.
        property.setValue(value.value);
        for (BaseControl control2 : property.getControls()) {
            if (control2 instanceof LabelControl) {
                ((LabelControl) control2).setTailLength(value.value);
            }
        }
        return true;
    }
}
