/*
 * Binds the shared length row to the controls' widths: the step, the range check and the dialog
 * all read and write through getWidth and setWidth.
 */
package com.syrovia.editor.ui.property.position;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;

/**
 * 宽度
 */
public class WidthProperty extends SizeProperty {
    public WidthProperty(ActionContext context) {
        super(context, StringIds.DzLabelEditor_width_prop_name);
    }

    @Override
    float getLength(BaseControl control) {
        return control.getWidth();
    }

    @Override
    void setLength(BaseControl control, float length) {
        control.setWidth(length);
    }
}
