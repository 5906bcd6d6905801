package com.syrovia.view;

import android.view.View;
import android.widget.ListView;

/**
 * OK button of a ListConfirmPopup: reports the checked row as an index into the popup's items,
 * then closes the popup. With no row checked the popup closes as cancelled.
 */
class ConfirmOkClickListener implements View.OnClickListener {
    final ListConfirmPopup popup;

    ConfirmOkClickListener(ListConfirmPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        int position = popup.listView.getCheckedItemPosition();
        int index = position == ListView.INVALID_POSITION ? -1 : popup.items.indexOf(popup.listView.getItemAtPosition(position));
        if (index >= 0) {
            popup.confirmed = true;
            popup.onItemSelected(index);
        }
        popup.pop();
    }
}
