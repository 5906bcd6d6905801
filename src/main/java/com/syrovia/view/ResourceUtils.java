/*
 * Static helpers that read strings, string arrays, colors and dimensions from the application
 * context's resources. getResources is the entry point for all of them, and it first sets the
 * resources' locale to the application's chosen locale. getStringById and formatString return null
 * for a zero id, a non-string value or any exception. The array and color helpers, and
 * getDimensionOrDefault when resources exist, do not catch resource exceptions.
 */
package com.syrovia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.resources.StringIds;
import com.syrovia.common.DzApplication;
import com.syrovia.common.PackedInt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ResourceUtils {
	/**
	 * Scratch value shared by all callers; getStringById locks on it so concurrent lookups do not
	 * overwrite each other's result.
	 */
	protected static TypedValue tempValue = new TypedValue();

	public static Resources getResources() {
		Context ctx = AppContextHolder.getContext();
		if (ctx == null)
			return null;

		Resources resources = ctx.getResources();
		if (null != resources) {
			Configuration configuration = resources.getConfiguration();
			// Comparing first means updateConfiguration runs only when the resources' locale
			// differs from the application locale.
			if (configuration != null && !Objects.equals(configuration.locale, DzApplication.getLocale())) {
				DisplayMetrics dm = resources.getDisplayMetrics();
				configuration.locale = DzApplication.getLocale();
				if (configuration.locale != null)
					resources.updateConfiguration(configuration, dm);
			}
		}

		return resources;
	}

	// 将一个对象转为显示字符串
	// 1. 字符串对象直接返回
	// 2. 整数对象会作为资源ID从字符串资源中获取文本，且不会做自动格式化
	// 3. 打包整数对象(PackedInt)会作为资源ID从字符串资源中获取文本，且不会做自动格式化
	// 4. 其他对象会调用标准的toString方法
	// 5. 空对象会直接返回null
	public static String toText(Object object) {
		// Integer is tested before String, so a boxed 0 returns null rather than the text 0.
		if (object instanceof Integer)
			return getStringById((Integer) object);
		else if (object instanceof PackedInt)
			return getStringById(((PackedInt) object).value);
		else if (object instanceof String)
			return (String) object;
		else
			return object == null ? null : object.toString();
	}

	// 根据资源ID获取字符串
	public static String getStringById(int resourceId) {
		if (resourceId == 0)
			return null;

		// Any failure, including getResources returning null, is swallowed and yields null; a
		// value that resolves to something other than a string also yields null.
		synchronized (tempValue) {
			try {
				getResources().getValue(resourceId, tempValue, true);
				if (tempValue.type == TypedValue.TYPE_STRING)
					return tempValue.string == null ? null : tempValue.string.toString();
			} catch (Throwable ignore) {}
		}

		return null;
	}

	// 根据资源ID获取字符串数组
	public static String[] getStringArray2(int resourceId) {
		if (resourceId == 0)
			return null;

		// Unlike getStringById, a missing id here throws instead of returning null.
		return getResources().getStringArray(resourceId);
	}

	// 根据指定格式和参数获取字符串，并处理其中的转义字符
	public static String getFormattedString(int resourceId, Object... args) {
		return unescape(formatString(resourceId, args));
	}

	// 根据资源ID对应的格式和参数获取字符串
	public static String formatString(int resourceId, Object... args) {
		try {
			String format = getStringById(resourceId);
			// A malformed format or mismatched arguments also end in null through the catch.
			return format == null ? null : String.format(format, args);
		} catch (Throwable ignore) {}
		return null;
	}

	// 选转义字符转换为普通字符
	// 1. replace \\r with #0D
	// 2. replace \\n with #0A
	// 3. replace \\t with #09
	public static String unescape(String text) {
		if (TextUtils.isEmpty(text))
			return text;

		// Only the two-character sequences backslash-r, backslash-n and backslash-t are replaced.
		// For example, the letters a, backslash, n, b become a, newline, b, and other backslashes
		// are left as they are.
		text = Objects.toString(text, "").replace("\\r", "\r");
		text = Objects.toString(text, "").replace("\\n", "\n");
		text = Objects.toString(text, "").replace("\\t", "\t");
		return text;
	}

	// 格式化输入文本提示的字符串
	public static String formatInputPrompt(Object text) {
		String formatText = getStringById(StringIds.DzCommon_pleaseInputSomething);
		if (TextUtils.isEmpty(formatText))
			return formatText;

		// The argument goes through toText, so an Integer is looked up as a string resource before
		// being inserted.
		return String.format(formatText, toText(text));
	}

	// ===========================================================================================================
	// 从视图层实现的资源工具
	// ===========================================================================================================
	public static int getColor2(int colorId) {
		return getResources().getColor(colorId);
	}

	// 根据资源像素获取浮点型维值
	public static float getDimensionPx(int resourceId) {
		// Returns 0 when no resources are available.
		return getDimensionOrDefault(resourceId, 0);
	}

	// 从指定位置开始，提取 String Array 的内容为 List
	public static List<String> getStringArrayFrom(int resourceId, int beginIndex) {
		// An endIndex of 0 means up to the end of the array.
		return getStringArraySlice(resourceId, beginIndex, 0);
	}

	// 提取 String Array 中指定范围的内容为 List
	public static List<String> getStringArraySlice(int resourceId, int beginIndex, int endIndex) {
		if (resourceId == 0)
			return null;

		String[] array = getResources().getStringArray(resourceId);
		if (array == null)
			return null;

		// Example: with 5 elements, beginIndex 1 and endIndex 0, endIndex becomes 5 and elements 1
		// to 4 are returned. beginIndex must not be negative.
		if (endIndex <= 0 || endIndex > array.length)
			endIndex = array.length;

		if (beginIndex >= endIndex)
			return new ArrayList<>();

		List<String> list = new ArrayList<>(endIndex - beginIndex);
		while (beginIndex < endIndex) {
			list.add(array[beginIndex]);
			++ beginIndex;
		}

		return list;
	}

	// 根据资源ID获取维值，并返回指定的默认值
	public static float getDimensionOrDefault(int resourceId, float defaultValue) {
		Resources res = getResources();
		// The default applies only when no resources are available; an unknown id still throws
		// from getDimension.
		return res != null ? res.getDimension(resourceId) : defaultValue;
	}
}
