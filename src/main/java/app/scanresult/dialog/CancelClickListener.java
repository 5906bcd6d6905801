/*
 * Cancel-button handler: dismisses the dialog only if it is still showing, then always reports
 * onCancel to the dialog's listener.
 */
package app.scanresult.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ScanResultDialog dialog;

    CancelClickListener(ScanResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.alertDialog.isShowing()) {
            this.dialog.alertDialog.dismiss();
        }
        this.dialog.listener.onCancel();
    }
}
