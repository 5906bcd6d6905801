/*
 * Handles the negative button of the permission rationale dialog. It calls onFailed with the
 * permission array and the index of the permission the dialog asked about, and skips the call when
 * no callback was given.
 */
package com.syrovia.common;

import android.content.DialogInterface;

final class PermissionCancelListener implements DialogInterface.OnClickListener {
    final PermissionUtils.PermissionCallback callback;
    final String[] permissions;
    final int index;

    PermissionCancelListener(PermissionUtils.PermissionCallback permissionCallback, String[] permissions, int index) {
        this.callback = permissionCallback;
        this.permissions = permissions;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onFailed(this.permissions, this.index);
        }
    }
}
