/*
 * A fresh menu is made by the creator for each swipe. SwipeMenuListView draws and hit-tests items
 * in list order from the menu's left edge, so the first item added sits beside the row's shifted
 * edge.
 */
package com.solnevik.pandacal.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed, left to right, when a row of SwipeMenuListView is swiped left.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * The sum of the item widths in pixels: how far the row slides when the menu is open.
     */
    public int getWidth() {
        // An empty menu gives 0, so the row cannot slide and every release closes it.
        int width = 0;
        for (SwipeMenuItem item : menuItems) {
            width += item.getWidth();
        }
        return width;
    }
}
