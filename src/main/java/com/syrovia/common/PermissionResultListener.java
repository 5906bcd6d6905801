/*
 * Routes a runtime permission result from a CmActivity to a PermissionCallback: success when every
 * entry is granted, otherwise the first denied entry decides. PermissionUtils.permissionCache
 * remembers per permission whether the last denial still allowed a rationale.
 */
package com.syrovia.common;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.syrovia.view.CmActivity;

final class PermissionResultListener implements CmActivity.PermissionResultCallback {
	final CmActivity activity;
	final PermissionUtils.PermissionCallback callback;

	PermissionResultListener(CmActivity activity, PermissionUtils.PermissionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Android delivers empty results when the request is interrupted; this reports failure
		// with index -1.
		if ((grantResults == null) || (grantResults.length <= 0)) {
			if (callback != null)
				callback.onFailed(permissions, -1);
			return;
		}

		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				String permission = permissions[i];
				if (StringUtils.isNullOrEmpty(permission))
					return;

				// 获取指定权限的第一次申请标记，未标记则视为第一次申请
				boolean isFirst = (Boolean) CollectionUtils.getOrDefault(PermissionUtils.permissionCache, permission, true);
				// 根据系统对应权限标记是否需要显示权限申请理由弹框
				boolean shouldShow = activity.shouldShowRequestPermissionRationale(permissions[i]);
				// 记录申请标记
				PermissionUtils.permissionCache.put(permission, shouldShow);

				// Example: a first denial with do-not-ask-again goes to onFailed and caches false.
				// The next denial has both values false and shows the rationale instead.
				if (isFirst || shouldShow) {
					if (callback != null)
						callback.onFailed(permissions, i);
				} else {
					// 进行权限申请时如果不再提示，进行提示用户
					PermissionUtils.showPermissionRationale(activity, permissions, i, callback);
				}
				return;
			}
		}

		if (callback != null) {
			callback.onSuccess(permissions);
		}
	}
}
