package com.syrovia.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * Makes an activity's status bar translucent; DeferredRunnable calls update once the window is
 * ready.
 */
public class TranslucentBarHelper {
    final Activity activity;

    public TranslucentBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void update() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
