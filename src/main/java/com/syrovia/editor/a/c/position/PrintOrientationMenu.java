/*
 * Segment control used when the main control is a label. It sets the print direction of every
 * selected control from the segment index, just as PrintDirectionMenu does.
 */
package com.syrovia.editor.a.c.position;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentValueItem;

class PrintOrientationMenu extends SegmentValueItem {
    final PrintDirectionProperty property;

    PrintOrientationMenu(PrintDirectionProperty property, Object nameValue, int initValue, Object values) {
        super(nameValue, initValue, values);
        this.property = property;

    }

    @Override
    protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
        // 设置所选对象的打印方向
        for (BaseControl control : property.getControls()) {
            // Only the row label differs from PrintDirectionMenu; the index goes to
            // setPrintDirection unchanged.
            control.setPrintDirection(newValue);
        }
    }
}
