/*
 * Checks the PermissionUtils request flow on a minimal CmActivity host. The request goes through
 * the activity, the test answers it through onRequestPermissionsResult, and the callback records
 * the outcome. A first camera denial only reports the failed index. A second denial, remembered in
 * the static permissionCache, shows the app's own prompt. Once the permission is granted, a
 * request succeeds straight away.
 */
package com.syrovia.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.syrovia.view.CmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * An empty subclass, so that Robolectric can build a concrete CmActivity to host the requests.
     */
    public static class Host extends CmActivity {
    }

    static class Result extends PermissionUtils.PermissionCallback {
        String[] granted;
        /**
         * Starts at -2 so that a call to onFailed, even with index 0, is visible.
         */
        int failedIndex = -2;

        @Override
        public void onSuccess(String[] permissions) {
            granted = permissions;
        }

        @Override
        public void onFailed(String[] permissions, int index) {
            failedIndex = index;
        }
    }

    static Result askAndAnswer(Host host, String[] permissions, int answer) {
        Result result = new Result();
        PermissionUtils.requestPermissions(host, permissions, result);
        // Answers the last request Robolectric recorded; the answer array has a single entry, so
        // only single-permission requests fit this helper.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(request.requestCode, permissions, new int[]{answer});
        return result;
    }

    @Test
    public void aSecondDenialWithoutSystemRationaleShowsTheAppsPrompt() {
        // The cache is static and could otherwise carry denials over from other tests.
        PermissionUtils.permissionCache.clear();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        Result first = askAndAnswer(host, camera, PackageManager.PERMISSION_DENIED);
        assertEquals(0, first.failedIndex);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The platform takes one request at a time per activity, so the next one comes from a new
        // screen; the first denial is remembered across them.
        host = Robolectric.buildActivity(Host.class).setup().get();
        askAndAnswer(host, camera, PackageManager.PERMISSION_DENIED);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Please allow the permission: Camera", shadowOf(prompt).getMessage().toString());

        // Once the permission is granted, requestPermissions calls onSuccess directly, with no
        // answer needed.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Result granted = new Result();
        PermissionUtils.requestPermissions(host, camera, granted);
        assertArrayEquals(camera, granted.granted);
    }
}
