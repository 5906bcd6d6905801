/*
 * Property action for the Excel sheet a label reads from. It owns a SheetItem, and on refresh it
 * puts the label's ExcelWorkbook into the row, which then shows the chosen sheet's display name.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.NameValueItem;

/**
 * EXCEL数据表格属性
 */
public class DataSheetProperty extends ControlAction {

    public DataSheetProperty(ActionContext context) {
        super(context);
        menuItem = new SheetItem(this, StringIds.DzLabelEditor_dataSheet_prop_name);
    }

    @Override
    public void refresh(int type) {
        ((NameValueItem) menuItem).setValue(getControl(LabelControl.class).getExcelData());
    }
}
