/*
 * Tracks one gesture at a time in state. It starts as NONE, becomes SCROLL once the finger moves
 * past the touch slop vertically, or SWIPE once it moves left on a swipeable row. A gesture that
 * begins while a menu is open is OPEN throughout. touchView, menu and touchPosition outlive the
 * gesture so the open row can be drawn, hit-tested and closed later; open records whether a menu
 * is showing.
 */
package com.solnevik.pandacal.view.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under the finger to reveal a menu built by the menu creator.
 * The row is moved with its translation and the menu is drawn in the space it leaves. A row opens
 * when let go past half the menu width. While a menu is open, the next gesture belongs to it: a tap
 * on an item calls the listener, anything else only closes the menu. The adapter must be a
 * SwipeBaseAdapter; rows it disables do not swipe.
 */
public class SwipeMenuListView extends ListView {

    public interface SwipeMenuItemClickListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;
    private static final int STATE_OPEN = 3;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private int touchSlop;
    private int state = STATE_NONE;
    /**
     * open persists across gestures, while state is reset by each ACTION_DOWN.
     */
    private boolean open = false;
    private float downX;
    private float downY;
    private int touchPosition;
    // The row being swiped or open, and its menu.
    private View touchView;
    private SwipeMenu menu;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // While a menu is open the whole gesture is consumed here and ListView never sees
                // it, so the list neither scrolls nor clicks rows until the menu closes.
                if (open) {
                    state = STATE_OPEN;
                    return true;
                }
                state = STATE_NONE;
                // INVALID_POSITION when the touch is below the last row; such a gesture never
                // swipes.
                touchPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_OPEN) {
                    return true;
                }
                float dx = ev.getX() - downX;
                if (state == STATE_NONE) {
                    // Vertical movement is checked first, so a drag that passes the slop both ways
                    // in one event becomes a scroll.
                    if (Math.abs(ev.getY() - downY) > touchSlop) {
                        state = STATE_SCROLL;
                    } else if (dx < -touchSlop && touchPosition != INVALID_POSITION
                            && ((SwipeBaseAdapter) getAdapter()).isSwipeEnabled(touchPosition)) {
                        state = STATE_SWIPE;
                        // Children are indexed from the first visible row: position 7 with first
                        // visible 5 is child 2.
                        touchView = getChildAt(touchPosition - getFirstVisiblePosition());
                        menu = new SwipeMenu();
                        // menuCreator must be set before any row can be swiped.
                        menuCreator.create(menu);
                        // The list stops treating the gesture as a tap or a scroll.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (state == STATE_SWIPE) {
                    // The row follows the finger but stays between -menuWidth and 0. With a 200 px
                    // menu, dx -250 gives -200 and dx 30 gives 0.
                    touchView.setTranslationX(Math.max(-menu.getWidth(), Math.min(0, dx)));
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_OPEN) {
                    int index = -1;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        index = menuIndexAt(ev.getX(), ev.getY());
                    }
                    // A cancel, a point off the menu, or a listener returning false closes the
                    // menu. Returning true leaves open set, so the next gesture is again OPEN.
                    if (index == -1 || !menuItemClickListener.onMenuItemClick(touchPosition, menu, index)) {
                        close();
                    }
                    return true;
                }
                if (state == STATE_SWIPE) {
                    state = STATE_NONE;
                    // Open past half the menu width: with a 200 px menu, a release at -120 gives
                    // -240 < -200 and snaps open to -200, while -90 gives -180 and closes.
                    if (touchView.getTranslationX() * 2 < -menu.getWidth()) {
                        touchView.setTranslationX(-menu.getWidth());
                        open = true;
                        invalidate();
                    } else {
                        close();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void close() {
        open = false;
        // touchView stays set after closing; dispatchDraw skips it because its translation is back
        // to 0.
        touchView.setTranslationX(0);
        invalidate();
    }

    /**
     * The index of the open menu's item under (x, y), or -1 when the point is off the menu.
     */
    private int menuIndexAt(float x, float y) {
        // Coordinates are in the list's space. A row with right edge 1080 translated by -200 has
        // its menu from 880, and each item then covers its own width in order.
        float itemLeft = touchView.getRight() + touchView.getTranslationX();
        if (x < itemLeft || y < touchView.getTop() || y >= touchView.getBottom()) {
            return -1;
        }
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            itemLeft += menu.getMenuItems().get(i).getWidth();
            if (x < itemLeft) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows draw first, then the menu is painted into the gap left by the translated row.
        // During a partial swipe the gap is narrower than the menu, and the clip hides what lies
        // past the row's right edge.
        super.dispatchDraw(canvas);
        if (touchView != null && touchView.getTranslationX() < 0) {
            int left = (int) (touchView.getRight() + touchView.getTranslationX());
            int centerY = (touchView.getTop() + touchView.getBottom()) / 2;
            canvas.save();
            canvas.clipRect(left, touchView.getTop(), touchView.getRight(), touchView.getBottom());
            for (SwipeMenuItem item : menu.getMenuItems()) {
                Drawable icon = item.getIcon();
                int centerX = left + item.getWidth() / 2;
                // Half widths and heights centre each icon at its intrinsic size in its slot.
                icon.setBounds(centerX - icon.getIntrinsicWidth() / 2, centerY - icon.getIntrinsicHeight() / 2,
                        centerX + icon.getIntrinsicWidth() / 2, centerY + icon.getIntrinsicHeight() / 2);
                icon.draw(canvas);
                left += item.getWidth();
            }
            canvas.restore();
        }
    }
}
