/*
 * List adapter over MenuItem2 rows that splits them into sections, each ending at a FooterItem,
 * and tells each grouped row where it sits in its section. The rows live in items, which may hold
 * null entries that are drawn as blank views. buildGroups and updateViewTypes derive groups and
 * viewTypes from items, and the constructors and setItems rerun both. getView records the row's
 * place in its group through itemType, then lets the item build its own view.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedItemsAdapter extends BaseAdapter {

	protected List<MenuItem2> items = new ArrayList<MenuItem2>();

	protected List<List<MenuItem2>> groups;
	/**
	 * One view type per item class, numbered in first-seen order. For example, [Header, Text,
	 * Divider, Text] gives Header 0, Text 1 and Divider 2; null rows are keyed under Object.
	 */
	protected Map<Class<?>, Integer> viewTypes;

	public GroupedItemsAdapter() {
		updateViewTypes();
		buildGroups();
	}

	/**
	 * Nulls are kept as blank rows, and any other element that is not a MenuItem2 is dropped.
	 */
	public <T> GroupedItemsAdapter(Iterable<T> objects) {
		if( objects != null ) {
			for( T v : objects ) {
				if( v == null ) {
					items.add(null);
				} else if( v instanceof MenuItem2 ) {
					items.add((MenuItem2)v);
				}
			}
		}
		updateViewTypes();
		buildGroups();
	}

	public GroupedItemsAdapter(List<MenuItem2> list) {
		items = list == null ? new ArrayList<MenuItem2>() : list;
		updateViewTypes();
		buildGroups();
	}

	/**
	 * Compares tags by identity, not equals, and returns -1 when no row matches.
	 */
	public static int indexOfTag(List<MenuItem2> items, Object tag) {
		int count = 0;
		for( MenuItem2 item : items ) {
			if( item != null && item.getTag() == tag )
				return count;
			count++;
		}
		return -1;
	}

	public void buildGroups() {
		groups = new ArrayList<List<MenuItem2>>();

		List<MenuItem2> currentGroup = new ArrayList<MenuItem2>();

		// each group ends with its footer item
		for( MenuItem2 item : items ) {
			currentGroup.add(item);
			if( item instanceof FooterItem ) {
				groups.add(currentGroup);
				currentGroup = new ArrayList<MenuItem2>();
			}
		}
	}

	public void updateViewTypes() {
		viewTypes = new HashMap<Class<?>, Integer>();
		for( MenuItem2 item : items ) {
			Class<?> cls = item == null ? Object.class : item.getClass();
			if( !viewTypes.containsKey(cls) )
				viewTypes.put(cls, viewTypes.size());
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, which disables null rows and
		// items whose isEnabled is false.
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		Class<?> cls = obj == null ? Object.class : obj.getClass();

		return viewTypes.containsKey(cls) ? viewTypes.get(cls) : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem2 item = items.get(position);
		if( item == null )
			return convertView != null ? convertView : new View(parent.getContext());

		// mark the item as first, middle, last or single row of its group
		if( groups != null ) {
			for( int i = 0; i < groups.size(); i++ ) {
				List<MenuItem2> group = groups.get(i);
				if( group == null )
					continue;
				for( int j = 0; j < group.size(); j++ ) {
					if( item != group.get(j) )
						continue;
					// Index 0 is the group's header and the last index is its footer. For [H, A,
					// D, B, F], A becomes 1, D 0 and B 2. For [H, A, B, F], A becomes 1 and B 2.
					// For [H, A, F], A becomes 3.
					if( group.size() >= 5 ) {
						if( j == 1 )
							item.itemType = 1;
						else if( j > 1 && j < group.size() - 2 )
							item.itemType = 0;
						else if( j == group.size() - 2 )
							item.itemType = 2;
					} else if( group.size() >= 4 ) {
						if( j == 1 )
							item.itemType = 1;
						else if( j == group.size() - 2 )
							item.itemType = 2;
					} else if( group.size() >= 3 ) {
						if( j == 1 )
							item.itemType = 3;
					}
				}
			}
		}

		return item.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// At least 1, since an empty adapter would otherwise report zero types.
		return Math.max(1, viewTypes.size());
	}

	@Override
	public boolean isEnabled(int position) {
		MenuItem2 item = items.get(position);
		return item == null ? false : item.isEnabled();
	}

	@Override
	public void notifyDataSetChanged() {
		// Only the view types are recomputed here; groups stay as the last buildGroups left them.
		updateViewTypes();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		updateViewTypes();
		super.notifyDataSetInvalidated();
	}

	public void setItems(List<MenuItem2> items) {
		this.items = items == null ? new ArrayList<MenuItem2>() : items;
		updateViewTypes();
		buildGroups();
	}

	public void setItems(ItemsBuilder builder) {
		setItems(builder.build());
	}

	public void setItems(GroupedItemsAdapter adapter) {
		setItems(adapter.getItems());
	}

	public List<MenuItem2> getItems() {
		return items;
	}
}
