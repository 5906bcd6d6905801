/*
 * Click handler for the left arrow: asks the owning item to move from its current position to one
 * step smaller in x, tagged as a UI click.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.widget.ImageView;

import com.syrovia.view.ios.IOSStyleView;

class MoveLeftClickListener implements View.OnClickListener {

	final MoveValueItem owner;
	final ImageView view;

	MoveLeftClickListener(MoveValueItem owner, ImageView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		owner.onMove(view, owner.posX, owner.posY, owner.posX - 1, owner.posY, IOSStyleView.OnChangeType.UIClick);
	}
}
