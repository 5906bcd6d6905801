/*
 * Lists the workbooks in the data-file directory as a list page. start stores the context in a
 * static field and opens the page through DzListViewActivity. onPostCreate sets the title and the
 * back text, then builds the items. Each file is described by its cached workbook when one loads,
 * otherwise by its bare name and modification time. The entries are then sorted and placed as
 * DataFileItem2 rows between a leading empty item and a footer.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.ViewResourceIds;
import com.syrovia.view.menu.ItemsBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.resources.StringIds;

@SuppressLint("HandlerLeak")
public class DataFileListPage extends ListActivityBase {
    /**
     * Set by start before the page opens and shared by every instance, so the most recent start
     * call wins.
     */
    private static Context context;

    protected DataFileListPage(DzActivity.Callback callback) {
        super(callback);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        activity.setTitle(StringIds.item_data_file_list);
        activity.setBackText(ViewResourceIds.str_back, false);
        // The items are set before super.onPostCreate runs, so the list is already filled when the
        // base class finishes creation.
        loadFileItems();
        super.onPostCreate(activity, savedInstanceState);
    }

    public static void start(Context context, DzActivity.Callback callback) {
        DataFileListPage.context = context;
        DzListViewActivity.start(context, new DataFileListPage(callback));
    }

    /**
     * Snapshot of one listed file, used for sorting and for the row.
     */
    static class DataFileInfo {
        static Comparator<DataFileInfo> comparator = new ItemNameComparator();

        final String fileName;
        final DzExcel.Type fileType;
        final String shownName;
        final long lastModified;

        DataFileInfo(DzExcel excel) {
            this.fileName = excel.fileName;
            this.fileType = excel.fileType;
            this.shownName = excel.getShownName();
            this.lastModified = excel.lastModified;
        }

        /**
         * Used for files with no cached workbook: the file name also serves as the shown name, and
         * the type is worked out from the name alone.
         */
        DataFileInfo(String fileName, long lastModified) {
            this.shownName = fileName;
            this.fileName = fileName;
            this.fileType = DzExcel.getFileType(fileName);
            this.lastModified = lastModified;
        }
    }

    protected void loadFileItems() {
        ItemsBuilder builder = new ItemsBuilder();

        builder.addEmptyItem();

        String dir = ImageDirectories.dataFileDir;
        // Names are relative to dir and are joined to it by plain concatenation. If the result is
        // null, no file rows are added, but the empty item and the footer are still set.
        List<String> fileNames = FileUtils.listFileNames(dir, new SupportedExcelFilter(this));
        if (fileNames != null) {
            ArrayList<DataFileInfo> fileInfoList = new ArrayList<>();
            for (String fileName : fileNames) {
                // A null result means no cached workbook could be loaded for this file, so the
                // file itself is examined below.
                DzExcel excel = DzExcel.loadCache(dir + fileName, false);
                if (excel != null) {
                    fileInfoList.add(new DataFileInfo(excel));
                } else {
                    // No cached workbook: fall back to the non-empty file itself
                    try {
                        File file = new File(dir + fileName);
                        // Zero-length files are left out, and so is any file whose length or time
                        // throws while being read.
                        if (file.length() > 0) {
                            fileInfoList.add(new DataFileInfo(fileName, file.lastModified()));
                        }
                    } catch (Throwable t) {
                        // ignored
                    }
                }
            }

            // Sorted only after both kinds of entry are collected, so cached and fallback entries
            // are ordered together by the shared comparator.
            Collections.sort(fileInfoList, DataFileInfo.comparator);

            for (DataFileInfo dfi : fileInfoList) {
                builder.addItem(new DataFileItem2(this, dfi.fileType.iconId, dfi, null, 0, dir, dfi));
            }
        }

        builder.addFooter();

        setItems(builder);
    }
}
