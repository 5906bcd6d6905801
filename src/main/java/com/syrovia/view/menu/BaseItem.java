package com.syrovia.view.menu;

/**
 * Row that the list itself handles: its clicks go to the ListView (item click, choice mode)
 * instead of to the row.
 */
public abstract class BaseItem extends MenuItem2 {

	public BaseItem(Object beginIcon, Object itemName) {
		super(beginIcon, itemName);
	}

	@Override
	protected boolean isClickable() {
		return false;
	}
}
