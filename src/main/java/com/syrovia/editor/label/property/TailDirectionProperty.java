/*
 * Builds the tail-direction segment from four localized labels. On refresh it selects the index
 * equal to the label control's current TailDirection ordinal.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.SegmentItem;

/**
 * 拖尾方向
 */
public class TailDirectionProperty extends ControlAction {

    public TailDirectionProperty(ActionContext context) {
        super(context);

        // Labels go top, bottom, left, right, separated by ';' with no trailing separator. The
        // segment index is read as the ordinal in both directions, so reordering these lines
        // changes which direction each label sets.
        StringBuilder values = new StringBuilder();
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_tailDirection_values_top)).append(";");
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_tailDirection_values_bottom)).append(";");
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_tailDirection_values_left)).append(";");
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_tailDirection_values_right));

        item = new TailDirectionItem(this, StringIds.DzLabelEditor_tailDirection_prop_name, 0, values.toString());
    }

    @Override
    public void refresh(int customTag) {
        ((SegmentItem) item).setSelectedIndex(findControl(LabelControl.class).getTailDirection().ordinal());
    }
}
