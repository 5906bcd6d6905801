/*
 * Property action for a label's data file: it owns a DataFileItem and, on refresh, copies
 * getDataFile() of the label returned by getControl into that row, ignoring the refresh type.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.NameValueItem;

/**
 * 数据文件属性
 */
public class DataFileProperty extends ControlAction {

    public DataFileProperty(ActionContext context) {
        super(context);
        menuItem = new DataFileItem(this, StringIds.DzLabelEditor_dataFile_prop_name, 4);
    }

    @Override
    public void refresh(int type) {
        ((NameValueItem)menuItem).setValue(getControl(LabelControl.class).getDataFile());
    }
}
