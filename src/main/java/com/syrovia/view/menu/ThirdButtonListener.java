package com.syrovia.view.menu;

import android.view.View;

/**
 * Click on the third button of a ButtonsItem.
 */
class ThirdButtonListener implements View.OnClickListener {
	final ButtonsItem item;

	ThirdButtonListener(ButtonsItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.onThirdClick(v);
	}
}
