/*
 * Reserves the divider gap through getItemOffsets and paints it in onDraw, which runs before the
 * items are drawn, using one Paint set up in the constructor.
 */
package com.solnevik.pandacal.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of dividerHeight px after each item (below it in a vertical list, to its right in
 * a horizontal one) and fills the gap with dividerColor.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int dividerHeight;
    private Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, the last one too.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children are walked, so dividers are drawn just for items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // For a child spanning 0 to 300 wide with bottom 100 and dividerHeight 2, this
                // fills the rectangle from 0,100 to 300,102.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + dividerHeight, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight,
                        child.getBottom(), paint);
            }
        }
    }
}
