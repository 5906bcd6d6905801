/*
 * Adjusts the dash gap of the line controls in the selection: the row shows the gap of the first
 * line control, and each step is applied to every line control while keeping it at 0.1 or more.
 */
package com.syrovia.editor.ui.property.line;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.editor.ui.property.ActionContext;

/**
 * 虚线间隔, stepped by 0.1 mm from 0.1 mm on.
 */
public class DashGapProperty extends PropertyAction {
    public DashGapProperty(ActionContext context) {
        super(context, StringIds.DzLabelEditor_dashGap_prop_name, 0.1f, 0.1f);
    }

    @Override
    public float getValue() {
        return findControl(LineControl.class).getDashGap();
    }

    @Override
    public Object formatLength(EditorLength length) {
        return length.toDisplayString();
    }

    @Override
    public void addValue(float delta) {
        for (BaseControl control : getControls()) {
            if (control instanceof LineControl) {
                LineControl line = (LineControl) control;
                // Each line is clamped on its own, so every gap stays at 0.1 or more: a gap of
                // 0.15 stepped by -0.1 gives 0.05, which is stored as 0.1.
                line.setDashGap(Math.max(0.1f, line.getDashGap() + delta));
            }
        }
    }
}
