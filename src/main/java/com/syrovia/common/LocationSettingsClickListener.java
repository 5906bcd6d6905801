/*
 * OK-button listener for the location settings prompt. It opens the system location source
 * settings screen via startActivityForResult with the stored requestCode, then dismisses the
 * dialog.
 */
package com.syrovia.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开位置服务设置对话框按钮监听
 */
final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final int requestCode;

	LocationSettingsClickListener(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, requestCode);
		dialog.dismiss();
	}
}
