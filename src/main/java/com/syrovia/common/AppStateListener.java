/*
 * Handles the two outcomes of the agreement dialog for a DzApplication. Agreeing stores false
 * under the owner's agreement key and then sets agreementResult to agreedValue. Cancelling sets
 * only canceledValue and leaves the stored flag as it was.
 */
package com.syrovia.common;

import com.syrovia.view.AgreementDialog;

class AppStateListener implements AgreementDialog.AgreementListener {
    final DzApplication owner;

    AppStateListener(DzApplication dzApplication) {
        this.owner = dzApplication;
    }

    @Override
    public void onAgree() {
        DzApplication.preferences.edit().putBoolean(this.owner.agreementKey, false).apply();
        DzApplication.agreementResult.set(DzApplication.agreedValue);
    }

    @Override
    public void onCancel() {
        DzApplication.agreementResult.set(DzApplication.canceledValue);
    }
}
