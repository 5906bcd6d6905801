/*
 * Wraps arbitrary row content in a checkable container. initView reuses or inflates a
 * DzCheckableLayout whose first child is a LinearLayout, and places the view from
 * createContentView at index 0 of it. wrap turns any object into a MenuItem2, and createAdapter
 * builds an adapter from such items, adding group headers and footers when the items have none.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrovia.view.DzCheckableLayout;
import com.syrovia.view.LayoutRes;

public abstract class MenuItems extends BaseItem {

	public MenuItems(Object beginIcon, Object itemName) {
		super(beginIcon, itemName);
	}

	/**
	 * Shared item that wrap returns unchanged and that createAdapter treats as a section break.
	 */
	public static final NameValueItem EMPTY_ITEM = new NonInteractiveTextItem(null);

	public static MenuItem2 wrap(Object item) {
		return wrap(null, item);
	}

	protected abstract View createContentView(View convertView, ViewGroup parent);

	@Override
	protected View initView(View convertView, ViewGroup parent) {
		DzCheckableLayout checkableLayout;
		LinearLayout contentLayout;
		View view = null;
		View contentView = null;
		if( convertView instanceof DzCheckableLayout ) {
			checkableLayout = (DzCheckableLayout)convertView;
			contentLayout = (LinearLayout)checkableLayout.getChildAt(0);
			if( contentLayout.getChildCount() >= 1 )
				contentView = contentLayout.getChildAt(0);
		} else {
			checkableLayout = (DzCheckableLayout)LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_checkable_item, null);
			contentLayout = (LinearLayout)checkableLayout.getChildAt(0);
		}

		view = createContentView(contentView, contentLayout);
		// The content child is swapped only when createContentView returns a different view from
		// the one already there.
		if( contentView != view ) {
			if( contentView != null ) {
				contentLayout.removeViewAt(0);
			}
			if( view != null ) {
				contentLayout.addView(view, 0);
			}
		}

		return checkableLayout;
	}

	public static MenuItem2 wrap(Object beginIcon, Object item) {
		// The order of checks matters. The shared EMPTY_ITEM comes first, then BaseListItem and
		// BaseItem are returned unwrapped, which also covers these wrappers, before other
		// MenuItem2 subclasses get an ItemWrapper. Remaining objects become text through toString,
		// and null becomes empty text.
		if( item == EMPTY_ITEM ) {
			return EMPTY_ITEM;
		} else if( item instanceof BaseListItem || item instanceof BaseItem ) {
			return (MenuItem2)item;
		} else if( item instanceof MenuItem2 ) {
			return new ItemWrapper(beginIcon, (MenuItem2)item);
		} else if( item instanceof View ) {
			return new ViewWrapper(beginIcon, (View)item);
		} else if( item instanceof ViewCreator ) {
			return new ViewCreatorWrapper((ViewCreator)item);
		} else if( item instanceof ItemProvider ) {
			return new ItemWrapper(beginIcon, ((ItemProvider)item).provide());
		} else if( item != null ) {
			return new CheckableTextItem(beginIcon, item.toString());
		} else {
			return new CheckableTextItem(beginIcon, "");
		}
	}

	public static class ViewWrapper extends MenuItems {

		public ViewWrapper(Object beginIcon, View view) {
			super(beginIcon, view);
		}

		@Override
		protected View createContentView(View convertView, ViewGroup parent) {
			// The same View instance is returned on every bind, whatever convertView holds.
			return (View)itemName;
		}

	}

	public static class ViewCreatorWrapper extends MenuItems {

		public ViewCreatorWrapper(ViewCreator viewCreator) {
			super(null, viewCreator);
		}

		@Override
		protected View createContentView(View convertView, ViewGroup parent) {
			return ((ViewCreator)itemName).createView(parent);
		}
	};

	public static class ItemWrapper extends MenuItems {

		public ItemWrapper(Object beginIcon, MenuItem2 item) {
			super(beginIcon, item);
		}

		@Override
		protected View createContentView(View convertView, ViewGroup parent) {
			// The current content child is passed on as convertView, so the wrapped item can reuse
			// its own view.
			return ((MenuItem2)itemName).initView(convertView, parent);
		}

	};

	public static GroupedItemsAdapter createAdapter(Iterable<MenuItem2> items) {
		return createAdapter(items, true, true);
	}

	public static GroupedItemsAdapter createAdapter(Iterable<MenuItem2> items, boolean addTopEmpty, boolean addBottomFooter) {
		if( items == null )
			return null;

		// Items that already contain a BaseListItem are taken as laid out and used as they are.
		boolean hasListItems = false;
		for( MenuItem2 item : items ) {
			if( item instanceof BaseListItem ) {
				hasListItems = true;
				break;
			}
		}

		if( hasListItems ) {
			return new GroupedItemsAdapter(items);
		} else {
			// For example, [a, b, EMPTY_ITEM, c] becomes [header, a, divider, b, footer, header,
			// c, footer], where both headers have null names.
			ItemsBuilder builder = new ItemsBuilder();
			if( addTopEmpty )
				builder.addEmptyItem();
			for( MenuItem2 item : items ) {
				if( item == EMPTY_ITEM ) {
					builder.addFooter();
					builder.addEmptyItem();
				} else {
					builder.addItem(item);
				}
			}
			if( addBottomFooter )
				builder.addFooter();
			return builder.build();
		}
	}
}
