package com.syrovia.weida_label.main;

import android.widget.FrameLayout;

import com.syrovia.view.DzFrameLayout;

/**
 * Keeps the content layout's width equal to the container's width, and shows the current page
 * again after the width changes.
 */
class TemplateLayoutListener
    implements DzFrameLayout.OnLayoutListener
{

    TemplateLayoutListener(TemplateListActivity templatelistactivity)
    {
        activity = templatelistactivity;
    }

    @Override
    public void onLayoutChanged(FrameLayout framelayout, int i, int j, int k, int l)
    {
        activity.contentWidth = activity.containerLayout.getWidth();
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)activity.contentLayout.getLayoutParams();
        // Layout params are set only when the width differs, because setLayoutParams requests
        // another layout and an unconditional set would repeat this callback.
        if(layoutparams.width != activity.contentWidth)
        {
            layoutparams.width = activity.contentWidth;
            activity.contentLayout.setLayoutParams(layoutparams);
            activity.showPage(TemplateListActivity.sCurrentPage, false);
        }
    }

    final TemplateListActivity activity;
}
