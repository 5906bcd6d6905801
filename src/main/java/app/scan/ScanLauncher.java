/*
 * Starts the camera scanner in three steps. The public entry points fill in defaults and call
 * requestAndLaunch, which asks for the camera permission through PermissionUtils. On success,
 * ScanPermissionCallback calls back into launchScanner, which builds the scan Intent and starts
 * HuaWeiCaptureActivity with a ScanActivityCallback that delivers the result.
 */
package app.scan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.syrovia.common.PermissionUtils;
import com.syrovia.scanner.android.HuaWeiCaptureActivity;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzActivity;

/**
 * 条码扫描启动器。启动华为扫描 Activity 并通过回调返回结果。
 *
 * <p>流程：请求摄像头权限 → 启动扫描 Activity → 回调接收结果。
 *
 * <p>使用示例：<pre>
 * new ScanLauncher().start(context, callback);
 * </pre>
 *
 */
public class ScanLauncher extends ScanBase {

    /**
     * 使用默认扫描类型和布局启动扫描。
     */
    public void start(final Context context, final ScanCallback callback) {
        // Null scan types means no supportScanType extra is put on the Intent.
        startWithTypes(context, null, callback);
    }

    protected void launchScanner(Context context, int scanLayout, int[] scanTypes,
                                 ScanCallback callback) {
        Intent intent = new Intent("com.syrovia.scanner.android.SCAN");
        intent.setClass(context, HuaWeiCaptureActivity.class);
        if (scanTypes != null) {
            intent.putExtra("supportScanType", scanTypes);
        }
        // The -1 passed by startWithTypes fails this check, so the scanLayout extra is left out.
        if (scanLayout > 0) {
            intent.putExtra("scanLayout", scanLayout);
        }
        DzActivity.startActivityWithIntent(intent, context, new ScanActivityCallback(this, callback));
    }

    public void startWithTypes(final Context context, final int[] scanTypes,
                               final ScanCallback callback) {
        requestAndLaunch(context, -1, scanTypes, callback);
    }

    /**
     * 请求摄像头权限，权限获取后启动扫描。
     *
     * @param context    Android Context（必须是 CmActivity）
     * @param scanLayout 自定义扫描布局 ID，-1 表示使用默认布局
     * @param scanTypes  扫描类型数组（如 {@link #PRODUCT_SCAN_TYPES}），null 表示不指定
     * @param callback   结果回调
     */
    public void requestAndLaunch(final Context context, final int scanLayout,
                                  final int[] scanTypes, final ScanCallback callback) {
        // The cast means a context that is not a CmActivity throws ClassCastException here.
        PermissionUtils.requestPermissions((CmActivity) context, cameraPermissions, new ScanPermissionCallback(this, context, scanLayout, scanTypes, callback));
    }

    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

}
