/*
 * Content row item. It fills the content of the selected controls from a scan result, and on tap
 * it hands the selection to ContentSelector.
 */
package com.syrovia.editor.a.c.content;

import android.view.View;

import app.scan.ScanBase;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.select.ContentSelector;
import com.syrovia.editor.ui.item.ScanValueItem;

class ContentValueListener extends ScanValueItem
{
    final ContentProperty property;

    ContentValueListener(ContentProperty property, int nameId)
    {
        super(nameId);
        this.property = property;
    }

    @Override
    protected void onScanResult(ScanBase.ScanResult result)
    {
        // 扫描对象成功后，填写内容属性
        for (BaseControl control : property.getControls()) {
            // Each ContentControl in the selection gets the same scanned text; other controls are
            // left alone.
            if (control instanceof ContentControl) {
                ((ContentControl) control).setContent(result.text);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The full control list is passed, including non-content controls.
        ContentSelector.ContentSelectionHelper.selectFromIterable(property.getControls());
    }
}
