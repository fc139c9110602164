/*
 * index is the settled item, from 0 to the adapter's count minus one.
 */
package com.solnevik.pandacal.picker.listener;

/**
 * Told by a WheelView when it has settled on an item after a drag, fling or tap.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
