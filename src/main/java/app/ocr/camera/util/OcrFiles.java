package app.ocr.camera.util;

import android.content.Context;

import java.io.File;

/**
 * The file that the OCR camera screen writes its photo to; the recogniser reads the same file
 * (sdk.cloud.ocr.OcrImageFile).
 */
public final class OcrFiles {
    public static File getOutputFile(Context context) {
        return new File(context.getFilesDir(), "ocr_photo.jpg");
    }
}
