/*
 * Finishes a switch to the Excel content type that ContentTypeMenu held back until a data column
 * was chosen.
 */
package com.syrovia.editor.a.c.content;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.view.ios.IOSStyleView;

import java.util.List;

class ContentTypeExcelCallback implements FontSelector.FontSelectionHelper
{
    final ContentTypeMenu menu;
    final List<ContentControl> controls;

    ContentTypeExcelCallback(ContentTypeMenu menu, List<ContentControl> controls)
    {
        this.menu = menu;
        this.controls = controls;
    }

    /**
     * Uses the controls list captured when the segment changed, not a fresh read of the selection.
     */
    @Override
    public void onResult(Object dialog, Object arg)
    {
        // 选择数据列后，切换为Excel类型
        menu.property.applyContentType(controls, ContentControl.ContentType.Excel, IOSStyleView.OnChangeType.UIClick);
    }

    /**
     * Refreshing re-reads the typed control's stored type, so the segment jumps back from Excel.
     */
    @Override
    public void onCancel(Object dialog)
    {
        // 取消后刷新显示
        menu.property.refresh(0);
    }
}
