/*
 * A GridView that is measured against a height limit large enough to lay out every item, so its
 * height is the full height of all rows rather than a scrollable window.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class IGridView extends GridView {
    public IGridView(Context context) {
        super(context);
    }

    public IGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //高度不受限，显示全部条目
    @Override
    protected void onMeasure(int widthMeasure, int heightMeasure) {
        // The value is shifted by two so it fits the 30-bit size field of a MeasureSpec, where the
        // top two bits hold the mode.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasure, heightSpec);
    }
}
