/*
 * Formats and parses dates with a fixed set of patterns, defaulting to Second ("yyyy-MM-dd
 * HH:mm:ss"). Each TimeFormat constant owns one SimpleDateFormat shared by all callers. Because
 * SimpleDateFormat is not thread-safe, every use locks on that formatter. Failures are logged and
 * return null.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DzTime {
    public static final TagLogger LOG = TagLogger.getInstance("DzCommon");

    public enum TimeFormat {
        Year("yyyy") {
        },
        Month("yyyy-MM") {
        },
        Day("yyyy-MM-dd") {
        },
        Minute("yyyy-MM-dd HH:mm") {
        },
        Second("yyyy-MM-dd HH:mm:ss") {
        },
        MilliSecond("yyyy-MM-dd HH:mm:ss.SSS") {
        },
        Time("HH:mm") {
        },
        ;

        /**
         * Shared by every caller of this constant; format and parse synchronize on it.
         */
        public final SimpleDateFormat formatter;

        @NonNull
        @Override
        public String toString() {
            // Returns the pattern, which also appears in the error log messages.
            return formatter.toPattern();
        }

        TimeFormat(String pattern) {
            formatter = new SimpleDateFormat(pattern);
        }
    }

    public static String now() {
        return format(new Date());
    }

    public static Date parse(String dateString) {
        return parse(dateString, TimeFormat.Second);
    }

    public static String now(TimeFormat format) {
        return format(new Date(), format);
    }

    public static String now(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date) {
        return format(date, TimeFormat.Second);
    }

    public static String format(Date date, TimeFormat format) {
        if (date == null) {
            return null;
        } else {
            try {
                // Locking on the shared formatter keeps concurrent calls from corrupting its
                // internal calendar state.
                synchronized (format.formatter) {
                    return format.formatter.format(date);
                }
            } catch (Exception e) {
                LOG.error("", "DzTime.getShownTime(%s, %s) failed for %s", date, format.toString(), e.toString());
            }
            return null;
        }
    }

    /**
     * Builds a fresh SimpleDateFormat per call, so no lock is needed. An invalid pattern throws
     * inside the try and yields null.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return null;
        } else {
            try {
                return new SimpleDateFormat(pattern).format(date);
            } catch (Exception e) {
                LOG.error("", "DzTime.getShownTime(%s, %s) failed for %s", date, pattern, e.toString());
            }
            return null;
        }
    }

    /**
     * Empty or null text returns null without logging. Text that does not fit the pattern is
     * logged and also returns null.
     */
    public static Date parse(String dateString, TimeFormat format) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        } else {
            try {
                synchronized (format.formatter) {
                    return format.formatter.parse(dateString);
                }
            } catch (Exception e) {
                LOG.error("", "DzTime.valueOf(%s, %s) failed for %s", dateString, format.toString(), e.toString());
            }
            return null;
        }
    }
}
