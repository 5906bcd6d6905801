package com.syrovia.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps used as unique file names: "yyyyMMddHHmmssSSS", each one later than the one before,
 * even within the same millisecond.
 */
public class TimeStamps {
    private static long lastMillis;

    public static synchronized String newStamp() {
        long now = System.currentTimeMillis();
        if (now <= lastMillis) now = lastMillis + 1;
        lastMillis = now;
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(now));
    }
}
