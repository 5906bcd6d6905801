package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.view.DzActivity;

/**
 * The open tool, after the save check: the label picked in the template list replaces the one in
 * the editor.
 */
class OpenLabelCallback extends DzActivity.Callback implements Runnable {
    final EditorActivity editor;

    OpenLabelCallback(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        DzActivity.startActivityWithCallback(TemplateListActivity.class, editor, this);
    }

    @Override
    public void onOk(Activity sender, Object value) {
        String fileName = ((LabelsManager.LabelInfo) value).getFileName();
        if (editor.labelView.loadLabel(fileName)) {
            OpenedLabels.onLabelOpened(fileName);
        }
    }
}
