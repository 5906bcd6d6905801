/*
 * Creates the tile switch, initially off, and on refresh sets it to the tile flag of the image
 * control from findControl.
 */
package com.syrovia.editor.image.property;

import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.SwitcherItem;

/**
 * 平铺
 */
public class TileProperty extends ControlAction {

    public TileProperty(ActionContext context) {
        super(context);
        item = new TileItem(this, StringIds.DzLabelEditor_isTile_prop_name, false);
    }

    @Override
    public void refresh(int customTag) {
        ((SwitcherItem) item).setChecked(findControl(ImageControl.class).isTile());
    }
}
