/*
 * Name/value row for the Excel sheet of a label's data. It shows the current sheet's display name,
 * and a click opens the sheet selector with the current sheet name and a SheetSelectCallback.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.manager.select.DataSelector;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.excel.ExcelWorkbook;
import com.syrovia.view.menu.NameValueItem;

/**
 * EXCEL数据的表格选择项
 */
class SheetItem extends NameValueItem {
    final DataSheetProperty property;

    SheetItem(DataSheetProperty property, int nameResId) {
        super(nameResId);
        this.property = property;
    }

    @Override
    protected Object getShownValue() {
        ExcelWorkbook w = (ExcelWorkbook) value;
        return w != null && w.sheet != null
                ? w.sheet.displayName
                : StringIds.str_none;
    }

    @Override
    public void onClick(View v) {
        ExcelWorkbook w = (ExcelWorkbook) value;
        // The selector gets the internal sheet name, not the display name; null is passed when no
        // workbook or sheet is set.
        String sheet = (w != null && w.sheet != null)
                ? w.sheet.name
                : null;
        DataSelector.DataSelectionHelper.selectSheet(property.getOwner().getManager(), property.getOwner(), sheet, new SheetSelectCallback(this));
    }
}
