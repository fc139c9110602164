/*
 * A ScrollView with an on/off switch for scrolling. When disabled, it never intercepts, so child
 * views handle the drag, and it returns false for an ACTION_DOWN sent to it directly, so it does
 * not begin scrolling. Every other action passes to ScrollView unchanged, and scrolling is enabled
 * by default.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewLock extends ScrollView {


    private boolean scrollingEnabled = true;

    public ScrollViewLock(Context context) {
        super(context);

    }

    public ScrollViewLock(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ScrollViewLock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Applies from the next event; a drag already intercepted keeps scrolling.
     */
    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollingEnabled) {
                    return super.onTouchEvent(ev);
                }
                break;

            default:
                return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        if (!scrollingEnabled) return false;
        return super.onInterceptTouchEvent(ev);
    }

}
