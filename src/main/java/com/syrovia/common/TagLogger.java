/*
 * Per-tag loggers that forward to android.util.Log when a message's priority is at or above the
 * logger's level. Loggers are keyed by uppercased tag, so getInstance returns one shared instance
 * per tag regardless of case. Each new logger is also pushed onto a list starting at head, which
 * refreshLevels walks.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 标签日志
 */
@SuppressLint("DefaultLocale")
public class TagLogger {
	/**
	 * 1 is below Log.VERBOSE (2), so loggers created before refreshLevels count as unset and get
	 * the computed default then.
	 */
	protected static int defaultLevel = 1;
	protected static TagLogger head;

	public final String tag;
	public int level;

	protected TagLogger next;

	protected static Map<String, TagLogger> instances = new HashMap<String, TagLogger>();

	public TagLogger(String tag, int level) {
		this.tag = tag;
		this.level = level;
		// A direct constructor call with a tag already in the map replaces the map entry, but the
		// older logger stays in the list.
		next = head;
		head = this;
		instances.put(tag.toUpperCase(), this);
	}

	public static TagLogger getInstance(String tag) {
		return getInstance(tag, defaultLevel);
	}

	public static TagLogger getInstance(String tag, int level) {
		String key = tag.toUpperCase();
		if (instances.containsKey(key)) {
			return instances.get(key);
		} else {
			return new TagLogger(tag, level);
		}
	}

	/**
	 * 重新计算默认级别，并应用到尚未设置有效级别的日志对象
	 */
	public static void refreshLevels() {
		defaultLevel = DzApplication.isDebugMode() ? Log.VERBOSE : Log.INFO;
		TagLogger logger = head;
		while (logger != null) {
			// Only levels below VERBOSE are replaced, so explicit levels such as WARN stay. For
			// example, a level-1 logger becomes INFO (4) outside debug mode.
			logger.level = ((logger.level < Log.VERBOSE) ? defaultLevel : logger.level);
			logger = logger.next;
		}
	}

	public boolean isErrorEnabled() {
		// A lower level means more output: at INFO (4), ERROR (6) and WARN (5) pass while DEBUG
		// (3) is dropped.
		return level <= Log.ERROR;
	}

	public boolean isWarnEnabled() {
		return level <= Log.WARN;
	}

	public boolean isInfoEnabled() {
		return level <= Log.INFO;
	}

	public boolean isDebugEnabled() {
		return level <= Log.DEBUG;
	}

	public boolean isVerboseEnabled() {
		return level <= Log.VERBOSE;
	}

	public void error(String msg) {
		if (isErrorEnabled()) {
			Log.e(tag, msg);
		}
	}

	public void warn(String msg) {
		if (isWarnEnabled()) {
			Log.w(tag, msg);
		}
	}

	public void info(String msg) {
		if (isInfoEnabled()) {
			Log.i(tag, msg);
		}
	}

	public void debug(String msg) {
		if (isDebugEnabled()) {
			Log.d(tag, msg);
		}
	}

	public void verbose(String msg) {
		if (isVerboseEnabled()) {
			Log.v(tag, msg);
		}
	}

	public void error(String logTag, String format, Object... args) {
		if (isErrorEnabled()) {
			Log.e(tag, String.format(format, (Object[]) args));
		}
	}

	public void warn(String logTag, String format, Object... args) {
		if (isWarnEnabled()) {
			Log.w(tag, String.format(format, (Object[]) args));
		}
	}

	public void info(String logTag, String format, Object... args) {
		if (isInfoEnabled()) {
			Log.i(tag, String.format(format, (Object[]) args));
		}
	}

	public void debug(String logTag, String format, Object... args) {
		if (isDebugEnabled()) {
			Log.d(tag, String.format(format, (Object[]) args));
		}
	}

	public void verbose(String logTag, String format, Object... args) {
		if (isVerboseEnabled()) {
			Log.v(tag, String.format(format, (Object[]) args));
		}
	}
}
