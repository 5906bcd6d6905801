/*
 * Shows the name of the label control in a name-value row. A click opens an input dialog prefilled
 * with that name. Its listener trims the text, refuses an empty result, writes the name to every
 * selected label control, then refreshes the row so it shows the new name.
 */
package com.syrovia.editor.resource.panel.items;

import android.text.TextUtils;
import android.view.View;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.NameValueItem;

/**
 * The label's name; a click opens the input dialog, which refuses an empty name.
 */
public class LabelNameItem extends ControlAction {
    public LabelNameItem(ActionContext context) {
        super(context);
        menuItem = new NameRow(this);
    }

    /**
     * Ignores the code. It reads the name again from the label control that findControl returns,
     * and that is what makes the row show a change.
     */
    @Override
    public void refresh(int code) {
        ((NameValueItem) menuItem).setValue(findControl(LabelControl.class).getLabelName());
    }

    static final class NameRow extends NameValueItem {
        final LabelNameItem property;

        NameRow(LabelNameItem property) {
            super(StringIds.dzp_label_name);
            this.property = property;
        }

        /**
         * No range text is given, so the dialog shows only the title, the current name and the
         * prompt.
         */
        @Override
        public void onClick(View view) {
            InputDialog.create(view.getContext(), StringIds.dzp_label_name, null,
                    new InputDialog.InputDialogConfig(StringIds.dzp_label_name, property.findControl(LabelControl.class).getLabelName(),
                            ResourceUtils.formatInputPrompt(StringIds.dzp_label_name)),
                    new NameInputListener(property));
        }
    }

    static final class NameInputListener extends InputDialog.InputDialogListener {
        final LabelNameItem property;

        NameInputListener(LabelNameItem property) {
            this.property = property;
        }

        @Override
        public boolean validate(InputDialog dialog) {
            // Trimming first means input made only of spaces counts as empty. A name like "  Box "
            // is stored as "Box".
            String name = dialog.inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
                return false;
            }
            // Each selected label control gets the same name, and other control types are left
            // alone.
            for (BaseControl control : property.getControls()) {
                if (control instanceof LabelControl) ((LabelControl) control).setLabelName(name);
            }
            // Without this refresh the row would keep the old name, because the row only shows
            // what refresh sets.
            property.refresh(0);
            return true;
        }
    }
}
