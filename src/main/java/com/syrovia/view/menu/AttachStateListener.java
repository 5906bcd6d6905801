/*
 * Relays a view's window attach and detach events to whichever MenuItem2 is stored in the view's
 * item tag at that moment, so a recycled row notifies the item it currently shows rather than the
 * one that inflated it.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ViewResourceIds;

class AttachStateListener implements View.OnAttachStateChangeListener {
	final MenuItem2 item;

	AttachStateListener(MenuItem2 item) {
		this.item = item;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		Object obj = v.getTag(ViewResourceIds.dzview_setTagKey_itemBase);
		if( obj instanceof MenuItem2 )
			((MenuItem2)obj).onAttachedToWindow(v);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		Object obj = v.getTag(ViewResourceIds.dzview_setTagKey_itemBase);
		if( obj instanceof MenuItem2 )
			((MenuItem2)obj).onDetachedFromWindow(v);
	}
}
