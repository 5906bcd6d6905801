package com.syrovia.editor.label.control;

import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;

/**
 * A serial number: a text whose content is of the degree type, so that its trailing number steps
 * by the degree offset from page to page and copy to copy.
 */
public class SerialControl extends TextControl {

    public static final Property2 contentTypeProperty = new Property2(SerialControl.class, ContentControl.contentTypeProperty, ContentType.Degree);
    public static final Property2 contentProperty = new Property2(SerialControl.class, BaseControl.contentProperty, "1");

    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(SerialControl.class, new SerialControlFactory());

    public SerialControl(LabelManager manager) {
        super(manager);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return CONTROL_TYPE;
    }
}
