/*
 * Keeps a newest-first history of opened label files in memory and persists it as JSON under
 * GlobalManager.sPrivatePath. The history is a list plus a map from path to the same OpenedInfo
 * objects. The stored file is read lazily and only once: onLabelOpened and loadOpenedLabels both
 * call loadOpenedLabelsOnly before using the list. Changes made here happen under
 * DzApplication.sLock and schedule one delayed save, which closeRunnable can run at once.
 * Listeners learn of changes through piOpenedChange with the code WhatOpenedChanged.
 */
package com.syrovia.cloud.label;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzTime;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.HandlerBroadcaster;
import com.syrovia.view.HandlerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenedLabels {
    /**
     * Appended to GlobalManager.sPrivatePath for both the read in loadOpenedLabelsOnly and the
     * write in the save runnable.
     */
    public static final String fnOpened = "OpenedLabels.bin";

    public static final int WhatOpenedChanged = 9;
    public static final HandlerBroadcaster piOpenedChange = new HandlerBroadcaster();

    /**
     * Index 0 is the most recently opened entry. OpenedInfo does not override equals, so list
     * removals match by object identity, which is why the map must hold the very same objects as
     * the list.
     */
    private static final ArrayList<OpenedInfo> sOpenedLabels = new ArrayList<>();
    private static final Map<String, OpenedInfo> sOpenedInfos = new HashMap<>();
    /**
     * Non-null only while a save is posted and has not yet run, so further changes in that window
     * do not post a second save.
     */
    protected static Runnable sAutoSaveOpenedRunnable;
    protected static String sLastRecentOpened = null;
    /**
     * Set once after the first load and never reset in this class, so the file is read at most
     * once per process.
     */
    protected static boolean sHasLoadOpenedLabels = false;

    public static class OpenedInfo {
        @JSONField
        public String fileName;

        @JSONField
        public String labelPath;

        /**
         * 打开的时间。
         */
        @JSONField
        public String openTime;

        /**
         * 文件路径
         */
        @JSONField
        public String filePath;

        /**
         * Entries that carry only labelPath and fileName get a path that is the two joined as is.
         * For example, "/labels/" and "a.lbx" give "/labels/a.lbx", so labelPath needs its
         * trailing separator.
         */
        public String getFilePath() {
            if (StringUtils.isNullOrEmpty(filePath)) {
                return labelPath + fileName;
            }
            return filePath;
        }
    }

    /**
     * Flushes a pending save on the calling thread. The runnable takes sLock again inside run(),
     * which works because synchronized locks are reentrant.
     */
    public static void closeRunnable() {
        synchronized (DzApplication.sLock) {
            if (null != sAutoSaveOpenedRunnable) {
                sAutoSaveOpenedRunnable.run();
                sAutoSaveOpenedRunnable = null;
            }
        }
    }

    public static void onLabelOpened(String lbPath) {
        // The history must be loaded before the new entry is added. A later first load would clear
        // the list and drop that entry.
        loadOpenedLabelsOnly();

        if (StringUtils.isNullOrEmpty(lbPath)) return;
        synchronized (DzApplication.sLock) {
            // Opening the entry that is already first, compared ignoring case, changes nothing and
            // saves nothing, but the change event below is still sent.
            if (sOpenedLabels.isEmpty() || !StringUtils.isEqualIgnoreCase(sOpenedLabels.get(0).getFilePath(), lbPath)) {
                // This map lookup is exact, unlike the case-insensitive check above.
                if (sOpenedInfos.containsKey(lbPath)) {
                    OpenedInfo openedInfo = sOpenedInfos.get(lbPath);
                    sOpenedLabels.remove(openedInfo);
                    sOpenedInfos.remove(lbPath);
                }
                // Only filePath is set, so getFilePath returns it directly.
                OpenedInfo openedInfo = new OpenedInfo();
                openedInfo.filePath = lbPath;
                openedInfo.openTime = DzTime.now();
                sOpenedLabels.add(0, openedInfo);
                sOpenedInfos.put(lbPath, openedInfo);
                saveOpenedLabels();
            }
        }
        piOpenedChange.sendEvent(WhatOpenedChanged);
    }

    /**
     * Coalesces saves: any number of changes within 100 ms lead to one write, which holds the list
     * as it is when the runnable runs.
     */
    protected static void saveOpenedLabels() {
        synchronized (DzApplication.sLock) {
            if (null == sAutoSaveOpenedRunnable) {
                sAutoSaveOpenedRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String json;
                        synchronized (DzApplication.sLock) {
                            // The field is cleared under the lock before serializing. A change
                            // made after this point then posts a fresh save. The file write
                            // happens outside the lock.
                            sAutoSaveOpenedRunnable = null;
                            json = JSON.toJSONString(sOpenedLabels, false);
                        }
                        FileUtils.writeString(GlobalManager.sPrivatePath + fnOpened, json);
                    }
                };

                HandlerFactory.getHandler().postDelayed(sAutoSaveOpenedRunnable, 100);
            }
        }
    }

    /**
     * Returns the live list, not a copy. Every change this class makes to it happens under
     * DzApplication.sLock.
     */
    public static List<OpenedInfo> getOpenedLabels() {
        return sOpenedLabels;
    }

    public static Map<String, OpenedInfo> getOpenedInfosMap() {
        return sOpenedInfos;
    }

    /**
     * Exact-key lookup; returns null for a path with no entry.
     */
    public static String getOpenedTime(String lbPath) {
        synchronized (DzApplication.sLock) {
            if (sOpenedInfos.containsKey(lbPath)) {
                return sOpenedInfos.get(lbPath).openTime;
            }
            return null;
        }
    }

    /**
     * 返回最近一个有效打开的标签
     *
     * @return 最近一个有效打开的标签路径
     */
    public static String getRecentOpened() {
        return getRecentOpened(null);
    }

    /**
     * Walks from newest to oldest and returns the first path that exists, remembering it in
     * sLastRecentOpened. With a basePath, each entry's path is replaced by basePath joined with
     * FileUtils.getFileName of that path.
     */
    public static String getRecentOpened(String basePath) {
        synchronized (DzApplication.sLock) {
            int count = sOpenedLabels.size();
            for (int i = 0; i < count; i++) {
                String fullFileName;
                if (StringUtils.isNullOrEmpty(basePath)) {
                    fullFileName = sOpenedLabels.get(i).getFilePath();
                } else {
                    fullFileName = basePath + FileUtils.getFileName(sOpenedLabels.get(i).getFilePath());
                }
                if (FileUtils.exists(fullFileName)) {
                    sLastRecentOpened = fullFileName;
                    return fullFileName;
                }
            }
        }

        // Also reached when the list is empty.
        sLastRecentOpened = null;
        return null;
    }

    /**
     * Sends code 9 with the newest existing path, or null, on every call, even when the history
     * was already loaded.
     */
    public static void loadOpenedLabels() {
        loadOpenedLabelsOnly();

        String fileName = getRecentOpened();
        LabelsManager.sLocalLabels.piLabelChanged.sendEventWithObject(9, fileName);
    }

    /**
     * Returns true only on the call that filled memory. The read and parse happen outside the
     * lock, and the flag is checked again inside, so racing callers fill the list only once. A
     * missing, empty or unparseable file leaves an empty history.
     */
    protected static boolean loadOpenedLabelsOnly() {
        if (sHasLoadOpenedLabels) {
            return false;
        }
        List<OpenedInfo> openedLabels = null;

        String openedLabelInfo = FileUtils.readString(GlobalManager.sPrivatePath + fnOpened);
        if (!TextUtils.isEmpty(openedLabelInfo)) {
            try {
                openedLabels = JSON.parseArray(openedLabelInfo, OpenedInfo.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        synchronized (DzApplication.sLock) {
            if (sHasLoadOpenedLabels) {
                return false;
            }
            sOpenedLabels.clear();
            sOpenedInfos.clear();

            if (null != openedLabels) {
                sOpenedLabels.addAll(openedLabels);
                for (OpenedInfo openedInfo : sOpenedLabels) {
                    String filePath = openedInfo.getFilePath();
                    String shortFileName = FileUtils.getFileName(filePath);
                    // If the same path appears twice in the file, the later object replaces the
                    // earlier one in the map while both stay in the list.
                    sOpenedInfos.remove(shortFileName);
                    sOpenedInfos.put(filePath, openedInfo);
                }
            }

            sHasLoadOpenedLabels = true;
            return true;
        }
    }

    public static void delete(String lbPath) {
        if (StringUtils.isNullOrEmpty(lbPath))
            return;
        List<String> li = new ArrayList<String>();
        li.add(lbPath);
        delete(li);
    }

    /**
     * An unknown path gives a null lookup, and removing null leaves the list unchanged. Any
     * non-empty argument still triggers a save and a change event.
     */
    public static void delete(List<String> labelPaths) {
        if (null != labelPaths && labelPaths.size() > 0) {
            synchronized (DzApplication.sLock) {
                for (int i = 0; i < labelPaths.size(); ++i) {
                    String lbPath = labelPaths.get(i);
                    OpenedInfo openedInfo = sOpenedInfos.get(lbPath);
                    sOpenedLabels.remove(openedInfo);
                    sOpenedInfos.remove(lbPath);
                }
                saveOpenedLabels();
            }
            piOpenedChange.sendEvent(WhatOpenedChanged);
        }
    }
}
