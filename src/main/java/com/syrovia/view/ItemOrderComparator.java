package com.syrovia.view;

import com.syrovia.view.menu.MenuItem2;

import java.util.Comparator;

/**
 * Orders the history and bonded rows of the printer list by their shown name, ignoring case.
 */
class ItemOrderComparator implements Comparator<MenuItem2> {

    @Override
    public int compare(MenuItem2 item1, MenuItem2 item2) {
        String name1 = String.valueOf(item1.itemName);
        String name2 = String.valueOf(item2.itemName);
        return name1.compareToIgnoreCase(name2);
    }
}
