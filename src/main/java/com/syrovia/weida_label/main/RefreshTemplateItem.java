package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.view.menu.TextButtonItem;

/**
 * Button row that asks the shared cloud label list to refresh and then closes the account page at
 * once, without waiting for the refresh.
 */
class RefreshTemplateItem extends TextButtonItem
{

    RefreshTemplateItem(AccountPageActivity accountpageactivity, Object obj)
    {
        super(obj);
        owner = accountpageactivity;
    }

    @Override
    public void onClick(View view)
    {
        LabelsManager.sCloudLabels.refreshCloudLabelsList(true);
        owner.groupActivity.finish();
    }

    final AccountPageActivity owner;
}
