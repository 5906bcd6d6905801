package com.syrovia.weida_label.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.weida_label.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * A row of the label lists (template list, search results): the label's preview, name and
 * folder, with the more button that shows the share, upload and delete buttons. Share and upload
 * are done here; every button's click then goes on to the list as an item click at this row
 * (MenuItem2.onClick), whose listener deletes or ignores it by the button's id. A tap on the row
 * itself is the list's item click (the row opens the label).
 */
public class ItemLabelValue extends MenuItem2 {
    protected final LabelsManager.LabelInfo labelInfo;
    protected LabelView labelView;

    public ItemLabelValue(LabelsManager.LabelInfo labelInfo) {
        super(null, labelInfo.getShownLabelName(), labelInfo);
        this.labelInfo = labelInfo;
    }

    public LabelsManager.LabelInfo getLabelInfo() {
        return labelInfo;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_value, parent, false);
        }
        ((TextView) convertView.findViewById(ViewIds.item_label_name)).setText(labelInfo.getShownLabelName());
        ((TextView) convertView.findViewById(ViewIds.item_label_position)).setText(
                labelInfo.isLocal() ? StringIds.label_local_folder : StringIds.label_cloud_folder);
        labelView = convertView.findViewById(ViewIds.labelView);
        labelView.setGlobalManager(GlobalManager.sGlobalManager);
        // A cloud label whose content is not downloaded yet shows an empty preview.
        if (!FileUtils.exists(labelInfo.getFileName()) || !labelView.loadLabel(labelInfo.getFileName())) {
            labelView.loadLabel((String) null);
        }
        convertView.findViewById(ViewIds.item_label_buttons).setVisibility(View.GONE);
        for (int id : new int[]{ViewIds.item_label_share, ViewIds.item_label_upload, ViewIds.item_label_delete, ViewIds.item_label_more}) {
            convertView.findViewById(id).setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.item_label_more) {
            View buttons = getChild(ViewIds.item_label_buttons);
            buttons.setVisibility(buttons.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == ViewIds.item_label_share) {
            LabelsManager.shareLabel(v.getContext(), labelView, labelInfo.getFileName());
        } else if (id == ViewIds.item_label_upload) {
            chooseUsers(v.getContext());
        }
        super.onClick(v);
    }

    /** Asks for the cloud users to upload to, then uploads this label to them (with its question). */
    protected void chooseUsers(final Context context) {
        final List<User.UserInfo> users = new ArrayList<User.UserInfo>(UserManager.sUserManager.getUserInfos().items);
        CharSequence[] names = new CharSequence[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).username;
        }
        new AlertDialog.Builder(context)
                .setTitle(StringIds.upload_selected_template_to)
                .setMultiChoiceItems(names, null, null)
                .setNegativeButton(StringIds.str_cancel, null)
                .setPositiveButton(StringIds.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SparseBooleanArray checked = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
                        List<String> userIDs = new ArrayList<String>();
                        for (int i = 0; i < users.size(); i++) {
                            if (checked.get(i)) {
                                userIDs.add(users.get(i).userID);
                            }
                        }
                        LabelsManager.batchUploadLabels(context, userIDs, labelInfo, new LabelsManager.BatchUploadLabelsCallback() {
                            @Override
                            public void onSuccess() {
                                LabelsManager.sCloudLabels.refreshCloudLabelsList(true);
                            }
                        });
                    }
                }).show();
    }
}
