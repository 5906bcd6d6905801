/*
 * On any item click, posts a PanelRefreshRunnable to the owner's handler to run 50 ms later,
 * rather than refreshing at once.
 */
package com.syrovia.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 延迟刷新的列表条目点击监听
 */
class DelayedItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialogHelper owner;
    DelayedItemClickListener(ListDialogHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
        // The clicked view, position and id are not used, and every click schedules its own
        // refresh.
        owner.handler.postDelayed(new PanelRefreshRunnable(this), 50L);

    }
}
