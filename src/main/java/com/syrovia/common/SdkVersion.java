/*
 * Reports the API level of the Android system the app runs on.
 */
package com.syrovia.common;

import android.os.Build;

public class SdkVersion {
    /**
     * 返回Android系统SDK版本等级，例如14表示Android 4.0版本;21表示Android 5.0版本
     */
    public static int sdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
