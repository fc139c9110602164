/*
 * The menu passed in is empty, and the items added become that swipe's menu.
 */
package com.solnevik.pandacal.view.swipe;

/**
 * Fills the menu of a row. SwipeMenuListView calls it each time a row starts to swipe.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
