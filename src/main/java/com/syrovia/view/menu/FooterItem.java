/*
 * Closes a group of rows with an optional hint text and a separator line, styled by color and
 * dimension resource ids that are resolved on each bind. When the item's name is
 * ItemsBuilder.SEPARATOR, the row collapses to the separator alone.
 */
package com.syrovia.view.menu;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ColorIds;
import com.syrovia.view.DimensionIds;
import com.syrovia.view.LayoutRes;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;

public class FooterItem extends BaseListItem {
	private boolean showSeparator;
	private int hintColor;
	private int hintSize;

	public FooterItem(Object hint) {
		this(hint, true, ColorIds.iOS_hintTextColor, DimensionIds.textsize_smaller);
	}

	public FooterItem(Object hint, boolean showSeparator, int hintColor, int hintSize) {
		super(null, hint);

		this.showSeparator = showSeparator;
		this.hintColor = hintColor;
		this.hintSize = hintSize;
	}

	/**
	 * The layout's default top and bottom padding, shared by all footers and read from the first
	 * inflated view; -1 means not yet read. These values let a recycled view drop the zero padding
	 * that a SEPARATOR footer gave it.
	 */
	protected static int sFooterPaddingTop = -1;
	protected static int sFooterPaddingBottom = -1;

	@Override
	protected View initView(View convertView, ViewGroup parent) {
		View view = convertView;
		if( view == null ) {
			view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_footer_ios, null);

			// remember the layout's default paddings once
			if( sFooterPaddingBottom < 0 ) {
				sFooterPaddingTop = view.getPaddingTop();
				sFooterPaddingBottom = view.getPaddingBottom();
			}
		}
		// Applied on each bind, since the recycled view may come from another footer.
		View separator = view.findViewById(ViewIds.ioslv_footer_sep);
		if( separator != null )
			separator.setVisibility(showSeparator ? View.VISIBLE : View.INVISIBLE);
		TextView hint = (TextView)view.findViewById(ViewIds.ioslv_footer_hint);
		hint.setTextColor(ResourceUtils.getColor2(this.hintColor));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPx(this.hintSize));
		if( itemName == ItemsBuilder.SEPARATOR ) {
			hint.setVisibility(View.GONE);
			// Vertical padding drops to zero so that only the separator line takes space.
			view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
		} else {
			view.setPadding(view.getPaddingLeft(), sFooterPaddingTop, view.getPaddingRight(), sFooterPaddingBottom);
			// The hint is shown only when setTextIfChanged returns true, and is hidden otherwise.
			hint.setVisibility(ViewHelper.setTextIfChanged(hint, getShownName()) ? View.VISIBLE : View.GONE);
		}

		return view;
	}
}
