/*
 * Property action that shows a date-time control's date format as a name/value menu row, backed by
 * a DateFormatMenuItem that does the editing.
 */
package com.syrovia.editor.resource.action.datetime;

import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.NameValueItem;

public class DateFormatEditor extends ControlAction {
    public DateFormatEditor(ActionContext actionContext) {
        super(actionContext);
        this.menuItem = new DateFormatMenuItem(this, StringIds.DzLabelEditor_dateFormat_prop_name);
    }

    /**
     * Copies the format of the DateTimeControl returned by getControl into the row so it shows the
     * current setting; nRefreshType is not used.
     */
    @Override
    public void refreshValue(int nRefreshType) {
        ((NameValueItem) this.menuItem).setValue(getControl(DateTimeControl.class).getDateFormat());
    }
}
