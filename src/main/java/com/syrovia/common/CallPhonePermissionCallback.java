/*
 * Places a phone call after the CALL_PHONE permission request succeeds. onSuccess builds an
 * ACTION_CALL intent for a tel: URI from the stored number. It starts the intent only while the
 * permission is still granted and some app resolves it.
 */
package com.syrovia.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/**
 * 拨打电话权限回调
 */
final class CallPhonePermissionCallback extends PermissionUtils.PermissionCallback {
	final String phoneNumber;
	final Activity activity;

	CallPhonePermissionCallback(String phoneNumber, Activity activity) {
		this.phoneNumber = phoneNumber;
		this.activity = activity;
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onSuccess(String[] permissions) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + phoneNumber);
		intent.setData(data);
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {// 允许拨打电话
			// With no handler the call is skipped silently instead of throwing.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(intent);
			}
		}
	}
}
