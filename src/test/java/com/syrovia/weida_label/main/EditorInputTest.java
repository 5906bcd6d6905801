/*
 * Drives the editor's insert tools from the tool bar through the screens they start and back
 * again. A scan runs through the capture activity, fed a generated barcode image, and its result
 * is handed back with receiveResult. Speech runs through DzSpeechActivity with the shadow
 * recogniser. OCR runs through the camera activity with a drawn picture, and since recognition
 * finishes off the main thread, the test polls for it. Each test then reads the rows of the
 * editor's list popup, confirms one, and checks the control the choice added or filled; rows and
 * choose are static and EditorPanelTest also calls choose.
 */
package com.syrovia.weida_label.main;

import static com.syrovia.weida_label.main.EditorScreenTest.click;
import static com.syrovia.weida_label.main.EditorScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.resources.ViewIds;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.ui.item.ScanValueItem;
import com.syrovia.scanner.android.HuaWeiCaptureActivity;
import com.syrovia.scanner.android.HuaWeiCaptureActivityTest;
import com.syrovia.view.DzActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;

import javax.imageio.ImageIO;

import sdk.cloud.service.RecognitionService;

/** Scan, speech and OCR input from the editor's insert tools. */
@RunWith(RobolectricTestRunner.class)
public class EditorInputTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    DzActivity main;

    @Before
    public void setUp() {
        // Every test gets its own directory tree under the temporary folder. The local label list
        // is loaded from it and waited for before any activity is built.
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        LabelsManager.sLocalLabels.loadLabelInfos(ImageDirectories.localLabelsDir);
        LabelsManager.sLocalLabels.waitReady();
        main = Robolectric.buildActivity(DzActivity.class).setup().get();
    }

    EditorActivity openNew() {
        // Starts an editor on a fresh empty label from main and builds it from the recorded
        // intent. It then idles so the editor's posted set-up has run.
        EditorActivity.startEditor(main, LabelControl.create(null, new LabelManager(false)));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    /** The texts of the list popup's rows, the checked one marked with "*". */
    static List<String> rows(EditorActivity editor) {
        ListView list = editor.findViewById(ViewIds.lv_opt_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row anew, so the text read is what the
            // adapter gives for position i at this moment.
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView) {
                rows.add((list.isItemChecked(i) ? "*" : "") + ((TextView) row).getText());
            }
        }
        return rows;
    }

    /** Checks the list popup's row that shows text, and confirms it. */
    static void choose(EditorActivity editor, String text) {
        ListView list = editor.findViewById(ViewIds.lv_opt_container);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Every row whose text matches gets checked. If none matches, nothing changes and the
            // confirm runs with whatever row was already checked.
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                list.setItemChecked(i, true);
            }
        }
        click(editor, ViewIds.tv_confirm_ok);
    }

    /** The editor has started no screen (a permission request is none). */
    static void assertNoScreenStarted(EditorActivity editor) {
        String started = null;
        // Drains every intent the editor started. Intents without a component and intents aimed at
        // EditorActivity itself are ignored, and the name kept is the last other one.
        for (Intent intent; (intent = shadowOf(editor).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && !intent.getComponent().getClassName().equals(EditorActivity.class.getName())) {
                started = intent.getComponent().getClassName();
            }
        }
        assertNull(started);
    }

    static BaseControl last(EditorActivity editor) {
        // Throws IndexOutOfBoundsException when the label has no children, since size() - 1 is
        // then -1.
        return editor.getLabelControl().getChildren().get(editor.getLabelControl().getChildren().size() - 1);
    }

    @Test
    public void theScanToolOffersTheCodeReadAsABarcodeAndInsertsTheKindChosen() throws Exception {
        // With camera permission granted first, the scan click is expected to start the capture
        // screen for a result rather than ask for permission.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditorActivity editor = openNew();
        click(editor, R.id.tool_action_scan);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        HuaWeiCaptureActivity capture = HuaWeiCaptureActivityTest.start(started.intent);
        // MultiFormatWriter turns the digits into an EAN-13 bit matrix 40 pixels high, which the
        // helper hands to the capture activity as a camera frame.
        HuaWeiCaptureActivityTest.feed(capture, HuaWeiCaptureActivityTest.camera(),
                new MultiFormatWriter().encode("5901234123457", BarcodeFormat.EAN_13, 0, 40));
        // The capture activity's result code and intent are passed back to the editor by hand.
        shadowOf(editor).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();

        assertEquals("Scan content: 5901234123457", ((TextView) editor.findViewById(ViewIds.tv_confirm_title)).getText().toString());
        // A product code is offered as a barcode; the kind chosen decides.
        assertEquals(Arrays.asList("Text", "*Barcode", "QR code"), rows(editor));
        choose(editor, "Text");
        // There is exactly one child: Text was chosen over the preselected Barcode row, so the
        // scanned digits became a text control.
        assertEquals(1, editor.getLabelControl().getChildren().size());
        assertEquals("5901234123457", ((TextControl) last(editor)).getContent());

        // A 2D code is offered as a QR code.
        new PrinterModelListener(editor).onResult(new app.scan.ScanBase.ScanResult(
                new com.google.zxing.Result("https://example.org/tea", null, null, BarcodeFormat.QR_CODE)));
        // The listener is called directly with a QR_CODE result, without the capture screen. The
        // format alone moves the check to the QR code row.
        idle();
        assertEquals(Arrays.asList("Text", "Barcode", "*QR code"), rows(editor));
        choose(editor, "QR code");
        // The QR code control is the last child, added after the earlier text control.
        assertEquals("https://example.org/tea", ((com.syrovia.editor.label.control.QRCodeControl) last(editor)).getContent());
    }

    @Test
    public void theContentRowsScanOnThePropertyPageFillsTheSelectedControlsContent() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditorActivity editor = openNew();
        click(editor, R.id.tool_action_text);
        TextControl text = (TextControl) last(editor);
        click(editor, R.id.pager_radio_property);
        ListView panel = editor.findViewById(R.id.tool_zone_property);
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            // The icon of every ScanValueItem row is clicked, each taken from a fresh getView call
            // for that position.
            if (panel.getAdapter().getItem(i) instanceof ScanValueItem) {
                panel.getAdapter().getView(i, null, panel).findViewById(ViewIds.listitem_icon_value).performClick();
            }
        }
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        HuaWeiCaptureActivity capture = HuaWeiCaptureActivityTest.start(started.intent);
        HuaWeiCaptureActivityTest.feed(capture, HuaWeiCaptureActivityTest.camera(),
                new MultiFormatWriter().encode("LOT-2026-12", BarcodeFormat.CODE_128, 0, 40));
        shadowOf(editor).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
        // The scanned code fills the selected control and adds nothing, so the count stays 1.
        assertEquals("LOT-2026-12", text.getContent());
        assertEquals(1, editor.getLabelControl().getChildren().size());
    }

    @Test
    public void speechOpensAfterTheMicrophoneIsAllowedAndTheRecognisedTextBecomesATextControl() {
        // A refusal: no speech screen; a repeated refusal says so.
        for (int i = 0; i < 2; i++) {
            // Microphone permission is not granted yet, so the speech click asks for it. Each pass
            // refuses on a new editor.
            EditorActivity refused = openNew();
            click(refused, R.id.tool_action_speech);
            ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
            // The refusal is delivered through the activity's own callback, with the request code
            // and permissions it asked for.
            refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertNoScreenStarted(refused);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please allow the permission: Microphone", shadowOf(dialog).getMessage().toString());

        // Granting RECORD_AUDIO on the application lets the next editor start the speech screen at
        // once.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditorActivity editor = openNew();
        click(editor, R.id.tool_action_speech);
        DzSpeechActivity speech = Robolectric.buildActivity(DzSpeechActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        speech.editText.setText("Box ");
        // The cursor is put at 0, so recognised text goes in front of the typed "Box ". The result
        // "red Box " checks that insert position.
        speech.editText.setSelection(0);
        // ACTION_DOWN at point 1,1 starts recording, which the hint shows by switching to the
        // release-to-stop text.
        speech.speechButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(speech.getString(R.string.release_and_stop_record), speech.hintView.getText().toString());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("red ")));
        // The shadow recogniser delivers one result, "red ", under the bundle's
        // recognition-results key.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
        // ACTION_UP ends recording and brings back the press-to-start hint.
        speech.speechButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(speech.getString(R.string.press_and_start_record), speech.hintView.getText().toString());
        assertEquals("red Box ", speech.editText.getText().toString());

        // The Menu.FIRST item finishes the speech screen. Its text then reaches the editor as a
        // new text control.
        shadowOf(speech).clickMenuItem(Menu.FIRST);
        idle();
        assertTrue(speech.isFinishing());
        assertEquals("red Box ", ((TextControl) last(editor)).getContent());
    }

    /** A picture of printed lines, as the camera stand-in hands it on. */
    File picture(String... lines) throws Exception {
        File file = tmp.newFile();
        // The height grows by 100 px per line. Two lines make a 900 x 320 image with baselines at
        // y 120 and 220, and no lines make a blank white 900 x 120 image.
        BufferedImage image = new BufferedImage(900, 120 + 100 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 120 + 100 * i);
        }
        g.dispose();
        // The PNG goes to a second path with .png appended, and the empty file that newFile made
        // is left as it is.
        ImageIO.write(image, "png", new File(file.getPath() + ".png"));
        return new File(file.getPath() + ".png");
    }

    /** The OCR tool: the camera screen returns the picture, and the recogniser's answer is waited for. */
    static void photograph(EditorActivity editor, File picture) throws Exception {
        CameraActivity.setImageSource(picture);
        // Counting toasts before the click lets the loop below tell a new toast, such as the
        // no-text message, from older ones.
        int toasts = ShadowToast.shownToastCount();
        click(editor, R.id.tool_action_ocr);
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // The result carries no intent data; the picture was given to the camera activity through
        // setImageSource above.
        shadowOf(editor).receiveResult(camera, shadowOf(shot).getResultCode(), null);
        // Recognition ends off the main thread, so this polls at most 600 rounds of 50 ms, about
        // 30 seconds. It stops once a toast is added or the list popup exists, and each round
        // idles the main looper so posted results reach the screen.
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts && editor.findViewById(ViewIds.lv_opt_container) == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void theOcrToolOffersTheLinesReadAndTheChosenOneBecomesATextControl() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditorActivity editor = openNew();
        // A blank picture holds no text, so the outcome is a toast and no control.
        photograph(editor, picture());
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.getLabelControl().getChildren().size());

        photograph(editor, picture("FRESH APPLES 42", "GREEN TEA 7"));
        // Lines are offered top to bottom, with the first checked by default.
        assertEquals(Arrays.asList("*FRESH APPLES 42", "GREEN TEA 7"), rows(editor));
        choose(editor, "GREEN TEA 7");
        assertEquals(1, editor.getLabelControl().getChildren().size());
        assertEquals("GREEN TEA 7", ((TextControl) last(editor)).getContent());
    }

    @Test
    public void theOcrToolOpensNoCameraWhileTheRecognitionServiceIsNotReady() throws Exception {
        // Reflection clears the static RecognitionService instance, so the next use builds a new
        // one under the property set below.
        Field instance = RecognitionService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The property names a path inside the temporary folder that is never created, so the
        // service cannot become ready.
        System.setProperty("ocr.tesseract", new File(tmp.getRoot(), "no-tesseract").getPath());
        try {
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            EditorActivity editor = openNew();
            click(editor, R.id.tool_action_ocr);
            assertNoScreenStarted(editor);
        } finally {
            // Both the property and any instance built under it are reset, so later tests start
            // with no service instance.
            System.clearProperty("ocr.tesseract");
            instance.set(null, null);
        }
    }
}
