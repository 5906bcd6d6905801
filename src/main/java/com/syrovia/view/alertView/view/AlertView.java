package com.syrovia.view.alertView.view;

import android.app.Dialog;

/**
 * An alert shown over a screen; the screen closes it when it goes away.
 */
public class AlertView {
    protected Dialog dialog;

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
