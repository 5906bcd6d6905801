package com.syrovia.view;

import android.view.View;

/**
 * The agreement link of the privacy dialog: shows the privacy page.
 */
class AgreementLinkClickListener implements View.OnClickListener {
    final AgreementDialog owner;

    AgreementLinkClickListener(AgreementDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showWebDialog();
    }
}
