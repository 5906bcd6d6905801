package com.syrovia.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * The about page's phone number: opens the dialer with it.
 */
class TelClickListener implements View.OnClickListener {
    final DzAboutUsActivity activity;

    TelClickListener(DzAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(((TextView) v).getText().toString()))));
    }
}
