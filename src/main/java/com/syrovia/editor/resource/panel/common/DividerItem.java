package com.syrovia.editor.resource.panel.common;

import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;

/**
 * A divider line as the group's next row.
 */
public class DividerItem extends ControlAction {
    public DividerItem(ActionContext context) {
        super(context);
        menuItem = new com.syrovia.view.menu.DividerItem();
    }
}
