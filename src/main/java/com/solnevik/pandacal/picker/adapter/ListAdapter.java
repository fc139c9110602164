/*
 * Thin index-based view over a list for WheelView, which asks for the count and for items by
 * position. The list is held, not copied, so changes to it show on the wheel's next draw.
 */
package com.solnevik.pandacal.picker.adapter;

import java.util.List;

/**
 * Items of a WheelView; the wheel shows each item's String.valueOf.
 */
public class ListAdapter<T> {
    protected final List<T> items;

    public ListAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * length is the longest item text; the wheel centres each item, so it does not need it.
     */
    public ListAdapter(List<T> items, int length) {
        this(items);
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
        return items.get(index);
    }
}
