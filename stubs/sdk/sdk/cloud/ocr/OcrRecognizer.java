/*
 * Stand-in for the OCR SDK's cloud text recogniser (its server can't be had): recognises the text of
 * a photo for real by handing the file to Debian's tesseract (RecognitionService.readText) on a
 * background thread, and calls back on the main thread with the lines that it reads.
 */
package sdk.cloud.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import sdk.cloud.service.RecognitionService;

public final class OcrRecognizer {
    public interface ResultCallback {
        /** The non-empty lines of text read from the photo, top to bottom; empty when none. */
        void onResult(List<String> lines);

        void onError(String message);
    }

    public static void recognize(Context context, final String imagePath, final ResultCallback callback) {
        final RecognitionService service = RecognitionService.getInstance(context);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<String> lines = service.readText(imagePath);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(lines);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "ocr").start();
    }
}
