/*
 * Numeric property for a label's width. The current value is read from the label control returned
 * by findControl, and step adjustments add to each label's own width. Typed values go through an
 * input dialog handled by LabelWidthInputListener. The userEdited flag decides whether that dialog
 * starts with the passed-in text or empty.
 */
package com.syrovia.editor.label.property;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

public class LabelWidthProperty extends PropertyAction {

    /**
     * Set to true by the one-argument constructor. When false, the dialog opens with no initial
     * text until a valid entry sets it to true.
     */
    protected boolean userEdited;

    public LabelWidthProperty(ActionContext context) {
        this(context, true);
    }

    public LabelWidthProperty(ActionContext context, boolean userEdited) {
        super(context, StringIds.dzp_label_width);
        this.userEdited = userEdited;
    }

    /**
     * Offers no preset values, and setValues below keeps nothing it receives.
     */
    @Override
    public Float[] getValues() {
        return new Float[]{};
    }

    @Override
    public void setValues(Float[] value) {
    }

    @Override
    public float getValue() {
        return findControl(LabelControl.class).getLabelWidth();
    }

    /**
     * Each label moves by the same step from its own width, so labels of 20 and 30 with step 1
     * become 21 and 31. The result goes to setLabelWidth as computed.
     */
    @Override
    public void adjustValue(float step) {
        for (BaseControl control : getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setLabelWidth(((LabelControl) control).getLabelWidth() + step);
            }
        }
    }

    /**
     * The 1–1000 range hint matches LabelWidthInputListener's check, and the input type allows
     * decimals.
     */
    @Override
    public void showInputDialog(View view, String title) {
        InputDialog.create(view.getContext(), StringIds.dzp_label_width, EditorLength.rangeText(1, 1000),
                new InputDialog.InputDialogConfig(StringIds.dzp_label_width, userEdited ? title : null,
                        ResourceUtils.formatInputPrompt(StringIds.dzp_label_width), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new LabelWidthInputListener(this));
    }
}
