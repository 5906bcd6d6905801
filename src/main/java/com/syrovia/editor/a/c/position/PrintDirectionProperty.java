/*
 * Print direction row. The constructor picks the orientation menu for a label and the direction
 * menu for anything else; both use the same print_directions values.
 */
package com.syrovia.editor.a.c.position;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.SegmentItem;

// 打印方向属性
public class PrintDirectionProperty extends ControlAction {
    public PrintDirectionProperty(ActionContext context) {
        super(context);

        // 如果是标签，打印方向是打印朝向，否则是正常的打印方向
        if (getMainControl() instanceof LabelControl) {
            menuItem = new PrintOrientationMenu(this, StringIds.dzp_print_orientation, 0, StringIds.print_directions);
        } else {
            menuItem = new PrintDirectionMenu(this, StringIds.dzp_print_direction, 0, StringIds.print_directions);
        }
    }

    @Override
    public void refresh(int direction) {
        // 设置当前打印方向
        ((SegmentItem) menuItem).setSelectedIndex(getMainControl().getPrintDirection().ordinal());
    }
}
