/*
 * Switch that applies the lock-movement state to every selected control when toggled.
 */
package com.syrovia.editor.a.c.position;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitcherItem;

//位置锁定属性
class LockMovementSwitch extends SwitcherItem
{
    final LockMovementProperty property;

    LockMovementSwitch(LockMovementProperty property, int nameId, boolean checked)
    {
        super(nameId, checked);
        this.property = property;
    }

    @Override
    protected void onSwitchChanged(View view, boolean checked, IOSStyleView.OnChangeType changeType)
    {
        // 设置所选对象的锁定状态
        for (BaseControl control : property.getControls()) {
            // All selected controls get the same state, while refresh shows only the main
            // control's state, so a mixed selection becomes uniform on the first toggle.
            control.setLockMovement(checked);
        }
    }
}
