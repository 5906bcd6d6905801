/*
 * Validates a typed degree offset and hands it to DegreeOffsetMenu as if the stepper had moved.
 */
package com.syrovia.editor.a.c.content;

import android.text.TextUtils;
import android.view.View;

import com.syrovia.common.LooperHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ios.IOSStyleView;

class DegreeOffsetInputListener extends InputDialog.InputDialogListener
{
    final DegreeOffsetMenu menu;
    final View view;

    DegreeOffsetInputListener(DegreeOffsetMenu menu, View view)
    {
        this.menu = menu;
        this.view = view;
    }

    @Override
    public boolean validate(InputDialog dialog)
    {
        // Input is trimmed first, so text of only spaces counts as empty.
        String s = dialog.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        PackedInt result = PackedInt.parse(s);
        if (result == null) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }

        // This is the same -999 to 999 range the stepper is built with; 1000 is refused with a
        // toast.
        if (result.value < -999 || result.value > 999) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }

        menu.setValue(result.value);
        // oldValue is fixed at 1, so a typed 0 becomes -1 under the menu's zero rule.
        menu.onValueChanged(view, 1, result.value, IOSStyleView.OnChangeType.UIClick);
        return true;
    }
}
