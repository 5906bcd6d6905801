/*
 * Keeps the linked horizontal lists of a ScrollablePanel aligned. When one list scrolls, every
 * other list in the shared recyclerViews collection moves to the same item and pixel offset, and
 * that position is stored on the ScrollSync.
 */
package com.syrovia.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ScrollablePanel 内容视图的滚动监听
 */
class PanelScrollSyncListener extends RecyclerView.OnScrollListener {
    final ScrollablePanel.ScrollSync panel;
    PanelScrollSyncListener(ScrollablePanel.ScrollSync scrollSync) {
        this.panel = scrollSync;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView refView, int dx, int dy) {
        super.onScrolled(refView, dx, dy);

        // 获取滚动的项目偏移
        final LinearLayoutManager refManager = (LinearLayoutManager) refView.getLayoutManager();
        final int refPosition = refManager.findFirstVisibleItemPosition();
        View refTopView = refManager.getChildAt(0); // 获取可视的第一个view
        if (refTopView == null) return; // 未获取到项目布局不做修改
        // The first child's right edge is where the next item begins, so pairing it with
        // refPosition + 1 below lines up that next item; for example, if visible item 3 ends at 40
        // px, item 4 starts at 40 px in the other lists.
        final int refOffset = refManager.getDecoratedRight(refTopView);

        // 将所有联动视图移动到当前位置
        for (RecyclerView tmp : panel.recyclerViews) {
            // 跳过当前参考的视图
            if (refView == tmp) continue;
            // 获取列表的布局管理器
            LinearLayoutManager manager = (LinearLayoutManager) tmp.getLayoutManager();
            if (manager == null) continue; // 未设置布局管理器不做修改

            // 保存参考项目
            panel.savedPosition = refPosition;
            // These are written only when at least one other list with a layout manager exists.
            panel.savedOffset = refOffset;

            manager.scrollToPositionWithOffset(refPosition + 1, refOffset);
        }
    }
}
