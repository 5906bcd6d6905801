/*
 * Popup with a title, OK and cancel buttons, and a single-choice list built from arbitrary items,
 * with one item pre-checked and scrolled into view. Each item is wrapped as a MenuItem2 and shown
 * through a GroupedItemsAdapter. The cancel button closes the popup through PopCloseListener.
 * Closing while confirmed is false calls onCancelled before the base close handling.
 */
package com.syrovia.view;

import app.resources.ViewIds;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.syrovia.view.menu.GroupedItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.MenuItems;

import java.util.ArrayList;
import java.util.List;

public class ListConfirmPopup extends DzPopupViews.PopupCallback {
    protected DzListView listView;
    protected List<MenuItem2> items;
    /**
     * onCloseEnter reads this to decide whether closing counts as a cancel; nothing in this class
     * sets it.
     */
    protected boolean confirmed;

    public ListConfirmPopup(DzActivity activity, Object title, Iterable<?> allItems, int checkedIndex) {
        this(activity, title, null, null, allItems, checkedIndex);
    }

    @Override
    protected void onCloseEnter() {
        if (!confirmed) {
            onCancelled();
        }
        super.onCloseEnter();
    }

    public ListConfirmPopup(DzActivity activity, Object title, Object okText, Object cancelText, Iterable<?> allItems, int checkedIndex) {
        super(LayoutInflater.from(activity).inflate(LayoutRes.popup_view_list_confirm, null));

        ViewHelper.setTextIfChanged((TextView) mRoot.findViewById(ViewIds.tv_confirm_title), title);
        // A null okText or cancelText leaves that button with the text from the layout.
        if (okText != null) {
            ViewHelper.setTextIfChanged((TextView) mRoot.findViewById(ViewIds.tv_confirm_ok), okText);
        }
        if (cancelText != null) {
            ViewHelper.setTextIfChanged((TextView) mRoot.findViewById(ViewIds.tv_confirm_cancel), cancelText);
        }

        items = new ArrayList<MenuItem2>();
        if (allItems != null) {
            for (Object o : allItems) {
                MenuItem2 menuItem = MenuItems.wrap(o);
                items.add(menuItem);
            }
        }

        listView = (DzListView) mRoot.findViewById(ViewIds.lv_opt_container);
        GroupedItemsAdapter adapter = MenuItems.createAdapter(items, false, true);
        listView.setAdapter(adapter);

        // An out-of-range index selects the last item: with 4 items, a checkedIndex of 7 or -1
        // becomes 3.
        if(checkedIndex < 0 || checkedIndex >= items.size()){
            checkedIndex = items.size() - 1;
        }
        // The adapter's displayed list can differ from items, so the checked item's position is
        // looked up there. If the item is not displayed, nothing is checked or scrolled.
        List<MenuItem2> showItems = adapter.getItems();
        MenuItem2 checked = items.get(checkedIndex);
        int checkedIndex2 = showItems.indexOf(checked);
        if (checkedIndex2 >= 0) {
            listView.setItemChecked(checkedIndex2, true);
            int lastContentIndex = ItemsBuilder.findLastContentIndex(showItems, checkedIndex2);
            // Scrolls only for a positive index, so a result of 0 leaves the list at the top.
            if (lastContentIndex > 0)
                listView.setSelection(lastContentIndex);
        }

        ((TextView) mRoot.findViewById(ViewIds.tv_confirm_ok)).setOnClickListener(new ConfirmOkClickListener(this));
        mRoot.findViewById(ViewIds.tv_confirm_cancel).setOnClickListener(new PopCloseListener(this));
    }

    public void onCancelled() {
        throw null;
    }

    public void onItemSelected(int position) {
        throw null;
    }

}
