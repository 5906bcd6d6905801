/*
 * Abstract menu row with a segmented control; the selected index and the segment data live in the
 * item, not the view. initView inflates or reuses a row view, fills in the icon, name and value
 * text, and pushes segments, selectedIndex and an optional color into the IOSSegmentView. While
 * the row is attached, a SegmentChangeListener writes user choices back through setSelectedIndex
 * and then calls onValueChanged. The listener is removed on detach, so the view stops reporting to
 * this item. Subclasses supply the layout and the value text.
 */
package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;
import com.syrovia.view.ios.IOSSegmentView;
import com.syrovia.view.ios.IOSStyleView;

/**
 * SegmentItem类型的项目类
 * 
 */
@SuppressLint("InflateParams")
public abstract class SegmentItem extends MenuItem2 {
	/**
	 * 初始被选中项的下标
	 */
	public int selectedIndex;

	/**
	 * 切换项数据
	 */
	public Object segments;
	
	/**
	 * 对应IOSSegmentView的setForegroundNormal、setBackgroundSelected
	 */
	public int colorRes = 0;
	
	protected abstract int getLayoutResID();

	/**
	 * Hook called after the item's index has been updated from a user change; it does nothing by
	 * default.
	 */
	protected void onValueChanged(View v, int oldIndex, int selectedIndex, IOSStyleView.OnChangeType type) {
	}

	public SegmentItem(Object name, int selectedIndex, Object segments) {
		this(null, name, selectedIndex, segments);
	}

	public SegmentItem(Object beginIcon, Object name, int selectedIndex,
			Object segments) {
		super(beginIcon, name);
		this.selectedIndex = selectedIndex;
		this.segments = segments;
	}

	public IOSSegmentView getSegmentView() {
		return (IOSSegmentView) getChild(ViewIds.listitem_segment);
	}

	/**
	 * Updates the view only when the index changes and a segment view is bound. The value text is
	 * then recomputed, and its visibility follows the boolean that setTextIfChanged returns.
	 */
	public void setSelectedIndex(int index) {
		if (this.selectedIndex != index) {
			this.selectedIndex = index;
			IOSSegmentView beginSegment = getSegmentView();
			if (null != beginSegment) {
				beginSegment.selectSegment(index);

				TextView v = (TextView) getChild(ViewIds.listitem_value);
				if (null != v) {
					v.setVisibility(ViewHelper.setTextIfChanged(v,
							getShownValue()) ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	protected abstract Object getShownValue();

	@Override
	protected View initView(View itemV, ViewGroup parent) {
		// A null itemV means there is no view to reuse, so the layout is inflated without a
		// parent.
		if (null == itemV) {
			itemV = LayoutInflater.from(parent.getContext()).inflate(getLayoutResID(), null);
		}
		ImageView beginIcon = (ImageView) itemV.findViewById(ViewIds.listitem_icon_begin);
		TextView name = (TextView) itemV.findViewById(ViewIds.listitem_name);
		TextView value = (TextView) itemV.findViewById(ViewIds.listitem_value);
		LinearLayout line = (LinearLayout) itemV.findViewById(ViewIds.listview_item_line1);
		IOSSegmentView segment = (IOSSegmentView) itemV.findViewById(ViewIds.listitem_segment);
		// A layout without the name view yields null. The icon, value and segment views are used
		// without null checks, so the layout must contain them.
		if (null == name)
			return null;

		beginIcon.setVisibility(ViewHelper.setImageIfChanged(beginIcon, this.beginIcon) ? View.VISIBLE : View.GONE);
		ViewHelper.setTextIfChanged(name, getShownName());
		if (null != line)
			line.setVisibility(View.VISIBLE);
		value.setVisibility(ViewHelper.setTextIfChanged(value, getShownValue()) ? View.VISIBLE : View.GONE);
		segment.setSegments(this.segments);
		segment.selectSegment(this.selectedIndex);
		// 0 means no color override; otherwise the same resource sets both the normal foreground
		// and the selected background.
		if(colorRes != 0){
			segment.setForegroundNormal(colorRes);
			segment.setBackgroundSelected(colorRes);
		}
		return itemV;
	}

	@Override
	protected void onAttachedToWindow(View v) {
		super.onAttachedToWindow(v);

		IOSSegmentView segment = getSegmentView();
		if (null != segment)
			segment.setOnChangedListener(new SegmentChangeListener(this));

	}

	@Override
	protected void onDetachedFromWindow(View v) {

		// The listener is cleared before the superclass detach runs.
		IOSSegmentView segment = getSegmentView();
		if (null != segment)
			segment.setOnChangedListener(null);

		super.onDetachedFromWindow(v);
	}

}
