/*
 * Shares the stepping, display and typed input for one length of the selected controls, so
 * subclasses supply only how that length is read and written. The row shows the main control's
 * length, a step changes each control's own length, and typing opens a decimal number dialog whose
 * listener checks against MIN and MAX.
 */
package com.syrovia.editor.ui.property.position;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * A length of the selected controls (width or height): stepped by 0.5 mm, typed in 0.5~1000 mm.
 */
abstract class SizeProperty extends PropertyAction {
    static final float MIN = 0.5f, MAX = 1000f;
    final int nameRes;

    SizeProperty(ActionContext context, int nameRes) {
        super(context, nameRes, 0.5f, MIN, MAX);
        this.nameRes = nameRes;
    }

    abstract float getLength(BaseControl control);

    abstract void setLength(BaseControl control, float length);

    @Override
    public float getValue() {
        return getLength(getMainControl());
    }

    @Override
    public Object formatLength(EditorLength length) {
        return length.toDisplayString();
    }

    @Override
    public void addValue(float delta) {
        for (BaseControl control : getControls()) {
            // Each control keeps its own length plus the step, floored at MIN but not capped at
            // MAX: 0.8 stepped by -0.5 gives 0.3, which is stored as 0.5.
            setLength(control, Math.max(MIN, getLength(control) + delta));
        }
    }

    @Override
    public void showInputDialog(View view, String value) {
        // The dialog shows the MIN to MAX range with its unit and a decimal number keyboard, and
        // it hands the typed text to SizeInputListener.
        InputDialog.create(view.getContext(), nameRes, EditorLength.rangeTextWithUnit(MIN, MAX, EditorLength.UNIT),
                new InputDialog.InputDialogConfig(nameRes, value, ResourceUtils.formatInputPrompt(nameRes),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new SizeInputListener(this));
    }
}
