/*
 * Shows and sets the horizontal alignment of the selected controls as a three-segment switch. The
 * labels are joined with ';' in the enum's order, refresh selects the main control's alignment by
 * ordinal, and a pick is written to every selected control with no type filter.
 */
package com.syrovia.editor.ui.property.position;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentItem;
import com.syrovia.view.menu.SegmentValueItem;

/**
 * 水平对齐: left, center, right (the HorizontalAlignment order).
 */
public class HorizontalAlignmentProperty extends ControlAction {
    public HorizontalAlignmentProperty(ActionContext context) {
        super(context);
        String values = ResourceUtils.getStringById(StringIds.DzLabelEditor_horAlignment_values_left)
                + ";" + ResourceUtils.getStringById(StringIds.DzLabelEditor_horAlignment_values_center)
                + ";" + ResourceUtils.getStringById(StringIds.DzLabelEditor_horAlignment_values_right);
        menuItem = new AlignmentItem(this, StringIds.DzLabelEditor_horAlignment_prop_name, values);
    }

    /**
     * Only the main control is read, so with a mixed selection the switch shows the first
     * control's alignment.
     */
    @Override
    public void refresh(int code) {
        ((SegmentItem) menuItem).setSelectedIndex(getMainControl().getHorizontalAlignment().ordinal());
    }

    static final class AlignmentItem extends SegmentValueItem {
        final HorizontalAlignmentProperty property;

        AlignmentItem(HorizontalAlignmentProperty property, int name, Object values) {
            super(name, 0, values);
            this.property = property;
        }

        @Override
        protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
            for (BaseControl control : property.getControls()) {
                // The segment index is used directly as the enum position, so index 2 picks the
                // third constant; any added or reordered label must follow the enum.
                control.setHorizontalAlignment(BaseControl.HorizontalAlignment.values()[newValue]);
            }
        }
    }
}
