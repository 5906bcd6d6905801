/*
 * Carries the scan arguments across the asynchronous permission request, so that launchScanner can
 * be called with them once permission is granted.
 */
package app.scan;

import android.content.Context;

import com.syrovia.common.PermissionUtils;
import com.syrovia.view.CmActivity;

class ScanPermissionCallback extends PermissionUtils.PermissionCallback {
    final ScanBase.ScanCallback callback;
    final Context context;
    final int[] scanTypes;
    final int scanLayout;
    final ScanLauncher scanner;

    ScanPermissionCallback(ScanLauncher scanner, Context context, int scanLayout, int[] scanTypes, ScanBase.ScanCallback callback) {
        this.scanner = scanner;
        this.context = context;
        this.scanLayout = scanLayout;
        this.scanTypes = scanTypes;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String[] permissions) {
        // Camera permission is checked again before launching; if the check fails, nothing happens
        // and the callback is never invoked.
        if (PermissionUtils.checkCameraPermission((CmActivity) context)) {
            scanner.launchScanner(context, scanLayout, scanTypes, callback);
        }
    }
}
