/*
 * Selection popup that turns one string into a new control on the label. The chosen list index
 * decides whether the string becomes a barcode, a QR code or text; the control is built on the
 * label's manager, filled with the content and added to the editor.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ListConfirmPopup;

class ContentControlAction extends ListConfirmPopup {
    final EditorActivity editor;
    final String content;

    ContentControlAction(EditorActivity editor, DzActivity activity, Object title, Iterable<?> items, int defIndex, String content) {
        super(activity, title, items, defIndex);
        this.editor = editor;
        this.content = content;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onItemSelected(int index) {
        ContentControl cc;
        // Index 1 gives a barcode and index 2 a QR code. Index 0 and every other value fall
        // through to text, so an unexpected index still adds a text control.
        switch (index) {
            case 1:
                cc = new BarcodeControl(editor.getLabelControl().getManager());
                cc.setContent(content);
                editor.addControl(cc);
                break;
            case 2:
                cc = new QRCodeControl(editor.getLabelControl().getManager());
                cc.setContent(content);
                editor.addControl(cc);
                break;
            default:
                cc = new TextControl(editor.getLabelControl().getManager());
                cc.setContent(content);
                editor.addControl(cc);
        }
    }

}
