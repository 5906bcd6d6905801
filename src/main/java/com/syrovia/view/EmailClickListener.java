package com.syrovia.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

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
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(((TextView) v).getText().toString()))));
    }
}
