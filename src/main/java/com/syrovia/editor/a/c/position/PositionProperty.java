/*
 * Position action for the selected controls. moveBy shifts each control by a relative offset, and
 * savePosition snapshots the main control's bounds for later lookup through getSavedPosition.
 */
package com.syrovia.editor.a.c.position;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.resource.property.PropertyAction;

// 位置属性
public class PositionProperty extends PropertyAction
{
    public PositionProperty(ActionContext context)
    {
        super(context, StringIds.DzLabelEditor_x_prop_name, 0.5f, "");
    }

    /**
     * Typed input and single-value application have no effect for this property.
     */
    @Override
    public void onInputClick(View anchorView, String title)
    {
    }

    @Override
    public void applyValue(float size)
    {
    }

    @Override
    public void moveBy(Float[] position)
    {
        // 应用到所选项
        for (BaseControl control : getControls())
        {
            // Offsets add to the current values: a control at (10, 20) moved by {2, -3} ends at
            // (12, 17).
            control.setX(control.getX() + position[0]);
            control.setY(control.getY() + position[1]);
        }
    }

    //保存位置
    private Float[] savedPosition;

    //获取保存位置
    @Override
    public Float[] getSavedPosition()
    {
        // Stays null until savePosition has run. The array order is x, y, width, height.
        return savedPosition;
    }

    //保存未确认的偏移值
    @Override
    public float savePosition()
    {
        savedPosition=new Float[]{getMainControl().getX(),getMainControl().getY(),getMainControl().getWidth(),getMainControl().getHeight()};
        return getMainControl().getX();
    }
}
