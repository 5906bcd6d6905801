/*
 * Row placed by ItemsBuilder between the content items of a group; it carries no icon or text.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.LayoutRes;

public class DividerItem extends BaseListItem {

	public DividerItem() {
		super(null, null);
	}

	@Override
	protected View initView(View convertView, ViewGroup parent) {
		// Any convertView is returned unchanged because the layout holds no per-item data.
		return convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_divider_ios, null);
	}

}
