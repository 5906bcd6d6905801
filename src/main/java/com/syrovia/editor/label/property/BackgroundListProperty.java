/*
 * Builds the background row from two button texts, select first and clear second, and gives them
 * to a BackgroundListMenuItem that becomes this action's row.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The background buttons: pick a background image, clear it.
 */
public class BackgroundListProperty extends ControlAction {
    public BackgroundListProperty(ActionContext context) {
        super(context);
        // The list order is the button order, so select is index 0 and clear is index 1.
        List<Object> buttons = new ArrayList<>();
        buttons.add(StringIds.DzLabelEditor_background_select);
        buttons.add(StringIds.DzLabelEditor_background_clear);
        menuItem = new BackgroundListMenuItem(this, buttons);
    }
}
