/*
 * Two-option segment that switches content controls between manual and data-driven content. When
 * the chosen type is Excel and the first control's document has no data or no rows, the
 * data-column dialog opens instead. In that case the change is applied only through
 * ExcelConfirmListener. Otherwise the new type goes straight to
 * ContentTypeProperty.applyContentType.
 */
package com.syrovia.editor.image.property;

import android.view.View;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.a.c.content.DataColumnProperty;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentValueItem;

import java.util.List;

class ContentTypeItem extends SegmentValueItem {
    final ContentTypeProperty   property;

    ContentTypeItem(ContentTypeProperty property, Object name, int customTag, Object values) {
        super(name, customTag, values);
        this.property = property;
    }

    /**
     * Index 0 maps to ContentType ordinal 0 and any other index maps to ordinal 2, so ordinal 1 is
     * never chosen from this segment.
     */
    @Override
    protected void onValueChanged(View iosStyleView, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
        // 第二个选项对应枚举中下标为2的内容方式
        ContentControl.ContentType contentType = newValue == 0 ? ContentControl.ContentType.values()[0] : ContentControl.ContentType.values()[2];
        // A null or empty list ends the change with nothing applied. This also protects the
        // controls.get(0) calls below.
        List<ContentControl> controls = property.findControls(ContentControl.class);
        if (controls == null || controls.isEmpty())
            return;

        // Only the first control's document and row count are checked. When data is missing,
        // applyContentType runs only from the dialog's confirm callback, and cancelling refreshes
        // the segment back.
        if (contentType == ContentControl.ContentType.Excel
                && (!controls.get(0).getDocument().hasData(false) || controls.get(0).getDataRowCount() <= 0)) {
            DataColumnProperty.showDataColumnDialog(property, iosStyleView, new ExcelConfirmListener(this, controls));
        } else {
            property.applyContentType(controls, contentType, changeType);
        }
    }
}
