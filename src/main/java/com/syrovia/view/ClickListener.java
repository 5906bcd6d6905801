package com.syrovia.view;

import android.view.View;

/**
 * Click listener that takes a click and does nothing with it, so that it does not reach the views
 * below (ViewHelper.clickListener).
 */
class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
