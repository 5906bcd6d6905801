package com.syrovia.view.menu;

import android.view.View;

/**
 * Click on the first button of a ButtonsItem.
 */
class FirstButtonListener implements View.OnClickListener {
	final ButtonsItem item;

	FirstButtonListener(ButtonsItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.onFirstClick(v);
	}
}
