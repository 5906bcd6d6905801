/*
 * Menu item that calls DzPrinterInfo.keepPrinterInfoCount with 3 and then rebuilds the activity's
 * printer list so that the result is shown.
 */
package com.syrovia.view;

import android.view.View;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.view.menu.TextButtonItem;

class KeepThreePrintersItem extends TextButtonItem {

    final PrinterListActivity activity;

    KeepThreePrintersItem(PrinterListActivity activity, Object arg) {
        super(arg);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DzPrinterInfo.keepPrinterInfoCount(3);
        this.activity.refreshList();
    }
}
