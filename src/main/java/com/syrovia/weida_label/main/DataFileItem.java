/*
 * List row for one data file. Tapping it checks the spreadsheet and hands its file name back to
 * the calling screen, and the delete action removes matching files from the app's data folder. A
 * row in folder 0 loads directly; a row in another folder is first compared with a same-named copy
 * in folder 0. Every successful load ends in returnResult, which sets the result, closes the group
 * screen and shows any message through a delayed ToastRunnable.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;
import android.view.View;

import app.resources.StringIds;

import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.excel.ExcelWorkbook;
import com.syrovia.view.DialogUtils;
import com.syrovia.view.HandlerFactory;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.data.ItemNameDeleteValue;

import java.util.List;

class DataFileItem extends ItemNameDeleteValue {
    final DataFileListActivity owner;
    final DataFileListActivity.DataFileInfo info;

    DataFileItem(DataFileListActivity owner, Object resId, Object title, Object value, int notify, DataFileListActivity.DataFileInfo info) {
        super(resId, title, value, notify);
        this.owner = owner;
        this.info = info;
    }

    @Override
    protected Object getShownName() {
        // itemName is cast to DataFileInfo, so the row shows its shownName: either the cached
        // display name or the plain file name.
        return ((DataFileListActivity.DataFileInfo)itemName).shownName;
    }

    @Override
    public void onClick(View v) {
        int index = owner.getSelectedIndex();
        DataFileListActivity.DataFileInfo info = (DataFileListActivity.DataFileInfo)itemName;
        // path is the file in the selected folder. For any other folder, path2 below is the same
        // name inside folder 0.
        String path = owner.folderPaths[index] + info.fileName;
        if (index == 0) {
            loadData(path, info, false);
        } else {
            String path2 = owner.folderPaths[0] + info.fileName;
            if (FileUtils.exists(path2)) {
                // Identical content loads with no prompt and no success message. Differing content
                // waits for OverwriteConfirmListener, which then loads with the success message
                // on.
                if (FileUtils.contentEquals(path, path2)) {
                    // 已存在文件且完全相同，直接加载
                    loadData(path, info, false);
                } else {
                    // 已存在，文件有变化，询问是否覆盖
                    DialogUtils.showQuery(v.getContext(), StringIds.str_query, StringIds.msg_data_file_overwrite_query, new OverwriteConfirmListener(this, path, info), null);
                }
            } else {
                // 没有已存在的文件，加载并提示成功
                loadData(path, info, true);
            }
        }
    }

    /**
     * A file that fails to load, or loads with no content, only gets a toast. Only a workbook with
     * content reaches returnResult, and it carries the success text when result is true.
     */
    protected void loadData(String fileName, DataFileListActivity.DataFileInfo info, boolean result) {
        ExcelWorkbook w = LabelControl.loadExcel(fileName, false);
        if (w == null || w.excel == null) {
            LooperHelper.showToastById(StringIds.msg_data_file_invalid);
        } else if (!w.excel.hasContent()) {
            LooperHelper.showToastById(StringIds.msg_data_file_no_data);
        } else {
            String msg = result ? ResourceUtils.getStringById(StringIds.msg_data_file_excel_success) : null;
            returnResult(info, msg);
        }
    }

    @Override
    protected void onDeleteClick() {
        String fileName = info.fileName;
        // Every data-folder file whose name matches this item's file name is deleted. The first
        // failed delete shows a failure toast and returns, so the remaining files and the list
        // stay as they were.
        List<String> fileList = FileUtils.listFiles(ImageDirectories.dataFileDir, new NameMatchFileFilter(this, fileName));
        if (fileList != null) {
            for (String name : fileList) {
                if (!FileUtils.delete(ImageDirectories.dataFileDir + name)) {
                    LooperHelper.showToast(DzConfig.getString(StringIds.msg_data_file_delte_failed));
                    return;
                }
            }
            LooperHelper.showToast(DzConfig.getString(StringIds.msg_data_file_delte_success));
            owner.loadFileList();
        } else {
            LooperHelper.showToast(DzConfig.getString(StringIds.msg_data_file_no));
        }
    }

    protected void returnResult(DataFileListActivity.DataFileInfo info, String msg) {
        owner.groupActivity.setResultValue(info.fileName);
        owner.groupActivity.finish();
        // The toast is posted 100 ms later on the main handler, after finish has already been
        // called.
        if (!TextUtils.isEmpty(msg)) {
            // 延时显示提示消息
            HandlerFactory.getMainHandler().postDelayed(new ToastRunnable(this, msg), 100);
        }
    }
}
