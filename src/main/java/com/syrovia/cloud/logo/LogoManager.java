/*
 * Keeps the cloud logo list and its images in step with the server. init reads the cached list for
 * the current language on a worker thread, clears local versions whose image file is gone,
 * installs the list through setLogoInfos and then asks the server for its version.
 * checkLogoVersion either fetches the full list through refreshLogoInfos when versions differ, or
 * only resumes downloads. setLogoInfos merges local versions into a new list, deletes images that
 * are no longer listed, swaps the shared state, schedules a delayed save and queues downloads.
 * Downloads run at most three at a time through DownloadStatus. sLogoInfos, sMapInfos,
 * sDownloadStatus and sAutoSaveRunnable are guarded by DzApplication.sLock, and sInitStage gates
 * callers through waitReady.
 */
package com.syrovia.cloud.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.net.NetUtil;
import app.net.RequestConfig;
import dz.printer.strings.StringIds;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.logo.Logo.LogoInfo;
import com.syrovia.cloud.logo.Logo.LogoInfos;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.WorkThread;
import com.syrovia.common.TagLogger;
import com.syrovia.common.StringUtils;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.HandlerBroadcaster;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.manager.ManagerTag;
import com.syrovia.view.AppContextHolder;
import com.syrovia.view.HandlerFactory;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Logo相关的数据管理类。
 */
public class LogoManager implements ManagerTag {
    /**
     * Sent through piLogoChanged with sLogoInfos attached after the list is replaced, and during
     * downloads after every fifth completed image or once all are ready.
     */
    public final static int WhatLogoList = 1;                // 回调消息：Logo列表已更新

    /**
     * init throws away a cached list whose fileVersion compares lower than this value.
     */
    public final static String FileVersion = "1.3";                            // 本地缓存LOGO信息文件格式版本号
    /**
     * The cache file name is these two parts with the app language between them, inside
     * ImageDirectories.logoDirectory.
     */
    public final static String fnLogos_startName = "Logos.";                // 本地缓存LOGO信息文件名
    public final static String fnLogos_endExt = ".bin";


    public final static TagLogger Log = TagLogger.getInstance("LogoManager"); // 日志输出

    /**
     * 请求LOGO接口时使用的loginID。
     */
    public final static String sWebAPI = StringUtils.remapCharacters(ResourceUtils.formatString(StringIds.webapi_logo_type, StringUtils.remapCharacters("Label")));

    /**
     * Listeners receive WhatLogoList events from here. Events are sent from whichever thread
     * finished the update.
     */
    public final static HandlerBroadcaster piLogoChanged = new HandlerBroadcaster();    // 触发[WhatLogoList]事件

    /**
     * 0 means not started, 1 means the cache is loading and 2 means ready. It is volatile because
     * the init worker writes it while other threads poll it in waitReady.
     */
    protected volatile static int sInitStage = 0;

    /**
     * Replaced as a whole by setLogoInfos. Download completion changes its items' logoVersionL and
     * its versionL in place.
     */
    protected static LogoInfos sLogoInfos = new LogoInfos();                // 源数据
    /**
     * Keyed by the normalized downloadURL from StringUtils.toUpperOrEmpty, the same key
     * DownloadStatus uses. With duplicate URLs the later item wins.
     */
    protected static Map<String, LogoInfo> sMapInfos = new HashMap<>();

    /**
     * Non-null while a save is scheduled, so bursts of saveLogoInfos calls share one write.
     */
    protected static Runnable sAutoSaveRunnable = null;

    /**
     * Tracks one batch of downloads. Every field is read and written under DzApplication.sLock.
     */
    static class DownloadStatus {
        /**
         * Makes sure only the first network error of a batch shows a toast.
         */
        boolean errorOccured;

        /**
         * Entries queued but not yet started.
         */
        final Map<String, LogoInfo> waitingLogos = new HashMap<>();
        /**
         * Entries in flight.
         */
        final Map<String, DownloadRequest> mapRequests = new HashMap<>();
        /**
         * Counts completed moves that still match a listed entry, and is used to throttle
         * notifications.
         */
        int finishedCount;

        /**
         * True while the entry is queued or in flight, so downloadLogos never queues it twice.
         */
        boolean contains(final LogoInfo logoInfo) {
            String key = StringUtils.toUpperOrEmpty(logoInfo.downloadURL);
            synchronized (DzApplication.sLock) {
                return mapRequests.containsKey(key) || waitingLogos.containsKey(key);
            }
        }

        /**
         * Frees the slot and starts the next queued entry. When nothing is left, it drops the
         * shared status so the next batch starts with a fresh error flag and counter.
         */
        void onFinished(final LogoInfo logoInfo, boolean success) {
            synchronized (DzApplication.sLock) {
                mapRequests.remove(StringUtils.toUpperOrEmpty(logoInfo.downloadURL));
                triggerRequests();
                if (mapRequests.isEmpty() && waitingLogos.isEmpty()) {
                    sDownloadStatus = null;
                }
            }
        }

        void triggerRequests() {
            // Caps concurrency at three. With 7 queued and 0 in flight, 3 start and 4 stay queued.
            while (!waitingLogos.isEmpty() && mapRequests.size() < 3) {
                // HashMap order, so the order in which entries start is unspecified.
                final LogoInfo logoInfo = DzArrays.first(waitingLogos.values());
                waitingLogos.remove(StringUtils.toUpperOrEmpty(logoInfo.downloadURL));

                // 下载指定的LOGO。
                String downloadUrl = LoginManager.sCloudURL + File.separator + StringUtils.urlEncode(logoInfo.downloadURL).replace("%2F", "/");
                // Each file is first downloaded under a temporary name in the download directory
                // and moved into the logo directory only after it finishes.
                String downloadPath = ImageDirectories.downloadDirectory;
                String downloadName = DzApplication.buildFileName(downloadPath, FileUtils.baseName(getLogoFile(logoInfo)));
                final DownloadRequest request = NoHttp.createDownloadRequest(downloadUrl, downloadPath, downloadName, false, false);
                RequestConfig.applyDefaults(request);
                Log.info("LogoManager.downloadLogo(" + logoInfo.downloadURL + ") start ...");

                // The what value 1 is not read by any callback.
                NoHttp.getDownloadQueueInstance()
                        .add(1, request, new DownloadListener() {
                            @Override
                            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

                            }

                            @Override
                            public void onProgress(int what, int progress, long fileCount, long speed) {
                            }

                            @Override
                            public void onCancel(int what) {
                                // A cancelled download does not change logoVersionL, so a later
                                // downloadLogos retries it.
                                onFinished(logoInfo, false);
                            }

                            @Override
                            public void onFinish(int what, final String filePath) {
                                // Moves the file and updates state on a worker thread, outside the
                                // download callback.
                                new WorkThread() {
                                    @Override
                                    public void loop() {
                                        String logoPath = getLogoFile(logoInfo);
                                        // Removes the older image first so the move replaces it.
                                        FileUtils.delete(logoPath);
                                        if (FileUtils.moveFile(filePath, logoPath)) {
                                            synchronized (DzApplication.sLock) {
                                                String key = StringUtils.toUpperOrEmpty(logoInfo.downloadURL);
                                                // The list may have been replaced while the file was
                                                // downloading. If the URL is no longer listed, the
                                                // file is moved but no version is recorded.
                                                if (sMapInfos.containsKey(key)) {
                                                    // The entry is now ready at the server's version.
                                                    sMapInfos.get(key).logoVersionL = sMapInfos.get(key).logoVersion;

                                                    // Scans the whole list. Only when every item's local
                                                    // version equals its server version is the list
                                                    // itself marked current.
                                                    boolean allReady = true;
                                                    for (LogoInfo logoInfo : sLogoInfos.items) {
                                                        if (!TextUtils.equals(logoInfo.logoVersionL, logoInfo.logoVersion)) {
                                                            allReady = false;
                                                            break;
                                                        }
                                                    }

                                                    if (allReady) {
                                                        sLogoInfos.versionL = sLogoInfos.version;
                                                        LooperHelper.showToast(ResourceUtils.getStringById(StringIds.logo_refresh_over));
                                                    }

                                                    // Persists the new local version through the delayed
                                                    // save.
                                                    saveLogoInfos();

                                                    // With 12 images to fetch, listeners hear after the
                                                    // 5th and 10th completions and then at the 12th when
                                                    // allReady turns true.
                                                    if (++finishedCount % 5 == 0 || allReady) {
                                                        piLogoChanged.sendEventWithObject(WhatLogoList, sLogoInfos);
                                                    }
                                                }
                                            }
                                        } else {
                                            // The failed temporary file is discarded, and
                                            // logoVersionL is left unchanged so the entry is
                                            // fetched again later.
                                            FileUtils.delete(filePath);
                                        }
                                    }
                                }.start(4);

                                // Runs as soon as the worker starts, so the slot may be freed
                                // before the move completes.
                                onFinished(logoInfo, true);
                            }

                            @Override
                            public void onDownloadError(int what, Exception exception) {
                                synchronized (DzApplication.sLock) {
                                    if (!errorOccured) {
                                        errorOccured = true;
                                        LooperHelper.showToast(AppContextHolder.getContext(), StringIds.file_download_net_error);
                                    }

                                    onFinished(logoInfo, false);
                                }
                            }
                        });

                // Only recorded requests count toward the three-download cap and the pending
                // total.
                if (request != null) {
                    mapRequests.put(StringUtils.toUpperOrEmpty(logoInfo.downloadURL), request);
                }
            }

        }
    }

    /**
     * Null when no batch is active. Created by downloadLogos and cleared by onFinished.
     */
    static DownloadStatus sDownloadStatus;

    /**
     * 初始化管理器。
     *
     * @param activity 管理器所属的应用界面。
     */
    public static void init(final Context activity) {
        // Stage 1 makes setLogoInfos take its initial-load path and makes waitReady callers block
        // until the worker finishes.
        sInitStage = 1;
        new WorkThread() {
            @Override
            public void loop() {
                String downloadPath = ImageDirectories.logoDirectory;
                String downloadName = fnLogos_startName + DzApplication.getApp().language + fnLogos_endExt;
                String logosPath = downloadPath + downloadName;
                String logoInfos = FileUtils.readText(logosPath);
                LogoInfos infos = null;
                if (!TextUtils.isEmpty(logoInfos)) {
                    infos = Base.parse(logoInfos, LogoInfos.class);
                    // A parse failure or an older cache format is treated the same as having no
                    // cache.
                    if (infos != null && StringUtils.compareIgnoreCaseNullSafe(infos.fileVersion, FileVersion) < 0) {
                        infos = null;
                    }
                }
                if (infos != null) {
                    for (LogoInfo info : infos.items) {
                        // A cached entry that claims to be downloaded but has no file is reset,
                        // and so is the list-level local version, so both are fetched again.
                        if (!TextUtils.isEmpty(info.logoVersionL) && !FileUtils.exists(getLogoFile(info))) {
                            info.logoVersionL = null;
                            infos.versionL = null;
                        }
                    }
                } else {
                    // Starts with an empty list and removes the unusable cache file.
                    infos = new LogoInfos();
                    FileUtils.delete(logosPath);
                }

                // At stage 1 this accepts the list without comparing or saving it and starts no
                // downloads.
                setLogoInfos(infos);

                sInitStage = 2;
                // Runs with auto set, so version-check failures stay silent and downloads wait for
                // Wi-Fi.
                checkLogoVersion(true);
            }
        }.start(4);
    }

    /**
     * 结束管理器。
     */
    public static void fini() {
        // Writes a pending save right away on the calling thread. Re-entering sLock inside run is
        // allowed because Java monitors are reentrant.
        synchronized (DzApplication.sLock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }

    /**
     * Polls every 50 ms until init finishes. init must have been called, or the loop only ends on
     * an interrupt, which also makes it return early.
     */
    protected static void waitReady() {
        while (sInitStage != 2) {
            try {
                Thread.sleep(50);
            } catch (Throwable e) {
                break;
            }
        }
    }

    /**
     * 查询对应当前语言的系统LOGO信息。
     *
     * @return 当前语言的系统LOGO信息。返回的对象引用不会改变，但内部的属性可能实时更新而导致其内容发生改变。
     */
    public static LogoInfos getLogoInfos() {
        // Blocks until the cached list is loaded.
        waitReady();

        synchronized (DzApplication.sLock) {
            return sLogoInfos;
        }
    }

    /**
     * 查询指定Logo图片文件路径。
     *
     * @param logoInfo Logo信息。
     * @return 返回Logo图片文件路径。
     */
    public static String getLogoFile(LogoInfo logoInfo) {
        // For downloadURL "a/b.png" the path is logoDirectory + "a_b.png_dtmp", so each URL maps
        // to one flat file name.
        if (logoInfo == null || TextUtils.isEmpty(logoInfo.downloadURL)) {
            return null;
        } else {
            return ImageDirectories.logoDirectory + logoInfo.downloadURL.replace('/', '_') + "_dtmp";
        }
    }

    /**
     * Checks only that some local version is recorded. It does not check that it matches the
     * server or that the file exists.
     */
    public static boolean isLogoReady(LogoInfo logoInfo) {
        return logoInfo != null && !TextUtils.isEmpty(logoInfo.logoVersionL);
    }

    /**
     * 查询指定Logo图片位图。
     *
     * @param logoInfo Logo信息。
     * @return 返回Logo图片位图。
     */
    public static Bitmap getLogoImage(LogoInfo logoInfo) {
        return DzBitmap.decodeFile(getLogoFile(logoInfo));
    }

    /**
     * 启动查询Logo列表的请求。
     * <p>
     * <b>注意：</b><br>
     * 接收到{@link #WhatLogoList}通知时，Logo列表已经更新完毕，调用{@link #getLogoInfos()}接口可以获得新的Logo列表信息。
     */
    public static void refreshLogoInfos() {
        // Shows its toast before waiting for init, so the toast appears at once.
        LooperHelper.showToast(ResourceUtils.getStringById(StringIds.logo_refresh_now));

        waitReady();

        Map<String, Object> requestMap = new HashMap<>();
        // The request carries sWebAPI as loginID, plus the app language when
        // GlobalManager.sWebApiLanguage is set.
        requestMap.put("loginID", sWebAPI);
        if (GlobalManager.sWebApiLanguage) {
            requestMap.put("language", DzApplication.getApp().language);
        }
        ApiResult.request(LoginManager.sCloudURL + "/api/logo", requestMap, RequestMethod.GET, LogoInfos.class, new ApiResult.Listener<LogoInfos>() {
            @Override
            public void onFailed(ApiResult response) {
                super.onFailed(response);
            }

            @Override
            public void onSucceed(LogoInfos o) {
                super.onSucceed(o);
                // A positive result is the number of images still pending, 0 means the list
                // changed with nothing left to fetch, and -1 means nothing changed and nothing is
                // pending.
                int result = setLogoInfos(o);
                if (result > 0) {
                    LooperHelper.showToast(ResourceUtils.formatString(StringIds.logo_refresh_count, result));
                } else if (result == 0) {
                    LooperHelper.showToast(ResourceUtils.getStringById(StringIds.logo_refresh_over));
                } else {
                    LooperHelper.showToast(ResourceUtils.getStringById(StringIds.logo_refresh_none));
                }
            }
        });

    }

    /**
     * 保存当前的云端系统LOGO信息到本地缓存文件，以备下次启动使用。
     */
    protected static void saveLogoInfos() {
        synchronized (DzApplication.sLock) {
            // Only the first call in a burst schedules a write, and later calls reuse the pending
            // runnable.
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = new Runnable() {

                    @Override
                    public void run() {
                        String logoInfos;
                        synchronized (DzApplication.sLock) {
                            // Serialized under the lock and written outside it, under the app language that init reads.
                            logoInfos = sLogoInfos.toString();
                            // Cleared under the lock, so a change made after this point schedules
                            // a new save.
                            sAutoSaveRunnable = null;
                        }

                        String language = DzApplication.getApp().language;
                        String downloadPath = ImageDirectories.logoDirectory;
                        String downloadName = fnLogos_startName + language + fnLogos_endExt;
                        String logosPath = downloadPath + downloadName;

                        FileUtils.writeText(logosPath, logoInfos); // 保存云端系统LOGO信息到本地缓存
                    }
                };

                // The write happens on the main thread, and calls made within the 100 ms window
                // collapse into it.
                HandlerFactory.getMainHandler().postDelayed(sAutoSaveRunnable, 100); // 延时100毫秒写入文件
            }
        }
    }

    /**
     * Empty or unparsable text returns -1 without touching any state.
     */
    protected static int setLogoInfos(String logoInfos) {
        if (TextUtils.isEmpty(logoInfos)) {
            return -1;
        }

        LogoInfos o = Base.parse(logoInfos, LogoInfos.class);
        if (o == null) {
            return -1;
        }

        return setLogoInfos(o);
    }

    /**
     * 接收新的系统LOGO列表信息服务器请求结果：
     * 1. 如果列表内容发生更改，则更新列表信息，并持久化保存最新列表信息；
     * 2. 启动新LOGO图片的同步请求；
     *
     * @param result 服务器请求结果。
     * @return 有待下载的LOGO时返回其数量；否则列表已更新则返回0，未更新则返回-1。
     */
    protected static int setLogoInfos(LogoInfos result) {
        // -1 is kept as the return value when the list is unchanged and no downloads are pending.
        int retval = -1;
        boolean newInfos = false;

        // A null result or a result without items returns -1 and leaves the current list
        // untouched.
        if (result != null && result.items != null) {
            synchronized (DzApplication.sLock) {
                if (sInitStage >= 2) {
                    // An identical list from the server replaces nothing, but still reaches the
                    // download step below.
                    if (result.compareTo(sLogoInfos) != Base.CResult.Equal) {
                        newInfos = true;
                    }

                    if (newInfos) {
                        // Carries over the list-level local version and each known URL's local
                        // version. An entry whose server version changed keeps the old local
                        // version, so downloadLogos sees the mismatch and fetches it again.
                        result.versionL = sLogoInfos.versionL;
                        for (LogoInfo logoInfo : result.items) {
                            String key = StringUtils.toUpperOrEmpty(logoInfo.downloadURL);
                            if (sMapInfos.containsKey(key)) {
                                logoInfo.logoVersionL = sMapInfos.get(key).logoVersionL;
                                if (isLogoReady(logoInfo) && !FileUtils.exists(getLogoFile(logoInfo))) {
                                    logoInfo.logoVersionL = null;
                                    result.versionL = null;
                                }
                            } else {
                                // URLs not seen before start as not downloaded.
                                logoInfo.logoVersionL = null;
                            }
                        }
                    }
                } else {
                    // 初始化阶段：清除本地图片文件不存在的LOGO版本。
                    newInfos = true;
                    for (LogoInfo logoInfo : result.items) {
                        if (!FileUtils.exists(getLogoFile(logoInfo))) {
                            logoInfo.logoVersionL = null;
                            result.versionL = null;
                        }
                    }
                }
            }

            if (newInfos) {

                // 更新LOGO图片列表。
                Map<String, LogoInfo> mapInfos = new HashMap<>();
                for (LogoInfo info : result.items) {
                    mapInfos.put(StringUtils.toUpperOrEmpty(info.downloadURL), info);
                }
                synchronized (DzApplication.sLock) {
                    // 删除已经无效的LOGO图片。
                    for (String key : sMapInfos.keySet()) {
                        if (!mapInfos.containsKey(key)) {
                            FileUtils.delete(getLogoFile(sMapInfos.get(key)));
                        }
                    }
                    sLogoInfos = result;
                    sMapInfos = mapInfos;

                    // Stamps the current format so the saved cache passes init's version check.
                    sLogoInfos.fileVersion = FileVersion;
                }
                // Notification happens outside the lock.
                piLogoChanged.sendEventWithObject(WhatLogoList, sLogoInfos);
            }

            // During init the list is neither saved nor downloaded. The version check that follows
            // init handles that.
            if (sInitStage >= 2) {
                if (newInfos) {
                    // 保存系统LOGO列表信息。
                    saveLogoInfos();
                }

                // 启动下载LOGO图片。
                int downloadCount = downloadLogos(true);
                if (downloadCount > 0) {
                    return downloadCount;
                }
            }
        }

        return newInfos ? 0 : retval;
    }

    protected static int downloadLogos(boolean silent) {
        // A non-silent call downloads only on Wi-Fi and otherwise reports nothing pending.
        if (!silent && !NetUtil.isWifiConnected(AppContextHolder.getAppContext())) {
            return 0;
        }

        synchronized (DzApplication.sLock) {
            if (sDownloadStatus == null) {
                sDownloadStatus = new DownloadStatus();
            }

            for (final LogoInfo logoInfo : sLogoInfos.items) {
                // Up-to-date entries are skipped, including those where both versions are null.
                if (TextUtils.equals(logoInfo.logoVersionL, logoInfo.logoVersion)) {
                    continue;
                }

                if (sDownloadStatus.contains(logoInfo)) {
                    continue;
                }

                String key = StringUtils.toUpperOrEmpty(logoInfo.downloadURL);
                sDownloadStatus.waitingLogos.put(key, logoInfo);
            }

            // Starts up to three of the newly queued entries.
            sDownloadStatus.triggerRequests();

            // Counts both in-flight and queued entries. With 10 outdated entries and nothing
            // running, the result is 3 + 7 = 10.
            return sDownloadStatus.mapRequests.size() + sDownloadStatus.waitingLogos.size();
        }
    }

    public static void checkLogoVersion() {
        // A manual check reports failures and downloads without requiring Wi-Fi.
        checkLogoVersion(false);
    }

    public static void checkLogoVersion(final boolean auto) {
        // Waits for init so sLogoInfos.version reflects the cache before comparing.
        waitReady();

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("loginID", sWebAPI);
        if (GlobalManager.sWebApiLanguage) {
            requestMap.put("language", DzApplication.getApp().language);
        }

        ApiResult.request(LoginManager.sCloudURL + "/api/version/logo",
                requestMap, RequestMethod.GET, ApiResult.Version.class,
                new ApiResult.Listener<ApiResult.Version>() {
                    @Override
                    public void onSucceed(ApiResult.Version o) {
                        super.onSucceed(o);
                        boolean needReload;
                        synchronized (DzApplication.sLock) {
                            // Compares the server version with the version of the list currently
                            // held.
                            needReload = !TextUtils.equals(sLogoInfos.version, o.version);
                        }
                        if (needReload) {
                            // A different version triggers a full list fetch, and that path
                            // handles saving, downloading and toasts.
                            refreshLogoInfos();
                        } else {
                            // With the same version, only unfinished images are resumed. Automatic
                            // checks require Wi-Fi, and manual ones do not.
                            downloadLogos(!auto);
                        }
                    }

                    @Override
                    public void onFailed(ApiResult response) {
                        // Automatic checks skip the default failure handling.
                        if (!auto) {
                            super.onFailed(response);
                        }
                    }
                });
    }

}
