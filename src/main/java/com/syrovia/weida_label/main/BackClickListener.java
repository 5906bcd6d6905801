/*
 * Click handler that forwards a tap to the hosting activity's back handling, reached through the
 * owning PrintAction.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PrintAction owner;

    BackClickListener(PrintAction printAction) {
        this.owner = printAction;
    }

    @Override
    public void onClick(View view) {
        this.owner.getActivity().onBackPressed();
    }
}
