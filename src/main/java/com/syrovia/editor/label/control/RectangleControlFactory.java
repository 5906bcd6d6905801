/*
 * Maps the tag string "Rectangle;Rect" to a new RectangleControl on the given context.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlPropertyWriter.ControlContext;
import com.syrovia.editor.XmlPropertyWriter.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

final class RectangleControlFactory implements ControlFactory {

    @Override
    public String getTagName() {
        // Rectangle tags create a RectangleControl; circles and ellipses are EllipseControl's.
        return "Rectangle;Rect";
    }

    @Override
    public Object createInstance(ControlContext factory) {
        // The cast to LabelManager throws ClassCastException when the context is of another type.
        return new RectangleControl((LabelManager) factory);
    }

}
