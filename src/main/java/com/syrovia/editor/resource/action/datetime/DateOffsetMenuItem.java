/*
 * Stepper row for a date-time control's date offset. A new value from stepping or from the input
 * dialog is sent to the selected DateTimeControls, and zero is displayed as "none". Tapping opens
 * a signed numeric input dialog whose text DateOffsetInputListener checks before applying it.
 */
package com.syrovia.editor.resource.action.datetime;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperItem;

import java.util.Iterator;

class DateOffsetMenuItem extends StepperItem {
    /**
     * Owning action; it supplies the controls to update.
     */
    final DateOffsetEditor editor;

    /**
     * Writes nNewValue to each DateTimeControl in the selection and skips other control types;
     * this item's own value field is not changed here, and nOldValue and eType are not read.
     */
    @Override
    protected void onValueChanged(View v, int nOldValue, int nNewValue, IOSStyleView.OnChangeType eType) {
        Iterator it = this.editor.getControls().iterator();
        while (it.hasNext()) {
            BaseControl baseControl = (BaseControl) it.next();
            if (baseControl instanceof DateTimeControl) {
                ((DateTimeControl) baseControl).setDateOffset(nNewValue);
            }
        }
    }

    /**
     * Example: 0 shows the "none" string, and 5 shows the DzLabelEditor_dateOffset text formatted
     * with 5.
     */
    @Override
    protected Object getShownValue() {
        return this.value == 0 ? Integer.valueOf(StringIds.str_none) : ResourceUtils.formatString(StringIds.DzLabelEditor_dateOffset, new Object[]{Integer.valueOf(this.value)});
    }

    DateOffsetMenuItem(DateOffsetEditor editor, Object obj, int nDefaultValue, int nMinimum, int nMaximum) {
        super(obj, nDefaultValue, nMinimum, nMaximum);
        this.editor = editor;
    }

    /**
     * Prefills the field with the current offset, such as "-3", or leaves it empty when the offset
     * is 0; the listener reads an empty field back as 0.
     */
    @Override
    public void onClick(View v) {
        // 12290: signed decimal number input
        InputDialog.create(v.getContext(), StringIds.DzLabelEditor_dateOffset_prop_name, StringIds.DzLabelEditor_timeOffset_inputHint, new InputDialog.InputDialogConfig(Integer.valueOf(StringIds.DzLabelEditor_dateOffset_prop_name), this.value != 0 ? this.value + "" : "", ResourceUtils.formatInputPrompt(Integer.valueOf(StringIds.DzLabelEditor_dateOffset_prop_name)), 12290), new DateOffsetInputListener(this));
    }
}
