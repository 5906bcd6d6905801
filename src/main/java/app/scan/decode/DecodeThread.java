/*
 * Runs barcode decoding on a dedicated thread with its own Looper and reports each outcome to the
 * handler passed in. The constructor builds one hint map. run creates a DecodeWorker on this
 * thread and releases a latch that getHandler waits on, so callers only get the handler once it
 * exists. The worker decodes camera frames with a shared, hinted MultiFormatReader and a
 * HybridBinarizer, and still bitmaps with a fresh reader and a GlobalHistogramBinarizer. It
 * replies with decode_succeeded and the result, or with decode_failed.
 */
package app.scan.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.resources.ViewIds;
import app.scan.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final Handler resultHandler;
    private final CountDownLatch handlerReady;
    private final Map<DecodeHintType, Object> decodeHints;
    private Handler handler;

    DecodeThread(Handler resultHandler, Collection<BarcodeFormat> formats,
                 Map<DecodeHintType, ?> hints, String characterSet, ResultPointCallback callback) {
        this.resultHandler = resultHandler;
        this.handlerReady = new CountDownLatch(1);
        this.decodeHints = new EnumMap<>(DecodeHintType.class);
        if (hints != null) {
            decodeHints.putAll(hints);
        }
        // A null or empty format set is replaced by the union of the six FormatSets groups. The
        // caller's collection is left unchanged because only the local variable is reassigned.
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.noneOf(BarcodeFormat.class);
            formats.addAll(FormatSets.PRODUCT_FORMATS);
            formats.addAll(FormatSets.INDUSTRIAL_FORMATS);
            formats.addAll(FormatSets.QR_CODE_FORMATS);
            formats.addAll(FormatSets.DATA_MATRIX_FORMATS);
            formats.addAll(FormatSets.AZTEC_FORMATS);
            formats.addAll(FormatSets.PDF417_FORMATS);
        }
        // POSSIBLE_FORMATS is always set here, overriding any value that came in through hints.
        // The character set and point callback are only added when given.
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (callback != null) {
            decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
        }
    }

    Handler getHandler() {
        try {
            // If the waiting thread is interrupted before run has assigned the handler, this
            // returns null.
            handlerReady.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeWorker(resultHandler, decodeHints);
        // The latch is released only after the handler field is set, so a thread returning from
        // await sees the assigned handler.
        handlerReady.countDown();
        Looper.loop();
    }

    static final class DecodeWorker extends Handler {

        private final MultiFormatReader reader;
        private final Handler resultHandler;
        private boolean running = true;

        DecodeWorker(Handler resultHandler, Map<DecodeHintType, Object> hints) {
            reader = new MultiFormatReader();
            reader.setHints(hints);
            this.resultHandler = resultHandler;
        }

        private Result decodeLuminance(PlanarYUVLuminanceSource source) {
            if (source == null) return null;
            BinaryBitmap bitmap =
                new BinaryBitmap(new HybridBinarizer(source));
            try {
                // Any exception, including a frame with no code found, becomes a null result. The
                // reset in finally clears the reader's state between frames, while decodeWithState
                // keeps using the hints set in the constructor.
                return reader.decodeWithState(bitmap);
            } catch (Exception e) {
                return null;
            } finally {
                reader.reset();
            }
        }

        @Override
        public void handleMessage(Message message) {
            // After quit, running stays false, so any message still in the queue is ignored.
            if (!running) return;
            int what = message.what;
            if (what == ViewIds.decode) {
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
            } else if (what == ViewIds.decode_bitmap) {
                decodeBitmap((Bitmap) message.obj);
            } else if (what == ViewIds.quit) {
                running = false;
                // Quitting the looper lets Looper.loop in run return and the thread end, which is
                // what DecodeHandler.quit waits for with join.
                Looper.myLooper().quit();
            }
        }

        private void decodeFrame(byte[] data, int width, int height) {
            if (resultHandler == null) return;
            CameraManager camera = CameraManager.get();
            PlanarYUVLuminanceSource source =
                camera.buildLuminanceSource(data, width, height, camera.getDecodeArea());
            Result result = decodeLuminance(source);
            if (result != null) {
                Message reply =
                    Message.obtain(resultHandler, ViewIds.decode_succeeded, result);
                Bundle bundle = new Bundle();
                // Only a successful frame carries a thumbnail and scale factor; a failure message
                // has no data.
                packPreview(source, bundle);
                reply.setData(bundle);
                reply.sendToTarget();
            } else {
                Message.obtain(resultHandler, ViewIds.decode_failed).sendToTarget();
            }
        }

        private void packPreview(PlanarYUVLuminanceSource source, Bundle bundle) {
            int[] pixels = source.renderThumbnail();
            int size = source.getThumbnailWidth();
            Bitmap bitmap =
                Bitmap.createBitmap(pixels, 0, size, size, source.getThumbnailHeight(),
                    Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The thumbnail travels as JPEG bytes at quality 50, and DecodeHandler decodes them
            // back into a bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            bundle.putByteArray("barcode_bitmap", stream.toByteArray());
            // For example, a thumbnail width of 400 and a source width of 800 give a factor of 0.5.
            bundle.putFloat("barcode_scaled_factor",
                (float) size / source.getWidth());
        }

        private void decodeBitmap(Bitmap bitmap) {
            if (resultHandler == null) return;
            Result result = null;
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The array holds one int per pixel, so a 1000 by 800 bitmap needs 800000 ints.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                RGBLuminanceSource source =
                    new RGBLuminanceSource(width, height, pixels);
                // A new reader with no hints is used here, so the format set, character set and
                // point callback from the constructor do not apply to still images. Only
                // NotFoundException is caught.
                result = new MultiFormatReader()
                    .decode(new BinaryBitmap(
                        new GlobalHistogramBinarizer(source)));
            } catch (NotFoundException e) {
                e.printStackTrace();
            }
            if (result != null) {
                Message.obtain(resultHandler, ViewIds.decode_succeeded, result)
                    .sendToTarget();
            } else {
                Message.obtain(resultHandler, ViewIds.decode_failed).sendToTarget();
            }
        }
    }
}
