/*
 * Screen listing spreadsheet data files from up to four folders, one per segment: the app's data
 * folder at index 0 and three fixed folders under external storage. loadFileList resolves the
 * paths, enables only the segments whose folder exists, lists the supported files in the selected
 * folder, sorts them and rebuilds the rows as DataFileItem objects. It runs on every resume and on
 * every segment change. folderPaths and sortModes are both indexed by segment, and DataFileItem
 * reads folderPaths when a row is tapped.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import app.resources.StringIds;

import com.syrovia.common.FileUtils;
import com.syrovia.common.PathUtils;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzGroupListActivity;
import com.syrovia.view.GroupListActivityBase;
import com.syrovia.view.ViewResourceIds;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.ItemsBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DataFileListActivity extends GroupListActivityBase {
    /**
     * Refilled on each loadFileList call. Entry 0 is always the app's data folder, and
     * DataFileItem compares files from the other folders against it.
     */
    protected final String[] folderPaths = new String[4];
    // 各目录的排序方式：0 按名称，1 按时间
    protected final byte[] sortModes = new byte[]{0, 1, 1, 1};

    protected DataFileListActivity(DzActivity.Callback callback) {
        super(callback);
    }

    @Override
    public void onPostCreate(DzActivity sender, Bundle savedInstanceState) {
        sender.setTitle(StringIds.item_data_file_list);
        sender.setBackText(ViewResourceIds.str_back, false);
        setSegments(StringIds.datafile_group_buttons);
        selectSegment(0);
        super.onPostCreate(sender, savedInstanceState);
    }

    @Override
    public void onResume(DzActivity sender) {
        super.onResume(sender);
        loadFileList();
    }

    public static void start(Context context, DzActivity.Callback callback) {
        DzGroupListActivity.show(context, new DataFileListActivity(callback));
    }

    protected void loadFileList() {
        String sdCardPath = FileUtils.normalizeDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        folderPaths[0] = ImageDirectories.dataFileDir;
        folderPaths[1] = FileUtils.normalizeDir(sdCardPath + "Tencent/QQfile_recv");
        // Folder 1 has two candidate locations. The first is kept only if it holds a supported
        // file; otherwise the second path replaces it, and its existence is checked just below.
        if (!DzExcel.hasSupportedFile(folderPaths[1])) {
            folderPaths[1] = FileUtils.normalizeDir(sdCardPath + "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
        }
        // A missing folder disables its segment. If that leaves no selection, segment 0 is
        // selected again, so the folderPaths lookup below gets a valid index.
        if (PathUtils.isValidDir(folderPaths[1])) {
            setSegmentChecked(1, true);
        } else {
            setSegmentChecked(1, false);
            if (getSelectedIndex() < 0) selectSegment(0);
        }
        folderPaths[2] = FileUtils.normalizeDir(sdCardPath + "Tencent/MicroMsg/Download");
        if (PathUtils.isValidDir(folderPaths[2])) {
            setSegmentChecked(2, true);
        } else {
            setSegmentChecked(2, false);
            if (getSelectedIndex() < 0) selectSegment(0);
        }
        folderPaths[3] = FileUtils.normalizeDir(sdCardPath + "DingTalk");
        if (PathUtils.isValidDir(folderPaths[3])) {
            setSegmentChecked(3, true);
        } else {
            setSegmentChecked(3, false);
            if (getSelectedIndex() < 0) selectSegment(0);
        }

        ItemsBuilder imb = new ItemsBuilder();
        imb.addEmptyItem();

        String path = folderPaths[getSelectedIndex()];
        List<String> rs = FileUtils.listFiles(path, new DataFileFilter(this));
        if (rs != null) {
            ArrayList<DataFileInfo> fileList = new ArrayList<>();
            // Only folder 0 tries the spreadsheet cache first, which supplies the type and display
            // name. Other folders and cache misses fall back to the bare file and its modification
            // time. Empty files are skipped, and an error on one file drops only that file.
            if (getSelectedIndex() == 0) {
                for (String s : rs) {
                    // 先尝试从缓存中加载资料文件
                    DzExcel excel = DzExcel.loadCache(path + s, false);
                    if (excel != null) {
                        fileList.add(new DataFileInfo(excel));
                    } else try {
                        File f = new File(path + s);
                        if (f.length() > 0) {
                            fileList.add(new DataFileInfo(s, f.lastModified()));
                        }
                    } catch (Throwable e) {
                    }
                }
            } else {
                for (String s : rs) {
                    try {
                        File f = new File(path + s);
                        if (f.length() > 0) {
                            fileList.add(new DataFileInfo(s, f.lastModified()));
                        }
                    } catch (Throwable e) {
                    }
                }
            }
            // Following sortModes, segment 0 sorts by name and the other segments put the newest
            // file first.
            if (sortModes[getSelectedIndex()] != 1) {
                Collections.sort(fileList, DataFileInfo.nameOrder);
            } else {
                Collections.sort(fileList, DataFileInfo.timeOrder);
            }

            // Rows from folder 0 get notify flag 0, and rows from every other folder get 8.
            int flags = getSelectedIndex() == 0 ? 0 : 8;
            for (DataFileInfo info : fileList) {
                imb.addItem(new DataFileItem(this, info.fileType.iconId, info, null, flags, info));
            }
        }

        imb.addFooter();
        setItems(imb);
    }

    @Override
    protected void onSegmentChanged(View sender, int type, int direction, IOSStyleView.OnChangeType changeType) {
        super.onSegmentChanged(sender, type, direction, changeType);
        loadFileList();
    }

    /**
     * Immutable record of one listed file, built either from a cached spreadsheet or from a name
     * and a timestamp. Both comparators sort lists of this type.
     */
    static class DataFileInfo {
        static Comparator<DataFileInfo> nameOrder = new NameTimeComparator();
        static Comparator<DataFileInfo> timeOrder = new TimeComparator();
        final DzExcel.Type fileType;
        final String shownName;
        final String fileName;
        final long lastModified;

        DataFileInfo(DzExcel excel) {
            fileName = excel.fileName;
            fileType = excel.fileType;
            shownName = excel.getShownName();
            lastModified = excel.lastModified;
        }

        DataFileInfo(String fileName, long lastModified) {
            // Without a cache entry, the display name equals the file name and the type is derived
            // from that name.
            shownName = fileName;
            this.fileName = fileName;
            fileType = DzExcel.getFileType(fileName);
            this.lastModified = lastModified;
        }
    }
}
