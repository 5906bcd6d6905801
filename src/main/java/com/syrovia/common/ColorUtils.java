/*
 * Gives a 0–255 brightness for a colour as a weighted red, green and blue sum that ignores alpha.
 */
package com.syrovia.common;

import android.graphics.Color;

public class ColorUtils {
	public static int getLuminance(int color) {
		return Math.min((int) (Color.red(color) * 0.213f + Color.green(color) * 0.715f + Color.blue(color) * 0.072f), 255);
	}
}
