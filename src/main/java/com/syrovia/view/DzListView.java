package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can rebuild its rows after the adapter's items changed.
 */
public class DzListView extends ListView {

    public DzListView(Context context) {
        super(context);
    }

    public DzListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ListView reads the adapter's view type count only in setAdapter, so the adapter is set
     * again: rows of item classes that are new to the adapter then get their own recycle slots.
     * The scroll position is kept.
     */
    public void refresh() {
        int position = getFirstVisiblePosition();
        setAdapter(getAdapter());
        setSelection(position);
    }
}
