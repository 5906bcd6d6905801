/*
 * Click listener that forwards every click, whatever the view, to
 * MainActivity.onActionButtonClick.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionButtonClick();
    }
}
