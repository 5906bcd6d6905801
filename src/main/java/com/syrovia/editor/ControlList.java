/*
 * Holds a container's children in order. insert and remove also register and unregister this list
 * as each child's changed listener. onChanged then passes every child's property change on to the
 * list's changed listeners. Each successful insert or remove fires one ProviderChangedEvent with
 * the owner as source and the CHANGED, LAYOUT and DISPLAY flags to the items listeners.
 */
package com.syrovia.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The children of a container. Listeners added here hear every child's property changes
 * (changed listeners) and the adding and removing of children (items listeners).
 */
public class ControlList<T extends PropertyProvider> implements Iterable<T>, ChangeListener.ChangedListener {
    protected final ArrayList<T> items = new ArrayList<>();
    /**
     * Used only as the source of the items events.
     */
    protected final Object owner;
    protected final DzProvider.ListenerList changedListeners = new DzProvider.ListenerList();
    protected final DzProvider.ListenerList itemsListeners = new DzProvider.ListenerList();

    public ControlList(Object owner) {
        this.owner = owner;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public T get(int index) {
        return items.get(index);
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public List<Object> toList() {
        return new ArrayList<Object>(items);
    }

    @Override
    public Iterator<T> iterator() {
        // Iterates over a copy, so a loop body may add or remove children without a
        // ConcurrentModificationException.
        return new ArrayList<>(items).iterator();
    }

    /**
     * Inserts at index (appends for a negative or too large index); false if already present.
     */
    public boolean insert(int index, T item) {
        // Refusing duplicates keeps each child registered as a listener exactly once.
        if (item == null || items.contains(item)) return false;
        // Out-of-range indexes append: with 3 items, index 7 or -1 inserts at 3.
        if (index < 0 || index > items.size()) index = items.size();
        items.add(index, item);
        item.addChangedListener(this);
        fireItemsChanged();
        return true;
    }

    public boolean add(T item) {
        return insert(-1, item);
    }

    public boolean remove(Object item) {
        int index = items.indexOf(item);
        if (index < 0) return false;
        // Removes by position, so only the first equal item is taken.
        T t = items.remove(index);
        t.removeChangedListener(this);
        fireItemsChanged();
        return true;
    }

    @Override
    public void onChanged(DzProvider.ChangedEvent args) {
        changedListeners.fireChanged(args);
    }

    protected void fireItemsChanged() {
        // Skips building the event when nobody listens.
        if (itemsListeners.hasListeners()) {
            itemsListeners.fireProviderChanged(new DzProvider.ProviderChangedEvent(owner,
                    DzProvider.ProviderChangedEvent.CHANGED | DzProvider.ProviderChangedEvent.LAYOUT | DzProvider.ProviderChangedEvent.DISPLAY));
        }
    }

    public void addChangedListener(ChangeListener.ChangedListener listener) {
        changedListeners.addListener(listener);
    }

    public void removeChangedListener(ChangeListener.ChangedListener listener) {
        changedListeners.removeListener(listener);
    }

    /**
     * Any ChangeListener is kept, but fireProviderChanged delivers only to those that are
     * ProviderListeners.
     */
    public void addItemsListener(ChangeListener listener) {
        itemsListeners.addListener(listener);
    }

    public void removeItemsListener(ChangeListener listener) {
        itemsListeners.removeListener(listener);
    }
}
