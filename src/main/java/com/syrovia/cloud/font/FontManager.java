/*
 * Tracks the cloud font catalogue and each font's download state, and broadcasts changes on
 * piFontChanged. checkFontVersion asks the server for the catalogue version and calls
 * refreshFontInfos only when it differs from the one held. refreshFontInfos replaces sFontInfos
 * and sends WhatFontList. downloadFont marks the font's upper-cased name in sDownloading, queues a
 * NoHttp download into the fonts directory, and sends WhatFontStatus when the download starts and
 * again when it ends. sFontInfos and sDownloading are read and written under DzApplication.sLock.
 */
package com.syrovia.cloud.font;

import android.text.TextUtils;

import app.net.RequestConfig;
import dz.printer.strings.StringIds;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.font.Font.FontInfo;
import com.syrovia.cloud.font.Font.FontInfos;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.HandlerBroadcaster;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.StringUtils;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.view.AppContextHolder;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the cloud font catalogue and downloads fonts into the fonts directory, where the label's
 * text finds them by name (the twin of {@link LogoManager}).
 */
public class FontManager {
    /** Sent when the catalogue changed: the font list is reloaded. */
    public final static int WhatFontList = 1;
    /** Sent with a {@link FontStatusInfo} when one font's state changed. */
    public final static int WhatFontStatus = 2;

    /**
     * Listeners receive WhatFontList with the new FontInfos, and WhatFontStatus with a
     * FontStatusInfo.
     */
    public final static HandlerBroadcaster piFontChanged = new HandlerBroadcaster();

    public enum FontStatus {NotExists, Downloading, IsAvailable}

    public static class FontStatusInfo {
        public final FontInfo fontInfo;
        public final FontStatus fontStatus;

        public FontStatusInfo(FontInfo fontInfo, FontStatus fontStatus) {
            this.fontInfo = fontInfo;
            this.fontStatus = fontStatus;
        }
    }

    /**
     * Starts as an empty catalogue whose version is null, so the first successful version check
     * that returns a non-null version triggers a refresh.
     */
    protected static FontInfos sFontInfos = new FontInfos();
    /** Upper-cased names of the fonts being downloaded. */
    protected static final Set<String> sDownloading = new HashSet<>();

    public static FontInfos getFontInfos() {
        synchronized (DzApplication.sLock) {
            return sFontInfos;
        }
    }

    /** The font's file in the fonts directory: its name with the download's extension. */
    public static String getFontFile(FontInfo fontInfo) {
        // The file is named by fontName rather than by the name in downloadURL, so two entries
        // with the same fontName share one file.
        return ImageDirectories.fontsDir + fontInfo.fontName + FileUtils.getExtension(fontInfo.downloadURL);
    }

    public static FontStatusInfo getFontStatus(FontInfo fontInfo) {
        synchronized (DzApplication.sLock) {
            // A name in sDownloading reports Downloading even when the file already exists;
            // otherwise the file's presence decides, and that check runs outside the lock.
            if (sDownloading.contains(StringUtils.toUpperOrEmpty(fontInfo.fontName)))
                return new FontStatusInfo(fontInfo, FontStatus.Downloading);
        }
        return new FontStatusInfo(fontInfo, FileUtils.exists(getFontFile(fontInfo)) ? FontStatus.IsAvailable : FontStatus.NotExists);
    }

    protected static Map<String, Object> requestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        // loginID is always LogoManager.sWebAPI, not the logged-in account's ID.
        requestMap.put("loginID", LogoManager.sWebAPI);
        if (GlobalManager.sWebApiLanguage) {
            requestMap.put("language", DzApplication.getApp().language);
        }
        return requestMap;
    }

    /** Asks for the catalogue's version and fetches the catalogue when it differs from the one held. */
    public static void checkFontVersion(final boolean auto) {
        ApiResult.request(LoginManager.sCloudURL + "/api/version/font", requestMap(), RequestMethod.GET, ApiResult.Version.class,
                new ApiResult.Listener<ApiResult.Version>() {
                    @Override
                    public void onSucceed(ApiResult.Version o) {
                        super.onSucceed(o);
                        // A differing version, including the null held before the first refresh,
                        // triggers refreshFontInfos.
                        if (!TextUtils.equals(getFontInfos().version, o.version))
                            refreshFontInfos();
                    }

                    @Override
                    public void onFailed(ApiResult response) {
                        // Automatic checks fail silently; manual ones fall through to the default
                        // toast.
                        if (!auto)
                            super.onFailed(response);
                    }
                });
    }

    public static void refreshFontInfos() {
        ApiResult.request(LoginManager.sCloudURL + "/api/font", requestMap(), RequestMethod.GET, FontInfos.class,
                new ApiResult.Listener<FontInfos>() {
                    @Override
                    public void onSucceed(FontInfos o) {
                        super.onSucceed(o);
                        synchronized (DzApplication.sLock) {
                            // The whole catalogue object is swapped rather than edited, so callers
                            // that still hold the old object from getFontInfos see it unchanged. A
                            // failed refresh uses the default toast.
                            sFontInfos = o;
                        }
                        piFontChanged.sendEventWithObject(WhatFontList, o);
                    }
                });
    }

    /** Downloads the font into the fonts directory; the list is told when it starts and ends. */
    public static void downloadFont(final FontInfo fontInfo) {
        // Names are upper-cased so that names differing only in case count as the same download.
        final String key = StringUtils.toUpperOrEmpty(fontInfo.fontName);
        synchronized (DzApplication.sLock) {
            // A second request for a font that is already downloading returns here without sending
            // anything.
            if (!sDownloading.add(key))
                return;
        }
        // This is sent after the key is added, so the status it reports is Downloading.
        piFontChanged.sendEventWithObject(WhatFontStatus, getFontStatus(fontInfo));
        // Encoded slashes are turned back into '/', so the path separators of downloadURL survive
        // while the other characters stay escaped.
        String downloadUrl = LoginManager.sCloudURL + "/" + StringUtils.urlEncode(fontInfo.downloadURL).replace("%2F", "/");
        String fontFile = getFontFile(fontInfo);
        // The download is saved under getFontFile's name, so getFontStatus finds it afterwards.
        DownloadRequest request = NoHttp.createDownloadRequest(downloadUrl, ImageDirectories.fontsDir, FileUtils.getFileName(fontFile), false, true);
        RequestConfig.applyDefaults(request);
        NoHttp.getDownloadQueueInstance().add(2, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
            }

            @Override
            public void onCancel(int what) {
                // Cancel, finish and error each end in finished, which removes the key and reports
                // the resulting state.
                finished();
            }

            @Override
            public void onFinish(int what, String filePath) {
                finished();
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                // An error also shows the network-error toast before the common cleanup.
                LooperHelper.showToast(AppContextHolder.getContext(), StringIds.file_download_net_error);
                finished();
            }

            void finished() {
                synchronized (DzApplication.sLock) {
                    sDownloading.remove(key);
                }
                // Once the key is removed, the status comes from the file check alone: IsAvailable
                // if the file exists, otherwise NotExists.
                piFontChanged.sendEventWithObject(WhatFontStatus, getFontStatus(fontInfo));
            }
        });
    }
}
