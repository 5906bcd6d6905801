/*
 * Stand-in for the OCR SDK's photo file: where the camera screen writes the photo that is then
 * recognised (the same file as app.ocr.camera.util.OcrFiles.getOutputFile).
 */
package sdk.cloud.ocr;

import android.content.Context;

import java.io.File;

public final class OcrImageFile {
    public static final String NAME = "ocr_photo.jpg";

    public static File getFile(Context context) {
        return new File(context.getFilesDir(), NAME);
    }
}
