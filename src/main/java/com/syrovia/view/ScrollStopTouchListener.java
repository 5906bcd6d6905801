/*
 * When the first finger or another finger goes down on a ScrollablePanel view, stops scrolling in
 * every linked list, so a running fling does not keep moving them under the new touch.
 */
package com.syrovia.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ScrollablePanel 的触摸监听
 */
class ScrollStopTouchListener implements View.OnTouchListener {
    final ScrollablePanel.ScrollSync panel;
    ScrollStopTouchListener(ScrollablePanel.ScrollSync scrollSync) {
        this.panel = scrollSync;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 停止所有联动视图的滚动
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                for (RecyclerView tmp : panel.recyclerViews)
                    tmp.stopScroll();
                break;
        }
        // Returning false leaves the event for the view's normal touch handling.
        return false;
    }
}
