/*
 * Opens the about screen with the phone permission granted and checks its title and version text.
 * A call intent is registered with the package manager so it resolves, then the phone row is
 * tapped and the test checks that it starts an ACTION_CALL to that number.
 */
package com.syrovia.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import app.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void aboutPageShowsTheVersionAndCallsTheNumber() {
        // Granted before the screen is built, so the tap below can start a direct call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DzAboutUsActivity about = Robolectric.buildActivity(DzAboutUsActivity.class).setup().get();
        assertEquals("About us", about.getTitle().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(ViewIds.version)).getText().toString());

        // Registers a dialer activity for exactly the intent the tap is expected to build, so that
        // intent resolves to a handler.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "phone";
        dialer.activityInfo.name = "phone.Call";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:Phone number")), dialer);
        about.findViewById(ViewIds.tel).performClick();
        // Reads the intent the tap started rather than a real call, since Robolectric only records
        // started activities.
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:Phone number", call.getDataString());
    }
}
