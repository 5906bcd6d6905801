/*
 * Settings row that shows the current version. Only when checkEnabled was set at construction does
 * a tap start a new-version check; otherwise tapping does nothing.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.common.VersionChecker;
import com.syrovia.view.menu.NameValueItem;

class VersionMenuItem extends NameValueItem {
    final SettingsActivity settings;
    final boolean checkEnabled;

    VersionMenuItem(SettingsActivity settings, Object name, Object resId, Object value, int notify, boolean checkEnabled) {
        super(name, resId, value, notify);
        this.settings = settings;
        this.checkEnabled = checkEnabled;
    }

    @Override
    public void onClick(View v) {
        if (checkEnabled) new VersionChecker().checkNewVersion(settings.activity);
    }
}
