/*
 * Builds this action's row from two data file button texts, select first and clear second, and
 * hands them to an ImageResetMenuItem.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The data file buttons: pick a data file, clear it.
 */
public class ImageResetProperty extends ControlAction {
    public ImageResetProperty(ActionContext context) {
        super(context);
        // The order added here is the order the two buttons appear in, select before clear.
        List<Object> buttons = new ArrayList<>();
        buttons.add(StringIds.DzLabelEditor_dataFile_select);
        buttons.add(StringIds.DzLabelEditor_dataFile_clear);
        menuItem = new ImageResetMenuItem(this, buttons);
    }
}
