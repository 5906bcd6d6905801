/*
 * Records a label as opened when the activity started with this callback returns OK.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.view.DzActivity;

class LabelOpenedCallback extends DzActivity.Callback {
    final MainActivity activity;

    LabelOpenedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(Activity activity, Object result) {
        // The result must be a LabelsManager.LabelInfo; any other type throws ClassCastException,
        // and a null result fails at getFileName.
        LabelsManager.LabelInfo labelInfo = (LabelsManager.LabelInfo) result;
        OpenedLabels.onLabelOpened(labelInfo.getFileName());
    }
}
