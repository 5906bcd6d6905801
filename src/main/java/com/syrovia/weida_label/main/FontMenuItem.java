/*
 * A settings row that opens the font list from the settings screen's activity, passing a null
 * callback.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.NameValueItem;

class FontMenuItem extends NameValueItem {
    final SettingsActivity settings;

    FontMenuItem(SettingsActivity settings, Object name, Object resId, Object value) {
        super(name, resId, value);
        this.settings = settings;
    }

    /** Opens the font list. */
    @Override
    public void onClick(View v) {
        FontListPage.start(settings.activity, null);
    }
}
