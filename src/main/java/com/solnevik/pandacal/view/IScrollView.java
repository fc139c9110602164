/*
 * A RelativeLayout that scrolls its children vertically to follow a drag, animating each step with
 * its own Scroller. Horizontal movement does not scroll, and every touch event is consumed.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class IScrollView extends RelativeLayout {

    private Scroller scroller;
    private int downX;
    private int downY;
    private Context context;

    public IScrollView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public IScrollView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // Each scrollTo during the animation invalidates the view, so this runs again on the next
        // draw until the Scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float offsetX = downX - event.getX();
                float offsetY = downY - event.getY();
                // The target y is the distance from this gesture's down point, not from where the
                // last drag stopped. After a 100 px drag ends, a 10 px move in a new gesture
                // animates back to y = 10.
                scroller.startScroll(scroller.getFinalX(),scroller.getFinalY(),0, (int)offsetY - scroller.getFinalY(),500);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger only redraws, and only after more than 10 px of horizontal
                // travel; it starts no scroll.
                if (Math.abs(downX - event.getX()) > 10) {
                    invalidate();
                }


                break;
        }

        return true;
    }

}
