package com.syrovia.view.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by MenuItem2.refreshView for the first pending item: rebinds the views of all items
 * that asked for a refresh meanwhile.
 */
class RefreshRunnable implements Runnable {
	final MenuItem2 item;

	RefreshRunnable(MenuItem2 item) {
		this.item = item;
	}

	@Override
	public void run() {
		List<MenuItem2> items;
		synchronized( MenuItem2.sNeedRefreshViews ) {
			items = new ArrayList<MenuItem2>(MenuItem2.sNeedRefreshViews.keySet());
			MenuItem2.sNeedRefreshViews.clear();
		}
		for( MenuItem2 item : items )
			item.refreshView(item.getView());
	}
}
