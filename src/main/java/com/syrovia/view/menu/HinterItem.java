/*
 * Builds a row that holds only a hint text: it inflates the hinter layout and either shows the
 * item's name with the layout's own vertical padding or, for the separator marker, hides the text
 * and zeroes that padding.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.LayoutRes;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;

/**
 * 仅有注释标题的菜单项
 *
 */
public class HinterItem extends BaseListItem {

    /**
     * These are shared across instances and stay -1 until the first inflated view's padding is
     * captured. That padding is then restored on recycled rows that a separator row had zeroed.
     */
    protected static int paddingTop = -1;
    protected static int paddingBottom = -1;

    /**
     * 构造函数
     * @param name 菜单项名称
     */
    public HinterItem(Object name) {
        super(null, name);
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_hinter_ios, null);
            if (paddingTop < 0) {
                paddingTop = convertView.getPaddingTop();
                paddingBottom = convertView.getPaddingBottom();
            }
        }

        final TextView hintTextView = convertView.findViewById(ViewIds.ioslv_header_hint);
        // Same reference check against the marker object as in the header row.
        if (itemName == ItemsBuilder.SEPARATOR) {
            hintTextView.setVisibility(View.GONE);
            convertView.setPadding(convertView.getPaddingLeft(), 0, convertView.getPaddingRight(), 0);
        } else {
            convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(), paddingBottom);
            hintTextView.setVisibility(ViewHelper.setTextIfChanged(hintTextView, getShownName()) ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }
}
