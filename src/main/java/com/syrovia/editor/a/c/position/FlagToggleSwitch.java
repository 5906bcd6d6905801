/*
 * Switch row, owned by FlagToggleProperty, that sets the flag-enabled state on the selected
 * controls when toggled.
 */
package com.syrovia.editor.a.c.position;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitcherItem;

// 启用标记
class FlagToggleSwitch extends SwitcherItem
{
    final FlagToggleProperty property;

    FlagToggleSwitch(FlagToggleProperty property, int nameId, boolean checked)
    {
        super(nameId, checked);
        this.property = property;
    }

    @Override
    protected void onSwitchChanged(View view, boolean checked, IOSStyleView.OnChangeType changeType)
    {
        // Every selected control is updated with the switch's new state, whatever its type.
        for (BaseControl control : property.getControls())
            control.setFlagEnabled(checked);
    }
}
