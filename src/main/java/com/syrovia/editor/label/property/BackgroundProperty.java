/*
 * Property action that shows a label's background as a name/value row. Clicking the row starts
 * image selection, and refresh copies the background of the label returned by getControl into the
 * row, whatever the refresh type.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.NameValueItem;

/**
 * 背景属性
 */
public class BackgroundProperty extends ControlAction {

    public BackgroundProperty(ActionContext context) {
        super(context);
        menuItem = new BackgroundValueItem(this, StringIds.DzLabelEditor_background_prop_name, 4);
    }

    @Override
    public void refresh(int type) {
        ((NameValueItem)menuItem).setValue(getControl(LabelControl.class).getBackground());
    }
}
