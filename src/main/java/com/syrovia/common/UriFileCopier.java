/*
 * Copies the content behind a Uri, opened via the application's ContentResolver, to a file path.
 * Returns false for a null Uri, a path rejected by StringUtils.isNullOrEmpty, or any Throwable,
 * and try-with-resources closes both streams.
 */
package com.syrovia.common;

import android.net.Uri;

import java.io.FileOutputStream;
import java.io.InputStream;

public class UriFileCopier {
    public static boolean copyUriToFile(Uri uri, String filePath) {
        if (uri == null || StringUtils.isNullOrEmpty(filePath)) {
            return false;
        }
        try (InputStream in = DzApplication.getInstance().getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(filePath)) {
            return FileUtils.copyStream(in, out);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
