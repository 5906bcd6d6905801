/*
 * Relays activity lifecycle callbacks to ProgressDialogManager. Start and resume mark the activity
 * as in the foreground; stop marks it as in the background and dismisses the dialog; destroy
 * detaches the activity and releases the dialog. Create, pause and save-state are ignored. The
 * manager acts only when the activity is its current context.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class LegacyActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {
	LegacyActivityLifecycleForwarder(ProgressDialogManager owner) {
		this.owner = owner;
	}

	final ProgressDialogManager owner;

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {
		owner.onContextDestroyed(activity);
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
		// Resume passes true, the same as start, so either callback can trigger a deferred show.
		owner.onContextResumed(true, activity);
	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {
		owner.onContextStarted(activity);
	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {
		owner.onContextStopped(activity);
	}
}
