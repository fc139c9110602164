/*
 * Draws a one-row strip of seven day cells and lets the user swipe between weeks or tap a day.
 * Three Settings lists (previous, current and next week) are drawn one view width apart, and the
 * view scrolls horizontally so that the week at weekIndex fills it. The year, month and day fields
 * hold the date. A committed swipe moves that date by seven days and loadWeeks rebuilds all three
 * lists from it, while the handler can replace any list later. Taps are hit-tested against
 * dayRegions, change the selection, send a broadcast and call the listener. setTitleView must come
 * before the first layout, setRecyclerViewLock before the first drag, and a listener before the
 * first swipe or tap, because those paths call them directly.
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
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.calendar.CalendarUtils;
import com.solnevik.pandacal.calendar.DensityUtils;
import com.solnevik.pandacal.model.Settings;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *  周视图控件
 */
public class IWeekView extends View implements ValueAnimator.AnimatorUpdateListener {

    //当前是第几周
    private int weekIndex = 0;

    //每个单元格的大小
    private int viewHeight = 0;
    /**
     * dayWidth is one seventh of the view width, and rowHeight is the full height, because the
     * view is a single row.
     */
    private int dayWidth = 0;
    private int rowHeight = 0;

    //滑动的距离
    private int scrollBase;

    /**
     * Position of the ACTION_DOWN that starts the gesture; MOVE and UP measure their distances
     * from it.
     */
    private int downX;
    private int downY;

    //存放日期区域的集合
    private ArrayList<Region> dayRegions;

    /**
     * drawWeek draws these at weekIndex - 1, weekIndex and weekIndex + 1 view widths; only
     * currentWeek is hit-tested on a tap.
     */
    private ArrayList<Settings> currentWeek;
    private ArrayList<Settings> prevWeek;
    private ArrayList<Settings> nextWeek;

    /**
     * Replaced by CalendarUtils.buildYearMonthPair whenever the date is rebuilt; handleClick reads
     * row 0 into the broadcast extras.
     */
    private int[][] yearMonth = new int[1][2];

    /**
     * month is 1-based here, since getCalendar subtracts 1. Settings from addDaysTo and the week
     * lists hold the month 0-based in getThemeColor, so every copy back into month adds 1.
     */
    private int year;
    private int month;
    /**
     * isSelectedDay compares this field by field, so any entry with equal getFontSize,
     * getThemeColor and getMode draws as selected, whichever list it sits in.
     */
    private Settings selectedDay;
    private int day = 1;

    private Scroller scroller;
    private OnWeekDateChangeListener listener;
    private RecyclerViewLock recyclerViewLock;
    private Context context;


    private LinearLayout titleView;

    public void setTitleView(LinearLayout titleView) {
        this.titleView = titleView;
    }

    /**
     * Messages with what 4, 5 and 6 replace currentWeek, prevWeek and nextWeek with the list in
     * obj and redraw; other values are ignored. The handler is handed to buildWeek together with
     * TYPE_ONE, TYPE_TWO and TYPE_THREE.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    //刷新当前周
                    currentWeek = (ArrayList<Settings>) msg.obj;
                    invalidate();
                    break;
                case 5:
                    //刷新上一周
                    prevWeek = (ArrayList<Settings>) msg.obj;
                    invalidate();
                    break;
                case 6:
                    //刷新下一周
                    nextWeek = (ArrayList<Settings>) msg.obj;
                    invalidate();
                    break;
            }
        }
    };

    /**
     * Every constructor starts at today's date and creates the scroller used for week transitions.
     */
    public IWeekView(Context context) {
        super(context);
        this.context = context;
        initDate();
        scroller = new Scroller(context);
    }

    public IWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDate();
        scroller = new Scroller(context);
    }

    public IWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDate();
        scroller = new Scroller(context);
    }

    private void initDate() {
        month = CalendarUtils.getMonth();
        year = CalendarUtils.getYear();
        day = CalendarUtils.getDayOfMonth();

        // Year goes into setFontSize, month - 1 into setThemeColor and day into setMode. This is
        // the same layout that isSelectedDay compares and handleClick reads back, so today starts
        // out selected.
        selectedDay = new Settings();
        selectedDay.setThemeColor(month - 1);
        selectedDay.setFontSize(year);
        selectedDay.setMode(day);
        selectedDay.setNotify(true);
        selectedDay.setSound(false);
        selectedDay.setVibrate(true);
        selectedDay.setDarkMode(true);

        yearMonth = CalendarUtils.buildYearMonthPair(year, month);
    }

    public void setRecyclerViewLock(RecyclerViewLock recyclerViewLock) {
        this.recyclerViewLock = recyclerViewLock;
    }

    /**
     * Only year and month are set; every other field, including the day of month, keeps the
     * current time.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar;
    }

    /**
     * The weeks are drawn at absolute x offsets while scrollX rests at weekIndex * width, so the
     * neighbouring weeks show only during a drag or settle. Every call reads dayRegions, which
     * onSizeChanged builds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.calendar_bg));

        Log.i("info","onDraw");

        //上一周
        drawWeek(canvas, (weekIndex - 1) * getWidth(), dayRegions, prevWeek);

        //当前周
        drawWeek(canvas, weekIndex * getWidth(), dayRegions, currentWeek);

        //下一周
        drawWeek(canvas, (weekIndex + 1) * getWidth(), dayRegions, nextWeek);
    }

    /**
     * Every week uses the shared dayRegions after translating by xOffset. week must hold at most
     * seven entries, since cell i reads dayRegions.get(i).
     */
    private void drawWeek(Canvas canvas, float xOffset, ArrayList<Region> dayRegions, ArrayList<Settings> week) {
        canvas.save();
        canvas.translate(xOffset, 0);

        //字体颜色
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.spToPx(context, 16));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setColor(getResources().getColor(android.R.color.white));

        Rect textBounds = new Rect();
        // The height of the glyph "1" sets the circle radius (height + 5), the dot offset and the
        // digit baseline.
        textPaint.getTextBounds("1", 0, 1, textBounds);

        //选中的背景
        Paint selectedPaint = new Paint();
        selectedPaint.setColor(getResources().getColor(R.color.calendar_current_date));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStrokeWidth(2);
        selectedPaint.setShadowLayer(5.0f, 6.0f, 6.0f, getResources().getColor(R.color.cardview_shadow_start_color));

        //事件
        Paint eventPaint = new Paint();
        eventPaint.setAntiAlias(true);
        eventPaint.setColor(getResources().getColor(R.color.calendar_event));

        //节假日
        Paint holidayPaint = new Paint();
        textPaint.setAntiAlias(true);
        holidayPaint.setColor(getResources().getColor(R.color.calendar_holiday));

        Paint todayRingPaint = new Paint();
        todayRingPaint.setColor(getResources().getColor(R.color.calendar_current_date));
        todayRingPaint.setTextAlign(Paint.Align.CENTER);
        todayRingPaint.setStyle(Paint.Style.STROKE);
        todayRingPaint.setStrokeWidth(2);
        todayRingPaint.setAntiAlias(true);

        // Per cell, the order is ring, then selection fill, then dots, then the digit, so the
        // digit stays on top.
        for (int i = 0; i < week.size(); i++) {
            Settings setting = week.get(i);

            // Rings, fills and dots all require getDarkMode to be true; the digit does not.
            if (setting.getNotify() && setting.getDarkMode()) {
                canvas.drawCircle(dayRegions.get(i).getBounds().centerX(), dayRegions.get(i).getBounds().centerY(), textBounds.height() + 5, todayRingPaint);
            }

            //画选中状态的圆圈
            if (isSelectedDay(setting) && setting.getDarkMode()) {
                canvas.drawCircle(dayRegions.get(i).getBounds().centerX(), dayRegions.get(i).getBounds().centerY(), textBounds.height() + 5, selectedPaint);
            }

            // At most one of the three dot branches runs. autoSync alone gives a holiday dot,
            // sound alone gives an event dot, and both give two dots 8 px either side of centre.
            // Dots sit textBounds.height() / 1.2 below the centre, so a 30 px glyph puts them 25
            // px down.
            if (setting.getAutoSync() && setting.getDarkMode() && !setting.getSound()) {
                //画节假日标识
                canvas.drawCircle(dayRegions.get(i).getBounds().centerX(), dayRegions.get(i).getBounds().centerY() + textBounds.height() / 1.2f, 5.0f, holidayPaint);
            }


            if (setting.getSound() && setting.getDarkMode() && !setting.getAutoSync()) {
                //画事件提醒标识
                canvas.drawCircle(dayRegions.get(i).getBounds().centerX(), dayRegions.get(i).getBounds().centerY() + textBounds.height() / 1.2f, 5.0f, eventPaint);
            }

            if (setting.getSound() && setting.getDarkMode() && setting.getAutoSync()) {
                //画事件提醒和节假日标识
                canvas.drawCircle(dayRegions.get(i).getBounds().centerX() + 8, dayRegions.get(i).getBounds().centerY() + textBounds.height() / 1.2f, 5.0f, eventPaint);
                canvas.drawCircle(dayRegions.get(i).getBounds().centerX() - 8, dayRegions.get(i).getBounds().centerY() + textBounds.height() / 1.2f, 5.0f, holidayPaint);
            }


            //画日期
            if (week.get(i).getMode() != 0) {
                // Cells 0 and 6, the two ends of the row, get alpha 153 of 255 (about 60 %); the
                // rest are opaque.
                if (i == 0 || i == 6) {
                    textPaint.setAlpha(153);
                } else {
                    textPaint.setAlpha(255);
                }
                // Placing the baseline at the centre plus half the glyph height centres the digit
                // vertically. For example, a centre of 92 with a 30 px glyph gives a baseline of
                // 107.
                canvas.drawText(week.get(i).getMode() + "", dayRegions.get(i).getBounds().centerX(), dayRegions.get(i).getBounds().centerY() + textBounds.height() / 2, textPaint);
            }
        }
        // Undoes the translate so that the next week's offset starts from the untranslated canvas.
        canvas.restore();
    }

    //选中的日期settings 与生成的Settings是否是同一个
    private boolean isSelectedDay(Settings setting) {
        Log.i("info", "选中的：" + selectedDay.getThemeColor() + "  " + setting.getThemeColor());
        // Matching on fields rather than identity lets a freshly rebuilt list still show the
        // earlier selection.
        return selectedDay.getFontSize() == setting.getFontSize() && selectedDay.getThemeColor() == setting.getThemeColor() && selectedDay.getMode() == setting.getMode();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }

    /**
     * Android calls this while drawing. scrollTo invalidates when the position moves, which causes
     * another draw and another step until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lists are loaded before the regions and the first draw, but loadWeeks only rebuilds
        // while AppGlobals.isRefreshing is set.
        loadWeeks();

        viewHeight = h;
        // onMeasure makes the height width / 7, so cells are about square. At 1080 px wide,
        // dayWidth is 154 and rowHeight is 154, and the 2 px left over by integer division stay
        // unused.
        dayWidth = w / 7;
        rowHeight = h;

        // titleView must be set by now, because buildRegions reads its height.
        buildRegions(weekIndex, dayWidth, rowHeight);
    }

    /**
     * Cell i spans x from width * weekIndex + i * dayWidth to the next cell, and y from half the
     * title height down by rowHeight. With a 60 px title, 154 px cells and weekIndex 0, cell 2
     * covers x 308 to 462 and y 30 to 184.
     */
    private void buildRegions(int weekIndex, int dayWidth, int rowHeight) {
        dayRegions = new ArrayList<>();

        //设置日期区域
        for (int i = 0; i < 7; i++) {
            Region bounds = new Region();
            bounds.set(getWidth() * weekIndex + (i * dayWidth), (rowHeight * 0) + titleView.getHeight() / 2, getWidth() * weekIndex + ((i + 1) * dayWidth), (1 * rowHeight) + titleView.getHeight() / 2);
            dayRegions.add(bounds);
        }
    }

    /**
     * Rebuilds all three lists only while AppGlobals.isRefreshing is true; otherwise the old lists
     * stay. The neighbouring weeks start from the dates seven days before and after, whose 0-based
     * month from addDaysTo gets 1 added before buildWeek.
     */
    private void loadWeeks() {
        if (AppGlobals.isRefreshing) {
            yearMonth = CalendarUtils.buildYearMonthPair(year, month);

            //读取当前周的日期
            currentWeek = CalendarUtils.buildWeek(context, year, month, day, handler, AppGlobals.TYPE_ONE);

            //上一周的日期
            int prevYear = CalendarUtils.addDaysTo(year, month, day, -7).getFontSize();
            int prevMonth = CalendarUtils.addDaysTo(year, month, day, -7).getThemeColor();
            int prevDay = CalendarUtils.addDaysTo(year, month, day, -7).getMode();
            prevWeek = CalendarUtils.buildWeek(context, prevYear, prevMonth + 1, prevDay, handler, AppGlobals.TYPE_TWO);

            //下一周的日期
            int nextYear = CalendarUtils.addDaysTo(year, month, day, 7).getFontSize();
            int nextMonth = CalendarUtils.addDaysTo(year, month, day, 7).getThemeColor();
            int nextDay = CalendarUtils.addDaysTo(year, month, day, 7).getMode();
            nextWeek = CalendarUtils.buildWeek(context, nextYear, nextMonth + 1, nextDay, handler, AppGlobals.TYPE_THREE);

            Log.i("info", "更新周：" + year + "-" + month + "-" + day + "    " + prevYear + "-" + prevMonth + "-" + prevDay + "    " + nextYear + "-" + nextMonth + "-" + nextDay);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is one seventh of the width, which gives square cells in one row; 1080 px
        // wide yields 154 high.
        int height = mWidth / 7;
        setMeasuredDimension(widthMeasureSpec, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view receives the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // targetX adds the drag to scrollBase. With scrollBase 1080, a down at 500 and the
                // finger at 300, the view heads to 1280.
                float targetX = downX - event.getX() + scrollBase;
                float dx = downX - event.getX();
                float dy = downY - event.getY();

                // Under 40 px of horizontal drag the parent list may still scroll. Past 40 px it
                // is locked and the week follows the finger.
                if (Math.abs(dx) < 40) {
                    recyclerViewLock.setScrollingEnabled(true);
                } else {
                    recyclerViewLock.setScrollingEnabled(false);
                    // Each move animates from the scroller's last target, so successive moves
                    // chain toward the finger, and the y delta returns scrollY to 0.
                    scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), (int) targetX - scroller.getFinalX(), -scroller.getFinalY(), 500);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                Log.i("info", "滑动抬起：");

                // Travel of up to 30 px counts as a tap. Above 30 px it is a swipe, and a swipe of
                // 200 px or more shifts the date by seven days and weekIndex by one. A shorter
                // swipe keeps the week, and the scroll below snaps back to it.
                if (Math.abs(downX - event.getX()) > 30) {
                    if (downX > event.getX()) {
                        //向左滑动
                        if (Math.abs(downX - event.getX()) >= 200) {
                            // A leftward drag moves forward one week; the month from addDaysTo is
                            // 0-based, hence the + 1.
                            Settings newDate = CalendarUtils.addDaysTo(year, month, day, 7);
                            day = newDate.getMode();
                            month = newDate.getThemeColor() + 1;
                            year = newDate.getFontSize();

                            weekIndex++;
                            loadWeeks();
                        }
                        // Scrolls to weekIndex * width, for example 1080 after a committed left
                        // swipe at 1080 px wide, or back to the old spot after a short swipe.
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), weekIndex * getWidth() - scroller.getFinalX(), -scroller.getFinalY(), 500);

                        Log.i("info", "滑动左滑：");
                        invalidate();
                        // The next drag is measured from this new resting scroll.
                        scrollBase = getWidth() * weekIndex;

                    } else if (downX < event.getX()) {
                        if (Math.abs(downX - event.getX()) >= 200) {
                            Settings newDate = CalendarUtils.addDaysTo(year, month, day, -7);
                            day = newDate.getMode();
                            month = newDate.getThemeColor() + 1;
                            year = newDate.getFontSize();

                            weekIndex--;
                            loadWeeks();
                        }
                        Log.i("info", "滑动右滑：");
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), weekIndex * getWidth() - scroller.getFinalX(), -scroller.getFinalY(), 500);
                        invalidate();
                        scrollBase = getWidth() * weekIndex;

                    }
                    // The listener is called on every swipe over 30 px, even one too short to
                    // change the week.
                    notifyDateChanged();
                } else {
                    handleClick((int) event.getX(), (int) event.getY());
                }
                break;
        }
        return true;
    }

    //处理日期点击事件
    private void handleClick(int xLocation, int yLocation) {
        // A tap selects a cell only if the current week has an entry there with getDarkMode true.
        // The cell's year, month and day become the date, as a week can reach into another month.
        for (int i = 0; i < dayRegions.size(); i++) {
            Region region = dayRegions.get(i);
            Log.i("info", "滑动：" + region.contains(xLocation, yLocation));
            if (region.contains(xLocation, yLocation)) {
                //当前选中的Settings
                if (currentWeek.size() > i) {
                    Settings selectedDateSettings = currentWeek.get(i);
                    if (selectedDateSettings.getDarkMode()) {
                        Log.i("info", "滑动：点击");
                        day = selectedDateSettings.getMode();
                        month = selectedDateSettings.getThemeColor() + 1;
                        year = selectedDateSettings.getFontSize();
                        yearMonth = CalendarUtils.buildYearMonthPair(year, month);

                        //记录当前选中的日期
                        selectedDay = selectedDateSettings;

                        // Broadcasts ACTION_WEEK_CHANGE with year and month taken from the pair
                        // just built and the tapped day, then calls the listener.
                        Intent intent = new Intent();
                        intent.putExtra("year", yearMonth[0][0]);
                        intent.putExtra("month", yearMonth[0][1]);
                        intent.putExtra("day", day);
                        intent.setAction("ACTION_WEEK_CHANGE");
                        context.sendBroadcast(intent);

                        listener.onDateChanged(year, month, day);
                        // Redraws so that the selection fill moves to the tapped cell.
                        invalidate();
                    }
                }
            }
        }
    }

    private void notifyDateChanged() {
        listener.onDateChanged(year, month, day);
    }

    /**
     * Calls a new listener at once with the current date so it starts in step with the view; null
     * is stored and the call is skipped.
     */
    public void setOnWeekDateChangeListener(OnWeekDateChangeListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onDateChanged(year, month, day);
        }
    }

    public interface OnWeekDateChangeListener {
        void onDateChanged(int year, int month, int day);
    }
}
