/*
 * Identifies the vendor ROM by reading system properties with the getprop command. Keys are
 * checked in a fixed order and the first match is cached in romName, so later isRom calls just
 * compare. When no key matches, Build.DISPLAY is checked for Flyme; otherwise the uppercased
 * manufacturer becomes the name.
 */
package com.syrovia.common;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Rom帮助接口
 */
public class RomHelper {
	private static String romName = null;
	private static String romProperty = null;

	public static boolean isOppo() {
		return isRom("OPPO");
	}

	public static boolean isVivo() {
		return isRom("VIVO");
	}

	/**
	 * The parameter shadows the cached field, which is why the field is written as
	 * RomHelper.romName.
	 */
	public static boolean isRom(String romName) {
		if (RomHelper.romName != null) {
			return RomHelper.romName.equals(romName);
		}
		if (!TextUtils.isEmpty(romProperty = getSystemProperty("ro.miui.ui.version.name"))) {//小米
			RomHelper.romName = "MIUI";
		} else if (!TextUtils.isEmpty(romProperty = getSystemProperty("ro.build.version.emui"))) {//华为
			RomHelper.romName = "EMUI";
		} else if (!TextUtils.isEmpty(romProperty = getSystemProperty("ro.build.version.opporom"))) {//OPPO
			RomHelper.romName = "OPPO";
		} else if (!TextUtils.isEmpty(romProperty = getSystemProperty("ro.vivo.os.version"))) {//VIVO
			RomHelper.romName = "VIVO";
		} else if (!TextUtils.isEmpty(romProperty = getSystemProperty("ro.smartisan.version"))) {//锤子
			RomHelper.romName = "SMARTISAN";
		} else {
			romProperty = Build.DISPLAY;
			if (romProperty.toUpperCase().contains("FLYME")) {//魅族
				RomHelper.romName = "FLYME";
			} else {
				romProperty = "unknown";
				RomHelper.romName = Build.MANUFACTURER.toUpperCase();
			}
		}
		return RomHelper.romName.equals(romName);
	}

	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		Process p = null;
		try {
			// Each lookup spawns a process, so the first isRom call can run up to five. Only the
			// first output line is returned, and the result is null on an I/O error or empty
			// output.
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			Log.e("Rom", "Unable to read prop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return line;
	}
}
