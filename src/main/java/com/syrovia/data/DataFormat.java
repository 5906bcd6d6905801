package com.syrovia.data;

import app.resources.StringIds;

/**
 * Shown text of printer settings. A value of 0xFF means the printer's own default.
 */
public final class DataFormat {
    private DataFormat() {}

    /** Darkness levels count from 0; they are shown from 1. */
    public static Object formatDarkness(int value) {
        return value == 0xFF ? (Object) StringIds.print_param_default : String.valueOf(value + 1);
    }

    /** Speed levels count from 0; they are shown from 1. */
    public static Object formatSpeed(int value) {
        return value == 0xFF ? (Object) StringIds.print_param_default : String.valueOf(value + 1);
    }
}
