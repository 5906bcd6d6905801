package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.MotionEvent;

import app.ocr.camera.util.OcrFiles;
import app.resources.StringIds;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.syrovia.view.DzActivity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import sdk.cloud.ocr.OcrImageFile;
import sdk.cloud.ocr.OcrRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeechOcrInputTest {
    @Test
    public void heldButtonRecordsAndRecognisedTextIsInsertedAndConfirmed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DzActivity host = Robolectric.buildActivity(DzActivity.class).setup().get();
        final Object[] confirmed = new Object[1];
        DzSpeechActivity.start(host, new DzActivity.Callback() {
            @Override
            public void onOk(Activity sender, Object value) {
                confirmed[0] = value;
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        DzSpeechActivity speech = Robolectric.buildActivity(DzSpeechActivity.class, started).setup().get();
        speech.editText.setText("Box ");
        speech.editText.setSelection(0);

        speech.speechButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(speech.getString(StringIds.release_and_stop_record), speech.hintView.getText().toString());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("red ")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        speech.speechButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(speech.getString(StringIds.press_and_start_record), speech.hintView.getText().toString());

        assertEquals("red Box ", speech.editText.getText().toString());
        shadowOf(speech).clickMenuItem(Menu.FIRST);
        assertEquals("red Box ", confirmed[0]);
        assertTrue(speech.isFinishing());
    }

    @Test
    public void cameraPhotoOfPrintedWordsIsReadBack() throws Exception {
        File picture = File.createTempFile("printed", ".png");
        BufferedImage image = new BufferedImage(900, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString("FRESH APPLES 42", 40, 120);
        g.dispose();
        ImageIO.write(image, "png", picture);

        Activity app = Robolectric.buildActivity(DzActivity.class).setup().get();
        CameraActivity.setImageSource(picture);
        Intent intent = new Intent(app, CameraActivity.class)
                .putExtra("outputFilePath", OcrFiles.getOutputFile(app.getApplication()).getAbsolutePath());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        final List<List<String>> read = new ArrayList<>();
        OcrRecognizer.recognize(app, OcrImageFile.getFile(app.getApplicationContext()).getAbsolutePath(),
                new OcrRecognizer.ResultCallback() {
                    @Override
                    public void onResult(List<String> lines) {
                        read.add(lines);
                    }

                    @Override
                    public void onError(String message) {
                        throw new AssertionError(message);
                    }
                });
        for (int i = 0; i < 600 && read.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("FRESH APPLES 42"), read.get(0));
    }
}
