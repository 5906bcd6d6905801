/*
 * Binds a settings-list row whose name is the app_name string and whose begin icon is the
 * constructor's argument. It reuses a recycled row view when the list passes one and inflates the
 * title layout otherwise.
 */
package com.syrovia.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.StringIds;
import app.resources.ViewIds;

import com.syrovia.view.menu.MenuItem2;

/**
 * Title row of a settings list: a picture and the app's name; it takes no clicks.
 */
public class TitleItem extends MenuItem2 {

    public TitleItem(Object icon) {
        super(icon, StringIds.app_name);
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is. Only a null one is inflated, and it is not
        // attached to parent because the list adds the returned view itself.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_title, parent, false);
        ImageView icon = convertView.findViewById(ViewIds.listitem_icon_begin);
        // The icon is shown only when setImageIfChanged returns true; otherwise it is gone.
        icon.setVisibility(ViewHelper.setImageIfChanged(icon, beginIcon) ? View.VISIBLE : View.GONE);
        ViewHelper.setTextIfChanged((TextView)convertView.findViewById(ViewIds.listitem_name), getShownName());
        return convertView;
    }
}
