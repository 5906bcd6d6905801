/*
 * Creates the threshold row and, on refresh, shows the threshold of the image control from
 * findControl as decimal text. Editing goes through ThresholdItem and its input listener.
 */
package com.syrovia.editor.image.property;

import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.NameValueItem;

/**
 * 黑白过滤的阈值
 */
public class ThresholdProperty extends ControlAction {

    public ThresholdProperty(ActionContext context) {
        super(context);
        item = new ThresholdItem(this, StringIds.DzLabelEditor_threshold_prop_name);
    }

    @Override
    public void refresh(int customTag) {
        ((NameValueItem) item).setValue(Integer.toString(findControl(ImageControl.class).getThreshold()));
    }
}
