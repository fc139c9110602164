/*
 * Drives the month calendar card: it shows the year and month in a header, records the day last
 * picked in the calendar view, and restores that day when a date-resume broadcast arrives. The
 * constructor publishes the calendar view and the card's root view into AppGlobals, registers the
 * broadcast receiver and fills the header, and updateDateText also makes this holder the
 * calendar's date listener. The holder owns the receiver registration, so release must be called
 * once to undo it.
 */
package com.solnevik.pandacal.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseViewHolder;
import com.solnevik.pandacal.calendar.CalendarUtils;
import com.solnevik.pandacal.view.ICalendarView;
import com.solnevik.pandacal.view.RecyclerViewLock;

import java.util.Calendar;

public class CalendarViewHolder extends BaseViewHolder implements View.OnClickListener, ICalendarView.DateChangeListener {

    private Context context;
    private View itemView;
    private ICalendarView calendarView;
    private Calendar calendar;
    private TextView dateText;

    private TextView weekdayText;

    private int selectedYear;
    private int selectedMonth;
    /**
     * The three selected fields stay 0 until the first date change, so a resume broadcast before
     * then passes year 0, month 0 and day 0 to setDate.
     */
    private int selectedDay = 0;
    private DateResumeReceiver dateReceiver;
    private RecyclerViewLock recyclerLock;

    public CalendarViewHolder(View itemView, Context context, TextView weekdayText, RecyclerViewLock recyclerLock) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        this.weekdayText = weekdayText;
        this.recyclerLock = recyclerLock;

        calendarView = (ICalendarView) itemView.findViewById(R.id.icv);
        // Replaces any earlier holder's views in these shared fields, so the last holder
        // constructed wins.
        AppGlobals.calendarView = calendarView;
        AppGlobals.contentRoot = this.itemView;

        dateText = (TextView) itemView.findViewById(R.id.tv_date);
        dateText.setOnClickListener(this);

        calendar = calendarView.getCalendar();
        calendarView.setRecyclerViewLock(this.recyclerLock);

        dateReceiver = new DateResumeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DATE_RESUME");
        this.context.registerReceiver(dateReceiver, intentFilter);

        // Runs after calendar is assigned above, because updateDateText reads it.
        updateDateText();
    }

    /**
     * 更新导航栏日期
     */
    private void updateDateText() {
        StringBuilder sb = new StringBuilder();

        // Calendar.MONTH counts from 0, so 1 is added: March appears as 3, as onMonthDateChanged
        // shows it. The weekday parts come from CalendarUtils' year and month, not from this calendar.
        sb.append(calendar.get(Calendar.YEAR))
                .append("-")
                .append(calendar.get(Calendar.MONTH) + 1)
                .append(" ")
                .append(CalendarUtils.getFirstWeekday(CalendarUtils.getYear(), CalendarUtils.getMonth()))
                .append("  ")
                .append(CalendarUtils.getLastWeekday(CalendarUtils.getYear(), CalendarUtils.getMonth()));
        dateText.setText(sb.toString());
        // Registering here means the holder starts hearing date changes only once the header has
        // been filled for the first time.
        calendarView.setOnDateChangeListener(this);
    }

    public ICalendarView getCalendarView() {
        return calendarView;
    }

    public TextView getDateText() {
        return dateText;
    }

    @Override
    public void release() {
        // Unregistering a receiver that is no longer registered throws IllegalArgumentException,
        // so this must run exactly once per holder.
        context.unregisterReceiver(dateReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onMonthDateChanged(int year, int month, int day) {
        // Replaces the year-month header from updateDateText with a year-month-day string, e.g.
        // month 3 and day 7 give text ending in -3-7.
        dateText.setText(year + "-" + month + "-" + day);
        weekdayText.setText(CalendarUtils.getMonthAbbr(month) + "  " + year + " ");
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        // The marker is hidden while today is the shown day and made visible for any other day.
        if (CalendarUtils.isToday(year, month, day)) {
            AppGlobals.todayMarker.setVisibility(View.INVISIBLE);
        } else {
            AppGlobals.todayMarker.setVisibility(View.VISIBLE);
        }
    }

    class DateResumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("ACTION_DATE_RESUME")) {
                // Reapplies the day recorded by the last onMonthDateChanged call.
                calendarView.setDate(selectedYear, selectedMonth, selectedDay);
            }
        }
    }
}
