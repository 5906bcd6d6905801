package com.syrovia.editor.resource.property.position;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.editor.ui.property.ActionContext;

/**
 * The logo's size as one number, its width: a step changes width and height together and keeps
 * their ratio.
 */
public class ScaleProperty extends PropertyAction {
    public ScaleProperty(ActionContext context) {
        super(context, StringIds.DzLabelEditor_propHeaderHint_size, 1f, 1f);
    }

    @Override
    public float getValue() {
        return getMainControl().getWidth();
    }

    @Override
    public void addValue(float delta) {
        for (BaseControl control : getControls()) {
            float width = control.getWidth();
            if (width <= 0) continue;
            float newWidth = Math.max(1f, width + delta);
            control.setHeight(control.getHeight() * newWidth / width);
            control.setWidth(newWidth);
        }
    }
}
