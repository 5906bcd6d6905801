/*
 * Switcher menu item for collating copies, whose two option labels are off then on, and which
 * reports itself as not clickable.
 */
package com.syrovia.view;

import app.resources.StringIds;

/**
 * 逐份打印菜单项
 */
public class CollateCopiesMenuItem extends com.syrovia.view.menu.SwitcherItem {
	/**
	 * Every instance shares this array through this.values, so a change to one of its elements
	 * shows in all items.
	 */
	public static final Object[] collateOptions = new Object[] {
		StringIds.print_collateCopies_off,	// 关
		StringIds.print_collateCopies_on,		// 开
	};

	public CollateCopiesMenuItem(boolean switcher) {
		this(switcher, true);
	}

	public CollateCopiesMenuItem(boolean switcher, boolean valid) {
		super(StringIds.print_collateCopies, switcher, valid);
		this.values = collateOptions;
	}

	@Override
	protected boolean isClickable() {
		return false;
	}
}
