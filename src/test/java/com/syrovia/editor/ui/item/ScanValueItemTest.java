package com.syrovia.editor.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.scanner.android.HuaWeiCaptureActivity;
import com.syrovia.scanner.android.HuaWeiCaptureActivityTest;
import com.syrovia.view.DzActivity;
import com.syrovia.view.menu.MenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanValueItemTest {

    @Test
    public void scannedCodeFillsTheSelectedControlsContent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DzActivity editor = Robolectric.buildActivity(DzActivity.class).setup().get();
        LabelManager manager = new LabelManager(true);
        LabelControl label = LabelControl.create(null, manager);
        TextControl text = new TextControl(manager);
        label.addChild(text);
        manager.getSelectionManager().select(text);

        // The content row of the selected text's property panel.
        ScanValueItem content = null;
        for (MenuItem2 item : new PropertyPanelHost(label).getItems()) {
            if (item instanceof ScanValueItem) content = (ScanValueItem) item;
        }
        assertNotNull(content);
        content.valueIconClickListener.onClick(new View(editor));

        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        HuaWeiCaptureActivity capture = HuaWeiCaptureActivityTest.start(started.intent);
        HuaWeiCaptureActivityTest.feed(capture, HuaWeiCaptureActivityTest.camera(),
                new MultiFormatWriter().encode("LOT-2026-12", BarcodeFormat.CODE_128, 0, 40));
        shadowOf(editor).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        assertEquals("LOT-2026-12", text.getContent());
    }
}
