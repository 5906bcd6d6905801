/*
 * Drives the barcode capture screen under Robolectric by hand. A test starts the activity with
 * optional scan types and fires the preview surface's creation callbacks so the camera opens. It
 * then reads the opened Camera out of the CameraManager singleton and paints a barcode into an
 * NV21 byte frame of the preview size. Each frame goes through the shadow's preview callback, and
 * the main looper is pumped until the activity finishes. The tests check that a blank frame is
 * ignored and a readable code ends the screen with its text and format. They also check that codes
 * outside the requested scan types are skipped.
 */
package com.syrovia.scanner.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.huawei.hms.ml.scan.HmsScanBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.resources.ViewIds;
import app.scan.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiCaptureActivityTest {

    /** Starts the screen and lets the host create its preview surface. */
    static HuaWeiCaptureActivity start(int[] scanTypes) {
        // The scan types go in under the "supportScanType" extra only when given; a null array
        // starts the screen with no extra at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaWeiCaptureActivity.class);
        if (scanTypes != null) {
            intent.putExtra("supportScanType", scanTypes);
        }
        return start(intent);
    }

    public static HuaWeiCaptureActivity start(Intent intent) {
        // Robolectric does not create the surface by itself, so after setup() each registered
        // holder callback gets surfaceCreated by hand. That is the step that opens the camera.
        HuaWeiCaptureActivity activity = Robolectric.buildActivity(HuaWeiCaptureActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(ViewIds.scan_area);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes callbacks while it
        // runs cannot upset the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** The camera that the screen opened, as the device would give it frames. */
    public static Camera camera() throws Exception {
        // Reads the private "camera" field of the CameraManager singleton by reflection. It
        // returns null if the screen has not opened a camera yet.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.get());
    }

    /** An NV21 preview frame of the camera's size, showing the code (or nothing) at 3 px a module. */
    static byte[] frame(Camera camera, BitMatrix code) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width, height = size.height;
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane, so a
        // 640 by 480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Every byte starts as a bright value, so the background reads as light and the chroma
        // stays neutral.
        Arrays.fill(data, (byte) 0xE0);
        if (code != null) {
            // Each module becomes a 3 by 3 pixel block: pixel (x, y) takes module (x/3, y/3), so
            // pixels 0 to 2 all read module 0.
            for (int y = 0; y < code.getHeight() * 3; y++) {
                for (int x = 0; x < code.getWidth() * 3; x++) {
                    if (code.get(x / 3, y / 3)) {
                        // Only dark modules are written, as a dark luma, with the code's corner at
                        // pixel (100, 100). The scaled code must fit inside the frame from that
                        // corner.
                        data[(100 + y) * width + 100 + x] = 0x10;
                    }
                }
            }
        }
        return data;
    }

    /** Hands one frame to the screen and waits until it has asked for the next one or finished. */
    public static void feed(Activity activity, Camera camera, BitMatrix code) throws InterruptedException {
        // The shadow hands the frame to whatever preview callback the screen last registered.
        shadowOf(camera).invokePreviewCallback(frame(camera, code));
        // Polls at most 100 times, 20 ms apart, about two seconds, and stops early only once the
        // activity is finishing. Each round runs the main looper's due tasks so results posted
        // there are delivered.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void decodesCameraFramesUntilACodeIsRead() throws Exception {
        HuaWeiCaptureActivity activity = start((int[]) null);
        Camera camera = camera();
        assertTrue(shadowOf(camera).isPreviewing());
        // A frame with no code must leave the screen open and still scanning.
        feed(activity, camera, null);
        assertFalse(activity.isFinishing());

        // Width and height 0 ask the writer for its smallest rendering of the QR code, which
        // frame() then scales by 3.
        feed(activity, camera, new MultiFormatWriter().encode("https://codes.example/p/AB3127", BarcodeFormat.QR_CODE, 0, 0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("https://codes.example/p/AB3127", data.getStringExtra(HuaWeiCaptureActivity.EXTRA_TEXT));
        assertEquals("QR_CODE", data.getStringExtra(HuaWeiCaptureActivity.EXTRA_FORMAT));
    }

    @Test
    public void readsOnlyTheScanTypesAsked() throws Exception {
        // Only EAN-13 is requested, so the QR frame that follows should be decoded to nothing.
        HuaWeiCaptureActivity activity = start(new int[]{HmsScanBase.EAN13_SCAN_TYPE});
        Camera camera = camera();
        feed(activity, camera, new MultiFormatWriter().encode("not a product", BarcodeFormat.QR_CODE, 0, 0));
        assertFalse(activity.isFinishing());

        // A height of 40 gives the one-dimensional EAN-13 bars enough rows to be found in the
        // painted area.
        feed(activity, camera, new MultiFormatWriter().encode("5901234123457", BarcodeFormat.EAN_13, 0, 40));
        assertTrue(activity.isFinishing());
        assertEquals("EAN_13", shadowOf(activity).getResultIntent().getStringExtra(HuaWeiCaptureActivity.EXTRA_FORMAT));
    }
}
