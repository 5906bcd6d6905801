/*
 * Reuses PrintDirectionProperty's segment for a label, selecting on refresh the index equal to the
 * label's orientation ordinal. The segment order must therefore follow that enum's declaration
 * order.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.a.c.position.PrintDirectionProperty;
import com.syrovia.view.menu.SegmentItem;

/**
 * 打印输出方向
 */
public class LabelStyleProperty extends PrintDirectionProperty {

    public LabelStyleProperty(ActionContext context) {
        super(context);
    }

    @Override
    public void refresh(int customTag) {
        ((SegmentItem) menuItem).setSelectedIndex(findControl(LabelControl.class).getOrientation().ordinal());
    }
}
