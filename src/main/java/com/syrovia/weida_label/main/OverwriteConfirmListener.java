/*
 * Confirmation handler for replacing a differing copy. When it fires, it loads the file at the
 * stored path, with the success message enabled.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    final DataFileItem item;
    final String path;
    final DataFileListActivity.DataFileInfo info;
    OverwriteConfirmListener(DataFileItem item, String path, DataFileListActivity.DataFileInfo info) {
        this.item = item;
        this.path = path;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        item.loadData(path, info, true);
    }
}
