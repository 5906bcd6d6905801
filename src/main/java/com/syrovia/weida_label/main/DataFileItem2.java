/*
 * List row for one data file in a DataFileListPage. A click loads the workbook at dataFilePath
 * plus the file name and checks that it has content. It then returns the file name as the page's
 * OK result and closes the page. The delete action asks for confirmation and hands the work to
 * DeleteDataFileListener, which reads outer, dataFilePath and item from this row.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;
import android.view.View;

import app.resources.StringIds;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.ExcelWorkbook;
import com.syrovia.view.DialogUtils;
import com.syrovia.view.HandlerFactory;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.data.ItemNameDeleteValue;

class DataFileItem2 extends ItemNameDeleteValue
{

    DataFileItem2(DataFileListPage datafilelistpage, Object obj, Object obj1, Object obj2, int i, 
            String s, DataFileListPage.DataFileInfo datafileinfo)
    {
        super(obj, obj1, obj2, i);
        outer = datafilelistpage;
        dataFilePath = s;
        item = datafileinfo;
    }

    /**
     * Shows an "invalid" toast when the workbook or its excel part failed to load, and a "no data"
     * toast when it loaded but is empty. Only otherwise does it finish. The flag chooses whether a
     * success message goes along.
     */
    protected void openDataFile(String s, DataFileListPage.DataFileInfo datafileinfo, boolean flag)
    {
        ExcelWorkbook excelworkbook = LabelControl.loadExcel(s, false);
        if(excelworkbook == null || excelworkbook.excel == null)
            LooperHelper.showToast(StringIds.msg_data_file_invalid);
        else
        if(!excelworkbook.excel.hasContent())
            LooperHelper.showToast(StringIds.msg_data_file_no_data);
        else
            finishWithResult(datafileinfo, ((String) (!flag ? null : ResourceUtils.getStringById(StringIds.msg_data_file_excel_success))));
    }

    @Override
    protected Object getShownName()
    {
        // Reads the shown name from itemName, which must be a DataFileInfo or this cast fails.
        return ((DataFileListPage.DataFileInfo)itemName).shownName;
    }

    @Override
    public void onClick(View view)
    {
        DataFileListPage.DataFileInfo datafileinfo = (DataFileListPage.DataFileInfo)itemName;
        // Passes false, so opening from a click finishes without a success toast.
        openDataFile(dataFilePath + datafileinfo.fileName, datafileinfo, false);
    }

    @Override
    protected void onDeleteClick()
    {
        DialogUtils.showConfirm(outer.groupActivity, Integer.valueOf(StringIds.delete_data_file), Integer.valueOf(StringIds.msg_delete_message), new DeleteDataFileListener(this), DialogUtils.defaultOptions);
    }

    /**
     * Finishes first and then posts the toast 100 ms later on the shared handler. A null or empty
     * message posts nothing.
     */
    protected void finishWithResult(DataFileListPage.DataFileInfo datafileinfo, String s)
    {
        outer.groupActivity.finishOk(datafileinfo.fileName);
        outer.groupActivity.finish();
        if(!TextUtils.isEmpty(s))
            HandlerFactory.getHandler().postDelayed(new ToastRunnable2(this, s), 100L);
    }

    final DataFileListPage outer;
    /**
     * Joined directly to file names with no separator added, so it must already end with one.
     */
    final String dataFilePath;
    final DataFileListPage.DataFileInfo item;
}
