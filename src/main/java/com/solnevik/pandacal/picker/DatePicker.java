/*
 * Inflates the time layout and lets DateTimePicker drive its wheels. After setTime, each wheel's
 * selection listener is wrapped so every settled change is posted on EventBus. The wrapper runs
 * DateTimePicker's own listener first, then posts the values read back from getDateTime, so the
 * posted values already include its adjustment. show and dismiss add and remove the one inflated
 * view, and isShowing reports whether that view has a parent.
 */
package com.solnevik.pandacal.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.ColorScheme;
import com.solnevik.pandacal.picker.datetime.DateTimePicker;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.picker.listener.OnItemSelectedListener;
import com.solnevik.pandacal.picker.type.DateTimeType;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Date wheels shown inline in a LinearLayout of the host screen. Each settled wheel is posted on
 * EventBus as a ColorScheme: accentColor is the wheel (0 year, 1 month, 2 day, 3 hour, 4 minute),
 * and holidayColor, todayColor, textColor, lunarColor and weekendColor hold the year, the 1-based
 * month, the day, the hour and the minute.
 */
public class DatePicker {
    public enum DatePickerMode {
        YEAR_MONTH_DAY
    }

    /**
     * Wheel i of this array is posted as number i, so this order must match the event's wheel
     * numbering.
     */
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};

    protected final View view;
    private final DateTimePicker dateTimePicker;

    public DatePicker(Context context, DatePickerMode mode) {
        // The mode's name must match a DateTimeType constant, or valueOf throws
        // IllegalArgumentException.
        this(context, DateTimeType.valueOf(mode.name()));
    }

    protected DatePicker(Context context, DateTimeType type) {
        view = View.inflate(context, R.layout.picker_time, null);
        dateTimePicker = new DateTimePicker(view, type);
    }

    /** Call this before setTime. */
    public void setRange(int startYear, int endYear) {
        dateTimePicker.setMinYear(startYear);
        dateTimePicker.setMaxYear(endYear);
    }

    public void setTime(Date date) {
        // Date counts years from 1900, so adding 1900 gives the full year; getMonth is 0-based and
        // is passed on as it is.
        dateTimePicker.setupDateTime(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes());
        // DateTimePicker keeps the day in range on year and month changes; its listeners run first.
        for (int i = 0; i < WHEEL_IDS.length; i++) {
            final int wheel = i;
            // Read before it is replaced, so the wrapper can still call DateTimePicker's listener.
            final OnItemSelectedListener dayFix = getWheel(WHEEL_IDS[i]).getOnItemSelectedListener();
            getWheel(WHEEL_IDS[i]).setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (dayFix != null) {
                        dayFix.onItemSelected(index);
                    }
                    post(wheel);
                    // A year or month change may have moved the day.
                    if (wheel < 2) {
                        // For example, after the month moves from a 31st to a month of 30 days,
                        // the wrapper first posts wheel 1, then wheel 2 with the day
                        // DateTimePicker left.
                        post(2);
                    }
                }
            });
        }
    }

    private void post(int wheel) {
        // getDateTime must give five numbers, split by '-', ' ' or ':', in the order year, month,
        // day, hour, minute; a shorter string throws here.
        String[] values = dateTimePicker.getDateTime().split("[- :]");
        ColorScheme event = new ColorScheme();
        event.setAccentColor(wheel);
        event.setHolidayColor(Integer.parseInt(values[0]));
        event.setTodayColor(Integer.parseInt(values[1]));
        event.setTextColor(Integer.parseInt(values[2]));
        event.setLunarColor(Integer.parseInt(values[3]));
        event.setWeekendColor(Integer.parseInt(values[4]));
        EventBus.getDefault().post(event);
    }

    /** Call this after setTime. */
    public void setCyclic(boolean cyclic) {
        dateTimePicker.setCyclic(cyclic);
    }

    /** The inline wheels close only through dismiss. */
    public void setCancelable(boolean cancelable) {
    }

    /** Nothing to bind: show places the wheels in the host's layout. */
    public void setHostActivity(Activity activity, boolean inline) {
    }

    /** Inserts the wheels into parent as child number index. */
    public void show(LinearLayout parent, int index) {
        parent.addView(view, index);
    }

    /**
     * Valid only while shown: with no parent, getParent returns null and the removeView call
     * fails.
     */
    public void dismiss() {
        ((ViewGroup) view.getParent()).removeView(view);
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    protected WheelView getWheel(int id) {
        // Looks only inside the inflated view, so it works whether or not the view is shown.
        return (WheelView) view.findViewById(id);
    }

    public WheelView getYearWheel() {
        return getWheel(R.id.year);
    }

    public WheelView getMonthWheel() {
        return getWheel(R.id.month);
    }

    public WheelView getDayWheel() {
        return getWheel(R.id.day);
    }
}
