/*
 * A RecyclerView whose scrolling can be switched off at runtime; IWeekView switches it off once a
 * horizontal drag passes 40 px. While disabled, onInterceptTouchEvent returns false so children
 * keep every event. An ACTION_DOWN reaching the list itself is refused, so the list starts no
 * gesture of its own, while all other actions still go to RecyclerView.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerViewLock extends RecyclerView {


    private boolean scrollingEnabled = true;

    public RecyclerViewLock(Context context) {
        super(context);

    }

    public RecyclerViewLock(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RecyclerViewLock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Applies from the next event; a gesture the list has already intercepted keeps scrolling.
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
