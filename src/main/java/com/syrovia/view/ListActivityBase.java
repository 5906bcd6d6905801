package com.syrovia.view;

import android.widget.ListView;

import com.syrovia.view.menu.GroupedItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItem2;

import java.util.List;

/**
 * Base of the single-list pages shown by DzListViewActivity: the host sets the activity fields
 * and listView before the page's onPostCreate runs. The single-list twin of
 * GroupListActivityBase.
 */
public abstract class ListActivityBase extends DzActivity.ChainedCallback {
	/**
	 * The host screen; the pages read it under these three names.
	 */
	public DzListViewActivity dzActivity;
	public DzListViewActivity groupActivity;
	public DzListViewActivity activity;
	protected DzListView listView;
	protected GroupedItemsAdapter adapter;

	protected ListActivityBase(DzActivity.Callback callback) {
		super(callback);
	}

	void attach(DzListViewActivity host, DzListView listView) {
		this.dzActivity = this.groupActivity = this.activity = host;
		this.listView = listView;
	}

	protected void setItems(ItemsBuilder builder) {
		setAdapter(builder.build());
	}

	protected void setItems(List<MenuItem2> items) {
		setAdapter(new GroupedItemsAdapter(items));
	}

	/**
	 * The first call installs the adapter; later calls copy the items into it and refresh the
	 * list, so the list keeps one adapter.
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
}
