package com.syrovia.view;

import android.view.View;
import android.widget.TextView;

import com.syrovia.common.IntentLauncher;

/**
 * The about page's phone number: calls it, once the phone permission is granted.
 */
class TelClickListener implements View.OnClickListener {
    final DzAboutUsActivity activity;

    TelClickListener(DzAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.callPhone(activity, ((TextView) v).getText().toString());
    }
}
