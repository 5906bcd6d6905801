/*
 * Forwards only the six main activity lifecycle callbacks to DzApplication.dispatchActivityEvent.
 * It uses the same codes as the matching callbacks in FullLifecycleDispatcher: 2, 5, 8, 11, 14 and
 * 17. Listeners therefore see the same code for each of these stages whichever dispatcher is
 * registered, and state saving sends nothing.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    LifecycleDispatcher() {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        DzApplication.dispatchActivityEvent(activity, 2);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 5);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 8);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 11);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 14);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Destroy maps to 17, the highest code this class can send.
        DzApplication.dispatchActivityEvent(activity, 17);
    }
}
