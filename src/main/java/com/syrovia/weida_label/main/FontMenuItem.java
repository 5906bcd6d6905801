package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.Toast;

import app.resources.StringIds;
import com.syrovia.view.menu.NameValueItem;

class FontMenuItem extends NameValueItem {
    final SettingsActivity settings;

    FontMenuItem(SettingsActivity settings, Object name, Object resId, Object value) {
        super(name, resId, value);
        this.settings = settings;
    }

    /**
     * Opens the font list; that screen comes with the logos-and-fonts issue (17), until then a
     * toast says so.
     */
    @Override
    public void onClick(View v) {
        Toast.makeText(settings.activity, StringIds.not_implemented, Toast.LENGTH_SHORT).show();
    }
}
