/*
 * Receives the pick from the single-choice date format dialog. It turns the chosen index into a
 * format string, stores that string on the owning menu item, and then sets it on every
 * DateTimeControl among the editor's controls.
 */
package com.syrovia.editor.resource.action.datetime;

import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.manager.FontSelector.FontSelectionHelper;

import java.util.Iterator;

class DateFormatListener implements FontSelectionHelper {
    /**
     * Menu item that opened the dialog; its editor supplies the controls to update.
     */
    final DateFormatMenuItem owner;

    DateFormatListener(DateFormatMenuItem owner) {
        this.owner = owner;
    }

    @Override
    public void onChangeStart(Object o) {
    }

    /**
     * oObj carries the chosen list index; if it cannot be parsed or is negative, nothing changes.
     * Example: index 3 gives DateTimeControl.dateFormats[3], and index 0 gives an empty string,
     * meaning no format.
     */
    @Override
    public void onValueChanged(Object oValue, Object oObj) {
        PackedInt nPackValue = PackedInt.parse(oObj);
        if (nPackValue != null && nPackValue.value >= 0) {
            String value;
            // index 0 is the "none" entry
            if (nPackValue.value == 0) {
                value = "";
            } else {
                value = DateTimeControl.dateFormats[nPackValue.value];
            }
            // The row's displayed value is updated before the controls; controls of other types in
            // the selection are skipped.
            this.owner.setValue(value);
            Iterator it = this.owner.editor.getControls().iterator();
            while (it.hasNext()) {
                BaseControl baseControl = (BaseControl) it.next();
                if (baseControl instanceof DateTimeControl) {
                    ((DateTimeControl) baseControl).setDateFormat(value);
                }
            }
        }
    }
}
