/*
 * Creates the speed stepper with its bound taken from the printer's speedCount. On refresh it maps
 * a label's stored speed back to a UI step.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.printer.PrinterManager;
import com.syrovia.view.menu.StepperItem;

/**
 * 调整打印速度
 */
public class PrintSpeedProperty extends ControlAction {

    public PrintSpeedProperty(ActionContext context) {
        super(context);
        item = new PrintSpeedItem(this, StringIds.print_printSpeed, 0, 0, getMaxSpeed());
    }

    protected static int getMaxSpeed() {
        return PrinterManager.getInstance().getPrinterParam().speedCount;
    }

    @Override
    public void refresh(int customTag) {
        int value = findControl(LabelControl.class).getPrintSpeed();
        // Stored speeds 0..speedCount-1 show as steps 1..speedCount. Any other stored value, such
        // as the default 255, shows step 0, which is the inverse of PrintSpeedItem's mapping.
        if (value >= 0 && value < getMaxSpeed())
            ((StepperItem) item).setValue(value + 1);
        else
            ((StepperItem) item).setValue(0);
    }
}
