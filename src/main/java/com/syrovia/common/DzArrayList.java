package com.syrovia.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ArrayList with the sorted-list helpers that the history, tag tree and label lists use.
 */
public class DzArrayList<E> extends ArrayList<E> {

    public DzArrayList() {
        super();
    }

    public DzArrayList(int capacity) {
        super(capacity);
    }

    public DzArrayList(Collection<? extends E> c) {
        super(c);
    }

    /**
     * Removes the items from index count on, so at most count items stay.
     */
    public void truncate(int count) {
        if (count < 0) count = 0;
        if (count < size()) removeRange(count, size());
    }

    /**
     * Index of item in a list sorted by comparator, or (-(insertion point) - 1) when absent.
     */
    public int binarySearch(E item, Comparator<? super E> comparator) {
        return Collections.binarySearch(this, item, comparator);
    }

    /**
     * Inserts item after every element that compares less than or equal to it, so a list sorted by
     * comparator stays sorted. Returns the index it was put at.
     */
    public int insertSorted(E item, Comparator<? super E> comparator) {
        int low = 0, high = size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (comparator.compare(get(mid), item) <= 0) low = mid + 1;
            else high = mid;
        }
        add(low, item);
        return low;
    }

    public int addSorted(E item, Comparator<? super E> comparator) {
        return insertSorted(item, comparator);
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * A new, modifiable list holding the array's items in order; empty for a null array.
     */
    @SafeVarargs
    public static <T> DzArrayList<T> fromArray(T... array) {
        DzArrayList<T> list = new DzArrayList<T>(array == null ? 0 : array.length);
        if (array != null) Collections.addAll(list, array);
        return list;
    }

    /**
     * The items that are instances of cls, in order; empty for a null source.
     */
    public static <T> List<T> filterByClass(Iterable<?> source, Class<T> cls) {
        DzArrayList<T> list = new DzArrayList<T>();
        if (source != null) {
            for (Object o : source) {
                if (cls.isInstance(o)) list.add(cls.cast(o));
            }
        }
        return list;
    }

    /**
     * Number of items the iterable gives; 0 for null.
     */
    public static int count(Iterable<?> source) {
        if (source == null) return 0;
        if (source instanceof Collection) return ((Collection<?>) source).size();
        int n = 0;
        for (Object ignored : source) n++;
        return n;
    }
}
