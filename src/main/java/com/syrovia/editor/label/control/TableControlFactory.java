/*
 * Builds a TableControl for the "Table" tag; the given context is cast to LabelManager, so any
 * other context type throws ClassCastException.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlPropertyWriter.ControlContext;
import com.syrovia.editor.XmlPropertyWriter.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

final class TableControlFactory implements ControlFactory {

    @Override
    public Object createInstance(ControlContext context) {
        return new TableControl((LabelManager) context);
    }

    @Override
    public String getTagName() {
        return "Table";
    }

}
