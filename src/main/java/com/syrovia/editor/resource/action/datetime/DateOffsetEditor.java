/*
 * Property action that edits a date-time control's date offset through a stepper row with default
 * 0 and range -9999 to 9999.
 */
package com.syrovia.editor.resource.action.datetime;

import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.StepperItem;

public class DateOffsetEditor extends ControlAction {
    public DateOffsetEditor(ActionContext actionContext) {
        super(actionContext);
        this.menuItem = new DateOffsetMenuItem(this, StringIds.DzLabelEditor_dateOffset_prop_name, 0, -9999, 9999);
    }

    /**
     * Loads the offset of the DateTimeControl returned by getControl into the stepper;
     * nRefreshType is not used.
     */
    @Override
    public void refreshValue(int nRefreshType) {
        ((StepperItem) this.menuItem).setValue(getControl(DateTimeControl.class).getDateOffset());
    }
}
