/*
 * Handles the settings button of the rationale dialog by opening this app's details screen through
 * the activity. A PermissionResultHandler built from this listener is passed along, so the
 * activity, callback and permissions reach the result.
 */
package com.syrovia.common;

import android.content.DialogInterface;

import com.syrovia.view.CmActivity;

final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final CmActivity activity;
    final PermissionUtils.PermissionCallback callback;
    final String[] permissions;

    PermissionSettingsListener(CmActivity activity, PermissionUtils.PermissionCallback callback, String[] permissions) {
        this.activity = activity;
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(this.activity, new PermissionResultHandler(this));
    }
}
