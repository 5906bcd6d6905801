/*
 * Numeric property for the gap length of labels. getValue reads the label returned by getControl,
 * and addValue shifts every selected label by a delta. showInputDialog opens a millimetre input
 * whose GapLengthInputCallback validates and applies the typed value. No preset values are
 * offered.
 */
package com.syrovia.editor.label.property;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * 间隙纸尺寸属性
 */
public class GapLengthProperty extends PropertyAction {
    public GapLengthProperty(ActionContext context) {
        super(context, StringIds.dzp_label_gaplength, 1f, 0f);
    }

    @Override
    public void addValue(float delta) {
        for (BaseControl c : getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            // Each label moves from its own current length, so differing labels keep their
            // difference; for example, 3 and 5 with delta 1 become 4 and 6.
            control.setGapLength(control.getGapLength() + delta);
        }
    }

    @Override
    public Float[] getPresetValues() {
        return new Float[0];
    }

    @Override
    public float getValue() {
        return getControl(LabelControl.class).getGapLength();
    }

    @Override
    public void showInputDialog(View view, String defValue) {
        // The input type allows decimals but sets no signed flag, so the keyboard offers no minus
        // key.
        InputDialog.create(view.getContext(), StringIds.dzp_label_gaplength, StringIds.DzLabelEditor_general_hint_mm,
                new InputDialog.InputDialogConfig(StringIds.dzp_label_gaplength, defValue, ResourceUtils.formatInputPrompt(StringIds.dzp_label_gaplength), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new GapLengthInputCallback(this));
    }

    @Override
    public void setPresetValues(Float[] parameters) {
    }
}
