/*
 * A swipeable month calendar that draws the previous, current and next month side by side, one
 * view-width apart, and slides between them with a Scroller. Day cells are Settings objects reused
 * as plain records: fontSize holds the year, themeColor the 1-based month, and mode the day
 * number, where 0 marks an empty cell. darkMode gates every mark and tap, vibrate and notify draw
 * rings, and sound and autoSync draw dots. refreshCalendar asks CalendarUtils.buildMonthGrid for
 * three grids and passes it the handler, which can later swap in new grids and redraw. A drag of
 * 200 px or more changes the month and broadcasts ACTION_DATE_TURN. A short touch selects a day,
 * broadcasts ACTION_DATE_CHANGE and calls the listener. The listener and the RecyclerViewLock have
 * to be set before any touch is handled.
 */
package com.solnevik.pandacal.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.calendar.CalendarUtils;
import com.solnevik.pandacal.calendar.DensityUtils;
import com.solnevik.pandacal.model.Settings;

import java.util.Calendar;

public class ICalendarView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Turned on or off during horizontal drags, deciding whether the enclosing scroll container
     * may scroll; onTouchEvent uses it without a null check.
     */
    private RecyclerViewLock recyclerViewLock;
    /**
     * The row count of this grid, when it is 4, 5 or 6, sets the row height for all three months
     * drawn.
     */
    private Settings[][] currentMonthCells;//当前月日历数据
    private Settings[][] prevMonthCells, nextMonthCells;
    /**
     * Always 6x7. drawCalendar rebuilds it at x offset 0 on every draw, and handleTap tests raw
     * touch coordinates against that latest layout.
     */
    private Region[][] cellRegions;
    private int month;
    private int year;
    /**
     * A single pair from buildYearMonthPair: [0][0] is the year and [0][1] the month. Grid
     * requests, broadcasts and listener calls all read it.
     */
    private int[][] yearMonth = new int[1][2];
    private int day = 1;
    private int startIndex;
    /**
     * Number of view-widths scrolled from the starting page. The current month is drawn at
     * monthOffset * width, so it lines up with the scroll position: after two left swipes it is 2
     * and the month is drawn at x = 2w.
     */
    private int monthOffset = 0;
    private int viewHeight = 0;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int downX;
    private int downY;
    /**
     * Scroll x at rest, reset to width * monthOffset after each release; the drag distance during
     * a move is added to it.
     */
    private int scrollStartX;
    private TextPaint textPaint;
    private Paint currentDatePaint, holidayPaint, eventPaint, todayRingPaint;
    private Rect textBounds;
    private DateChangeListener dateChangeListener;
    private Context context;
    private Scroller scroller;
    private Settings selectDay;
    /**
     * Starts as the same object as selectDay (see init), so setSelectDay writes into one object
     * twice until handleTap or setDate puts a different cell into selectDay.
     */
    private Settings todayCell;
    private Canvas canvas;
    private TextView weekView;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view. Message codes
     * 1, 2 and 3 replace the current, previous and next grid; any other code is only logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("info", "日历扫描：" + msg.what);
            switch (msg.what) {
                case 1:
                    currentMonthCells = (Settings[][]) msg.obj;
                    invalidate();
                    break;
                case 2:
                    prevMonthCells = (Settings[][]) msg.obj;
                    invalidate();
                    break;
                case 3:
                    nextMonthCells = (Settings[][]) msg.obj;
                    invalidate();
                    break;
            }
        }
    };


    public void setRecyclerViewLock(RecyclerViewLock recyclerViewLock) {
        this.recyclerViewLock = recyclerViewLock;
    }

    public ICalendarView(Context context) {
        super(context);
        this.context = context;

        init();
        scroller = new Scroller(context);
    }


    public ICalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
        scroller = new Scroller(context);
    }

    public ICalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
        scroller = new Scroller(context);
    }

    /**
     * The first selected cell is today's date, with notify (today ring), vibrate (selected disc)
     * and darkMode set. The same object becomes todayCell.
     */
    private void init() {
        month = CalendarUtils.getMonth();
        year = CalendarUtils.getYear();
        day = CalendarUtils.getDayOfMonth();

        selectDay = new Settings();
        selectDay.setThemeColor(month);
        selectDay.setFontSize(year);
        selectDay.setMode(day);
        selectDay.setNotify(true);
        selectDay.setSound(false);
        selectDay.setVibrate(true);
        selectDay.setDarkMode(true);

        todayCell = selectDay;

        yearMonth = CalendarUtils.buildYearMonthPair(year, month);

        textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.spToPx(context, 16.0F));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setColor(getResources().getColor(android.R.color.white));
        textBounds = new Rect();
        // The height of the digit "1" is measured once. It serves as the size unit for the circles
        // (radius height + 5) and for the offset of the dots below the number.
        textPaint.getTextBounds("1", 0, 1, textBounds);

        currentDatePaint = new Paint();
        currentDatePaint.setColor(getResources().getColor(R.color.calendar_current_date));
        currentDatePaint.setTextAlign(Paint.Align.CENTER);
        currentDatePaint.setAntiAlias(true);
        currentDatePaint.setStrokeWidth(2);

        holidayPaint = new Paint();
        holidayPaint.setAntiAlias(true);
        holidayPaint.setColor(getResources().getColor(R.color.calendar_holiday));

        eventPaint = new Paint();
        eventPaint.setAntiAlias(true);
        eventPaint.setColor(getResources().getColor(R.color.calendar_event));

        todayRingPaint = new Paint();
        todayRingPaint.setColor(getResources().getColor(R.color.calendar_current_date));
        todayRingPaint.setTextAlign(Paint.Align.CENTER);
        todayRingPaint.setStyle(Paint.Style.STROKE);
        todayRingPaint.setStrokeWidth(2);
        todayRingPaint.setAntiAlias(true);
    }

    /**
     * Only year and month are set. Day and time keep the values of the moment of the call. month
     * is 1-based here, Calendar.MONTH zero-based.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        return calendar;
    }

    public void setWeekView(TextView weekView) {
        this.weekView = weekView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // The background is filled on every pass, so nothing from an earlier scroll position stays
        // on screen.
        canvas.drawColor(getResources().getColor(R.color.calendar_bg));
        Log.i("info", "onDraw开始：" + System.currentTimeMillis());
        drawCalendar(canvas);
        Log.i("info", "onDraw结束：" + System.currentTimeMillis());

    }

    //依次绘制上月、当月和下月，行数取当月的行数
    private void drawCalendar(Canvas canvas) {

        // Each block rebuilds the regions with row height viewHeight / rows, for example 600 / 5 =
        // 120 px. Placement is left to drawMonth's translate. If the grid does not have 4 to 6
        // rows, that month is skipped.
        if (currentMonthCells.length == 4) {
            buildCellRegions(0, cellWidth, viewHeight / 4);
            drawMonth(canvas, (monthOffset - 1) * getWidth(), cellRegions, prevMonthCells);
        } else if (currentMonthCells.length == 5) {
            buildCellRegions(0, cellWidth, viewHeight / 5);
            drawMonth(canvas, (monthOffset - 1) * getWidth(), cellRegions, prevMonthCells);
        } else if (currentMonthCells.length == 6) {
            buildCellRegions(0, cellWidth, viewHeight / 6);
            drawMonth(canvas, (monthOffset - 1) * getWidth(), cellRegions, prevMonthCells);
        }

        if (currentMonthCells.length == 4) {
            buildCellRegions(0, cellWidth, viewHeight / 4);
            drawMonth(canvas, monthOffset * getWidth(), cellRegions, currentMonthCells);
        } else if (currentMonthCells.length == 5) {
            buildCellRegions(0, cellWidth, viewHeight / 5);
            drawMonth(canvas, monthOffset * getWidth(), cellRegions, currentMonthCells);
        } else if (currentMonthCells.length == 6) {
            buildCellRegions(0, cellWidth, viewHeight / 6);
            drawMonth(canvas, monthOffset * getWidth(), cellRegions, currentMonthCells);
        }

        if (currentMonthCells.length == 4) {
            buildCellRegions(0, cellWidth, viewHeight / 4);
            drawMonth(canvas, (monthOffset + 1) * getWidth(), cellRegions, nextMonthCells);
        } else if (currentMonthCells.length == 5) {
            buildCellRegions(0, cellWidth, viewHeight / 5);
            drawMonth(canvas, (monthOffset + 1) * getWidth(), cellRegions, nextMonthCells);
        } else if (currentMonthCells.length == 6) {
            buildCellRegions(0, cellWidth, viewHeight / 6);
            drawMonth(canvas, (monthOffset + 1) * getWidth(), cellRegions, nextMonthCells);
        }
    }

    /**
     * Regions are laid out from x = 0. The translate moves them onto the page at offset, and
     * save/restore keeps that shift from carrying into the next month's draw. The loop follows
     * cells, so a grid with more rows than the regions array would index past it.
     */
    private void drawMonth(Canvas canvas, float offset, Region cellRegions[][], Settings[][] cells) {
        canvas.save();
        canvas.translate(offset, 0f);
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                Settings cell = cells[i][j];

                // Filled disc for a cell flagged by updateCellSelection, which sets vibrate on the
                // cell with the tapped day.
                if (cell.getVibrate() && cell.getDarkMode()) {
                    Log.i("info", "今天：current " + cells[i][j].getThemeColor() + "-" + cells[i][j].getMode());
                    canvas.drawCircle(cellRegions[i][j].getBounds().centerX(),
                            cellRegions[i][j].getBounds().centerY(),
                            textBounds.height() + 5, currentDatePaint);
                }
                // Outlined ring in the same colour; init sets notify on today's cell.
                if (cell.getNotify() && cell.getDarkMode()) {
                    canvas.drawCircle(cellRegions[i][j].getBounds().centerX(),
                            cellRegions[i][j].getBounds().centerY(),
                            textBounds.height() + 5, todayRingPaint);
                }
                // Also drawn for the cell that matches selectDay by value, including a matching
                // cell in the previous or next month's grid.
                if (isSelected(cell) && cell.getDarkMode()) {
                    Log.i("info", "今天：selected " + cells[i][j].getThemeColor() + "-" + cells[i][j].getMode());
                    canvas.drawCircle(cellRegions[i][j].getBounds().centerX(),
                            cellRegions[i][j].getBounds().centerY(),
                            textBounds.height() + 5, currentDatePaint);
                }
                // Below the number: a single event dot or a single holiday dot. When both flags
                // are set, the next branch draws two dots 16 px apart instead.
                if (cell.getSound() && cell.getDarkMode() && !cell.getAutoSync()) {
                    canvas.drawCircle(cellRegions[i][j].getBounds().centerX(),
                            cellRegions[i][j].getBounds().centerY() + textBounds.height() / 1.2F, 5, eventPaint);
                }
                if (cell.getAutoSync() && cell.getDarkMode() && !cell.getSound()) {
                    canvas.drawCircle(cellRegions[i][j].getBounds().centerX(),
                            cellRegions[i][j].getBounds().centerY() + textBounds.height() / 1.2F, 5, holidayPaint);
                }
                if (cell.getSound() && cell.getDarkMode() && cell.getAutoSync()) {
                    canvas.drawCircle(cellRegions[i][j].getBounds().centerX() + 8,
                            cellRegions[i][j].getBounds().centerY() + textBounds.height() / 1.2F, 5, eventPaint);
                    canvas.drawCircle(cellRegions[i][j].getBounds().centerX() - 8,
                            cellRegions[i][j].getBounds().centerY() + textBounds.height() / 1.2F, 5, holidayPaint);
                }
                // Empty cells (mode 0) get no number. Columns 0 and 6 are drawn at alpha 153,
                // about 60%. The baseline is centerY plus half the digit height, which centres the
                // digit vertically.
                if (cells[i][j].getMode() != 0) {
                    if (j == 0 || j == 6) {
                        textPaint.setAlpha(153);
                    } else {
                        textPaint.setAlpha(255);
                    }
                    canvas.drawText("" + cells[i][j].getMode(), cellRegions[i][j].getBounds().centerX(),
                            cellRegions[i][j].getBounds().centerY() + textBounds.height() / 2, textPaint);
                }

            }
        }
        canvas.restore();
    }

    private boolean isSelected(Settings cell) {
        // Matches by year, month and day rather than by object identity, so a new Settings built
        // with the same date counts as selected.
        return selectDay.getFontSize() == cell.getFontSize() &&
               selectDay.getThemeColor() == cell.getThemeColor() &&
               selectDay.getMode() == cell.getMode();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }

    @Override
    public void computeScroll() {
        // While the scroll animation runs, scrollTo invalidates the view. This leads to another
        // draw, which calls computeScroll again until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Grids are loaded before the sizes are set. cellHeight here assumes 6 rows, but
        // drawCalendar replaces the regions on its next pass.
        refreshCalendar();

        viewHeight = h;
        // Integer division: a width of 1080 gives 154 px cells and leaves 2 px unused at the
        // right.
        cellWidth = w / 7;
        cellHeight = h / 6;
        buildCellRegions(monthOffset, cellWidth, cellHeight);
    }

    //根据双重数组下标对应划分日期区域
    private void buildCellRegions(int offsetMonth, int cellWidth, int cellHeight) {
        cellRegions = new Region[6][7];
        for (int i = 0; i < cellRegions.length; i++) {
            for (int j = 0; j < cellRegions[i].length; j++) {
                Region region = new Region();
                region.set(getWidth() * offsetMonth + cellWidth * j,
                        cellHeight * i,
                        getWidth() * offsetMonth + cellWidth * (j + 1),
                        cellHeight * (i + 1));
                cellRegions[i][j] = region;
            }
        }
    }

    //刷新日历：日期切换时，获取当前日期的对应月份，共三次（前、当前和后）
    public void refreshCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based; setSelectDay adds 1. This resets the contents of selectDay
        // and todayCell to today, but the grids below are built from the year and month fields.
        setSelectDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        yearMonth = CalendarUtils.buildYearMonthPair(year, month);
        Log.i("info", "重新获取" + month + "  " + yearMonth[0][0] + "-" + yearMonth[0][1]);

        currentMonthCells = CalendarUtils.buildMonthGrid(context,
                                                         yearMonth[0][0], yearMonth[0][1],
                                                         handler,
                                                         AppGlobals.TYPE_ONE);
        // Neighbouring months are requested as month - 1 and month + 1 under the same year, passed
        // straight to buildMonthGrid.
        prevMonthCells = CalendarUtils.buildMonthGrid(context,
                                                      yearMonth[0][0], yearMonth[0][1] - 1,
                                                      handler,
                                                      AppGlobals.TYPE_TWO);
        nextMonthCells = CalendarUtils.buildMonthGrid(context,
                                                      yearMonth[0][0], yearMonth[0][1] + 1,
                                                      handler,
                                                      AppGlobals.TYPE_THREE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is six sevenths of the width, so six rows of width / 7 cells are about square:
        // 1080 gives a height of 925 and rows about 154 px tall.
        setMeasuredDimension(widthMeasureSpec,
                View.MeasureSpec.getSize(widthMeasureSpec) * 6 / 7);
    }

    public Settings getSelectDay() {
        return selectDay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Target scroll x is the rest position plus the drag distance. Dragging the finger
                // left gives a positive value, which moves toward the next month.
                float offset = downX - event.getX() + scrollStartX;

                float offsetX = downX - event.getX();
                float offsetY = downY - event.getY();
                // Movements of 20 px or less horizontally are ignored, so a slightly shaky tap is
                // still handled as a tap when the finger lifts.
                if (Math.abs(downX - event.getX()) > 20) {

                    // A mostly vertical drag hands scrolling to the outer container; for example
                    // dx 30 and dy 250 enable it. Any other drag locks the container and makes the
                    // calendar follow the finger.
                    if (Math.abs(offsetX) < 40 && Math.abs(offsetY) > 200) {
                        //允许滑动
                        recyclerViewLock.setScrollingEnabled(true);
                    } else {
                        //禁止滑动
                        recyclerViewLock.setScrollingEnabled(false);
                        // Animates from the last target to the new one over 500 ms, and always
                        // returns y to 0.
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                                             (int)offset - scroller.getFinalX(), -scroller.getFinalY(), 500);

                        invalidate();
                    }
                }
                Log.i("info", "日历位移：" + Math.abs(offsetX) + "   " + Math.abs(offsetY));

                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(downX - event.getX()) > 20) {

                    if (downX > event.getX()) {
                        // Only a drag of 200 px or more changes the month. A shorter one falls
                        // through to the snap-back, which scrolls to the unchanged monthOffset *
                        // width.
                        if (Math.abs(downX - event.getX()) >= 200) {
                            month++;
                            monthOffset++;
                            // December goes to 13, which wraps to 1. The month == 1 test then
                            // increments the year, and it can only be true after a wrap.
                            if (month == 13) {
                                month = 1;
                            }
                            if (month == 1) {
                                year++;
                            }

                            // The selection resets to todayCell before the grids are rebuilt, and
                            // the broadcast reads yearMonth after refreshCalendar has recomputed
                            // it.
                            selectDay = todayCell;
                            refreshCalendar();

                            Intent intent = new Intent();
                            intent.setAction("ACTION_DATE_TURN");
                            intent.putExtra("year", yearMonth[0][0]);
                            intent.putExtra("month", yearMonth[0][1]);
                            context.sendBroadcast(intent);

                            FlurryAgent.logEvent("Month.SL");
                        }
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                                             monthOffset * getWidth() - scroller.getFinalX(), -scroller.getFinalY(),
                                             500);

                        Log.i("info", "滑动：左滑 " + scroller.getFinalX() + "   " + (monthOffset * getWidth() - scroller.getFinalX()));

                        scrollStartX = getWidth() * monthOffset;
                    } else if (downX < event.getX()) {
                        if (Math.abs(downX - event.getX()) >= 200) {
                            month--;
                            // January goes to 0, which wraps to 12, and the year is decremented.
                            // Here too, 12 can only result from the wrap.
                            if (month == 0) {
                                month = 12;
                            }
                            if (month == 12) {
                                year--;
                            }

                            monthOffset--;
                            selectDay = todayCell;
                            refreshCalendar();
                            Intent intent = new Intent();
                            intent.setAction("ACTION_DATE_TURN");
                            intent.putExtra("year", yearMonth[0][0]);
                            intent.putExtra("month", yearMonth[0][1]);
                            context.sendBroadcast(intent);

                            FlurryAgent.logEvent("Month.SR");
                        }

                        Log.i("info", "滑动：右滑");
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                                             monthOffset * getWidth() - scroller.getFinalX(), -scroller.getFinalY(),
                                             500);
                        scrollStartX = getWidth() * monthOffset;
                    }

                    // Called for every horizontal release over 20 px, including drags that snapped
                    // back without changing the month.
                    notifyDateChanged();
                } else {
                    Log.i("info", "滑动：点击");
                    handleTap((int) event.getX(), (int) event.getY());
                }
                break;
        }

        return true;
    }

    /**
     * Only the current month's grid is searched. Region rows at or past its row count are skipped
     * by the length check, and cells without darkMode ignore taps.
     */
    private void handleTap(final int touchX, final int touchY) {
        for (int i = 0; i < cellRegions.length; i++) {
            for (int j = 0; j < cellRegions[i].length; j++) {
                if (cellRegions[i][j].contains(touchX, touchY) && currentMonthCells.length > i) {
                    final Settings cell = currentMonthCells[i][j];

                    if (cell.getDarkMode()) {
                        day = cell.getMode();

                        Intent intent = new Intent();
                        intent.putExtra("year", yearMonth[0][0]);
                        intent.putExtra("month", yearMonth[0][1]);
                        intent.putExtra("day", day);
                        intent.setAction("ACTION_DATE_CHANGE");
                        context.sendBroadcast(intent);

                        // The listener is called without a null check, so a tap before
                        // setOnDateChangeListener throws.
                        dateChangeListener.onMonthDateChanged(yearMonth[0][0], yearMonth[0][1], day);
                        selectDay = cell;
                        updateCellSelection(cell);

                        // Compares only the day number with today's day of month; the month and
                        // year are not checked.
                        if(cell.getMode() == CalendarUtils.getDayOfMonth()) {
                            FlurryAgent.logEvent("Month.TODAY");
                        } else {
                            FlurryAgent.logEvent("Month.CK");
                        }

                        invalidate();
                    }
                }
            }

        }
    }

    //切换日期：更新每次点击到日期区域的Settings，vibrate为true时，显示选中框，反之则隐藏
    private void updateCellSelection(Settings cell) {

        for (int i = 0; i < currentMonthCells.length; i++) {
            for (int j = 0; j < currentMonthCells[i].length; j++) {
                final Settings cellIterate = currentMonthCells[i][j];

                if (cellIterate.getMode() == cell.getMode()) {
                    cellIterate.setVibrate(true);
                    Log.i("info", "跳转：" + cellIterate.getMode());
                } else {
                    cellIterate.setVibrate(false);
                }
            }

        }
    }

    private void notifyDateChanged() {
        dateChangeListener.onMonthDateChanged(yearMonth[0][0], yearMonth[0][1], day);
    }

    //发送日期变化的监听器
    public void setOnDateChangeListener(DateChangeListener listener) {
        this.dateChangeListener = listener;
        if (dateChangeListener != null) {
            dateChangeListener.onMonthDateChanged(yearMonth[0][0], yearMonth[0][1], day);
        }
    }

    /**
     * month is 1-based like the field. The order matters: refreshCalendar writes today's date into
     * the current selectDay object, so the new cell is assigned afterwards to hold the requested
     * date.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        Settings cell = new Settings();
        cell.setMode(day);
        cell.setThemeColor(month);
        cell.setFontSize(year);
        refreshCalendar();
        selectDay = cell;

        updateCellSelection(cell);
        invalidate();
        dateChangeListener.onMonthDateChanged(yearMonth[0][0], yearMonth[0][1], this.day);
    }

    /**
     * month is the zero-based Calendar.MONTH value and is stored plus 1. Both objects get the same
     * values, and if they are one object it is written twice.
     */
    public void setSelectDay(int year, int month, int day) {
        selectDay.setFontSize(year);
        selectDay.setThemeColor(month + 1);
        selectDay.setMode(day);

        todayCell.setFontSize(year);
        todayCell.setThemeColor(month + 1);
        todayCell.setMode(day);
    }


    public interface DateChangeListener {
        void onMonthDateChanged(int year, int month, int day);
    }
}
