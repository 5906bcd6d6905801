/*
 * Lock-movement row: it builds a LockMovementSwitch and, on refresh, sets the switch from the main
 * control's lock state.
 */
package com.syrovia.editor.a.c.position;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.SwitcherItem;

// 锁定移动属性
public class LockMovementProperty extends ControlAction
{
    public LockMovementProperty(ActionContext context)
    {
        this(context, StringIds.DzLabelEditor_lockMovement_prop_name);
    }

    @Override
    public void refresh(int lockMovement)
    {
        ((SwitcherItem) menuItem).setChecked(getMainControl().isLockMovement());
    }

    /**
     * Lets a subclass supply its own label. The switch starts unchecked until refresh runs.
     */
    protected LockMovementProperty(ActionContext context, int nameId)
    {
        super(context);
        menuItem = new LockMovementSwitch(this, nameId, false);
    }
}
