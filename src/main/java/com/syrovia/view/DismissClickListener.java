/*
 * Click handler that dismisses the specific AlertDialog it was built with, not the owner's stored
 * dialog.
 */
package com.syrovia.view;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AgreementDialog owner;
    final AlertDialog dialog;

    DismissClickListener(AgreementDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
