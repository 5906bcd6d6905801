package com.syrovia.view;

import android.view.View;

/**
 * The agree button of the privacy dialog: closes it and tells the listener.
 */
class AgreementAgreeClickListener implements View.OnClickListener {
    final AgreementDialog owner;

    AgreementAgreeClickListener(AgreementDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.listener.onAgree();
    }
}
