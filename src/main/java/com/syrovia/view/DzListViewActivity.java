package com.syrovia.view;

import android.content.Context;
import android.os.Bundle;

/**
 * Screen that shows one page (a ListActivityBase) as a single list under the title bar. The page
 * is the screen's callback, so it follows the screen's life and title option.
 */
public class DzListViewActivity extends DzActivity {
	protected DzListView listView;

	public static void show(Context context, ListActivityBase page) {
		startActivityWithCallback(DzListViewActivity.class, context, page);
	}

	public static void open(Context context, ListActivityBase page) {
		show(context, page);
	}

	public static void start(Context context, ListActivityBase page) {
		show(context, page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new DzListView(this);
		listView.setDivider(null);
		listView.setBackgroundColor(getResources().getColor(ColorIds.iOS_backgroundColor));
		setContentView(listView);
		if (callback instanceof ListActivityBase)
			((ListActivityBase)callback).attach(this, listView);
	}
}
