/*
 * Checks the typed second offset when the input dialog is confirmed and, if it is acceptable,
 * hands it to the menu item, which applies it to the controls.
 */
package com.syrovia.editor.resource.action.datetime;

import android.text.TextUtils;

import com.syrovia.common.LooperHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ios.IOSStyleView;

class SecondOffsetInputListener extends InputDialog.InputDialogListener {
    final SecondOffsetMenuItem item;

    SecondOffsetInputListener(SecondOffsetMenuItem item) {
        this.item = item;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        String inputText = dialog.inputEdit.getText().toString();
        // Empty input counts as 0, which clears the offset; text that PackedInt cannot parse gives
        // null.
        PackedInt nValue = PackedInt.parse(TextUtils.isEmpty(inputText) ? "0" : inputText);
        // The absolute value is compared with 59, the same bound as the stepper, so 60 or -60 is
        // refused; on rejection a toast is shown and false is returned.
        if (nValue == null || Math.abs(nValue.value) > 59) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        // The item's current value is passed as the old value, and UIClick marks the change as
        // coming from the user.
        this.item.onValueChanged(dialog.inputEdit, this.item.value, nValue.value, IOSStyleView.OnChangeType.UIClick);
        return true;
    }
}
