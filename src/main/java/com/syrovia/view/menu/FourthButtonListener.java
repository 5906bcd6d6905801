package com.syrovia.view.menu;

import android.view.View;

/**
 * Click on the fourth button of a ButtonsItem.
 */
class FourthButtonListener implements View.OnClickListener {
	final ButtonsItem item;

	FourthButtonListener(ButtonsItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.onFourthClick(v);
	}
}
