package com.syrovia.weida_label.main;

import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ListConfirmPopup;

/**
 * A list to choose one item from for a control; the helper gets the chosen index.
 */
class ControlChooserDialog extends ListConfirmPopup {
    final FontSelector.FontSelectionHelper helper;

    ControlChooserDialog(EditorActivity editor, DzActivity activity, Object title, Iterable<?> items, int checkedIndex,
                         FontSelector.FontSelectionHelper helper) {
        super(activity, title, items, checkedIndex);
        this.helper = helper;
    }

    @Override
    public void onCancelled() {
        helper.onCanceled(this);
    }

    @Override
    public void onItemSelected(int index) {
        helper.onSelected(this, index);
    }
}
