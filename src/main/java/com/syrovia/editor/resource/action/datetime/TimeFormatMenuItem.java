/*
 * Menu row that shows the current time format and, when tapped, opens a single-choice list of the
 * entries in DateTimeControl.timeFormats, with a TimeFormatListener applying the pick.
 */
package com.syrovia.editor.resource.action.datetime;

import android.text.TextUtils;
import android.view.View;

import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.NameValueItem;

import java.util.List;

class TimeFormatMenuItem extends NameValueItem {
    /**
     * Owning action, used to reach the selected controls and the dialog manager.
     */
    final TimeFormatEditor editor;

    TimeFormatMenuItem(TimeFormatEditor editor, int nNameId) {
        super(nNameId);
        this.editor = editor;
    }

    /**
     * A null or empty format is shown as the "none" string id rather than as a blank value.
     */
    @Override
    protected Object getShownValue() {
        if (TextUtils.isEmpty((String) this.value)) {
            return Integer.valueOf(StringIds.str_none);
        }
        return super.getShownValue();
    }

    @Override
    public void onClick(View v) {
        String value = this.editor.getControl(DateTimeControl.class).getTimeFormat();
        List valueList = DzArrayList.fromArray(DateTimeControl.timeFormats);
        // The current format's position is looked up before entry 0 is relabelled, so it is
        // matched against the raw format entries; indexOf gives -1 when nothing matches.
        int nHitValue = valueList.indexOf(value);
        // Entry 0 is shown as "none", which fits the listener's rule that index 0 means an empty
        // format.
        valueList.set(0, ResourceUtils.getStringById(StringIds.str_none));
        this.editor.getActionContext().getDialogManager().showSingleChoice(this.editor.getActionContext(), StringIds.DzLabelEditor_timeFormat_prop_name, valueList, nHitValue, new TimeFormatListener(this));
    }

}
