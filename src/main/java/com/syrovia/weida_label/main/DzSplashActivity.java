package com.syrovia.weida_label.main;

import android.content.Intent;
import android.os.Bundle;

import app.R;
import com.syrovia.common.DzApplication;
import com.syrovia.view.CmActivity;

/**
 * The launcher: shows the first-run agreement through the application, then SplashHandler runs
 * the start-up work and onInitialized opens the main screen.
 */
public class DzSplashActivity extends CmActivity {
    SplashHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new SplashHandler(this);
        DzApplication.startSplash(this, handler);
    }

    /**
     * The start-up work is done: the main screen takes over.
     */
    void onInitialized() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
