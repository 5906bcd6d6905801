/*
 * Builds the flat row list for GroupedItemsAdapter one section at a time. addItem(Object) opens a
 * section with a header, addItem(MenuItem2) appends content with a DividerItem between neighbours,
 * and addFooter closes the section. getGroupType reads the last row to tell what is open, and
 * closeGroup uses that to finish or drop a section. For example, addItem("A"), addItem(x),
 * addItem(y), addFooter() yields [Header A, x, Divider, y, Footer].
 */
package com.syrovia.view.menu;

import java.util.ArrayList;
import java.util.List;

public class ItemsBuilder {
	/**
	 * Identity marker; a FooterItem named with it shows only its separator.
	 */
	public static final Object SEPARATOR = new Object();

	protected final List<MenuItem2> items = new ArrayList<MenuItem2>();

	protected enum GroupType {
		/**
		 * None means nothing is open. NoItem and AutoHide mean a header with no content, hidden or
		 * shown. Group means content is open.
		 */
		None, NoItem, AutoHide, Group;
	}

	/**
	 * Scans back from endIndex - 1, clamped to the list size, skipping dividers and margins. For
	 * [H, A, Divider] with endIndex 3, it returns 1.
	 */
	public static int findLastContentIndex(List<MenuItem2> list, int endIndex) {
		if( endIndex <= 0 )
			return -1;
		if( endIndex >= list.size() )
			endIndex = list.size();
		for( int i = endIndex - 1; i >= 0; i-- ) {
			MenuItem2 item = list.get(i);
			if( item instanceof DividerItem || item instanceof MarginItem )
				continue;
			return i;
		}
		return -1;
	}

	public ItemsBuilder addFooter() {
		return addFooter(null);
	}

	protected void closeGroup() {
		switch( getGroupType() ) {
		case NoItem:
			// a header without items turns into a plain hint
			MenuItem2 lastItem = getLastItem();
			items.remove(items.size() - 1);
			// A nameless header is dropped and no hint replaces it.
			if( lastItem.itemName != null )
				items.add(new HinterItem(lastItem.itemName));
			break;
		case Group:
			addFooter();
			break;
		case AutoHide:
			items.remove(items.size() - 1);
			break;
		default:
		}
	}

	public GroupedItemsAdapter build() {
		return new GroupedItemsAdapter(getItemList());
	}

	public List<MenuItem2> getItemList() {
		return items;
	}

	protected GroupType getGroupType() {
		MenuItem2 last = getLastItem();
		if( last == null )
			return GroupType.None;
		if( last instanceof FooterItem ) {
			return GroupType.None;
		}
		if( last instanceof HinterItem ) {
			return GroupType.None;
		}
		if( last instanceof MarginItem ) {
			return GroupType.None;
		}
		if( last instanceof HeaderItem ) {
			return ((HeaderItem)last).isHeaderShown() ? GroupType.AutoHide : GroupType.NoItem;
		}
		return GroupType.Group;
	}

	protected MenuItem2 getLastItem() {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	public ItemsBuilder addFooter(Object footer) {
		switch( getGroupType() ) {
		case Group:
			items.add(new FooterItem(footer));
			break;
		case None:
			if( footer != null && footer != SEPARATOR ) {
				items.add(new HinterItem(footer));
			}
			break;
		default:
			// For an empty section the footer text is discarded, and closeGroup resolves only its
			// header.
			closeGroup();
		}

		return this;
	}

	public ItemsBuilder addEmptyItem() {
		// Casting null to Object selects the header overload, starting a section with a null
		// header.
		return addItem((Object)null);
	}

	public ItemsBuilder addItem(Object header) {
		return addItem(header, true);
	}

	public ItemsBuilder addItem(Object header, boolean autoShow) {
		closeGroup();

		if( autoShow )
			items.add(new HeaderItem(header));
		else
			items.add(new HeaderItem.HeaderItemVariant(header));
		return this;
	}

	public ItemsBuilder addItem(MenuItem2 item) {
		switch( getGroupType() ) {
		case Group:
			items.add(new DividerItem());
			break;
		default:
		}

		items.add(item);

		return this;
	}
}
