/*
 * Copies a file packaged as an app asset into an ordinary file on disk and returns the target
 * path, or null when nothing could be saved. The asset stream is first written to the target path
 * plus ".tmp" and only renamed to the target after FileUtils.saveStream reports success, so a
 * failed write leaves nothing under the target name.
 */
package com.syrovia.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将APK包中的Asset还原成为普通文件
 */
public abstract class AssetCloner {
    public static final TagLogger LOG = TagLogger.getInstance("DzCommon");

    /**
     * 将Asset文件还原为指定文件；如果指定文件已存在，则直接返回
     *
     * @return 指定文件的路径;
     * <br>如果无法保存相应Asset，则返回null
     */
    public static String cloneAssetToFile(Context context, String asset, String file) {
        if (TextUtils.isEmpty(asset)) {
            return null;
        }

        // An existing target is returned without being opened or compared with the asset, so a
        // stale copy stays in place.
        if (FileUtils.isFileExists(file)) {
            return file;
        }

        // A null context falls back to DzApplication.getContext(); if that is null too, the asset
        // cannot be opened and null is returned.
        if (context == null) {
            context = DzApplication.getContext();
            if (context == null) {
                return null;
            }
        }

        boolean result = false;

        InputStream is = null;
        final String tempFile = file + ".tmp";
        try {
            is = context.getAssets().open(asset);
            result = FileUtils.saveStream(is, tempFile);
            if (result) {
                (new File(tempFile)).renameTo(new File(file));
            } else {
                // The temporary file is removed on both failure paths so a later call starts from
                // nothing.
                FileUtils.deleteFile(tempFile);
                return null;
            }
        } catch (IOException e) {
            LOG.warn("", "DzAssets.getClonedFile(%s) failed for %s", asset, e.toString());
            FileUtils.deleteFile(tempFile);
            return null;
        } finally {
            // The finally block closes the stream on every exit from the try, including the early
            // null returns.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }
}
