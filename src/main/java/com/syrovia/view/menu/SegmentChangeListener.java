/*
 * Passes a segment view's change callback on to its SegmentItem. When the item still has a view,
 * it stores the new index through setSelectedIndex and then calls the item's onValueChanged hook.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

class SegmentChangeListener implements IOSStyleView.ValueChangeListener {
    final SegmentItem item;

    SegmentChangeListener(SegmentItem item) {
        this.item = item;
    }

    @Override
    public void onChanged(View segment, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
        if (null != item.getView()) {
            item.setSelectedIndex(newValue);
            item.onValueChanged(segment, oldValue, newValue, type);
        }
    }
}
