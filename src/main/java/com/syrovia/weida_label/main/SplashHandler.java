package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.cloud.operational.OperationalControl;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzApplication;

class SplashHandler extends Handler {
    final DzSplashActivity activity;

    SplashHandler(DzSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Operational control, the cloud managers and the activity are initialised first; only
        // then are those waiting on the splash notifier released.
        if (msg.what == DzApplication.MSG_INIT) {
            OperationalControl.init();
            UserManager.init(activity);
            LabelsManager.init(activity);
            LogoManager.init(activity);
            this.activity.onInitialized();
            DzApplication.splashNotifier.notifyReady();
        }
    }
}
