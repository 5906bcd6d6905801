/*
 * Receives the column chosen in the Excel column picker. It stores the column on every selected
 * content control, both as a 1-based number and as the sheet's column name, and falls back to a
 * manual-entry dialog for numbers outside the sheet. The fields hold what the fallback dialog and
 * DataColumnRetryListener need, and the caller's callback is relayed in every case.
 */
package com.syrovia.editor.a.c.content;

import android.view.View;

import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.excel.ExcelWorkbook;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

final class DataColumnSelectionCallback implements FontSelector.FontSelectionHelper
{
    final ContentControl control;
    final ControlAction action;
    final View view;
    /**
     * Content key read when the picker opened; it pre-fills the manual-entry dialog.
     */
    final String value;
    final FontSelector.FontSelectionHelper callback;

    DataColumnSelectionCallback(ContentControl control, ControlAction action, View view, String value,
                                                FontSelector.FontSelectionHelper callback)
    {
        this.control = control;
        this.action = action;
        this.view = view;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onResult(Object dialog, Object arg)
    {
        // 解析所选数据列的编号
        PackedInt result = PackedInt.parse(arg);
        ExcelWorkbook workbook = control.getExcelSource().getExcelData();
        if (result != null) {
            // A number below 1 or beyond the sheet's column count writes nothing. It opens a manual-entry
            // dialog pre-filled with the old key.
            if(result.value>=1 && result.value<=workbook.sheet.columnNames.size()) {
                // With three columns, value 2 stores the number 2 and the name at
                // columnNames.get(1).
                String name = workbook.sheet.columnNames.get(result.value - 1);
                // 设置所选控件的数据列
                for (BaseControl control : action.getControls()) {
                    if (control instanceof ContentControl) {
                        ContentControl contentControl = (ContentControl) control;
                        // Every selected ContentControl gets the same column, not only the control
                        // the picker was opened for.
                        contentControl.setDataColumn(result.value);
                        contentControl.setDataColumnName(name);
                    }
                }
            }else {
                //列不存在，输出手动输入
                InputDialog.create(view.getContext(), StringIds.DzLabelEditor_dataColumn_prop_name,
                        StringIds.DzLabelEditor_input_value_cant_empty, new InputDialog.InputDialogConfig(
                                StringIds.DzLabelEditor_dataColumn_prop_name, value, ResourceUtils.formatInputPrompt(StringIds.DzLabelEditor_dataColumn_prop_name)),
                        new DataColumnRetryListener(this));
            }
        }

        // This runs after either branch, so while the manual-entry dialog is open the caller has
        // already heard onResult with the picker's argument.
        if (callback != null) {
            callback.onResult(dialog, arg);
        }
    }

    @Override
    public void onCancel(Object dialog)
    {
        if(callback!=null){callback.onCancel(dialog);}
    }
}
