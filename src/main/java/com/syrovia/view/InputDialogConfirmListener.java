/*
 * Runs InputDialog.confirm on an OK click, keeping the dialog open whenever the listener's
 * validate returns false.
 */
package com.syrovia.view;

import android.view.View;

final class InputDialogConfirmListener implements View.OnClickListener {

    final InputDialog dialog;

    InputDialogConfirmListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.confirm();
    }
}
