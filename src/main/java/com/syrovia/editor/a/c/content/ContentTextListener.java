/*
 * Confirms the typed data column name when no Excel data is loaded, as opened by
 * DataColumnProperty.showDataColumnDialog. Empty text is refused; otherwise each selected
 * ContentControl gets the name, and the optional callback receives the text.
 */
package com.syrovia.editor.a.c.content;

import android.text.TextUtils;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.InputDialog;

final class ContentTextListener extends InputDialog.InputDialogListener
{
    final ControlAction action;
    final FontSelector.FontSelectionHelper callback;

    ContentTextListener(ControlAction action, FontSelector.FontSelectionHelper callback)
    {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onCancelled(InputDialog dialog)
    {
        if (callback != null) {
            callback.onCancel(dialog);
        }
    }

    @Override
    public boolean validate(InputDialog dialog)
    {
        // 检查输入是否合法
        String s = dialog.inputEdit.getText().toString();
        // Nothing is written on empty input; a toast explains why and false is returned.
        if (TextUtils.isEmpty(s)){
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        // 设置所选控件的数据列
        for (BaseControl control : action.getControls()) {
            if (control instanceof ContentControl) {
                ContentControl contentControl = (ContentControl) control;
                // The name is first set to DATA_COLUMN_NONE and then to the typed text, the same
                // two-step order DataColumnRetryListener uses.
                contentControl.setDataColumnName(ContentControl.DATA_COLUMN_NONE);
                contentControl.setDataColumnName(s);
            }
        }

        if (callback != null) {
            // When ContentTypeMenu opened this dialog for an Excel switch, the callback is
            // ContentTypeExcelCallback, which then applies the Excel type.
            callback.onResult(dialog, s);
        }
        return true;
    }
}
