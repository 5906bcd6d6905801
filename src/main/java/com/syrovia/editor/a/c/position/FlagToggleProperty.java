/*
 * A menu action with a switch that mirrors whether the main control's flag is enabled; refresh
 * resets the switch from the control for any code.
 */
package com.syrovia.editor.a.c.position;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.SwitcherItem;

// 启用标记 (the control is printed)
public class FlagToggleProperty extends ControlAction
{
    public FlagToggleProperty(ActionContext context)
    {
        super(context);
        // The switch starts unchecked until the first refresh.
        menuItem = new FlagToggleSwitch(this, StringIds.DzLabelEditor_printing_prop_name, false);
    }

    @Override
    public void refresh(int code)
    {
        ((SwitcherItem) menuItem).setChecked(getMainControl().isFlagEnabled());
    }
}
