/*
 * Everything the wheel shows follows pos. Drags move pos directly, while flings and taps run the
 * Scroller towards a snapped target and computeScroll copies it into pos each frame. When a
 * gesture ends with the Scroller idle, or when the Scroller finishes, settle either starts a last
 * snap or, with pos exactly on an item, sets currentItem and notifies. An adapter must be set
 * before the first draw or touch, since its count is read without a check.
 */
package com.solnevik.pandacal.picker.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.solnevik.pandacal.picker.adapter.ListAdapter;
import com.solnevik.pandacal.picker.listener.OnItemSelectedListener;

/**
 * Vertical wheel of the items of a ListAdapter. The centre item is the current one; a drag, fling
 * or tap turns the wheel, which then snaps to an item and tells its OnItemSelectedListener.
 * setCurrentItem does not tell the listener.
 */
public class WheelView extends View {
    /** Wrap-around of wheels created from now on, until their own setCyclic. */
    public static boolean cyclic = false;
    /** Set when the user has settled any wheel on an item. */
    public static boolean hasSelected = false;

    /**
     * The measured height asks for five rows. onDraw also paints one extra row above and below so
     * items scroll in without a gap.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ListAdapter<?> adapter;
    private String label = "";
    private boolean loop = cyclic;
    private int currentItem;
    // Scroll position in px: item i is in the centre when pos is i * itemHeight.
    private int pos;
    private int itemHeight;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so the finger takes over at the current
                // position. Disallowing intercept keeps a scrolling parent from taking the drag.
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the distance since the last scroll event and is positive when the finger
                // moves up, so pos grows and later items come to the centre.
                pos = clamp(pos + (int) dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // vy is positive for a downward fling while pos grows upwards, hence the minus
                // sign. Without looping, the clamped bounds are 0 and (count - 1) * itemHeight.
                // The final Y is snapped so the fling ends on an item.
                scroller.fling(0, pos, 0, (int) -vy, 0, 0, clamp(Integer.MIN_VALUE / 2), clamp(Integer.MAX_VALUE / 2));
                scroller.setFinalY(snap(scroller.getFinalY()));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap scrolls by its distance from the middle. For example, with itemHeight 57,
                // a tap 60 px below centre from pos 0 gives snap(60) = 57, one item down.
                scroller.startScroll(0, pos, 0, clamp(snap(pos + (int) (e.getY() - getHeight() / 2f))) - pos);
                invalidate();
                return true;
            }
        });
        // A drag may start after the finger rests on the wheel.
        detector.setIsLongpressEnabled(false);
        // This sets itemHeight, which must be non-zero before snap divides by it.
        setTextSize(18);
    }

    public void setAdapter(ListAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
        invalidate();
    }

    /** Size in sp; the item height follows it. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // For example, at an sp scale of 3, 18 sp is 54 px and an item is 97 px tall.
        itemHeight = (int) (paint.getTextSize() * 1.8f);
        // pos is rebuilt from currentItem so the current item stays centred at the new height.
        pos = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        // Stopping the scroller first keeps a running animation from overwriting pos in
        // computeScroll.
        scroller.forceFinished(true);
        currentItem = index;
        pos = index * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return listener;
    }

    private int snap(int y) {
        // Rounds to the nearest multiple of itemHeight: with 50, 74 snaps to 50 and 76 snaps to
        // 100.
        return Math.round(y / (float) itemHeight) * itemHeight;
    }

    private int clamp(int y) {
        // On a looping wheel pos is unbounded and mapped onto items by modulo. Otherwise it stays
        // between 0 and (count - 1) * itemHeight, and an empty adapter pins it at 0.
        return loop ? y : Math.max(0, Math.min(y, (adapter.getItemsCount() - 1) * itemHeight));
    }

    /** Snaps to the nearest item, or, once on one, makes it current and tells the listener. */
    private void settle() {
        int target = snap(pos);
        // A release between items takes two passes. The first starts a snap, and computeScroll
        // calls settle again when that snap ends exactly on the item.
        if (target != pos) {
            scroller.startScroll(0, pos, 0, target - pos);
            invalidate();
            return;
        }
        int count = adapter.getItemsCount();
        // pos is a whole multiple here. The double modulo maps a looping wheel's negative pos to a
        // valid index: with count 12 and pos one item below 0, (-1 % 12 + 12) % 12 = 11.
        currentItem = (pos / itemHeight % count + count) % count;
        hasSelected = true;
        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a fling or tap recognised on this same UP has already made
        // the scroller busy. In that case the scroller's end settles instead.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // The frame that reaches the end still returns true and reports isFinished, so settle runs
        // once per animation.
        if (scroller.computeScrollOffset()) {
            pos = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets a parent's exact or smaller limit override the five-row height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter.getItemsCount();
        int middle = getHeight() / 2;
        // centre is the row nearest the middle; on a looping wheel it may lie outside 0 to count -
        // 1.
        int centre = Math.round(pos / (float) itemHeight);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // With five visible rows this covers centre - 3 to centre + 3, seven rows in all.
        for (int i = centre - VISIBLE_ITEMS / 2 - 1; i <= centre + VISIBLE_ITEMS / 2 + 1; i++) {
            int index = loop ? (i % count + count) % count : i;
            // Without looping, rows outside the list are skipped, leaving blanks above the first
            // item and below the last.
            if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == centre ? 0xFF333333 : 0xFFAAAAAA);
            // The label follows only the centre row: item 5 with label " min" draws "5 min".
            String text = adapter.getItem(index) + (i == centre ? label : "");
            // Row i sits i * itemHeight - pos from the middle. Subtracting half of ascent plus
            // descent (ascent is negative) centres the glyphs on that line.
            canvas.drawText(text, getWidth() / 2f, middle + i * itemHeight - pos - (metrics.ascent + metrics.descent) / 2, paint);
        }
        paint.setColor(0xFFDDDDDD);
        // These two lines, half an item above and below the middle, frame the centre row.
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
    }
}
