/*
 * Builds year, month, day, hour and minute wheels from a layout view, plus a separate
 * constellation wheel, and reads the chosen date and time back as text. setupDateTime fills the
 * wheels from the given values. It also wires year and month listeners that rebuild the day
 * adapter for the month length and leap year and pull the day back into range. The type picked in
 * the constructor decides which wheels are hidden and the shared text size. setCyclic and
 * getDateTime need setupDateTime to run first, while setConstellation and setConstellationCyclic
 * need setupConstellations.
 */
package com.solnevik.pandacal.picker.datetime;

import android.content.Context;
import android.view.View;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.picker.adapter.ListAdapter;
import com.solnevik.pandacal.picker.adapter.NumericAdapter;
import com.solnevik.pandacal.picker.listener.OnItemSelectedListener;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.picker.type.DateTimeType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateTimePicker {
    private View view;
    private DateTimeType type;
    /**
     * minYear is the offset between a year wheel index and the year: with the default 1990, index
     * 0 is 1990 and index 34 is 2024.
     */
    private int minYear = 1990;
    private int maxYear = 2100;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * Stays null until setupConstellations fills it.
     */
    public ArrayList<String> constellations;

    private WheelView constellationWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DateTimePicker(View view) {
        this.view = view;
        this.type = DateTimeType.ALL;
        setView(view);
    }

    public DateTimePicker(View view, DateTimeType type) {
        this.view = view;
        this.type = type;
        setView(view);
    }

    public void setupConstellations() {
        // The list order fixes the wheel indices, from 0 for Aries to 11 for Pisces;
        // setConstellation expects such an index.
        constellations = new ArrayList<String>();
        constellations.add("Aries");
        constellations.add("Taurus");
        constellations.add("Gemini");
        constellations.add("Cancer");
        constellations.add("Leo");
        constellations.add("Virgo");
        constellations.add("Libra");
        constellations.add("Scorpio");
        constellations.add("Sagittarius");
        constellations.add("Capricorn");
        constellations.add("Aquarius");
        constellations.add("Pisces");
        constellationWheel = (WheelView) view.findViewById(R.id.constellationpicker);
        constellationWheel.setAdapter(new ListAdapter<String>(constellations));
        constellationWheel.setLabel("");

    }

    public void setConstellation(int defaultConstellation) {
        constellationWheel.setCurrentItem(defaultConstellation);
    }

    /**
     * month is zero-based because it is used directly as the wheel item and compared as month + 1,
     * while day is one-based and shifted by one. For 5 March 2024 at 10:30, pass month 2 and day
     * 5; they become items 2 and 4.
     */
    public void setupDateTime(int year, int month, int day, int hour, int minute) {
        // Month numbers are kept as strings because they are matched with String.valueOf. Months
        // in the first list have 31 days, those in the second have 30, and any other month takes
        // the February branch.
        final String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        Context context = view.getContext();
        yearWheel = (WheelView) view.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericAdapter(minYear, maxYear));
        yearWheel.setLabel(context.getString(R.string.pickerview_year));
        yearWheel.setCurrentItem(year - minYear);

        monthWheel = (WheelView) view.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericAdapter(1, 12));
        monthWheel.setLabel(context.getString(R.string.pickerview_month));
        monthWheel.setCurrentItem(month);


        dayWheel = (WheelView) view.findViewById(R.id.day);
        // With month 1, meaning February, year 2000 gives 29 days because it divides by 400, while
        // 1900 gives 28 because it divides by 100 but not 400.
        if (list_big.contains(String.valueOf((month + 1)))) {
            dayWheel.setAdapter(new NumericAdapter(1, 31));
        } else if (list_little.contains(String.valueOf((month + 1)))) {
            dayWheel.setAdapter(new NumericAdapter(1, 30));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                dayWheel.setAdapter(new NumericAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericAdapter(1, 28));
        }
        dayWheel.setLabel(context.getString(R.string.pickerview_day));
        dayWheel.setCurrentItem(day - 1);


        hourWheel = (WheelView) view.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericAdapter(0, 23));
        hourWheel.setLabel(context.getString(R.string.pickerview_hours));
        hourWheel.setCurrentItem(hour);

        minuteWheel = (WheelView) view.findViewById(R.id.min);
        minuteWheel.setAdapter(new NumericAdapter(0, 59));
        minuteWheel.setLabel(context.getString(R.string.pickerview_minutes));
        minuteWheel.setCurrentItem(minute);


        // 添加"年"监听
        OnItemSelectedListener yearListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // maxDay stays 31 when the current month is a long one. The day adapter is rebuilt
                // for the new year and the month still on the month wheel.
                int maxDay = 31;
                int year_num = index + minYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericAdapter(1, 30));
                    maxDay = 30;
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || year_num % 400 == 0) {
                        dayWheel.setAdapter(new NumericAdapter(1, 29));
                        maxDay = 29;
                    } else {
                        dayWheel.setAdapter(new NumericAdapter(1, 28));
                        maxDay = 28;
                    }
                }
                // Keeps the day inside the new range. If 29 February 2024 is shown (index 28) and
                // the year moves to 2023, maxDay is 28, so the day moves to index 27, which is the
                // 28th.
                if (dayWheel.getCurrentItem() > maxDay - 1)
                    dayWheel.setCurrentItem(maxDay - 1);
            }
        };
        OnItemSelectedListener monthListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Works like the year listener, but the month comes from the new index and the
                // year is read from the year wheel. For example, moving from 31 March (index 30)
                // to April sets maxDay to 30, so the day becomes index 29.
                int maxDay = 31;
                int month_num = index + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big
                        .contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericAdapter(1, 31));
                } else if (list_little.contains(
                        String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericAdapter(1, 30));
                    maxDay = 30;
                } else {
                    if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
                            || (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
                        dayWheel.setAdapter(new NumericAdapter(1, 29));
                        maxDay = 29;
                    } else {
                        dayWheel.setAdapter(new NumericAdapter(1, 28));
                        maxDay = 28;
                    }
                }
                if (dayWheel.getCurrentItem() > maxDay - 1)
                    dayWheel.setCurrentItem(maxDay - 1);
            }
        };

        // Only the year and month wheels get listeners, since changing the day, hour or minute
        // never changes the length of a month.
        yearWheel.setOnItemSelectedListener(yearListener);
        monthWheel.setOnItemSelectedListener(monthListener);
        int textSize = 6;
        // Hidden wheels are set to GONE but keep their adapters and current items, so getDateTime
        // still reads values from them.
        switch (type) {
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH_DAY:
                textSize = 24;
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                textSize = 24;
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                textSize = 18;
                yearWheel.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                textSize = 24;
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
            default:
                break;
        }
        // All five wheels get the same size, including the hidden ones.
        dayWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        yearWheel.setTextSize(textSize);
        hourWheel.setTextSize(textSize);
        minuteWheel.setTextSize(textSize);
    }

    /**
     * Leaves the constellation wheel alone; that one has its own setter.
     */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
    }

    public void setConstellationCyclic(boolean cyclic) {
        constellationWheel.setCyclic(cyclic);
    }

    /**
     * Joins the wheel values without zero padding. With minYear 1990 and items 34, 2, 4, 9 and 5,
     * it returns "2024-3-5 9:5".
     */
    public String getDateTime() {
        StringBuffer sb = new StringBuffer();
        sb.append((yearWheel.getCurrentItem() + minYear)).append("-")
                .append((monthWheel.getCurrentItem() + 1)).append("-")
                .append((dayWheel.getCurrentItem() + 1)).append(" ")
                .append(hourWheel.getCurrentItem()).append(":")
                .append(minuteWheel.getCurrentItem());
        return sb.toString();
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * The listeners and getDateTime read minYear each time they run, while the year adapter's
     * range is fixed when setupDateTime runs.
     */
    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

}
