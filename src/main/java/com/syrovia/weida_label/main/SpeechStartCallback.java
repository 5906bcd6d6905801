/*
 * Permission callback that launches DzSpeechActivity from the stored activity, passing the stored
 * result callback, once the permission request reports success.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.PermissionUtils;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzActivity;

final class SpeechStartCallback extends PermissionUtils.PermissionCallback {
    final CmActivity activity;
    final DzActivity.Callback callback;

    SpeechStartCallback(CmActivity activity, DzActivity.Callback callback2) {
        this.activity = activity;
        this.callback = callback2;
    }

    @Override
    public void onSuccess(String[] permissions) {
        DzActivity.startActivityWithCallback(DzSpeechActivity.class, this.activity, this.callback);
    }
}
