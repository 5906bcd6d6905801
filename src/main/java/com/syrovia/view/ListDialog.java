/*
 * Wraps each raw entry from the builder in a MenuItem2 and shows them in a single-choice
 * DzListView inside an AlertDialog. The same MenuItem2 objects go into the adapter, so indexOf on
 * those objects converts between an entry's index and its list position in both directions. The OK
 * button calls dismiss(true).
 */
package com.syrovia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ListView;

import com.syrovia.view.menu.GroupedItemsAdapter;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.MenuItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a single-choice list; its OK button hands the index of the checked entry (in the
 * builder's items) to the callback's onOk.
 */
public class ListDialog {

    public static class Builder {
        final Object title;
        final Object okText;
        final int checkedIndex;
        /**
         * Raw entries; the dialog wraps them into its own list when it is built, so a later
         * setItems on the builder leaves that dialog unchanged.
         */
        final List<Object> items = new ArrayList<Object>();

        public Builder(Object title, Object okText, int checkedIndex) {
            this.title = title;
            this.okText = okText;
            this.checkedIndex = checkedIndex;
        }

        /**
         * Entries as MenuItems.wrap takes them; MenuItems.EMPTY_ITEM starts a new group.
         */
        public Builder setItems(List<?> items) {
            this.items.clear();
            this.items.addAll(items);
            return this;
        }
    }

    public final AlertDialog alertDialog;
    protected final Activity activity;
    protected final DzActivity.Callback callback;
    protected final DzListView listView;
    protected final List<MenuItem2> items = new ArrayList<MenuItem2>();

    protected ListDialog(Activity activity, Builder builder, DzActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
        for (Object o : builder.items)
            items.add(MenuItems.wrap(o));
        listView = new DzListView(activity);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setDivider(null);
        GroupedItemsAdapter adapter = MenuItems.createAdapter(items, false, true);
        listView.setAdapter(adapter);
        // An out-of-range checkedIndex, e.g. -1 or one equal to the entry count, leaves every row
        // unchecked.
        if (builder.checkedIndex >= 0 && builder.checkedIndex < items.size()) {
            // The position is looked up rather than assumed to equal the index, because the
            // adapter's item list need not match items row for row; -1 means the adapter does not
            // hold the entry.
            int position = adapter.getItems().indexOf(items.get(builder.checkedIndex));
            if (position >= 0)
                listView.setItemChecked(position, true);
        }

        AlertDialog.Builder alertBuilder = DialogUtils.createBuilder(activity, builder.title, null);
        alertBuilder.setView(listView);
        alertBuilder.setPositiveButton(ResourceUtils.toText(builder.okText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss(true);
            }
        });
        // The dialog is only created here; show or the caller displays it.
        alertDialog = alertBuilder.create();
    }

    public static ListDialog show(Activity activity, Builder builder, DzActivity.Callback callback) {
        ListDialog dialog = new ListDialog(activity, builder, callback);
        DialogUtils.show(dialog.alertDialog);
        return dialog;
    }

    /**
     * Closes the dialog; with ok, the checked entry's index goes to the callback first.
     */
    public void dismiss(boolean ok) {
        int position = listView.getCheckedItemPosition();
        // With no row checked the position is INVALID_POSITION, so OK then only closes the dialog.
        if (ok && callback != null && position != ListView.INVALID_POSITION) {
            // Maps the checked row back to its entry index; a row that is not one of the entries
            // gives -1 and no callback.
            int index = items.indexOf(listView.getItemAtPosition(position));
            if (index >= 0)
                callback.onOk(activity, index);
        }
        // Runs for both ok values, and after onOk when that is called.
        alertDialog.dismiss();
    }
}
