/*
 * Runs on the thread that builds it and links a DecodeThread worker to a ResultListener. The
 * constructor starts the worker and asks the camera to send a preview frame to the worker's
 * handler. The worker answers with decode_succeeded or decode_failed, and handleMessage turns each
 * answer into one listener call. It also keeps the thumbnail and scale factor that
 * getBarcodeBitmap and getScaleFactor return afterwards. requestDecode repeats the frame request,
 * decodeBitmap sends a still image instead, and quit stops the preview and the worker.
 */
package app.scan.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.resources.ViewIds;
import app.scan.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.Map;

public final class DecodeHandler extends Handler {

    public interface ResultListener {
        void onResult(Result result);
    }

    public interface DelayedTask {
        void execute();
    }

    private final ResultListener resultListener;
    private final DecodeThread decodeThread;
    /**
     * Holds only the most recent task. scheduleTask overwrites it, so every execute_delay message
     * still queued runs whichever task was set last.
     */
    private DelayedTask delayedTask;
    private Bitmap barcodeBitmap;
    private float scaleFactor = 1.0f;

    public DecodeHandler(ResultListener listener, Collection<BarcodeFormat> formats,
                         Map<DecodeHintType, ?> hints, String characterSet, ResultPointCallback callback) {
        resultListener = listener;
        // getHandler blocks until the new thread has created its handler, so the frame request
        // below waits for that handler to exist.
        decodeThread = new DecodeThread(this, formats, hints, characterSet, callback);
        decodeThread.start();
        CameraManager camera = CameraManager.get();
        if (camera != null) {
            camera.startPreview();
            camera.requestPreviewFrame(decodeThread.getHandler(), ViewIds.decode);
        }
    }

    private void notifyResult(Result result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void quit() {
        CameraManager camera = CameraManager.get();
        if (camera != null) {
            camera.stopPreview();
        }
        Message.obtain(decodeThread.getHandler(), ViewIds.quit).sendToTarget();
        try {
            // Waits at most 500 ms for the worker's looper to stop; an interrupt simply ends the
            // wait early.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops answers the worker had already queued on this handler, so the listener is not
        // called for them after quit.
        removeMessages(ViewIds.decode_succeeded);
        removeMessages(ViewIds.decode_failed);
    }

    public void requestDecode() {
        CameraManager camera = CameraManager.get();
        if (camera != null) {
            camera.requestPreviewFrame(decodeThread.getHandler(), ViewIds.decode);
        }
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == ViewIds.decode_succeeded) {
            Bundle data = message.getData();
            // Both fields are reset first, so a result without a thumbnail never keeps the
            // previous one.
            scaleFactor = 1.0f;
            barcodeBitmap = null;
            // getData creates an empty Bundle when none was set. A result from decodeBitmap
            // therefore reaches here with no keys, and getFloat falls back to 1.0.
            if (data != null) {
                byte[] bitmapBytes = data.getByteArray("barcode_bitmap");
                if (bitmapBytes != null) {
                    // The decoded JPEG is copied with the mutable flag set, so callers get a
                    // modifiable ARGB_8888 bitmap.
                    barcodeBitmap = BitmapFactory
                        .decodeByteArray(bitmapBytes, 0, bitmapBytes.length, null)
                        .copy(Bitmap.Config.ARGB_8888, true);
                }
                scaleFactor = data.getFloat("barcode_scaled_factor", 1.0f);
            }
            notifyResult((Result) message.obj);
        } else if (what == ViewIds.decode_failed) {
            barcodeBitmap = null;
            scaleFactor = 1.0f;
            notifyResult(null);
        } else if (what == ViewIds.execute_delay) {
            if (delayedTask != null) {
                delayedTask.execute();
            }
        }
    }

    public void scheduleTask(DelayedTask task, long delay) {
        delayedTask = task;
        Message message = Message.obtain(this, ViewIds.execute_delay);
        // A delay of zero or less posts the task message at once.
        if (delay > 0L) {
            sendMessageDelayed(message, delay);
        } else {
            sendMessage(message);
        }
    }

    public void decodeBitmap(Bitmap bitmap) {
        // A null bitmap is answered at once on the caller's thread with a null result, without
        // reaching the worker.
        if (bitmap == null) {
            if (resultListener != null) {
                resultListener.onResult(null);
            }
            return;
        }
        decodeThread.getHandler().obtainMessage(ViewIds.decode_bitmap, bitmap)
            .sendToTarget();
    }

    public Bitmap getBarcodeBitmap() {
        return barcodeBitmap;
    }
}
