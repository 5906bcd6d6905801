/*
 * Applies a sheet picked in the sheet selector to every selected label that already has Excel
 * data.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelWorkbook;

class SheetSelectCallback implements FontSelector.FontSelectionHelper {
    /**
     * Holds the SheetItem despite its name; property.property reaches the DataSheetProperty and
     * its controls.
     */
    final SheetItem property;

    SheetSelectCallback(SheetItem sheetItem) {
        this.property = sheetItem;
    }

    @Override
    public void onSelected(Object previousSelection, Object currentSelection) {
        for (BaseControl c : property.property.getControls()) {
            if (!(c instanceof LabelControl))
                continue;
            LabelControl label = (LabelControl) c;
            ExcelWorkbook workbook = label.getExcelData();
            if (workbook != null) {
                // The selection must be a sheet-name String. A label gets a new ExcelWorkbook
                // built from its old one and the found sheet, while labels without data or without
                // that sheet keep theirs.
                DzExcel.DzSheet sheet = workbook.excel.getSheet((String) currentSelection);
                if (sheet != null) {
                    label.setExcelData(new ExcelWorkbook(workbook, sheet));
                }
            }
        }
    }

    @Override
    public void onCanceled(Object currentSelection) {

    }
}
