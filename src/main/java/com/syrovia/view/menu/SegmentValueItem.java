/*
 * Segment row that uses the segment-value layout and supplies null as its value text.
 */
package com.syrovia.view.menu;

import com.syrovia.view.LayoutRes;

/**
 * 使用layout_item_segmentvalue布局的SegmentItem项目类
 *
 */
public class SegmentValueItem extends SegmentItem {

	public SegmentValueItem(Object name, int selectedIndex, Object segments) {
		super(name, selectedIndex, segments);
	}

	@Override
	protected int getLayoutResID() {
		return LayoutRes.layout_item_segmentvalue;
	}

	@Override
	protected Object getShownValue() {
		return null;
	}

}
