/*
 * Binds an icon and a text into a CheckedTextView row, reusing any CheckedTextView passed in and
 * inflating one otherwise.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.syrovia.view.LayoutRes;
import com.syrovia.view.ViewHelper;

public class CheckableTextItem extends BaseItem {

	public CheckableTextItem(CharSequence text) {
		this(null, text);
	}

	public CheckableTextItem(Object beginIcon, Object itemName) {
		super(beginIcon, itemName);
	}

	@Override
	protected View initView(View convertView, ViewGroup parent) {
		CheckedTextView view;
		if( convertView instanceof CheckedTextView ) {
			view = (CheckedTextView)convertView;
		} else {
			view = (CheckedTextView)LayoutInflater.from(parent.getContext()).inflate(LayoutRes.view_checkable_text_ios, null);
		}

		// The start drawable is set on every bind, replacing whatever icon a recycled view showed,
		// and the other three sides are cleared.
		view.setCompoundDrawables(ViewHelper.getViewDrawable((View)view, beginIcon), null, null, null);

		ViewHelper.setTextIfChanged(view, getShownName());

		return view;
	}

}
