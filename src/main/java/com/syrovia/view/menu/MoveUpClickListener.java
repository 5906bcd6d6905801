/*
 * Click handler for the up arrow: asks the owning item to move from its current position to one
 * step smaller in y, tagged as a UI click.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.widget.ImageView;

import com.syrovia.view.ios.IOSStyleView;

class MoveUpClickListener implements View.OnClickListener {

	final MoveValueItem owner;
	final ImageView view;

	MoveUpClickListener(MoveValueItem owner, ImageView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		owner.onMove(view, owner.posX, owner.posY, owner.posX, owner.posY - 1, IOSStyleView.OnChangeType.UIClick);
	}
}
