/*
 * Shows and sets the line type of the selected line controls as a two-segment switch. The labels
 * are joined with ';' in the enum's order, and the selected index mirrors the first line control's
 * type. A pick maps the index back onto the enum and writes it to each line control, leaving other
 * selected controls untouched.
 */
package com.syrovia.editor.ui.property.line;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentItem;
import com.syrovia.view.menu.SegmentValueItem;

/**
 * 线条类型: solid or dashed (the LineType order).
 */
public class LineTypeProperty extends ControlAction {
    public LineTypeProperty(ActionContext context) {
        super(context);
        String values = ResourceUtils.getStringById(StringIds.DzLabelEditor_lineType_values_solid)
                + ";" + ResourceUtils.getStringById(StringIds.DzLabelEditor_lineType_values_dashed);
        menuItem = new LineTypeItem(this, StringIds.DzLabelEditor_lineType_prop_name, values);
    }

    /**
     * This overrides refresh itself, so the inherited refreshValue hook is not called. The segment
     * index is the type's ordinal, which matches only while the labels are joined in the enum's
     * order.
     */
    @Override
    public void refresh(int code) {
        ((SegmentItem) menuItem).setSelectedIndex(findControl(LineControl.class).getLineType().ordinal());
    }

    static final class LineTypeItem extends SegmentValueItem {
        final LineTypeProperty property;

        LineTypeItem(LineTypeProperty property, int name, Object values) {
            super(name, 0, values);
            this.property = property;
        }

        @Override
        protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
            for (BaseControl control : property.getControls()) {
                if (control instanceof LineControl) {
                    ((LineControl) control).setLineType(LineControl.LineType.values()[newValue]);
                }
            }
        }
    }
}
