package com.syrovia.view;

import android.os.Handler;

/**
 * Keeps a ListDialog's list up to date: its listeners dismiss the dialog and refresh the rows.
 */
public class ListDialogHelper {
    final ListDialog dialog;
    final Handler handler = HandlerFactory.getMainHandler();

    public ListDialogHelper(ListDialog dialog) {
        this.dialog = dialog;
    }

    public void refresh() {
        dialog.listView.refresh();
    }
}
