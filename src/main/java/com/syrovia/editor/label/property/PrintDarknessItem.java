/*
 * Stepper for print darkness whose UI step is one more than the stored darkness, with step 0
 * meaning the default darkness stored as 255. Steps from 1 to the printer's darknessMinSuggested
 * are skipped in the direction of travel. The resulting stored value goes to every selected label
 * control.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.data.DataFormat;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.printer.PrinterManager;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperItem;

class PrintDarknessItem extends StepperItem {
    final PrintDarknessProperty property;

    PrintDarknessItem(PrintDarknessProperty property, Object name, int minValue, int maxValue, int minValue2) {
        super(name, minValue, maxValue, minValue2);
        this.property = property;
    }

    @Override
    protected void onValueChanged(View iosStyleView, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
        // 界面的值落在(0, reservedDarkness]时跳过：增大时跳到reservedDarkness+1，减小时回到0
        int reserved = PrinterManager.getInstance().getPrinterParam().darknessMinSuggested;
        // Equal old and new values take the decrease branch. For example, with reserved 3,
        // stepping up from 0 to 1 jumps to 4 and stores 3, and stepping down from 4 to 3 drops to
        // 0 and stores 255.
        if (oldValue < newValue) {
            if (newValue > 0 && newValue <= reserved) {
                newValue = reserved + 1;
                setValue(newValue);
            }
        } else {
            if (newValue > 0 && newValue <= reserved) {
                newValue = 0;
                setValue(newValue);
            }
        }

        // 如果界面的值小于等于0，表示默认打印浓度，用255
        if (newValue <= 0)
            newValue = 0xFF;
        else
            --newValue;

        for (BaseControl control : property.getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setPrintDarkness(newValue);
            }
        }
    }

    @Override
    protected Object getShownValue() {
        if (value <= 0)
            // 选项0对应的浓度值为255
            return DataFormat.formatDarkness(0xFF);
        else
            // 其它选项的值应减去1
            return DataFormat.formatDarkness(value - 1);
    }
}
