/*
 * Numeric property for the vertical print offset of labels. getValue reads the label returned by
 * getControl, and addValue shifts each selected label. showInputDialog opens a signed decimal
 * millimetre input whose VerOffsetInputCallback clamps and applies the typed value. Lengths are
 * shown through EditorLength.toDisplayString, and no preset values are offered.
 */
package com.syrovia.editor.label.property;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * 页垂直偏移属性
 */
public class VerOffsetProperty extends PropertyAction {
    public VerOffsetProperty(ActionContext context) {
        // -50 and 50 are the same limits VerOffsetInputCallback clamps typed values to.
        super(context, StringIds.DzLabelEditor_verOffset_prop_name, 1f, -50f, 50f);
    }

    @Override
    public void addValue(float delta){
        for (BaseControl c : getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            // Each label moves from its own offset, so labels at 1 and -4 with delta 2 end at 3
            // and -2.
            control.setPrintVerOffset(control.getPrintVerOffset() + delta);
        }
    }

    @Override
    public Float[] getPresetValues() {
        return new Float[0];
    }

    @Override
    public float getValue() {
        return getControl(LabelControl.class).getPrintVerOffset();
    }

    @Override
    public Object formatLength(EditorLength length) { return length.toDisplayString(); }

    @Override
    public void showInputDialog(View view, String defValue) {
        String lengthUnit = ResourceUtils.getStringById(StringIds.DzLabelEditor_verOffset_inputHint)
                + ResourceUtils.getStringById(StringIds.DzLabelEditor_unit_mm);
        // A current value of "0" opens as an empty field so the user types a fresh number; leaving
        // it empty still submits 0 through the callback.
        InputDialog.create(view.getContext(), StringIds.DzLabelEditor_verOffset_prop_name, lengthUnit,
                new InputDialog.InputDialogConfig(StringIds.DzLabelEditor_verOffset_prop_name,
                        "0".equals(defValue) ? "" : defValue,
                        ResourceUtils.formatInputPrompt(StringIds.DzLabelEditor_verOffset_prop_name),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new VerOffsetInputCallback(this));
    }

    @Override
    public void setPresetValues(Float[] parameters) {
    }
}
