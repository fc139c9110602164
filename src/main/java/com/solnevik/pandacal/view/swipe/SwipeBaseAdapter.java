/*
 * SwipeMenuListView casts its adapter to this class and asks about the touched row; by default
 * every row swipes.
 */
package com.solnevik.pandacal.view.swipe;

import android.widget.BaseAdapter;

/**
 * Adapter for SwipeMenuListView. Subclasses say which rows may be swiped.
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

    public boolean isSwipeEnabled(int position) {
        return true;
    }
}
