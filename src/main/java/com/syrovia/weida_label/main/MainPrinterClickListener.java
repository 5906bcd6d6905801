/*
 * Click listener that opens the printer list from MainActivity, passing null as the second
 * argument to PrinterListActivity.open.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.PrinterListActivity;

class MainPrinterClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainPrinterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrinterListActivity.open(activity, null);
    }
}
