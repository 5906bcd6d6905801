/*
 * Property action that edits a date-time control's hour offset through a stepper row with default
 * 0 and range -23 to 23.
 */
package com.syrovia.editor.resource.action.datetime;

import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.StepperItem;

public class HourOffsetEditor extends ControlAction {
    public HourOffsetEditor(ActionContext actionContext) {
        super(actionContext);
        this.menuItem = new HourOffsetMenuItem(this, StringIds.DzLabelEditor_hourOffset_prop_name, 0, -23, 23);
    }

    /**
     * Loads the hour offset of the DateTimeControl returned by getControl into the stepper;
     * nRefreshType is not used.
     */
    @Override
    public void refreshValue(int nRefreshType) {
        ((StepperItem) this.menuItem).setValue(getControl(DateTimeControl.class).getHourOffset());
    }
}
