/*
 * Covers ScanLauncher from a DzActivity host. With the camera permission granted, it starts the
 * capture activity for a result with the asked scan types, and the code read there reaches the
 * callback. The test drives the capture screen through HuaWeiCaptureActivityTest helpers and hands
 * its result back to the host itself. When the permission is refused twice, no scan starts and a
 * dialog is left showing.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.syrovia.scanner.android.HuaWeiCaptureActivity;
import com.syrovia.scanner.android.HuaWeiCaptureActivityTest;
import com.syrovia.view.DzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanLauncherTest {
    /**
     * Keeps the delivered result; it stays null when the launcher reports nothing.
     */
    static class Collector extends ScanBase.ScanCallback {
        ScanBase.ScanResult result;

        @Override
        public void onResult(ScanBase.ScanResult result) {
            this.result = result;
        }
    }

    @Test
    public void scanWithCameraPermissionReturnsTheCodeRead() throws Exception {
        // Granting the permission first lets the launcher go straight to the capture screen, with
        // no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DzActivity host = Robolectric.buildActivity(DzActivity.class).setup().get();
        Collector collector = new Collector();
        new ScanLauncher().startWithTypes(host, ScanBase.TWO_D_SCAN_TYPES, collector);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(HuaWeiCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The intent carries the scan types under "supportScanType", one entry for each of
        // TWO_D_SCAN_TYPES.
        assertEquals(ScanBase.TWO_D_SCAN_TYPES.length, started.intent.getIntArrayExtra("supportScanType").length);

        HuaWeiCaptureActivity capture = HuaWeiCaptureActivityTest.start(started.intent);
        // Feeds the capture screen a camera frame holding a QR matrix at its natural size (0 by 0
        // asks for no scaling).
        HuaWeiCaptureActivityTest.feed(capture, HuaWeiCaptureActivityTest.camera(),
                new MultiFormatWriter().encode("https://codes.example/p/1", BarcodeFormat.QR_CODE, 0, 0));
        // Passes the capture screen's result code and intent back to the host by hand, so the
        // launcher's result handling runs.
        shadowOf(host).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("https://codes.example/p/1", collector.result.text);
        assertEquals(BarcodeFormat.QR_CODE, collector.result.format);
    }

    @Test
    public void refusedCameraStartsNoScanAndARepeatedRefusalSaysSo() {
        Collector collector = new Collector();
        DzActivity host = null;
        // A screen has one permission request at a time, so each try comes from a new screen.
        for (int i = 0; i < 2; i++) {
            host = Robolectric.buildActivity(DzActivity.class).setup().get();
            // Nothing grants CAMERA here, so start asks for it instead of opening the capture
            // screen.
            new ScanLauncher().start(host, collector);
            ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
            // Answers with the request's own code and permission list, so the host routes the
            // refusal back to the launcher.
            host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        // Any activity started must be an implicit intent with no component, so the capture screen
        // never opened.
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        assertNull(collector.result);
        // After the second refusal a dialog must be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
