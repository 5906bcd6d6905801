/*
 * Dismisses the owning helper's dialog with true as soon as any list item is clicked, whatever its
 * position.
 */
package com.syrovia.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表条目点击监听
 */
class ItemClickDismissListener implements AdapterView.OnItemClickListener {
    final ListDialogHelper owner;
    ItemClickDismissListener(ListDialogHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.dialog.dismiss(true);
    }
}
