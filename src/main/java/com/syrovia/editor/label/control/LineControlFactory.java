/*
 * Maps the "Line" tag to a new LineControl built on the given context, which is cast to
 * LabelManager and throws ClassCastException for other types.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlPropertyWriter.ControlContext;
import com.syrovia.editor.XmlPropertyWriter.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

final class LineControlFactory implements ControlFactory {

    @Override
    public String getTagName() {
        return "Line";
    }

    @Override
    public Object createInstance(ControlContext factory) {
        return new LineControl((LabelManager) factory);
    }

}
