/*
 * Treats any dismissal as a cancel; after a successful confirm, the state check in
 * InputDialog.cancel makes this do nothing.
 */
package com.syrovia.view;

import android.content.DialogInterface;

final class InputDialogDismissListener implements DialogInterface.OnDismissListener {

    final InputDialog dialog;

    InputDialogDismissListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.cancel();
    }
}
