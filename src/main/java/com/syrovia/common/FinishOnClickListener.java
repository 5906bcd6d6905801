/*
 * Dialog button listener that always dismisses the dialog and, when built with finishActivity
 * true, also finishes the stored activity.
 */
package com.syrovia.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 终止当前Activity对话框按钮监听
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final boolean finishActivity;
	final Activity activity;

	FinishOnClickListener(boolean finishActivity, Activity activity) {
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishActivity)
			activity.finish();
	}
}
