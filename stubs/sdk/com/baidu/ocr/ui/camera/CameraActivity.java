/*
 * Stand-in for the OCR SDK's camera screen (the SDK is not served by any registry): a plain screen
 * that writes a photo to the file named by the "outputFilePath" extra and returns RESULT_OK. The
 * photo is taken by the system camera (ACTION_IMAGE_CAPTURE); under Robolectric, a test hands it
 * an image file through setImageSource.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    private static File imageSource;

    /** Sets the image file that the next camera screen returns instead of taking a photo. */
    public static void setImageSource(File file) {
        imageSource = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageSource != null) {
            File source = imageSource;
            imageSource = null;
            finishWith(copy(source));
        } else {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            } catch (Exception e) {
                finishWith(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        boolean ok = false;
        if (photo != null) {
            try (OutputStream out = new FileOutputStream(getIntent().getStringExtra("outputFilePath"))) {
                ok = photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finishWith(ok);
    }

    private boolean copy(File source) {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(getIntent().getStringExtra("outputFilePath"))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void finishWith(boolean ok) {
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
