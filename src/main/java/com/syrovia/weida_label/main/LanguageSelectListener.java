/*
 * Callback for the language picker. The returned value is a position in the same list the picker
 * showed, so the language at that position is applied after the base onOk runs.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.common.DzApplication;
import com.syrovia.view.DzActivity;

import java.util.ArrayList;

class LanguageSelectListener extends DzActivity.Callback {
    final SettingsActivity settings;
    final ArrayList<DzApplication.Language> languages;
    LanguageSelectListener(SettingsActivity settings, ArrayList<DzApplication.Language> languages) {
        this.settings = settings;
        this.languages = languages;
    }

    @Override
    public void onOk(Activity sender, Object value) {
        super.onOk(sender, value);
        DzApplication.setLanguage(languages.get((Integer)value));
    }
}
