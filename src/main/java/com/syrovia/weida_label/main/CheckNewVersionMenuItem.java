/*
 * Settings menu entry that starts a new-version check on tap, using the settings screen's activity
 * as context. Its name, icon, value and notify flag pass straight to the base item.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.common.VersionChecker;
import com.syrovia.view.menu.NameValueItem;

class CheckNewVersionMenuItem extends NameValueItem {
    final SettingsActivity settings;

    CheckNewVersionMenuItem(SettingsActivity settings, Object name, Object resId, Object value, int notify) {
        super(name, resId, value, notify);
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        new VersionChecker().checkNewVersion(settings.activity);
    }
}
