/*
 * Switch row that writes a toggled flag-label value to the selection.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitcherItem;

/**
 * 定标模版开关
 */
class FlagToggleListener extends SwitcherItem {
    final FlagLabelProperty property;

    FlagToggleListener(FlagLabelProperty property, int nameResId, boolean value) {
        super(nameResId, value);
        this.property = property;
    }

    @Override
    protected void onSwitchChanged(View v, boolean newValue, IOSStyleView.OnChangeType changeType) {
        // Every LabelControl among the property's controls gets the same new value, so a mixed
        // selection ends up uniform; other control types are skipped and the change type is not
        // used.
        for (BaseControl c : property.getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            control.setFlagLabel(newValue);
        }
    }
}
