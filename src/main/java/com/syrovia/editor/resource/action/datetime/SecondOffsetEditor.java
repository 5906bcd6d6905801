/*
 * Property action that edits a date-time control's second offset through a stepper row with
 * default 0 and range -59 to 59.
 */
package com.syrovia.editor.resource.action.datetime;

import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.StepperItem;

public class SecondOffsetEditor extends ControlAction {
    public SecondOffsetEditor(ActionContext actionContext) {
        super(actionContext);
        this.menuItem = new SecondOffsetMenuItem(this, StringIds.DzLabelEditor_secondOffset_prop_name, 0, -59, 59);
    }

    /**
     * Loads the second offset of the DateTimeControl returned by getControl into the stepper;
     * nRefreshType is not used.
     */
    @Override
    public void refreshValue(int nRefreshType) {
        ((StepperItem) this.menuItem).setValue(getControl(DateTimeControl.class).getSecondOffset());
    }
}
