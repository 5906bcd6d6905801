package com.syrovia.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * The buttons of the unbond dialog. OK starts unbonding in the same dialog, which then shows the
 * progress and the result; Cancel (later Close) ends it, so a pending step does nothing.
 */
class UnbondConfirmListener implements DialogInterface.OnClickListener, View.OnClickListener {
    final PrinterListActivity activity;
    final PrinterListActivity.UnbondState state;

    UnbondConfirmListener(PrinterListActivity activity, PrinterListActivity.UnbondState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        HandlerFactory.getHandler().postDelayed(new UnbondPrintersRunnable(activity, state), 10L);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        state.dialog = null;
    }
}
