package app.scan.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The one open camera of the scan screen. It hands single preview frames to a decode handler as
 * messages (obj = YUV data, arg1 = width, arg2 = height) and crops them to the decode area.
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private final Camera camera;
    private boolean previewing;

    private CameraManager(Camera camera) {
        this.camera = camera;
    }

    /**
     * The open camera, or null while the scan screen has none.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the back camera into the given preview surface; null when the device has no camera.
     */
    public static CameraManager open(SurfaceHolder holder) throws IOException {
        if (cameraManager == null) {
            Camera camera = Camera.open();
            if (camera == null) {
                return null;
            }
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                camera.release();
                throw e;
            }
            cameraManager = new CameraManager(camera);
        }
        return cameraManager;
    }

    public static void close() {
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.camera.release();
            cameraManager = null;
        }
    }

    public void startPreview() {
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message what.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (previewing) {
            camera.setOneShotPreviewCallback(new FrameCallback(handler, what));
        }
    }

    /**
     * The whole preview frame.
     */
    public Rect getDecodeArea() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Rect(0, 0, size.width, size.height);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height, Rect area) {
        if (data == null || area == null) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, area.left, area.top,
                area.width(), area.height(), false);
    }

    static final class FrameCallback implements Camera.PreviewCallback {
        private final Handler handler;
        private final int what;

        FrameCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
        }
    }
}
