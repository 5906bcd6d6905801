/*
 * Starts other apps through implicit intents: opening a URL, sending mail, placing a call through
 * the permission flow, and navigating with whichever map app is installed. Each direct launch
 * first checks resolveActivity, so a missing handler is skipped instead of raising an exception.
 * Calling goes through PermissionUtils.requestPermissions, and its CallPhonePermissionCallback
 * dials once the permission is granted.
 */
package com.syrovia.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;

import com.syrovia.view.CmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用意图启动应用
 */
public class IntentLauncher {
	/**
	 * 打开网址
	 *
	 * @param activity 要打开URL的Activity
	 * @param url      要打开URL
	 */
	public static void openUri(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * 拨打电话
	 *
	 * @param activity    进行拨打电话的Activity
	 * @param phoneNumber 待拨打的电话号码
	 */
	public static void callPhone(Activity activity, String phoneNumber) {
		// requestPermissions needs a CmActivity, so any other Activity returns without prompting
		// or dialing.
		if (!(activity instanceof CmActivity)) {
			return;
		}
		PermissionUtils.requestPermissions((CmActivity) activity, new String[]{Manifest.permission.CALL_PHONE},
				new CallPhonePermissionCallback(phoneNumber, activity));
	}

	/**
	 * 发送邮件
	 *
	 * @param activity          进行发送邮件的Activity
	 * @param recipientAddresse 进行发送的邮件地址
	 */
	public static void sendMail(Activity activity, String recipientAddresse) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + recipientAddresse));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * 使用已安装的地图应用导航到指定地点
	 */
	public static void navigateTo(Activity activity, String poiName) {
		try {
			Intent intent = null;
			// On a geocoding failure geocode returns a Location with no coordinates set, so
			// latitude and longitude read as 0 and are transformed as such.
			Location location = LocationHelper.geocode(activity, poiName);
			double[] latlon = CoordinateTransform.transform(//
					location.getLatitude(), location.getLongitude());
			// The first installed app in this order wins. The first two build URIs from the place
			// name alone, while the last two use the transformed latlon pair as
			// latitude,longitude.
			if (isPackageInstalled(activity, "com.baidu.BaiduMap")) {
				intent = new Intent();
				Uri data = Uri
						.parse("baidumap://map/direction?destination=" + poiName + "&coord_type=bd09ll&mode=driving");
				intent.setData(data);
			} else if (isPackageInstalled(activity, "com.autonavi.minimap")) {
				intent = new Intent();
				Uri data = Uri.parse("amapuri://route/plan/?dname=" + poiName + "&dev=0&t=0");
				intent.setData(data);
			} else if (isPackageInstalled(activity, "com.tencent.map")) {
				intent = new Intent();
				Uri data = Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=" + poiName
						+ "&tocoord=" + latlon[0] + "," + latlon[1] + "&referer=syrovia");
				intent.setData(data);
			} else if (isPackageInstalled(activity, "com.google.android.apps.maps")) {
				String url = "google.navigation:q=" + latlon[0] + "," + latlon[1];
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setPackage("com.google.android.apps.maps");
			} else {
				LooperHelper.showToast(ResourceIds.noMapApplication);
			}
			// Null only when no listed map app was found, in which case the toast has already been
			// shown.
			if (intent == null)
				return;
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				// 启动
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			// Any exception, from geocoding through startActivity, shows the same no-map toast.
			LooperHelper.showToast(ResourceIds.noMapApplication);
		}
	}

	@SuppressLint("QueryPermissionsNeeded")
	private static boolean isPackageInstalled(Context context, String packageName) {
		final PackageManager pm = context.getPackageManager();
		// Lists every installed package on each call, so navigateTo may scan the list up to four
		// times.
		List<PackageInfo> infos = pm.getInstalledPackages(0);
		List<String> infoNames = new ArrayList<>();
		for (int i = 0; i < infos.size(); i++) {
			PackageInfo packageInfo = infos.get(i);
			infoNames.add(packageInfo.packageName);
		}
		return infoNames.contains(packageName);
	}
}
