package com.syrovia.view;

import android.view.View;
import android.widget.TextView;

import com.syrovia.common.IntentLauncher;

/**
 * The about page's e-mail address: opens a new mail to it.
 */
class EmailClickListener implements View.OnClickListener {
    final DzAboutUsActivity activity;

    EmailClickListener(DzAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.sendMail(activity, ((TextView) v).getText().toString());
    }
}
