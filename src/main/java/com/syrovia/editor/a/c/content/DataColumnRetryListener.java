/*
 * Manual-entry fallback that DataColumnSelectionCallback opens when the picked column number is
 * outside the sheet. It writes the typed name to each selected content control and reports through
 * the selection's callback.
 */
package com.syrovia.editor.a.c.content;

import android.text.TextUtils;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;

//列信息不存在，输出手动输入
class DataColumnRetryListener extends InputDialog.InputDialogListener
{
    final DataColumnSelectionCallback selection;

    DataColumnRetryListener(DataColumnSelectionCallback selection)
    {
        this.selection = selection;
    }

    @Override
    public void onCancelled(InputDialog dialog)
    {
        // Cancelling reports onCancel, although the selection callback already sent onResult
        // before this dialog opened.
        if(selection.callback!=null){selection.callback.onCancel(dialog);}
    }

    @Override
    public boolean validate(InputDialog dialog)
    {
        // 检查输入是否合法
        String s = dialog.inputEdit.getText().toString();
        if (TextUtils.isEmpty(s)){
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }
        // 设置所选控件的数据列
        for (BaseControl control : selection.action.getControls()) {
            if (control instanceof ContentControl) {
                ContentControl contentControl = (ContentControl) control;
                // Same clear-then-set order as ContentTextListener, reaching the controls through
                // the selection's action.
                contentControl.setDataColumnName(ContentControl.DATA_COLUMN_NONE);
                contentControl.setDataColumnName(s);
            }
        }

        if (selection.callback != null) {
            // A successful entry means the callback receives onResult a second time, now with the
            // typed text instead of the picker's argument.
            selection.callback.onResult(dialog, s);
        }
        return true;
    }
}
