/*
 * A settings row whose name, resource id and value go to NameValueItem unchanged; a tap defers to
 * the settings screen.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.NameValueItem;

class LanguageMenuItem extends NameValueItem {
    final SettingsActivity settings;

    LanguageMenuItem(SettingsActivity settings, Object name, Object resId, Object value) {
        super(name, resId, value);
        this.settings = settings;
    }

    /**
     * A tap opens the language picker.
     */
    @Override
    public void onClick(View v) {
        settings.showLanguagePicker();
    }
}
