/*
 * Routes a click on the dialog's cancel button to InputDialog.cancel, which reports onCancelled
 * unless the dialog has already been confirmed or cancelled.
 */
package com.syrovia.view;

import android.content.DialogInterface;

final class InputDialogCancelListener implements DialogInterface.OnClickListener {

    final InputDialog dialog;

    InputDialogCancelListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.cancel();
    }
}
