/*
 * Shows an image control's color mode as a four-option segment and keeps the selection in step
 * with the image control returned by findControl. The constructor joins four localized labels into
 * the values string given to ColorModeSelector. refresh maps the mode's enum ordinal directly to
 * the segment index, so the label order must follow the ColorMode declaration order.
 */
package com.syrovia.editor.image.property;

import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.SegmentItem;

/**
 * 着色模式
 */
public class ColorModeProperty extends ControlAction {

    public ColorModeProperty(ActionContext context) {
        super(context);

        // The four labels are joined by ';' with no trailing separator. Their positions are the
        // segment indexes that refresh and ColorModeSelector treat as ColorMode ordinals.
        StringBuilder values = new StringBuilder();
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_colorMode_values_color)).append(";");
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_colorMode_values_gary)).append(";");
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_colorMode_values_bw)).append(";");
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_colorMode_values_half));

        item = new ColorModeSelector(this, StringIds.DzLabelEditor_colorMode_prop_name, 0, values.toString());
    }

    @Override
    public void refresh(int customTag) {
        ((SegmentItem) item).setSelectedIndex(findControl(ImageControl.class).getColorMode().ordinal());
    }
}
