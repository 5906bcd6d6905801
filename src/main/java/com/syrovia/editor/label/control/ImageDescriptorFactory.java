/*
 * Creates an ImageControl for the "Image" tag. The context is cast to LabelManager, so it has to
 * be one for the cast to succeed.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlPropertyWriter.ControlContext;
import com.syrovia.editor.XmlPropertyWriter.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

/**
 * Creates the image control of an {@code <Image>} element.
 */
final class ImageDescriptorFactory implements ControlFactory {

    @Override
    public String getTagName() {
        return "Image";
    }

    @Override
    public Object createInstance(ControlContext factory) {
        return new ImageControl((LabelManager) factory);
    }
}
