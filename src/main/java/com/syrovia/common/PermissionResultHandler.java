/*
 * When an activity result arrives, rechecks each permission held by the PermissionSettingsListener
 * request. The first one not granted goes to onFailed with its index; if all are granted,
 * onSuccess is called. Below API 23 it uses PermissionChecker, since Activity.checkSelfPermission
 * exists only from 23.
 */
package com.syrovia.common;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import com.syrovia.view.CmActivity;

class PermissionResultHandler implements CmActivity.ActivityResultCallback {
	final PermissionSettingsListener request;

	PermissionResultHandler(PermissionSettingsListener request) {
		this.request = request;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		if (request.callback == null) {
			return;
		}

		for (int i = 0; i < request.permissions.length; i++) {
			if (DzApplication.getSdkInt() < 23) {
				if (PermissionChecker.checkSelfPermission(request.activity, request.permissions[i]) != PermissionChecker.PERMISSION_GRANTED) {
					request.callback.onFailed(request.permissions, i);
					return;
				}
			} else {
				if (request.activity.checkSelfPermission(request.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					request.callback.onFailed(request.permissions, i);
					return;
				}
			}
		}

		request.callback.onSuccess(request.permissions);
	}
}
