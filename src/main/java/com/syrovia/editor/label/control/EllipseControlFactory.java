/*
 * Builds an EllipseControl for the tag string "Ellipse;Circle", which holds two names separated by
 * a semicolon, casting the context to a LabelManager.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlPropertyWriter.ControlContext;
import com.syrovia.editor.XmlPropertyWriter.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

final class EllipseControlFactory implements ControlFactory {

    @Override
    public String getTagName() {
        return "Ellipse;Circle";
    }

    @Override
    public Object createInstance(ControlContext factory) {
        return new EllipseControl((LabelManager) factory);
    }

}
