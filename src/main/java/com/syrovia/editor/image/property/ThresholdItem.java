/*
 * Name/value row for the black-and-white threshold. On click it opens a numeric input dialog with
 * a 0–255 range hint, and ThresholdInputListener validates and applies the entry.
 */
package com.syrovia.editor.image.property;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.NameValueItem;

class ThresholdItem extends NameValueItem {

    final ThresholdProperty     property;

    ThresholdItem(ThresholdProperty property, int name) {
        super(name);
        this.property = property;
    }

    @Override
    public void onClick(View view) {
        // The prefill reads the threshold of findControl's image control only, while the listener
        // writes the entered value to all selected image controls.
        InputDialog.create(view.getContext(), StringIds.DzLabelEditor_threshold_input_title, EditorLength.rangeTextWithUnit(0, 255, ""),
                new InputDialog.InputDialogConfig(StringIds.DzLabelEditor_threshold_input_title, Integer.toString(property.findControl(ImageControl.class).getThreshold()),
                        ResourceUtils.formatInputPrompt(StringIds.DzLabelEditor_threshold_input_title), InputType.TYPE_CLASS_NUMBER),
                new ThresholdInputListener(this));
    }
}
