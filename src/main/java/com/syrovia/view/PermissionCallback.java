package com.syrovia.view;

import com.syrovia.common.LooperHelper;
import com.syrovia.common.PermissionUtils;
import com.syrovia.printer.attrs.StringResourceIds;

/**
 * The answer to the printer list's Bluetooth permission request: granted starts the search, refused
 * says so and leaves the waiting state.
 */
class PermissionCallback extends PermissionUtils.PermissionCallback {
    final PrinterListActivity activity;

    PermissionCallback(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String[] permissions) {
        activity.startSearch();
    }

    @Override
    public void onFailed(String[] permissions, int requestCode) {
        LooperHelper.toastText(ResourceUtils.formatString(StringResourceIds.DzCommon_shouldShowRequestPermissionRationale,
                new Object[]{ResourceUtils.getStringById(StringResourceIds.permission_bluetooth)}));
        activity.stopSearch(false);
    }
}
