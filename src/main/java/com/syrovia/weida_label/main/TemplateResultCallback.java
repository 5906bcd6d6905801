package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.view.DzActivity;

/**
 * Callback for an activity launched from the template list; an OK result is passed up as the
 * list's own result and the list is closed.
 */
class TemplateResultCallback extends DzActivity.Callback
{

    TemplateResultCallback(TemplateListActivity templatelistactivity)
    {
        activity = templatelistactivity;
    }

    @Override
    public void onOk(Activity activity, Object obj)
    {
        this.activity.finishOk(obj);
        this.activity.finish();
    }

    final TemplateListActivity activity;
}
