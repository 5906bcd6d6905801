/*
 * Builds an empty spacer row from the margin layout and can force its height.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.common.DisplayUtils;
import com.syrovia.view.LayoutRes;

/**
 * 空白间隔
 *
 */
public class MarginItem extends BaseListItem {

    private int marginHeight;

    /**
     * 构造函数
     */
    public MarginItem(){
        // Zero keeps the height given by the inflated layout.
        this(0);
    }

    /**
     * 构造函数
     * @param marginHeight 间隙的高度
     */
    public MarginItem(int marginHeight){
        // No id or name is set, so the row shows nothing.
        super(null, null);
        this.marginHeight = marginHeight;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_margin_ios, null);
        }
        if (marginHeight != 0) {
            // marginHeight is in dip and is converted to pixels for the current display; the row
            // spans the parent's width at that height.
            int height = DisplayUtils.dipToPx(parent.getContext(), marginHeight);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return convertView;
    }
}
