package com.syrovia.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void aboutPageShowsTheVersionAndDialsTheNumber() {
        DzAboutUsActivity about = Robolectric.buildActivity(DzAboutUsActivity.class).setup().get();
        assertEquals("About us", about.getTitle().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(ViewIds.version)).getText().toString());

        about.findViewById(ViewIds.tel).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:Phone%20number", dial.getDataString());
    }
}
