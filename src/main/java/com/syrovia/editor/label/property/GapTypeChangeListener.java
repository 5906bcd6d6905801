package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.menu.SegmentValueItem;
import com.syrovia.view.ios.IOSStyleView;

class GapTypeChangeListener extends SegmentValueItem {
    final GapTypeProperty property;

    GapTypeChangeListener(GapTypeProperty property, Object nameResId, int valueColumnIndex, Object value) {
        super(nameResId, valueColumnIndex, value);
        this.property = property;
    }

    /**
     * newValue is a shown segment index. gapTypeIndexMap turns it into a GapType ordinal, so
     * newValue must be a key in that map when the map is not empty.
     */
    @Override
    protected void onValueChanged(View v, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
        for (BaseControl c : property.getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            // With no shown-type list the segments are all the gap types, in ordinal order.
            Integer restoreValue = property.gapTypeIndexMap.isEmpty() ? newValue : property.gapTypeIndexMap.get(newValue);
            control.setGapType(LabelControl.GapType.values()[restoreValue]);
        }
    }
}
