/*
 * Provides runtime permission helpers for CmActivity screens, plus camera probes used on the ROMs
 * that RomHelper flags. requestPermissions and hasPermissions share the same scan. Below API 23
 * each non-empty name is checked with checkCallingOrSelfPermission; otherwise the scan stops at
 * the first name that is not granted. requestPermissions reports through a PermissionCallback,
 * either at once or, when a prompt is needed, through the activity's result callback. The labels
 * for the rationale text come from two parallel arrays that are joined into a map on each request.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;

import app.resources.StringIds;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class PermissionUtils {
    static final Map<String, Boolean> permissionCache = new HashMap<>();
    private static Map<String, String> permissionLabels;
    /**
     * Index-aligned with permissionMessages: entry i of one labels entry i of the other, so the
     * two arrays must keep the same length and order. A name that is not in this list gets a null
     * label.
     */
    private static String[] permissionNames = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.INTERNET",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WAKE_LOCK",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CALL_PHONE"};
    /**
     * Resolved once, when PermissionUtils is first loaded, not on each request. Storage, Bluetooth
     * and location each use one message for both of their permissions.
     */
    private static String[] permissionMessages = new String[]{
            DzConfig.getString(StringIds.permission_external_storage),
            DzConfig.getString(StringIds.permission_external_storage),
            DzConfig.getString(StringIds.permission_bluetooth),
            DzConfig.getString(StringIds.permission_bluetooth),
            DzConfig.getString(StringIds.permission_location),
            DzConfig.getString(StringIds.permission_location),
            DzConfig.getString(StringIds.permission_internet),
            DzConfig.getString(StringIds.permission_read_phone_state),
            DzConfig.getString(StringIds.permission_wake_lock),
            DzConfig.getString(StringIds.permission_camera),
            DzConfig.getString(StringIds.permission_microphone),
            DzConfig.getString(StringIds.permission_network_state),
            DzConfig.getString(StringIds.permission_call_phone)};
    private static Boolean cameraAvailable = true;

    /**
     * Holds the camera between calls. testCamera leaves it open for reuse;
     * isCameraPermissionGranted releases it and resets this field to null.
     */
    private static Camera camera = null;

    public static Camera openCamera() {
        // Opens a new camera only when none is held. Camera.open() takes the first back-facing
        // camera and throws if it cannot connect.
        return camera == null ? Camera.open() : camera;
    }

    public static boolean testCamera() {

        try {
            // Reads the opened camera's parameters and writes them back. Any exception, including
            // a failed open or a null camera, sets cameraAvailable to false.
            camera = openCamera();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            cameraAvailable = true;
        } catch (Exception e) {
            cameraAvailable = false;
        }

        return cameraAvailable;
    }

    public static boolean isCameraPermissionGranted() { // Android 6.0之后使用可判断相机权限是否开启即可
        try {
            camera = openCamera();
            // Reads the private mHasPermission field of the Camera object by reflection. On
            // success the camera is released before the value is returned.
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            boolean hasPermission = (Boolean) field.get(camera);
            if (camera != null) {
                camera.release();
            }
            camera = null;
            return hasPermission;
        } catch (Exception e) {
            // Any failure, such as the field being absent, releases the camera and falls through
            // to return true.
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
        return true;
    }

    /**
     * Rebuilds the name-to-label map on each requestPermissions call by pairing the two arrays
     * index by index.
     */
    private static void initPermissionLabels() {
        permissionLabels = new HashMap<>();

        for (int i = 0; i < permissionNames.length; i++) {
            permissionLabels.put(permissionNames[i], permissionMessages[i]);
        }

    }

    public static void requestPermission(CmActivity activity, String permission, PermissionCallback permissionCallback) {
        requestPermissions(activity, new String[]{permission}, null, permissionCallback);
    }

    public static void requestPermissions(CmActivity activity, String[] permissions, PermissionCallback permissionCallback) {
        requestPermissions(activity, permissions, null, permissionCallback);
    }

    @android.annotation.SuppressLint("NewApi")
    public static void requestPermissions(CmActivity activity, String[] permissions, String[] legacyPermissions, PermissionCallback callback) {
        // A null or empty array counts as granted, and onSuccess receives it unchanged, even when
        // it is null.
        if (permissions != null && permissions.length > 0) {
            initPermissionLabels();
            try {
                int index;
                // Below API 23, permissions are granted at install time. A result of 0 means
                // granted. The first non-empty name that is not granted shows a toast with its
                // label and fails with its index; for example, [CAMERA, RECORD_AUDIO] with only
                // audio missing fails with index 1.
                if (Build.VERSION.SDK_INT < 23) {
                    for (index = 0; index < permissions.length; ++index) {
                        if (!StringUtils.isNullOrEmpty(permissions[index]) && activity.checkCallingOrSelfPermission(permissions[index]) != 0) {
                            LooperHelper.showToast(ResourceUtils.formatString(StringIds.DzCommon_shouldShowRequestPermissionRationale,
                                    permissionLabels.get(permissions[index])));
                            if (callback != null) {
                                callback.onFailed(permissions, index);
                            }
                            return;
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(permissions);
                    }
                } else {
                    // The empty loop only moves index past names that are empty or already
                    // granted. Apps that target below M use PermissionChecker, which also consults
                    // app ops.
                    for (index = 0;
                         index < permissions.length && (DzApplication.getTargetSdkVersion() < Build.VERSION_CODES.M ? StringUtils.isNullOrEmpty(permissions[index]) || PermissionChecker.checkSelfPermission(activity, permissions[index]) == 0 : StringUtils.isNullOrEmpty(permissions[index]) || activity.checkSelfPermission(permissions[index]) == 0);
                         ++index) {
                    }

                    // If index reached the end, nothing needs to be asked. Otherwise the whole
                    // array goes to the prompt, granted names included; for example, [CAMERA, "",
                    // RECORD_AUDIO] with only audio missing stops at 2 and requests all three.
                    if (index >= permissions.length) {
                        if (callback != null) {
                            callback.onSuccess(permissions);
                        }
                    } else {
                        activity.requestPermissionsWithCallback(permissions, new PermissionResultListener(activity, callback));
                    }
                }
            } catch (Throwable e) {
                // Any throwable raised during the checks or the request is reported as onFailed
                // with index -1.
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed(permissions, -1);
                }
            }

        } else {
            if (callback != null) {
                callback.onSuccess(permissions);
            }

        }
    }

    /**
     * Runs the same scan as requestPermissions without prompting. Null or empty input returns
     * true, an error returns false, and empty names are skipped.
     */
    public static boolean hasPermissions(CmActivity activity, String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                if (Build.VERSION.SDK_INT < 23) {
                    for (int i = 0; i < permissions.length; ++i) {
                        if (!StringUtils.isNullOrEmpty(permissions[i]) && activity.checkCallingOrSelfPermission(permissions[i]) != 0) {
                            return false;
                        }
                    }

                    return true;
                } else {
                    int j = 0;

                    for (; j < permissions.length && (DzApplication.getTargetSdkVersion() < Build.VERSION_CODES.M ? StringUtils.isNullOrEmpty(permissions[j]) || PermissionChecker.checkSelfPermission(activity, permissions[j]) == 0 : StringUtils.isNullOrEmpty(permissions[j]) || activity.checkSelfPermission(permissions[j]) == 0); ++j) {
                    }

                    return j >= permissions.length;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    public static void openAppSettings(CmActivity activity, CmActivity.ActivityResultCallback callback) {
        openAppSettings(activity, DzApplication.getAppContext().getPackageName(), callback);
    }

    /**
     * Opens the system application-details screen through a package: URI for the given package;
     * the activity passes that screen's result to callback.
     */
    public static void openAppSettings(CmActivity activity, String packageName, CmActivity.ActivityResultCallback callback) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivityWithCallback(intent, callback);
    }

    @SuppressLint("NewApi")
    public static void showPermissionRationale(final CmActivity activity,
                                               final String[] permissions, final int requestCode, final PermissionCallback callback) {
        // Precondition: only requestPermissions builds permissionLabels, so it must have run
        // before this. requestCode is the index of the permission to explain. The dialog cannot be
        // dismissed by back or by an outside touch, so one of its two buttons must decide.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(ResourceUtils.getStringById(StringIds.str_enquirement));
        builder.setMessage(ResourceUtils.formatString(StringIds.DzCommon_shouldShowRequestPermissionRationale, permissionLabels.get(permissions[requestCode])));
        builder.setPositiveButton(ResourceUtils.getStringById(StringIds.str_go_setting), new PermissionSettingsListener(activity, callback, permissions));
        builder.setNegativeButton(ResourceUtils.getStringById(StringIds.str_cancel), new PermissionCancelListener(callback, permissions, requestCode));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * On ROMs flagged by RomHelper, the camera is probed first and a failed open fails at once.
     * From API 23 the private permission field must also allow access. After that, the normal
     * CAMERA check decides.
     */
    public static boolean checkCameraPermission(CmActivity activity) {
        try {
            if (RomHelper.isOppo() || RomHelper.isVivo()) {
                if (!PermissionUtils.testCamera()) {
                    return false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtils.isCameraPermissionGranted()) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return PermissionUtils.hasPermissions(activity, new String[]{"android.permission.CAMERA"});
    }

    /**
     * onFailed does nothing by default, so callers override only what they need. The requestCode
     * it receives is the index of the failing permission, or -1 on error.
     */
    public abstract static class PermissionCallback {
        public void onFailed(String[] permissions, int requestCode) {
        }

        public abstract void onSuccess(String[] permissions);
    }
}
