/*
 * Validates the copy count typed into an input dialog and stores it on the copies stepper item. It
 * returns false after a toast on empty, unreadable or out-of-range input, and true after storing
 * the value.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;

import app.resources.StringIds;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.view.InputDialog;

class CopiesInputHandler extends InputDialog.InputDialogListener {
    final PrintCopiesMenuItem menuItem;

    CopiesInputHandler(PrintCopiesMenuItem menuItem2) {
        this.menuItem = menuItem2;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        String trim = dialog.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }
        // A null result from PackedInt.parse means the text could not be read as a number and gets
        // the invalid-value toast.
        PackedInt parse = PackedInt.parse((Object) trim);
        if (parse == null) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        int i = parse.value;
        // Accepted range is 1 to 9999 inclusive, so 0 and 10000 get the same invalid-value toast.
        if (i < 1 || i > 9999) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        this.menuItem.setValue(i);
        return true;
    }
}
