/*
 * Settings entry that opens the privacy screen, using the settings activity as context and passing
 * no callback.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.view.View;

import com.syrovia.view.DzActivity;
import com.syrovia.view.menu.NameValueItem;

class PrivacyMenuItem extends NameValueItem {
    final SettingsActivity settings;
    PrivacyMenuItem(SettingsActivity settings, Object name, Object resId, Object value, int notify) {
        super(name, resId, value, notify);
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        PrivacyActivity.start((Context) settings.activity, (DzActivity.Callback) null);
    }
}
