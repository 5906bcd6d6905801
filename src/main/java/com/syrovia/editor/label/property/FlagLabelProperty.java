/*
 * Switch property for a label's flag-label setting. The switch starts unchecked when built, and
 * refresh sets it from isFlagLabel() of the label returned by getControl; toggling is handled by
 * FlagToggleListener.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.SwitcherItem;

/**
 * 定标模版属性
 */
public class FlagLabelProperty extends ControlAction {

    public FlagLabelProperty(ActionContext context) {
        super(context);
        menuItem = new FlagToggleListener(this, StringIds.DzLabelEditor_isFlagLabel_prop_name, false);
    }

    @Override
    public void refresh(int index) {
        ((SwitcherItem)menuItem).setChecked(getControl(LabelControl.class).isFlagLabel());
    }
}
