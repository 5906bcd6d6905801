/*
 * Builds the screen in code: a padded segment control above a list that takes the remaining
 * height. It then gives the page passed to show this activity and both widgets, and routes the
 * segment control's value changes to the page. The page arrives as the activity's callback.
 */
package com.syrovia.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrovia.view.ios.IOSSegmentView;
import com.syrovia.view.ios.IOSStyleView;

/**
 * Screen that shows one page (a GroupListActivityBase) as a row of segments over a list; choosing
 * a segment goes to the page's onSegmentChanged.
 */
public class DzGroupListActivity extends DzActivity {
	protected IOSSegmentView segmentView;
	protected DzListView listView;

	public static void show(Context context, GroupListActivityBase page) {
		startActivityWithCallback(DzGroupListActivity.class, context, page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(getResources().getColor(ColorIds.iOS_backgroundColor));
		// Eight density-independent pixels converted to pixels and truncated, e.g. 8 × 2.0 gives
		// 16 at density 2.0.
		int padding = (int)(8 * getResources().getDisplayMetrics().density);
		segmentView = new IOSSegmentView(this);
		segmentView.setPadding(padding, padding, padding, padding);
		content.addView(segmentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView = new DzListView(this);
		listView.setDivider(null);
		// A height of 0 with weight 1 makes the list fill whatever height the segment view leaves.
		content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(content);

		// With any other callback type the widgets stay unlinked and segment changes reach
		// nothing.
		if (callback instanceof GroupListActivityBase) {
			final GroupListActivityBase page = (GroupListActivityBase)callback;
			page.groupActivity = this;
			page.segmentView = segmentView;
			page.listView = listView;
			// The page's fields are set before the listener, so they are filled by the time a
			// change reaches onSegmentChanged.
			segmentView.setOnChangedListener(new IOSStyleView.ValueChangeListener() {
				@Override
				public void onChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
					page.onSegmentChanged(view, oldValue, newValue, type);
				}
			});
		}
	}
}
