/*
 * Click handler for the right arrow: asks the owning item to move from its current position to one
 * step larger in x, tagged as a UI click.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.widget.ImageView;

import com.syrovia.view.ios.IOSStyleView;

class MoveRightClickListener implements View.OnClickListener {

	final MoveValueItem owner;
	final ImageView view;

	MoveRightClickListener(MoveValueItem owner, ImageView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		owner.onMove(view, owner.posX, owner.posY, owner.posX + 1, owner.posY, IOSStyleView.OnChangeType.UIClick);
	}
}
