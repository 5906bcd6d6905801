/*
 * Base for grouped-list screens that chains to a wrapped DzActivity callback and holds a segment
 * bar, a list view and its grouped adapter. The setters only forward to segmentView and listView,
 * so both must be assigned before they run. Subclasses override the empty hooks for segment
 * changes and the two title options.
 */
package com.syrovia.view;

import android.view.View;
import android.widget.ListView;

import com.syrovia.view.ios.IOSSegmentView;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.GroupedItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

public abstract class GroupListActivityBase extends DzActivity.ChainedCallback
{
	protected IOSSegmentView segmentView;
	protected DzListView listView;
	protected GroupedItemsAdapter adapter;
	public DzGroupListActivity groupActivity;

	/**
	 * 包装器
	 */
	protected GroupListActivityBase(DzActivity.Callback callback) {
		super(callback);
	}
	protected void setItems(ItemsBuilder builder)
    {
        setAdapter(builder.build());
    }

	/**
	 * The first call installs this adapter instance on the list. Later calls copy the new items
	 * into that same instance via setItems and refresh, so the ListView keeps one adapter.
	 */
	protected void setAdapter(GroupedItemsAdapter items) {
		if (this.adapter == null) {
			ListView view = listView;
			this.adapter = items;
			view.setAdapter(items);
		} else {
			this.adapter.setItems(items);
			listView.refresh();
		}
	}

	protected void setSegments(Object segments) {
		segmentView.setSegments(segments);
	}

	/**
	 * 分页选中时选择对应的页面
	 * @param index  
	 */
	protected void selectSegment(int index) {
		segmentView.setSelectedIndex(index);
	}
	  
	/**
	 * 取得分页选中的索引
	 * @return  返回填充视图的索引，从0开始
	 */
	public int getSelectedIndex() {
		return segmentView.getSelectedIndex();
	}
	/**
	 * 修改某个分段的选中状态
	 * @param index    选中状态的索引
	 * @param checked  是否选中状态
	 */
	public void setSegmentChecked(int index, boolean checked) {
		segmentView.setChecked(index, checked);
	}

	protected void onSegmentChanged(View view, int oldIndex, int selectedIndex, IOSStyleView.OnChangeType type){}
	protected void onTitleOptionClick(View view){}
	protected void onTitleOption2Click(View view){}
}
