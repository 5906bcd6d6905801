package com.syrovia.view.menu;

import android.view.View;

/**
 * Click on the second button of a ButtonsItem.
 */
class SecondButtonListener implements View.OnClickListener {
	final ButtonsItem item;

	SecondButtonListener(ButtonsItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.onSecondClick(v);
	}
}
