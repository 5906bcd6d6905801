/*
 * Creates the darkness stepper with its bound taken from the printer's darknessCount. On refresh
 * it maps a label's stored darkness back to a UI step.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.printer.PrinterManager;
import com.syrovia.view.menu.StepperItem;

/**
 * 调整打印浓度
 */
public class PrintDarknessProperty extends ControlAction {

    public PrintDarknessProperty(ActionContext context) {
        super(context);
        item = new PrintDarknessItem(this, StringIds.print_printDarkness, 0, 0, getMaxDarkness());
    }

    protected static int getMaxDarkness() {
        return PrinterManager.getInstance().getPrinterParam().darknessCount;
    }

    @Override
    public void refresh(int customTag) {
        int value = findControl(LabelControl.class).getPrintDarkness();
        // Stored values 0..darknessCount-1 show as steps 1..darknessCount, and any other value,
        // including 255 and negatives, shows step 0. For example, with 8 levels, stored 2 shows
        // step 3 and stored 255 shows step 0.
        if (value >= 0 && value < getMaxDarkness())
            ((StepperItem) item).setValue(value + 1);
        else
            ((StepperItem) item).setValue(0);
    }
}
