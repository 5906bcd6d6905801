package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.view.DzActivity;

/**
 * The logo list's pick (a Logo.LogoInfo) goes to the helper that asked for a logo.
 */
class LogoCallback extends DzActivity.Callback {
    final FontSelector.FontSelectionHelper helper;

    LogoCallback(EditorActivity editor, FontSelector.FontSelectionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onOk(Activity sender, Object value) {
        helper.onSelected(sender, value);
    }
}
