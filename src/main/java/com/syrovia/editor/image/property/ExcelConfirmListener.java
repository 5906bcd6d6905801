/*
 * Callback for the data-column dialog opened by ContentTypeItem. Confirming applies the Excel type
 * to the controls captured when the dialog opened. Cancelling refreshes the property so the
 * segment returns to the control's current type.
 */
package com.syrovia.editor.image.property;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.view.ios.IOSStyleView;

import java.util.List;

class ExcelConfirmListener implements FontSelector.FontSelectionHelper {
    final ContentTypeItem       item;
    final List<ContentControl>  controls;

    ExcelConfirmListener(ContentTypeItem item, List<ContentControl> controls) {
        this.item = item;
        this.controls = controls;
    }

    @Override
    public void onConfirm(Object view, Object value) {
        // The dialog's view and value are ignored, and the change is reported as a UI click.
        item.property.applyContentType(controls, ContentControl.ContentType.Excel, IOSStyleView.OnChangeType.UIClick);
    }

    @Override
    public void onCancel(Object view) {
        item.property.refresh(0);
    }
}
