package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.AdapterView;

import app.resources.ViewIds;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.print.PrintManager;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.weida_label.data.ItemLabelValue;

import java.util.ArrayList;

/**
 * Handles taps on template rows and acts on the tapped view's id. Share, upload and more taps do
 * nothing here. A delete tap deletes that one label as a batch. Any other tap, when the activity
 * has a callback, selects the label: a cloud label is first copied into the local label folder,
 * and the local entry is returned as the OK result.
 */
class TemplateItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    TemplateItemClickListener(TemplateListActivity templatelistactivity)
    {
        activity = templatelistactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        ItemLabelValue itemlabelvalue = (ItemLabelValue)adapterview.getItemAtPosition(i);
        LabelsManager.LabelInfo labelinfo = itemlabelvalue.getLabelInfo();
        // Rows without a label info are ignored.
        if(labelinfo == null)
        {
            return;
        }
        long id = view.getId();
        if(id != ViewIds.item_label_share && id != ViewIds.item_label_upload)
            if(id == ViewIds.item_label_delete)
            {
                ArrayList<LabelsManager.LabelInfo> list = new ArrayList<LabelsManager.LabelInfo>();
                list.add(labelinfo);
                // The batch delete takes a one-element list.
                LabelsManager.batchDeleteLabels(activity, list, new DeleteLabelsCallback(this));
            } else
            if(id != ViewIds.item_label_more && activity.callback != null)
            {
                // Copying happens only when selecting, and only when the activity was opened with
                // a callback.
                if(labelinfo.isCloud())
                {
                    // Copy the cloud label and its companion files into the local label folder
                    String fileName = labelinfo.getFileName();
                    // The result replaces the cloud label only when more than zero files were
                    // copied. Otherwise the cloud label info itself is returned.
                    if(FileUtils.copyFiles(FileUtils.getDirectory(fileName), FileUtils.removeExtension(FileUtils.getFileName(fileName)) + ".*", ImageDirectories.labelPath) > 0)
                    {
                        String name = FileUtils.getFileName(labelinfo.getFileName());
                        String path = ImageDirectories.labelPath + name;
                        // If the local lookup returns null, the check below skips finishing and
                        // the page stays open.
                        labelinfo = LabelsManager.sLocalLabels.onLabelChanged(path);
                        PrintManager.onCloned(path);
                    }
                }
                if(labelinfo != null)
                {
                    activity.finishOk(labelinfo);
                    activity.finish();
                }
            }
    }

    final TemplateListActivity activity;
}
