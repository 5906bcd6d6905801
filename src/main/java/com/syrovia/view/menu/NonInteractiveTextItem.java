/*
 * Text row that installs no click listener and reports itself to the adapter as disabled.
 */
package com.syrovia.view.menu;

final class NonInteractiveTextItem extends NameValueItem {
	NonInteractiveTextItem(CharSequence value) {
		super(value);
	}

	@Override
	protected boolean isClickable() {
		return false;
	}

	@Override
	protected boolean isEnabled() {
		return false;
	}
}
