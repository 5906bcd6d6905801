package com.syrovia.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * The about page's address: opens it in a map.
 */
class AddressClickListener implements View.OnClickListener {
    final DzAboutUsActivity activity;

    AddressClickListener(DzAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(((TextView) v).getText().toString()))));
    }
}
