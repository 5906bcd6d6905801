/*
 * Turns each activity lifecycle callback, including the pre and post hooks added in API 29, into a
 * call to DzApplication.dispatchActivityEvent with a numeric stage code. The codes rise in
 * lifecycle order, from 1 for pre-create to 18 for post-destroy. Each stage takes three
 * consecutive codes for its pre, main and post hooks. The three save-instance-state callbacks are
 * empty and send nothing.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * On platforms before API 29 the pre and post hooks are never invoked. There only codes 2, 5, 8,
 * 11, 14 and 17 would arrive, which is the same set LifecycleDispatcher sends.
 */
final class FullLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    FullLifecycleDispatcher() {
    }

    /**
     * Code 1 fires before the activity's onCreate runs, ahead of code 2 from onActivityCreated.
     */
    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        DzApplication.dispatchActivityEvent(activity, 1);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        DzApplication.dispatchActivityEvent(activity, 2);
    }

    @Override
    public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        DzApplication.dispatchActivityEvent(activity, 3);
    }

    @Override
    public void onActivityPreStarted(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 4);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 5);
    }

    @Override
    public void onActivityPostStarted(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 6);
    }

    @Override
    public void onActivityPreResumed(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 7);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 8);
    }

    @Override
    public void onActivityPostResumed(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 9);
    }

    @Override
    public void onActivityPrePaused(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 10);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 11);
    }

    @Override
    public void onActivityPostPaused(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 12);
    }

    @Override
    public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    /**
     * The stop stage continues straight from 12 to 13, because the state-saving callbacks between
     * pause and stop add no codes.
     */
    @Override
    public void onActivityPreStopped(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 13);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 14);
    }

    @Override
    public void onActivityPostStopped(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 15);
    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 16);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        DzApplication.dispatchActivityEvent(activity, 17);
    }

    @Override
    public void onActivityPostDestroyed(@NonNull Activity activity) {
        // Code 18 is the last in the sequence and fires after onActivityDestroyed has sent 17.
        DzApplication.dispatchActivityEvent(activity, 18);
    }
}
