/*
 * Switch row that turns label mirroring on or off for every LabelControl in the property's
 * controls.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitcherItem;

class LabelMirrorItem extends SwitcherItem {
    final MirrorModeProperty property;

    LabelMirrorItem(MirrorModeProperty property, int name, boolean isOn) {
        super(name, isOn);
        this.property = property;
    }

    @Override
    protected void onSwitchChanged(View iosStyleView, boolean currValue, IOSStyleView.OnChangeType changeType) {
        // The switch has two states, so on always means LT2RB and off means None. Any other
        // MirrorMode a label holds is replaced by one of these once the switch is toggled.
        LabelControl.MirrorMode mirrorMode = currValue ? LabelControl.MirrorMode.LT2RB : LabelControl.MirrorMode.None;
        for (BaseControl control : property.getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setMirrorMode(mirrorMode);
            }
        }
    }
}
