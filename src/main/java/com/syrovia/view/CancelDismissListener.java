/*
 * Passes a cancelled AlertDialog to DialogUtils.clickButton with BUTTON_NEGATIVE; dialogs of other
 * types are ignored.
 */
package com.syrovia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog instanceof AlertDialog) {
            DialogUtils.clickButton((AlertDialog) dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
