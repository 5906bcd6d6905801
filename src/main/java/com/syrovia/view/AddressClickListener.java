package com.syrovia.view;

import android.view.View;
import android.widget.TextView;

import com.syrovia.common.IntentLauncher;

/**
 * The about page's address: navigates to it in an installed map app.
 */
class AddressClickListener implements View.OnClickListener {
    final DzAboutUsActivity activity;

    AddressClickListener(DzAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.navigateTo(activity, ((TextView) v).getText().toString());
    }
}
