package com.syrovia.view.menu;

/**
 * Structural row of a grouped list (header, footer, hint, divider, margin): it can be neither
 * selected nor clicked.
 */
public abstract class BaseListItem extends MenuItem2 {

	public BaseListItem(Object beginIcon, Object itemName) {
		super(beginIcon, itemName);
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
