/*
 * Binds the shared length row to the controls' heights: the step, the range check and the dialog
 * all read and write through getHeight and setHeight.
 */
package com.syrovia.editor.ui.property.position;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;

/**
 * 高度
 */
public class HeightProperty extends SizeProperty {
    public HeightProperty(ActionContext context) {
        super(context, StringIds.DzLabelEditor_height_prop_name);
    }

    @Override
    float getLength(BaseControl control) {
        return control.getHeight();
    }

    @Override
    void setLength(BaseControl control, float length) {
        control.setHeight(length);
    }
}
