/*
 * Holds a slot width and an icon drawable, which SwipeMenuListView reads when drawing and
 * hit-testing. The context is used only to load the icon.
 */
package com.solnevik.pandacal.view.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu item: a slot of the given width with the icon drawn in its centre.
 */
public class SwipeMenuItem {

    private Context context;
    private int width;
    private Drawable icon;
    /**
     * Style of the item's title. No item in this app has a title, so the menu draws none.
     */
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * @param width in pixels
     */
    public void setWidth(int width) {
        // The width sets both how far the row slides and this item's tap area. A zero-width item
        // can never be hit.
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int resId) {
        // The drawable is loaded at once from the resource id. The list draws it at its intrinsic
        // size, centred in the slot.
        icon = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
