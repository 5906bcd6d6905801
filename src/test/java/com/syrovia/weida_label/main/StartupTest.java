package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrovia.common.DzApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    static Intent launcher(Application app) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        return launch.setClassName(app, found.get(0).activityInfo.name);
    }

    @Test
    public void appTracksWhetherAnyScreenIsVisible() {
        List<Object> events = new ArrayList<>();
        DzApplication.eventListeners.addHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) events.add(msg.obj);
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(DzApplication.Visibility.Visible, DzApplication.getVisibility());

        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The screen is on but nothing of the app shows.
        assertEquals(DzApplication.Visibility.Locked, DzApplication.getVisibility());
        assertEquals(List.of(DzApplication.Visibility.Visible, DzApplication.Visibility.Locked), events);
        assertFalse(DzApplication.isActivityInStates(main.get(), new int[]{8, 9}));
    }
}
