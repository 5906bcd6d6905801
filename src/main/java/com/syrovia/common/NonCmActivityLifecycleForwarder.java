/*
 * Relays the lifecycle callbacks of activities that are not a CmActivity to the matching handlers
 * on the DzApplication instance. It does nothing when the stored application is some other type.
 * Start, resume, pause and stop also request a visibility check 100 ms later for every activity,
 * including CmActivity ones, because these transitions change which activity is in front.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syrovia.view.CmActivity;

final class NonCmActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {
    NonCmActivityLifecycleForwarder() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both tests are needed: CmActivity instances are skipped, and the cast is made only after
        // application is known to be a DzApplication.
        if (!(activity instanceof CmActivity) && (DzApplication.application instanceof DzApplication)) {
            ((DzApplication) DzApplication.application).onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        DzApplication.scheduleVisibilityCheck(100L);
        if (!(activity instanceof CmActivity) && (DzApplication.application instanceof DzApplication)) {
            ((DzApplication) DzApplication.application).onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DzApplication.scheduleVisibilityCheck(100L);
        if (!(activity instanceof CmActivity) && (DzApplication.application instanceof DzApplication)) {
            ((DzApplication) DzApplication.application).onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DzApplication.scheduleVisibilityCheck(100L);
        if (!(activity instanceof CmActivity) && (DzApplication.application instanceof DzApplication)) {
            ((DzApplication) DzApplication.application).onActivityPaused(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (!(activity instanceof CmActivity) && (DzApplication.application instanceof DzApplication)) {
            ((DzApplication) DzApplication.application).onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        DzApplication.scheduleVisibilityCheck(100L);
        if (!(activity instanceof CmActivity) && (DzApplication.application instanceof DzApplication)) {
            ((DzApplication) DzApplication.application).onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!(activity instanceof CmActivity) && (DzApplication.application instanceof DzApplication)) {
            ((DzApplication) DzApplication.application).onActivityDestroyed(activity);
        }
    }
}
