/*
 * Builds on NameValueItem's row binding and then repurposes only the end icon view. It gives that
 * icon the platform delete image and a listener that hands the click to the subclass's
 * onDeleteClick.
 */
package com.syrovia.weida_label.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovia.view.menu.NameValueItem;

import app.resources.ViewIds;

/**
 * 带删除按钮的名称值列表项：行尾的图标为删除按钮，点击时调用onDeleteClick。
 * <p>flags为删除按钮的显隐模式（View.VISIBLE、View.GONE 等）。
 */
public abstract class ItemNameDeleteValue extends NameValueItem {
    public ItemNameDeleteValue(Object icon, Object name, Object value, int flags) {
        super(icon, name, value, flags);
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        View view = super.initView(convertView, parent);
        // When the parent returns no view, it is passed on unchanged, without a delete button.
        if (view != null) {
            ImageView deleteView = view.findViewById(ViewIds.listitem_icon_end);
            deleteView.setImageResource(android.R.drawable.ic_menu_delete);
            // A fresh listener is set on every bind, replacing the one left by the row's previous
            // item when the view is recycled, so a click always deletes the item currently bound.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClick();
                }
            });
        }
        return view;
    }

    /**
     * 点击删除按钮
     */
    protected abstract void onDeleteClick();
}
