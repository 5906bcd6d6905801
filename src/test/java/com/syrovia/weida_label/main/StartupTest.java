/*
 * Checks the launch path. launcher resolves the app's one launcher activity from the package
 * manager, and the first two tests build DzSplashActivity with that intent. On a first start an
 * agreement dialog holds back MainActivity and the ready notifier until agree is tapped, and
 * cancel finishes the splash with nothing started. The last test follows DzApplication's
 * visibility state and its event messages as MainActivity starts and stops.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.resources.ViewIds;
import com.syrovia.common.DzApplication;
import com.syrovia.editor.label.manager.ImageDirectories;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Requires exactly one activity answering MAIN/LAUNCHER in the app's package, so the manifest
     * must declare a single launcher. The intent is returned with that activity's class set
     * explicitly.
     */
    static Intent launcher(Application app) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        return launch.setClassName(app, found.get(0).activityInfo.name);
    }

    @Test
    public void firstStartWaitsForTheAgreementThenRunsTheStartUpWorkAndOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DzApplication);
        ActivityController<DzSplashActivity> splash = Robolectric.buildActivity(DzSplashActivity.class, launcher(app)).setup();
        // Runs the work queued by setup, so anything the splash would start without the agreement
        // would show in the next two assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing goes on before the agreement.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(DzApplication.splashNotifier.isReady());

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // agree is clicked through the dialog window's own view; the idle that follows runs the
        // start-up work the click posted.
        agreement.getWindow().findViewById(ViewIds.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertTrue(DzApplication.splashNotifier.isReady());
        // FontUpdateCallback unpacked the bundled fonts.
        assertTrue(new File(ImageDirectories.fontsDir, "DejaVuSans.ttf").length() > 0);

        // The next start goes straight on.
        Robolectric.buildActivity(DzSplashActivity.class, launcher(app)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog is answered on this start, so reaching MainActivity shows that the agreement
        // given on the first start was kept.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementLeavesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        DzSplashActivity splash = Robolectric.buildActivity(DzSplashActivity.class, launcher(app)).setup().get();
        // cancel is clicked straight after setup; the later idle runs whatever the click posted.
        ShadowDialog.getLatestDialog().getWindow().findViewById(ViewIds.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appTracksWhetherAnyScreenIsVisible() {
        List<Object> events = new ArrayList<>();
        // Records the obj of messages whose what is 2. The handler is on the main looper, so it
        // only receives them while the test idles that looper.
        DzApplication.eventListeners.addHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) events.add(msg.obj);
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // idleFor advances 500 ms of looper time, not just the tasks already queued, so messages
        // posted with a delay are delivered too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(DzApplication.Visibility.Visible, DzApplication.getVisibility());

        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The screen is on but nothing of the app shows.
        assertEquals(DzApplication.Visibility.Locked, DzApplication.getVisibility());
        // Exactly these two events, in this order: one on becoming visible and one on stopping,
        // with no repeats.
        assertEquals(List.of(DzApplication.Visibility.Visible, DzApplication.Visibility.Locked), events);
        assertFalse(DzApplication.isActivityInStates(main.get(), new int[]{8, 9}));
    }
}
