package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.view.DzActivity;

/**
 * The data-file list's pick (a file path) goes to the helper that asked for it; without one, as
 * from the label's data-file row, it becomes the label's data file, and the property list is
 * rebuilt so that the label's sheet row shows.
 */
class DataFileCallback extends DzActivity.Callback {
    final EditorActivity editor;
    final FontSelector.FontSelectionHelper helper;

    DataFileCallback(EditorActivity editor, FontSelector.FontSelectionHelper helper) {
        this.editor = editor;
        this.helper = helper;
    }

    @Override
    public void onOk(Activity sender, Object value) {
        if (helper != null) {
            helper.onSelected(sender, value);
        } else {
            editor.getLabelControl().setDataFile((String) value);
            editor.addUpdateFlags(EditorActivity.UPDATE_PAGE_INFO | EditorActivity.UPDATE_PROPERTY_ADAPTER);
        }
    }
}
