/*
 * Base for rows that build their own views and track the view they are on screen in.
 * getView(position, convertView, parent) calls the subclass's initView, tags the view with this
 * item and hands attachment over from the view's previous item. As a result, mView follows
 * whichever item a recycled view currently shows. refreshView batches redraw requests in a shared
 * map, and onClick passes clicks on inner views to the enclosing list as item clicks.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.syrovia.view.IntCallback;
import com.syrovia.view.ViewResourceIds;

import java.util.HashMap;

public abstract class MenuItem2 implements View.OnClickListener {
	/**
	 * Items with a redraw pending, shared by all items and guarded by locking on the map itself.
	 */
	protected static final HashMap<MenuItem2, Boolean> sNeedRefreshViews = new HashMap<MenuItem2, Boolean>();

	/**
	 * Position within its group, set by GroupedItemsAdapter.getView before the view is built.
	 */
	public int itemType = 0;

	public final Object itemName;
	public final Object beginIcon;
	protected Object itemTag;

	protected IntCallback opeProgressListener;

	/**
	 * The view this item is attached to, set on attach and cleared on detach; it is null while the
	 * item is off screen.
	 */
	protected View mView = null;

	public MenuItem2(Object beginIcon, Object itemName, Object itemTag) {
		this.beginIcon = beginIcon;
		this.itemName = itemName;
		this.itemTag = itemTag;
	}

	public MenuItem2(Object beginIcon, Object itemName) {
		this.beginIcon = beginIcon;
		this.itemName = itemName;
		this.itemTag = null;
	}

	public static interface ItemProvider {
		MenuItem2 provide();
	}

	public static interface ViewCreator {
		View createView(ViewGroup parent);
	}

	protected boolean isClickable() {
		return true;
	}

	protected boolean isEnabled() {
		return true;
	}

	public static MenuItem2 getData(View view) {
		return view == null ? null : (MenuItem2)view.getTag(ViewResourceIds.dzview_setTagKey_itemBase);
	}

	public View getChild(int id) {
		View view = getView();
		return view == null ? null : view.findViewById(id);
	}

	protected Object getShownName() {
		return itemName;
	}

	public Object getTag() {
		return itemTag;
	}

	public View getView() {
		return mView;
	}

	public View getViewAndAdd(ViewGroup parent) {
		View view = getView(parent);
		if( view != null ) {
			parent.addView(view);
		}

		return view;
	}

	protected abstract View initView(View convertView, ViewGroup parent);

	protected void onAttachedToWindow(View view) {
		mView = view;
	}

	@Override
	public void onClick(View v) {
		// Only clicks on a child view are forwarded, with the row's own position and id, so a
		// button inside a row triggers the list's item click listener.
		if( v != mView && mView != null && mView.getParent() instanceof AbsListView ) {
			AbsListView list = (AbsListView)mView.getParent();
			int position = list.getPositionForView(mView);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	protected void onDetachedFromWindow(View view) {
		mView = null;
	}

	protected void onTagChanged(Object oldTag, Object newTag) {
	}

	public boolean refreshView() {
		View view = getView();
		if( view == null )
			return false;

		// only the first pending request schedules the refresh
		synchronized( sNeedRefreshViews ) {
			if( sNeedRefreshViews.isEmpty() ) {
				sNeedRefreshViews.put(this, true);
				view.postDelayed(new RefreshRunnable(this), 1);
			} else {
				sNeedRefreshViews.put(this, true);
			}
		}
		// Returning true means only that a refresh was queued, not that the view has been redrawn.
		return true;
	}

	public boolean refreshView(View convertView) {
		if( convertView == null )
			return false;

		ViewParent parent = convertView.getParent();
		if( !(parent instanceof ViewGroup) )
			return false;

		return initView(convertView, (ViewGroup)parent) != null;
	}

	public void setOpeProgressListener(IntCallback opeProgressListener) {
		this.opeProgressListener = opeProgressListener;
	}

	public boolean setTag(Object newTag) {
		Object oldTag = this.itemTag;
		// Tags are compared by identity, and onTagChanged runs only when a different object is
		// set.
		if( oldTag == newTag )
			return false;

		this.itemTag = newTag;

		onTagChanged(oldTag, newTag);

		return true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = initView(convertView, parent);
		if( view == null )
			return null;
		if( view != convertView )
			view.addOnAttachStateChangeListener(new AttachStateListener(this));

		MenuItem2 oldItem = getData(view);
		if( this != oldItem ) {
			// A recycled view that is already on a window gets no new attach event, so the switch
			// to this item is signalled by hand.
			boolean isAttached = view.getWindowToken() != null;

			if( oldItem != null && isAttached )
				oldItem.onDetachedFromWindow(view);

			view.setTag(ViewResourceIds.dzview_setTagKey_itemBase, this);

			if( isAttached )
				onAttachedToWindow(view);
		}

		if( isClickable() )
			view.setOnClickListener(this);

		return view;
	}

	public View getView(ViewGroup parent) {
		return parent == null ? null : getView(0, null, parent);
	}
}
