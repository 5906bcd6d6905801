/*
 * Creates the mirror switch, initially off. On refresh it shows on for any mirror mode other than
 * None of the label control from findControl, so every non-None mode appears as the same on state.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.SwitcherItem;

/**
 * 镜像打印
 */
public class MirrorModeProperty extends ControlAction {

    public MirrorModeProperty(ActionContext context) {
        super(context);
        item = new LabelMirrorItem(this, StringIds.DzLabelEditor_mirrorMode_prop_name, false);
    }

    @Override
    public void refresh(int customTag) {
        ((SwitcherItem) item).setChecked(findControl(LabelControl.class).getMirrorMode() != LabelControl.MirrorMode.None);
    }
}
