package com.syrovia.editor.label.control;

import com.syrovia.editor.factory.ControlContext;
import com.syrovia.editor.factory.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

final class RectangleControlFactory implements ControlFactory {

    @Override
    public String getTagName() {
        // Rectangle, circle and ellipse tags all create a RectangleControl.
        return "Rectangle;Rect;Circle;Ellipse";
    }

    @Override
    public Object create(ControlContext factory) {
        return new RectangleControl((LabelManager) factory);
    }

}
