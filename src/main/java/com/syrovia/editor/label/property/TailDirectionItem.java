/*
 * Segment that sets the tail direction of every selected LabelControl. The chosen segment index is
 * used directly as a TailDirection ordinal, so the label order in TailDirectionProperty must match
 * the enum's declaration order.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentValueItem;

class TailDirectionItem extends SegmentValueItem {
    final TailDirectionProperty property;

    TailDirectionItem(TailDirectionProperty property, Object name, int customTag, Object values) {
        super(name, customTag, values);
        this.property = property;
    }

    @Override
    protected void onValueChanged(View iosStyleView, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
        for (BaseControl control : property.getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setTailDirection(LabelControl.TailDirection.values()[newValue]);
            }
        }
    }
}
