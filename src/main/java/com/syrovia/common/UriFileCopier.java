package com.syrovia.common;

import android.net.Uri;

import java.io.FileOutputStream;

public class UriFileCopier {
    /**
     * Returns false for a null uri, an empty path, or any error while opening or copying; errors
     * are only printed.
     */
    public static boolean copyUriToFile(Uri uri, String filePath) {
        if (uri == null || StringUtils.isNullOrEmpty((CharSequence) filePath)) {
            return false;
        }
        try {
            return FileUtils.copyStream(DzApplication.getInstance().getContentResolver().openInputStream(uri), new FileOutputStream(filePath));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
