/*
 * Click listener that closes its ListConfirmPopup by calling pop(); ListConfirmPopup attaches it
 * to the cancel button.
 */
package com.syrovia.view;

import android.view.View;

class PopCloseListener implements View.OnClickListener {
    final ListConfirmPopup popup;

    PopCloseListener(ListConfirmPopup listConfirmPopup) {
        popup = listConfirmPopup;
    }

    @Override
    public void onClick(View v) {
        popup.pop();
    }
}
