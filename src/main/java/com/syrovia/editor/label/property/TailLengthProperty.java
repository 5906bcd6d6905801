/*
 * Numeric property for the tail length of labels. getValue reads the label returned by getControl,
 * and addValue shifts every selected label's length by a delta. showInputDialog opens a decimal
 * input whose TailLengthInputListener handles the typed text. The row carries a footer hint, and
 * no preset values are offered.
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
 * 页尾偏移属性
 */
public class TailLengthProperty extends PropertyAction {
    public TailLengthProperty(ActionContext context) {
        // Unlike the gap and offset properties, only the context and name are passed to the base
        // constructor.
        super(context, StringIds.DzLabelEditor_tailLength_prop_name);
    }

    @Override
    protected Object getFooterHint() {
        return StringIds.DzLabelEditor_tailLength_footerHint;
    }

    @Override
    public Float[] getPresetValues() {
        return new Float[0];
    }

    @Override
    public float getValue() {
        return getControl(LabelControl.class).getTailLength();
    }

    @Override
    public void showInputDialog(View view, String defValue) {
        // No signed flag is set, so the keyboard offers no minus key.
        InputDialog.create(view.getContext(), StringIds.DzLabelEditor_tailLength_prop_name, StringIds.DzLabelEditor_tailLength_inputHint,
                new InputDialog.InputDialogConfig(StringIds.DzLabelEditor_tailLength_prop_name, defValue, ResourceUtils.formatInputPrompt(StringIds.DzLabelEditor_tailLength_prop_name), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new TailLengthInputListener(this));
    }

    @Override
    public void addValue(float delta) {
        for (BaseControl c : getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            // Each label moves from its own length, so labels at 4 and 6 with delta -1 end at 3
            // and 5.
            control.setTailLength(control.getTailLength() + delta);
        }
    }

    @Override
    public void setPresetValues(Float[] parameters) {
    }
}
