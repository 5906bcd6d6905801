package com.syrovia.view;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel of RecyclerViews that scroll together.
 */
public class ScrollablePanel {

    /**
     * The lists kept in step, and the first visible position and offset last synced.
     */
    public static class ScrollSync {
        public final List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();
        public int savedPosition;
        public int savedOffset;
    }
}
