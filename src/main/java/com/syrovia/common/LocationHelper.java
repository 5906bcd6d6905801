/*
 * Location-service utilities: checking whether GPS or network location is on, prompting the user
 * to open location settings, and geocoding an address. The settings dialog pairs
 * FinishOnClickListener for cancel with LocationSettingsClickListener for OK. The settings result
 * then returns to the caller's onActivityResult under requestCode.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * 位置服务帮助接口
 */
public class LocationHelper {

	/**
	 * 判断设备的定位服务是否开启
	 *
	 * @param context 进行判断的Context
	 * @return 一个布尔值，如果卫星定位或网络定位开启则为true，否则为false。
	 */
	public static boolean isLocationEnabled(Context context) {

		// A null context reports location as disabled rather than throwing.
		if (context == null) {
			return false;
		}

		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				// 卫星定位和网络定位至少其中一个开启即可。
				boolean isLocationGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean isLocationNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				return (isLocationGpsEnabled || isLocationNetworkEnabled);
			}
		} catch (Throwable e) {
			// Any exception from the service lookup or provider queries is logged and yields
			// false.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 提示打开位置服务设置
	 *
	 * @param activity    显示对话行的Activity
	 * @param requestCode 进行启动设置Activity对应的request code
	 */
	public static void showLocationSettingsDialog(Activity activity, int requestCode) {
		// Defaults to finishing the activity when the user cancels.
		showLocationSettingsDialog(activity, requestCode, true);
	}

	/**
	 * 提示打开位置服务设置
	 *
	 * @param activity    显示对话行的Activity
	 * @param requestCode 进行启动设置Activity对应的request code
	 * @param finishActivity	取消时是否要结束当前Activity。
	 */
	public static void showLocationSettingsDialog(Activity activity, int requestCode, boolean finishActivity) {
		new AlertDialog.Builder(activity)
		// @formatter:off
				.setIcon(android.R.drawable.ic_dialog_info) // 设置标题的图片
				.setTitle(ResourceIds.str_enquirement)
				.setMessage(DzConfig.getString(ResourceIds.permission_location_turn_on))
				.setNegativeButton(ResourceIds.str_cancel, new FinishOnClickListener(finishActivity, activity))
				.setPositiveButton(ResourceIds.str_ok, new LocationSettingsClickListener(activity, requestCode))
				// @formatter:on
				.show();
	}

	/**
	 * 将地址解析为位置，失败时返回不含坐标的Location
	 */
	public static Location geocode(Context context, String address) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		List<Address> result;
		try {
			// An empty or null result makes get(0) throw, which lands in the catch like an I/O
			// error. The Location's provider name is the address string.
			result = geocoder.getFromLocationName(address, 1);
			Location loc = new Location(address);
			loc.setLatitude(result.get(0).getLatitude());
			loc.setLongitude(result.get(0).getLongitude());
			return loc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback Location whose latitude and longitude stay at 0.
		return new Location(address);
	}

}
