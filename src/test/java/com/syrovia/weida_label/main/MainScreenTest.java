/*
 * Tests the main screen with Robolectric. It covers the printer state icon following a Bluetooth
 * connection to a test printer, a burst of clicks ending on new label, print with no printer, and
 * the preview of the last opened label. openFilledLabel saves a black label and records it as
 * opened, which the preview and new-label tests build on. started asserts and builds the next
 * activity launched from a screen. tearDown shuts DzPrinterManager down after every test so a
 * connection does not carry into the next.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import app.R;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.PrinterListActivity;

import host.printer.StandInLink;
import host.printer.StandInPrinter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        DzPrinterManager.shutdown();
        // Idles the main looper so callbacks posted by the shutdown run before the next test.
        ShadowLooper.idleMainLooper();
    }

    static int shownIcon(ImageView view) {
        // Reads the resource id the drawable was created from via its Robolectric shadow, so the
        // shown icon can be compared with an R.drawable constant.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void printerStateIconFollowsTheConnection() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the Bluetooth permissions and enables the adapter before the printer is bonded as
        // a classic device, so the connect below can proceed.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInPrinter printer = new StandInPrinter();
        StandInLink.bondedClassic(printer);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView icon = main.findViewById(ViewIds.iv_printer_state);
        assertEquals(R.drawable.printer_state_disconnected, shownIcon(icon));

        DzPrinterManager.connect(new DzPrinterInfo(printer.name, printer.mac, IDzPrinter.AddressType.SPP.value()),
                DzPrinterManager.DzConnectCause.Manual);
        // Polls for up to 10 seconds. Each round idles the main looper for 10 ms so main-thread
        // callbacks run, then sleeps so the connection's own thread can progress.
        long end = System.currentTimeMillis() + 10000;
        while (DzPrinterManager.getPrinterState() != IDzPrinter.PrinterState.Connected && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A final idle lets any icon update posted after the state change reach the view before
        // the icon is read.
        ShadowLooper.idleMainLooper();
        assertEquals(IDzPrinter.PrinterState.Connected, DzPrinterManager.getPrinterState());
        assertEquals(R.drawable.printer_state_connected, shownIcon(icon));
    }

    /** Builds the screen that the activity started last. */
    static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> type) {
        // Consumes the next started intent, so a second call sees the one after it; the class-name
        // check fails at once if another screen was launched.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A label filled black, saved and opened (as the editor does once it has saved a label). */
    static String openFilledLabel() {
        // A 40 by 30 label entirely covered by a filled 40 by 30 rectangle, so every pixel of its
        // drawing, including the preview's centre, is black.
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        label.setLabelWidth(40);
        label.setLabelHeight(30);
        RectangleControl box = (RectangleControl) label.createControl("Rectangle");
        label.addChild(box);
        box.setWidth(40);
        box.setHeight(30);
        box.setFilled(true);
        String path = LabelControl.generateFileName();
        assertTrue(label.saveToFile(path, true));
        // Recording the path as opened makes it the label the main screen's preview shows, and
        // idling runs the posted update.
        OpenedLabels.onLabelOpened(path);
        ShadowLooper.idleMainLooper();
        return path;
    }

    @Test
    public void newLabelTheLastOfABurstOfClicksOpensTheEditorOnANewLabel() {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFilledLabel();
        // Two buttons are clicked back to back, and only the last is to act: the editor starts and
        // the labels list does not.
        main.findViewById(ViewIds.main_func_labels).performClick();
        main.findViewById(ViewIds.main_func_newlabel).performClick();
        ShadowLooper.idleMainLooper();
        // No action is left pending once the looper has run.
        assertEquals(0, main.pendingAction);

        EditorActivity editor = started(main, EditorActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());   // the list was not opened
        assertEquals(0, editor.getLabelControl().getChildren().size());
        // The editor's new label has no controls, and its file name has no file on disk, so it is
        // not the saved filled label.
        assertFalse(new File(editor.labelView.getFileName()).exists());
    }

    @Test
    public void printWithNoPrinterOpensThePrinterList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.main_func_print).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(started(main, DzListViewActivity.class).callback instanceof PrinterListActivity);
        assertEquals(main.getString(StringIds.msg_connect_printer_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreviewShowsTheLabelOpenedLastAndATapEditsIt() {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String path = openFilledLabel();

        LabelView preview = main.findViewById(ViewIds.main_label_viewer);
        assertEquals(path, preview.getFileName());
        // The preview is drawn into a bitmap of its own size; a black centre pixel shows the
        // filled label was actually rendered, not just its file name set.
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        assertEquals(Color.BLACK, shown.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));

        // A tap on the preview edits that label.
        main.findViewById(ViewIds.main_container_label_viewer).performClick();
        assertEquals(path, started(main, EditorActivity.class).labelView.getFileName());
    }
}
