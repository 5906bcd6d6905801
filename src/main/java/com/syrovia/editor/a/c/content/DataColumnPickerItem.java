/*
 * Data column row: it shows a readable column for the selected control and opens the column dialog
 * on click without a callback.
 */
package com.syrovia.editor.a.c.content;

import android.text.TextUtils;
import android.view.View;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.excel.ExcelWorkbook;
import com.syrovia.view.menu.NameValueItem;

// 数据列属性
class DataColumnPickerItem extends NameValueItem
{
    final DataColumnProperty property;

    DataColumnPickerItem(DataColumnProperty property, int nameId)
    {
        super(nameId);
        this.property = property;
    }

    @Override
    protected Object getShownValue()
    {
        ContentControl control = property.getTypedControl(ContentControl.class);
        String content = control.getContentKey();
        if (control.getExcelSource().hasData(false)) {
            int column = control.getDataColumn();
            //根据编辑框内容得到列，数据列拼写显示，增加从数据列拼写到列的转换
            ExcelWorkbook workbook = control.getExcelSource().getExcelData();
            if(workbook!=null&&workbook.sheet!=null){
                // findRowIndex gives a 1-based column position, so id 2 maps to
                // columnNames.get(1). A result of 0 or less falls through to showing the raw
                // content key.
                int id= control.getExcelSource().findRowIndex(column, content);
                if (id > 0) {
                    return workbook.sheet.columnNames.get(id-1);
                }
            } else {
                // Without a workbook sheet the key is shown; failing that, the stored column
                // number as text (column 3 shows "3"); failing that, nothing.
                if(!TextUtils.isEmpty(content)){
                    return content;
                }
                if(column>0){
                    return column+"";
                }
                return null;
            }
        }
        return content;
    }

    @Override
    public void onClick(View view)
    {
        DataColumnProperty.showDataColumnDialog(property, view, null);
    }
}
