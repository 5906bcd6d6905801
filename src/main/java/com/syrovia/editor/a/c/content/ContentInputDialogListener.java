/*
 * Handles the content ID dialog. Validation refuses empty text; otherwise the text becomes the
 * content ID of each selected ContentControl and is then reported to the optional callback.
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

final class ContentInputDialogListener extends InputDialog.InputDialogListener
{
    final ControlAction action;
    final FontSelector.FontSelectionHelper callback;

    ContentInputDialogListener(ControlAction action, FontSelector.FontSelectionHelper callback)
    {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onCancelled(InputDialog dialog)
    {
        // The callback is optional, and ContentPickerItem passes null, so both hooks check it
        // before use.
        if(callback!=null){callback.onCancel(dialog);}
    }

    @Override
    public boolean validate(InputDialog dialog)
    {
        // 检查输入是否合法
        String s = dialog.inputEdit.getText().toString();
        // Empty input shows a toast and returns false before any control is changed.
        if(TextUtils.isEmpty(s)){
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        // 设置所选控件的内容
        for (BaseControl control : action.getControls()) {
            // Controls of other types in a mixed selection are skipped, not rejected.
            if (control instanceof ContentControl) {
                ((ContentControl) control).setContentId(s);
            }
        }

        if (callback != null) {
            callback.onResult(dialog, s);
        }
        return true;
    }
}
