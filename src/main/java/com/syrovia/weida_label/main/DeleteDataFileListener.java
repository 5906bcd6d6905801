/*
 * Deletes a data file and its companion files once the user confirms. It lists the files in the
 * row's folder that FileNameFilter accepts, deletes them one by one, and then reloads the page's
 * file list.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

import app.resources.StringIds;

import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LooperHelper;

import java.util.List;

class DeleteDataFileListener
    implements android.content.DialogInterface.OnClickListener
{

    DeleteDataFileListener(DataFileItem2 datafileitem)
    {
        owner = datafileitem;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        String fileName = owner.item.fileName;
        // The filter accepts the exact name and any name that begins with it plus a dot.
        List list = FileUtils.listFiles(owner.dataFilePath, new FileNameFilter(this, fileName));
        if(list != null)
        {
            // Stops at the first failed delete with a failure toast, leaving the remaining matches
            // in place and the list not reloaded.
            for(String s : (List<String>)list)
            {
                if(!FileUtils.deleteFile(owner.dataFilePath + s))
                {
                    LooperHelper.showToast(DzConfig.getString(StringIds.msg_data_file_delte_failed));
                    return;
                }
            }
            // An empty match list also reaches here, giving a success toast with nothing deleted.
            LooperHelper.showToast(DzConfig.getString(StringIds.msg_data_file_delte_success));
            owner.outer.loadFileItems();
        } else
        {
            // A null listing produces the "no file" toast instead.
            LooperHelper.showToast(DzConfig.getString(StringIds.msg_data_file_no));
        }
    }

    final DataFileItem2 owner;
}
