/*
 * Maps the tag string "Qrcode;Barcode2D" to a new QRCodeControl; the context is cast to
 * LabelManager, throwing ClassCastException for any other type.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlPropertyWriter.ControlContext;
import com.syrovia.editor.XmlPropertyWriter.ControlFactory;
import com.syrovia.editor.label.manager.LabelManager;

final class QrcodeControlFactory implements ControlFactory {

    @Override
    public String getTagName() {
        return "Qrcode;Barcode2D";
    }

    @Override
    public Object createInstance(ControlContext factory) {
        return new QRCodeControl((LabelManager) factory);
    }

}
