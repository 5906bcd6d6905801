/*
 * Edits the height of every selected label control in two ways. The stepper adds its step through
 * addValue. A click opens a decimal input dialog whose listener accepts only values from 1 to 1000
 * before setting them. Other selected controls are skipped in both paths.
 */
package com.syrovia.editor.resource.panel.items;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.syrovia.common.FloatValue;
import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * The label's height, stepped or typed (1 to 1000), as its width row does it.
 */
public class LabelHeightItem extends PropertyAction {
    /**
     * The one-argument parent constructor gives a step of 1 with no lower or upper bound, so only
     * typed values are held to the 1 to 1000 range.
     */
    public LabelHeightItem(ActionContext context) {
        super(context, StringIds.dzp_label_height);
    }

    @Override
    public float getValue() {
        // Reads the height from the label control that findControl returns, and the row shows that
        // one value even when several labels are selected.
        return findControl(LabelControl.class).getLabelHeight();
    }

    @Override
    public void addValue(float step) {
        // The stepper row calls this with the change in steps times the step, then refreshes the
        // row. Each label grows by the same amount, so different heights stay different.
        for (BaseControl control : getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setLabelHeight(((LabelControl) control).getLabelHeight() + step);
            }
        }
    }

    @Override
    public void showInputDialog(View view, String value) {
        // The range text comes out as "1~1000". The input type allows decimals but has no signed
        // flag, so the keyboard offers no minus sign.
        InputDialog.create(view.getContext(), StringIds.dzp_label_height, EditorLength.rangeText(1, 1000),
                new InputDialog.InputDialogConfig(StringIds.dzp_label_height, value,
                        ResourceUtils.formatInputPrompt(StringIds.dzp_label_height), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new HeightInputListener(this));
    }

    static final class HeightInputListener extends InputDialog.InputDialogListener {
        final LabelHeightItem owner;

        HeightInputListener(LabelHeightItem owner) {
            this.owner = owner;
        }

        @Override
        public boolean validate(InputDialog dialog) {
            // An empty field is refused with its own toast before any parse is tried.
            String inputText = dialog.inputEdit.getText().toString();
            if (TextUtils.isEmpty(inputText)) {
                LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
                return false;
            }
            FloatValue value = FloatValue.fromObject((Object) inputText);
            // A null result from fromObject counts as invalid. Both ends are inclusive, so 1 and
            // 1000 pass while 0.5 or 1000.1 show the invalid value toast.
            if (value == null || value.value < 1 || value.value > 1000) {
                LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
                return false;
            }
            // The row shows the typed value first, then every label control gets it. Non-label
            // controls in the selection are skipped.
            owner.setValue(value.value);
            for (BaseControl control : owner.getControls()) {
                if (control instanceof LabelControl) ((LabelControl) control).setLabelHeight(value.value);
            }
            return true;
        }
    }
}
