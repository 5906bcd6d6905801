package com.syrovia.view;

import android.view.View;

/**
 * The cancel button of the privacy dialog: closes it and tells the listener.
 */
class AgreementCancelClickListener implements View.OnClickListener {
    final AgreementDialog owner;

    AgreementCancelClickListener(AgreementDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.listener.onCancel();
    }
}
