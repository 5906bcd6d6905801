/*
 * Copies a string to the system clipboard through the application-wide context. It uses ClipData
 * on Honeycomb and later and the older setText call otherwise, and any failure is printed and
 * swallowed rather than thrown.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.syrovia.view.AppContextHolder;

/**
 * 剪切板工具类
 */

public abstract class ClipboardUtils {

    /**
     * 复制内容到剪切板
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(String string) {
        try {
            ClipboardManager mClipboardManager = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // "text" is only the clip's label; the pasted content is the string itself.
                ClipData mClipData = ClipData.newPlainText("text", string);
                mClipboardManager.setPrimaryClip(mClipData);
            } else {
                mClipboardManager.setText(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
