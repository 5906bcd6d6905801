package com.syrovia.editor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of selected items.
 */
public class ItemList extends ArrayList<Object> {
    public ItemList() {
    }

    public ItemList(Collection<?> items) {
        super(items);
    }

    /**
     * True when both lists hold the same items in the same order; two nulls are the same.
     */
    public static boolean isSame(ItemList a, ItemList b) {
        if (a == b) return true;
        if (a == null || b == null || a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) return false;
        }
        return true;
    }
}
