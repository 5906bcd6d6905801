/*
 * A process-wide singleton that shows one ProgressDialog tied to one context at a time. It tracks
 * whether that context is in the foreground through lifecycle callbacks. On API 29 and later, the
 * callbacks are registered on the current activity each time a context is attached; below that,
 * they are registered once on the application. A dialog is shown only while in the foreground, a
 * show requested with pendingShow while in the background waits for the next start or resume, and
 * stopping or destroying the context dismisses the dialog.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.syrovia.view.ProgressDialog;

/**
 * 自适应页面生命周期的进度弹窗
 */
public class ProgressDialogManager {
	protected static volatile ProgressDialogManager instance;

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static ProgressDialogManager getInstance() {
		if (instance == null) {
			synchronized (ProgressDialogManager.class) {
				if (instance == null)
					instance = new ProgressDialogManager();
			}
		}
		return instance;
	}

	protected ProgressDialogManager() {
		// On Q and later, the forwarder is only created here; registerLifecycle attaches it to
		// each activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			lifecycleCallbacks = new LegacyActivityLifecycleForwarder(this);
		} else {
			lifecycleCallbacks = new LegacyActivityLifecycleForwarder(this);
			DzApplication.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	protected ProgressDialog dialog = null;
	protected Context context = null;
	protected boolean foreground = false;
	protected boolean dialogShown = false;
	protected boolean pendingShow = false;
	protected final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

	protected void registerLifecycle() {
		if (context == null || Build.VERSION.SDK_INT < 29)
			return;
		try {
			if (context instanceof Activity)
				((Activity) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void unregisterLifecycle() {
		if (context == null || Build.VERSION.SDK_INT < 29)
			return;
		try {
			if (context instanceof Activity)
				((Activity) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected boolean isDialogShown() {
		return dialogShown;
	}

	protected void setDialogShown(boolean dialogShown) {
		this.dialogShown = dialogShown;
	}

	protected boolean isForeground() {
		return foreground;
	}

	protected void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	protected void showDialog(Context context, String info, boolean blockOthers, boolean pendingShow) {
		if (context == null)
			return;
		// A different context drops the old dialog so a new one is built for the new context.
		if (this.context != context)
			dismissAndRelease();
		try {
			if (dialog == null) {
				attachContext(context);
				if (this.context != null) {
					dialog = new ProgressDialog(this.context, info, blockOthers);
					// A blocking dialog is also the cancellable one.
					dialog.setCancelable(blockOthers);
				}
			}
			if (dialog != null && isForeground()) {
				if (!dialog.isShowing()) {
					dialog.show();
					setDialogShown(true);
				}
			} else if (this.context != null && !isForeground()) {
				// The public show methods pass false, so only a protected call can defer a show.
				if (pendingShow)
					this.pendingShow = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void onContextResumed(boolean foreground, Context context) {
		// Callbacks for any context other than the current one are ignored.
		if (this.context == context) {
			if (this.context != null) {
				setForeground(foreground);
			} else if (!foreground) {
				setForeground(false);
			}
		}
		if (pendingShow && isForeground()) {
			pendingShow = false;
			// The dialog normally exists already, so the null info and false passed here matter
			// only if it has to be rebuilt.
			showDefault(this.context);
		}
	}

	protected void onContextStarted(Activity activity) {
		onContextResumed(true, activity);
	}

	protected void onContextStopped(Activity activity) {
		onContextResumed(false, activity);
		// dismissIfContext ends in dismiss(true), so stopping the context also cancels a pending
		// show.
		dismissIfContext(activity);
	}

	protected void dismissAndRelease() {
		dismissDialog();
		dialog = null;
	}

	protected void attachContext(Context context) {
		if (context == null || this.context == context)
			return;
		detachContext(this.context);
		this.context = context;
		// An Activity gets its starting foreground flag from DzApplication.isActivityInStates with
		// the listed codes; any other Context counts as in the foreground.
		onContextResumed(this.context instanceof Activity
				? DzApplication.isActivityInStates((Activity) this.context, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})
				: true, context);
		registerLifecycle();
	}

	protected boolean detachContext(Context context) {
		// Returns true only for the current context, which lets onContextDestroyed release the
		// dialog just for that context.
		if (this.context == context) {
			unregisterLifecycle();
			onContextResumed(false, this.context);
			pendingShow = false;
			this.context = null;
			return true;
		}
		return false;
	}

	protected void onContextDestroyed(Context context) {
		if (detachContext(context))
			dismissAndRelease();
	}

	protected void dismissIfContext(Context context) {
		if (this.context == context)
			dismissDialog();
	}

	public void showDefault(Context context) {
		show(context, null, false);
	}

	public void show(Context context, String info, boolean blockOthers) {
		showDialog(context, info, blockOthers, false);
	}

	public void dismiss(boolean stopPendingShow) {
		if (stopPendingShow) {
			pendingShow = false;
		}
		if (dialog != null) {
			try {
				// Only a dialog this class showed is dismissed; the dialog object is kept for
				// reuse, and dismiss(false) leaves a pending show in place.
				if (isDialogShown()) {
					dialog.dismiss();
					setDialogShown(false);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public void dismissDialog() {
		dismiss(true);
	}
}
