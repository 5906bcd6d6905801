package com.syrovia.editor;

/**
 * Creates plain property holders for the "Properties" tag.
 */
public class ProviderFactory implements XmlPropertyWriter.ControlFactory {
    @Override
    public String getTagName() {
        return "Properties";
    }

    @Override
    public Object createInstance(XmlPropertyWriter.ControlContext context) {
        return new PropertyProvider();
    }
}
