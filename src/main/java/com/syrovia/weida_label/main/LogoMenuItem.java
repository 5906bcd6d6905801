/*
 * A settings row with a name and value whose click opens the logo list from the settings screen's
 * activity.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.NameValueItem;

class LogoMenuItem extends NameValueItem {
    /**
     * The settings screen whose activity field starts the logo list.
     */
    final SettingsActivity settings;

    LogoMenuItem(SettingsActivity settings, Object name, Object resId, Object value) {
        super(name, resId, value);
        this.settings = settings;
    }

    /** Opens the logo list. */
    @Override
    public void onClick(View v) {
        LogoListActivity.start(settings.activity, null);
    }
}
