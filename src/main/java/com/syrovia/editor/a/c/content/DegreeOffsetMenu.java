/*
 * Stepper for the degree offset of the selected content controls. Each change, from the buttons or
 * the typed dialog, is written to every ContentControl, and the value 0 is never kept.
 */
package com.syrovia.editor.a.c.content;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperItem;

class DegreeOffsetMenu extends StepperItem
{
    final DegreeOffsetProperty property;

    DegreeOffsetMenu(DegreeOffsetProperty property, Object nameValue, int initValue, int minValue, int maxValue)
    {
        super(nameValue, initValue, minValue, maxValue);
        this.property = property;
    }

    @Override
    protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType)
    {
        // 不允许值为0
        if (newValue == 0) {
            // Zero is skipped in the direction of travel: stepping up from -1 gives 1, and
            // stepping down from 1 gives -1.
            newValue = oldValue < newValue ? 1 : -1;
            setValue(newValue);
        }

        // 设置所选控件的偏移值
        for (BaseControl control : property.getControls()) {
            // Non-content controls in the selection are skipped.
            if (control instanceof ContentControl) {
                ((ContentControl) control).setDegreeOffset(newValue);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        String placeholder = ResourceUtils.formatInputPrompt(StringIds.DzLabelEditor_degreeOffset_prop_name);
        // The dialog starts with the current value and accepts signed numbers;
        // DegreeOffsetInputListener validates and applies the entry.
        InputDialog.create(view.getContext(), StringIds.DzLabelEditor_degreeOffset_prop_name, placeholder, new InputDialog.InputDialogConfig(
                        StringIds.DzLabelEditor_degreeOffset_prop_name, getValue() + "", placeholder, InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED),
                new DegreeOffsetInputListener(this, view));
    }
}
