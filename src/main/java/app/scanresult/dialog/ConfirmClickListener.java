/*
 * Confirm-button handler that hands the dialog's live selection list to onConfirm.
 */
package app.scanresult.dialog;

import android.view.View;

import com.syrovia.common.DzArrays;

class ConfirmClickListener implements View.OnClickListener {

    final ScanResultDialog dialog;

    ConfirmClickListener(ScanResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Confirming needs at least one selected result unless there were no results at all;
        // otherwise the click does nothing and the dialog stays open.
        if (!DzArrays.isEmpty(this.dialog.selected) || DzArrays.isEmpty(this.dialog.scanResults)) {
            if (this.dialog.alertDialog.isShowing()) {
                this.dialog.alertDialog.dismiss();
            }
            this.dialog.listener.onConfirm(this.dialog.selected);
        }
    }
}
