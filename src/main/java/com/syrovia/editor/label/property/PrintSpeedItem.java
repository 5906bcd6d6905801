/*
 * Stepper for print speed where UI step 0 stores the default speed 255 and step n stores n-1 on
 * every selected label control. getShownValue formats the same mapping for display.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.data.DataFormat;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperItem;

class PrintSpeedItem extends StepperItem {
    final PrintSpeedProperty property;

    PrintSpeedItem(PrintSpeedProperty property, Object name, int minValue, int maxValue, int minValue2) {
        super(name, minValue, maxValue, minValue2);
        this.property = property;
    }

    /**
     * For example, step 1 stores speed 0 and step 5 stores 4. Unlike the darkness stepper, no
     * steps are skipped.
     */
    @Override
    protected void onValueChanged(View iosStyleView, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
        // 如果界面的值小于等于0，表示默认打印速度，用255
        if (newValue <= 0)
            newValue = 0xFF;
        else
            --newValue;

        for (BaseControl control : property.getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setPrintSpeed(newValue);
            }
        }
    }

    @Override
    protected Object getShownValue() {
        if (value <= 0)
            // 选项0对应的速度值为255
            return DataFormat.formatSpeed(0xFF);
        else
            // 其它选项的值应减去1
            return DataFormat.formatSpeed(value - 1);
    }
}
