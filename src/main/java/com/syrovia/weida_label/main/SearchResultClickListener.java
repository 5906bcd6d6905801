/*
 * Handles clicks on search result rows and on their child views. The clicked view's id decides the
 * outcome: share and upload do nothing, delete starts a batch delete, and any other view selects
 * the label when the activity has a callback. A cloud label is first copied into the local label
 * directory and reloaded from there. The activity then receives the label and finishes.
 */
package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.AdapterView;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.LabelsManager.LabelInfo;
import com.syrovia.cloud.print.PrintManager;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.weida_label.data.ItemLabelValue;

import app.resources.ViewIds;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final DzSearchActivity activity;

    SearchResultClickListener(DzSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be ItemLabelValue; a row with no label info ends the click here.
        LabelInfo labelInfo = ((ItemLabelValue) parent.getItemAtPosition(position)).getLabelInfo();
        if (labelInfo == null) {
            return;
        }

        // The id of the view that was clicked, which may be a child control of the row rather than
        // the row itself.
        long itemId = view.getId();
        if (itemId == ViewIds.item_label_share ||
                itemId == ViewIds.item_label_upload) {
            // nothing to do for share and upload
        } else if (itemId == ViewIds.item_label_delete) {
            LabelsManager.batchDeleteLabels(activity, labelInfo, new BatchDeleteCallback(this));
        } else if (activity.callback != null) {
            if (labelInfo.isCloud()) {
                // Copy the cloud label's files into the local label directory
                String path = FileUtils.getParentPath(labelInfo.getFileName());
                String fileName = FileUtils.removeExtension(FileUtils.getFileName(labelInfo.getFileName()));
                // Copies every file that shares the label's base name, for example name.a and
                // name.b for name.a. The label is switched to its local copy only when at least
                // one file was copied.
                if (FileUtils.copyFiles(path, fileName + ".*", ImageDirectories.labelDir) > 0) {
                    fileName = ImageDirectories.labelDir + FileUtils.getFileName(labelInfo.getFileName());
                    labelInfo = LabelsManager.sLocalLabels.onLabelChanged(fileName);
                    PrintManager.onCloned(fileName);
                }
            } else if (labelInfo.isLocal()) {
                FileUtils.getParentPath(labelInfo.getFileName());
            }

            // onLabelChanged may return null; in that case nothing is selected and the activity
            // stays open.
            if (labelInfo != null) {
                activity.onLabelSelected(labelInfo);
                activity.finish();
            }
        }
    }
}
