/*
 * Name/value row for a label's data file. It shows the file name or a none text, and a click hands
 * the label and its current data file to the manager's data-file selector.
 */
package com.syrovia.editor.label.property;

import android.text.TextUtils;
import android.view.View;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.NameValueItem;

/**
 * 数据文件选择项
 */
class DataFileItem extends NameValueItem {
    final DataFileProperty property;

    DataFileItem(DataFileProperty property, int nameResId, int valueColumnIndex) {
        super(nameResId, valueColumnIndex);
        this.property = property;
    }

    @Override
    protected Object getShownValue() {
        // The value must be a String or null; null and "" both show the none resource.
        String s = (String) value;
        return TextUtils.isEmpty(s)
                ? StringIds.DzLabelEditor_dataFile_none
                : super.getShownValue();
    }

    @Override
    public void onClick(View v) {
        LabelControl label = property.getControl(LabelControl.class);
        label.getManager().selectDataFile(label, label.getDataFile(), null);
    }
}
