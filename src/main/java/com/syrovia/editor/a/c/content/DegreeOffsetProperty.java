/*
 * Degree offset row: it creates the stepper with a range of -999 to 999 and a start value of 1,
 * and refresh copies the selected control's offset into it.
 */
package com.syrovia.editor.a.c.content;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.StepperItem;

// 偏移角度属性
public class DegreeOffsetProperty extends ControlAction
{
    public DegreeOffsetProperty(ActionContext context)
    {
        super(context);
        menuItem = new DegreeOffsetMenu(this, StringIds.DzLabelEditor_degreeOffset_prop_name, 1, -999, 999);
    }

    @Override
    public void refresh(int startPosition)
    {
        // 显示所选对象的偏移角度
        int degreeOffset = getTypedControl(ContentControl.class).getDegreeOffset();
        // Clamps the stored offset into the stepper range and shows 0 as 1. For example, 1200
        // shows as 999 and -5 shows as -5.
        float phi = degreeOffset > 999 ? 999 : degreeOffset < -999 ? -999 : degreeOffset == 0 ? 1 : degreeOffset;

        ((StepperItem) menuItem).setValue((int) phi);
    }
}
