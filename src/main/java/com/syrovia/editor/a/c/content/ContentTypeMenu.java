/*
 * Segment control for the content type. Choosing a segment applies that type to all selected
 * content controls, except that Excel first asks for a data column when one is missing.
 */
package com.syrovia.editor.a.c.content;

import android.view.View;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentValueItem;

import java.util.List;

class ContentTypeMenu extends SegmentValueItem
{
    final ContentTypeProperty property;

    ContentTypeMenu(ContentTypeProperty property, Object nameValue, int initValue, Object values)
    {
        super(nameValue, initValue, values);
        this.property = property;
    }

    @Override
    protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType)
    {
        // The segment index is used directly as the ContentType ordinal, so the segment order in
        // ContentTypeProperty must match the enum order.
        ContentControl.ContentType type = ContentControl.ContentType.values()[newValue];
        List<ContentControl> controls = property.getControlsOfType(ContentControl.class);
        if (controls == null || controls.isEmpty()){
            return;
        }
        // 如果是Excel，则显示数据列选择界面
        if (type == ContentControl.ContentType.Excel && (
                !controls.get(0).getExcelSource().hasData(false) || controls.get(0).getDataColumn()<=0)) {
            // Only the first control is checked. The type is applied later by
            // ContentTypeExcelCallback, or left unchanged if the picker is cancelled.
            DataColumnProperty.showDataColumnDialog(property, view, new ContentTypeExcelCallback(this, controls));
        } else {
            property.applyContentType(controls, type, changeType);
        }
    }
}
