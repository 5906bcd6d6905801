package com.syrovia.view;

import android.view.View;

/**
 * The about page's agreement line: shows the privacy page.
 */
class AgreementDetailClickListener implements View.OnClickListener {
    final DzAboutUsActivity activity;

    AgreementDetailClickListener(DzAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AgreementDialog(activity, true, null).showWebDialog();
    }
}
