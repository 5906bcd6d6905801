package com.syrovia.weida_label.main;

import android.content.Intent;
import android.os.Bundle;

import app.R;
import com.syrovia.cloud.operational.OperationalControl;
import com.syrovia.common.DzApplication;
import com.syrovia.view.CmActivity;

/**
 * The launcher: the application shows the first-run agreement, then SplashHandler runs the
 * start-up work (OperationalControl, which has FontUpdateCallback unpack the bundled fonts after
 * an install or update) and onInitialized opens the main screen.
 */
public class DzSplashActivity extends CmActivity {
    SplashHandler handler;
    FontUpdateCallback fontUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        fontUpdate = new FontUpdateCallback(this);
        OperationalControl.addNeedUpdateCallback(fontUpdate);
        handler = new SplashHandler(this);
        DzApplication.startSplash(this, handler);
    }

    @Override
    protected void onDestroy() {
        OperationalControl.removeNeedUpdateCallback(fontUpdate);
        super.onDestroy();
    }

    /**
     * The start-up work is done: the main screen takes over, with the extras that the app was
     * started with (an NFC tag's, which the printer manager connects).
     */
    void onInitialized() {
        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        finish();
    }
}
