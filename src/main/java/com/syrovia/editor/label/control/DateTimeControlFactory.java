/*
 * Builds a DateTimeControl for the "DateTime" tag, casting the given context to the LabelManager
 * that the control needs.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlPropertyWriter.ControlContext;
import com.syrovia.editor.XmlPropertyWriter.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

final class DateTimeControlFactory implements ControlFactory {

    @Override
    public String getTagName() {
        return "DateTime";
    }

    @Override
    public Object createInstance(ControlContext factory) {
        return new DateTimeControl((LabelManager) factory);
    }

}
