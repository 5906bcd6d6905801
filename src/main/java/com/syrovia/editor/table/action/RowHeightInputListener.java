/*
 * Validates a typed table row height and writes it to the row whose index the owning property
 * holds, in every selected table control. The row then shows the accepted value.
 */
package com.syrovia.editor.table.action;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;

/**
 * Checks the typed row height (1 to 1000) and gives it to the row of every selected table.
 */
class RowHeightInputListener extends InputDialog.InputDialogListener {
    final RowHeightProperty property;

    RowHeightInputListener(RowHeightProperty property) {
        this.property = property;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        // Empty text gets its own toast before the number is parsed.
        String inputText = dialog.inputEdit.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }
        FloatValue value = FloatValue.fromObject((Object) inputText);
        // Null from the parse counts as invalid. The bounds are inclusive, so 1 and 1000 are
        // accepted.
        if (value == null || value.value < 1 || value.value > 1000) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        // Every selected table gets the same row index, and non-table controls are skipped.
        for (BaseControl control : property.getControls()) {
            if (control instanceof TableControl) {
                ((TableControl) control).setRowHeight(property.rowIndex, value.value);
            }
        }
        property.setValue(value.value);
        return true;
    }
}
