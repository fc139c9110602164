/*
 * Shows one day's calendar card: date labels, the day's events in a list, and the first holiday
 * whose status for that day is 1. initData builds everything from the current date and registers a
 * DateChangeReceiver for five broadcast actions. Each action moves year, month and day and refills
 * the card, either directly, through resumeData, or on a worker thread whose result handler
 * applies. Every refill runs the same steps: load the month's events, filter to the day, drop
 * duplicates, sort by end time, wrap in a new AlertAdapter. release must be called to unregister
 * the receiver registered by initData.
 */
package com.solnevik.pandacal.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.activity.EventsActivity;
import com.solnevik.pandacal.activity.HolidaysActivity;
import com.solnevik.pandacal.adapter.AlertAdapter;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseViewHolder;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.calendar.CalendarUtils;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.cache.HolidayDbOpener;
import com.solnevik.pandacal.cache.HolidayQuery;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.model.Holiday;
import com.solnevik.pandacal.model.Settings;
import com.solnevik.pandacal.model.EventInstance;
import com.solnevik.pandacal.event.EditEventActivity;
import com.solnevik.pandacal.view.IListView;
import com.solnevik.pandacal.view.RecyclerViewLock;
import com.tandong.bottomview.view.BottomView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 日历卡片
 */
public class DayCard extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private View rootView;
    //日期
    private TextView dateText;
    //星期（英文）
    private TextView dateEnText;
    //日期信息（周数、星座）
    private TextView dateInfoText;
    // 今日纪念日
    private TextView holidayText;
    // 更多按钮
    private TextView moreText;
    // 上下文对象
    private Context context;
    /**
     * The shown date. month is passed minus one to CalendarProvider and CalendarUtils, but as it
     * stands to getZodiacSign and findHolidayOn.
     */
    private int year, month, day;
    // 当前日期对应的事件列表
    private ArrayList<EventDetail> dayEvents;

    private ArrayList<EventInstance> extraItems;

    private HashMap<Integer, EventDetail> eventMap;
    // 当月事件列表
    private ArrayList<EventDetail> monthEvents;
    private AlertAdapter eventAdapter;
    private IListView eventList;
    private SQLiteDatabase database;
    private HolidayDbOpener dbHelper;
    /**
     * Replaced by each holiday query and published as AppGlobals.holidayItems; the receiver's
     * findHolidayOn calls search it, with dates computed for the year of the last query.
     */
    private ArrayList<Holiday> holidays = new ArrayList<Holiday>();
    /**
     * Holidays whose status is 1 for the shown day; only the first name is displayed.
     */
    private ArrayList<Holiday> todayHolidays = new ArrayList<Holiday>();
    private BottomView remindDialog;
    private DateChangeReceiver dateReceiver;
    private RecyclerViewLock scrollLock;
    private Thread loadThread;
    /**
     * Row last opened through onItemClick, restored by resumeData.
     */
    private int selectedPosition = 0;

    /**
     * The views must be looked up before initData runs, since initData writes labels and sets the
     * adapter on them.
     */
    public DayCard(View item, Context ctx, RecyclerViewLock scrollLock) {
        super(item);

        this.rootView = item;
        context = ctx;
        this.scrollLock = scrollLock;

        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        dateEnText = (TextView) rootView.findViewById(R.id.tv_date_en);
        dateInfoText = (TextView) rootView.findViewById(R.id.tv_date_info);
        holidayText = (TextView) rootView.findViewById(R.id.tv_holiday);
        moreText = (TextView) rootView.findViewById(R.id.tv_more);
        eventList = (IListView) rootView.findViewById(R.id.ilv);

        moreText.setOnClickListener(this);
        this.rootView.setOnTouchListener(this);
        eventList.setOnTouchListener(this);
        holidayText.setOnClickListener(this);

        // initData registers dateReceiver, so release must follow once the card is no longer used.
        initData();

    }

    /**
     * 初始化数据
     */
    public void initData() {
        // These lists must exist before the receiver can fire, since its branches call clear on
        // dayEvents and extraItems.
        dayEvents = new ArrayList<EventDetail>();
        eventMap = new HashMap<Integer, EventDetail>();
        extraItems = new ArrayList<EventInstance>();
        monthEvents = new ArrayList<EventDetail>();
        //注册广播
        dateReceiver = new DateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATE_CHANGE");
        filter.addAction("ACTION_WEEK_CHANGE");
        filter.addAction("ACTION_DATE_RESUME");
        filter.addAction("ACTION_DATE_RETURN");
        filter.addAction("ACTION_DATE_TURN");
        // Paired with unregisterReceiver in release.
        context.registerReceiver(dateReceiver, filter);
        year = CalendarUtils.getYear();
        month = CalendarUtils.getMonth();
        day = CalendarUtils.getDayOfMonth();

        // The int is turned into a String because TextView.setText(int) would read it as a
        // resource id.
        dateText.setText(day + "");
        dateEnText.setText(CalendarUtils.getWeekdayName(CalendarUtils.getDayOfWeek(year, month - 1, day)));
        dateInfoText.setText("WEEK " + CalendarUtils.getWeekOfYear(year, month - 1, day) + " | " + CalendarHelper.toUpper(CalendarHelper.getZodiacSign(month, day)));
        //获取整月的事件
        loadMonthEvents(year, month);
        //获取当日的事件
        dayEvents = CalendarProvider.filterTodayEvents(context, year, month - 1, day, monthEvents);
        //去除重复元素
        removeDuplicates(dayEvents);
        //对事件按照时间进行排序
        Collections.sort(dayEvents, new EventTimeComparator());
        // The adapter wraps dayEvents itself, so onItemClick can index the same list by row
        // position.
        eventAdapter = new AlertAdapter(context, dayEvents);
        eventList.setAdapter(eventAdapter);

        // The more button shows at 10 or more events: 9 hides it, 10 shows it. The same threshold
        // repeats in every refill.
        if (dayEvents.size() >= 10) {
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
        //事件点击事件
        eventList.setOnItemClickListener(this);
        // A new helper and database are opened on each call; resumeData does the same again.
        dbHelper = new HolidayDbOpener();
        // open database
        database = dbHelper.openHolidayDatabase(context);
        String region = CalendarHelper.getHolidayRegion(SettingsStore.getReligious(context));
        holidays = HolidayQuery.queryHolidays(database, region);
        // This shares the same list object, so the dates set below are also seen through
        // AppGlobals.holidayItems.
        AppGlobals.holidayItems = holidays;
        // 循环判断是不是今日节日
        for (int i = 0; i < holidays.size(); i++) {
            Holiday holiday = holidays.get(i);
            // The movable holidays' dates are recomputed for the loaded year before the status
            // check.
            CalendarHelper.setHolidayDate(holiday, year);

            holiday.setStatus(CalendarHelper.getEventTimeStateOn(holiday, year, month - 1, day));
            if (holiday.getStatus() == 1) {
                todayHolidays.add(holiday);
            }
        }
        // With no holiday today, initData leaves holidayText at its layout visibility; resumeData
        // and the receiver hide it instead.
        if (todayHolidays.size() > 0) {
            holidayText.setVisibility(View.VISIBLE);
            holidayText.setText(todayHolidays.get(0).getName());
        }
    }

    /**
     * 去除重复元素
     * @param list
     */
    private void removeDuplicates(ArrayList<EventDetail> list) {
        // Duplicates are judged by EventDetail's equals and hashCode. The HashSet loses the order,
        // which is why every caller sorts right after.
        HashSet set = new HashSet(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * 数据返回时刷新数据
     */
    public void resumeData() {
        // Reruns the full refill for the stored date without changing it, used for
        // ACTION_DATE_RESUME.
        Log.i("info", "resumeData");
        eventAdapter = null;
        // Clearing happens on the list the old adapter still holds, before a new list and adapter
        // replace both.
        dayEvents.clear();
        // This list object is also AppGlobals.holidayItems, so the shared reference is empty until
        // the new query result is assigned below.
        holidays.clear();
        todayHolidays.clear();
        //获取整月的事件
        loadMonthEvents(year, month);
        //获取当日的事件
        dayEvents = CalendarProvider.filterTodayEvents(context, year, month - 1, day, monthEvents);
        //去除重复元素
        removeDuplicates(dayEvents);
        //对事件按照时间进行排序
        Collections.sort(dayEvents, new EventTimeComparator());
        eventAdapter = new AlertAdapter(context, dayEvents);
        eventList.setAdapter(eventAdapter);

        if (dayEvents.size() >= 10) {
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
        //事件点击事件
        eventList.setOnItemClickListener(this);
        dbHelper = new HolidayDbOpener();
        // open database
        database = dbHelper.openHolidayDatabase(context);
        String region = CalendarHelper.getHolidayRegion(SettingsStore.getReligious(context));
        holidays = HolidayQuery.queryHolidays(database, region);
        AppGlobals.holidayItems = holidays;
        // 循环判断是不是今日节日
        for (int i = 0; i < holidays.size(); i++) {
            Holiday holiday = holidays.get(i);
            CalendarHelper.setHolidayDate(holiday, year);

            holiday.setStatus(CalendarHelper.getEventTimeStateOn(holiday,
                    year, month - 1, day));
            if (holiday.getStatus() == 1) {
                todayHolidays.add(holiday);
            }
        }
        if (todayHolidays.size() > 0) {
            holidayText.setVisibility(View.VISIBLE);
            holidayText.setText(todayHolidays.get(0).getName());
        } else {
            holidayText.setVisibility(View.GONE);
        }
        //还至原来选中的事件
        eventList.setSelection(selectedPosition);
    }

    /**
     * 事件点击进入查看页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position maps straight into dayEvents because the adapter was built on that same list.
        EventDetail event = dayEvents.get(position);
        FlurryAgent.logEvent("EVENTS.EDI");
        AppGlobals.eventsChanged = true;
        selectedPosition = position;
        Intent intent = new Intent(context, EditEventActivity.class);
        // The event is handed over through a static field, so it must be set before startActivity.
        EditEventActivity.event = event;
        context.startActivity(intent);
    }

    /**
     * On a press down it re-enables scrolling on the shared lock. Returning false leaves the event
     * to the view's normal handling, so list scrolling and clicks still work.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollLock.setScrollingEnabled(true);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Packs the shown date into a Settings object: year in fontSize, month in themeColor, day in
     * mode. Readers must take it back from those same fields.
     */
    public Settings getSelectedDate() {
        Settings settings = new Settings();
        settings.setFontSize(year);
        settings.setThemeColor(month);
        settings.setMode(day);

        return settings;
    }
    @Override
    public void release() {
        // Calling this twice, or before registration, makes unregisterReceiver throw
        // IllegalArgumentException.
        context.unregisterReceiver(dateReceiver);
    }

    /**
     * 通过year和month获取事件
     * @param year
     * @param month
     */
    private void loadMonthEvents(int year, int month) {
        // Replaces monthEvents, which each refill then filters down to one day.
        monthEvents = CalendarProvider.filterEventsOfMonth(context, year, month - 1);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_more:
                intent = new Intent(context, EventsActivity.class);
                context.startActivity(intent);
                AppGlobals.eventsChanged = true;
                FlurryAgent.logEvent("EVENTS.ECKA");
                break;
            case R.id.tv_holiday:
                FlurryAgent.logEvent("Personal.ECKA");
                intent = new Intent(context, HolidaysActivity.class);
                // The holiday screen receives the shown name as the "name" extra.
                intent.putExtra("name", holidayText.getText().toString());
                context.startActivity(intent);
                break;
            case R.id.tv_alert:
                remindDialog = new BottomView(context,R.style.BottomViewTheme_Defalut,R.layout.bv_remind);
                remindDialog.setAnimation(R.style.BottomToTopAnim);
                remindDialog.showBottomView(false);

                break;
            default:
                break;
        }
    }
    /**
     * 广播接受者，接收修改日期的广播
     */
    class DateChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The date picker can pick a day of another month, so these two reload the month's
            // events as ACTION_DATE_RETURN does. Each branch reads year, month and day from the
            // intent extras.
            if(action.equals("ACTION_DATE_CHANGE")|| action.equals("ACTION_WEEK_CHANGE")){
                // Bundle.getInt yields 0 when a key is missing.
                year =intent.getExtras().getInt("year");
                month =intent.getExtras().getInt("month");
                day =intent.getExtras().getInt("day");
                dateText.setText(day+"");
                dateEnText.setText(CalendarUtils.getWeekdayName(CalendarUtils.getDayOfWeek(year, month-1, day)));
                dateInfoText.setText("WEEK "+CalendarUtils.getWeekOfYear(year, month-1, day)+" | "+ CalendarHelper.toUpper(CalendarHelper.getZodiacSign(month, day)));
                //重新加载日历事件
                dayEvents.clear();
                //重新获取当天的事件
                extraItems.clear();
                loadMonthEvents(year, month);
                dayEvents = CalendarProvider.filterTodayEvents(DayCard.this.context,year, month - 1, day, monthEvents);
                // Logs the count before duplicates are removed.
                Log.i("info","更新卡片："+"DATE "+month+"  "+day+"  "+ dayEvents.size());
                removeDuplicates(dayEvents);
                //重新实例化日程适配器
                eventAdapter = null;
                Collections.sort(dayEvents, new DayCard.EventTimeComparator());
                eventAdapter = new AlertAdapter(DayCard.this.context, dayEvents);
                eventList.setAdapter(eventAdapter);

                if (dayEvents.size() >= 10) {
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.GONE);
                }
                //今日节日
                Holiday holiday = CalendarHelper.findHolidayOn(year, month, day, holidays);
                if (holiday != null) {
                    holidayText.setVisibility(View.VISIBLE);
                    holidayText.setText(holiday.getName());
                } else {
                    holidayText.setVisibility(View.GONE);
                }
            }else if(action.equals("ACTION_DATE_RESUME")){
                resumeData();
            }else if(action.equals("ACTION_DATE_RETURN")){
                // Same refill as the branch above, except the month's events are loaded before the
                // labels are set.
                year =intent.getExtras().getInt("year");
                month =intent.getExtras().getInt("month");
                day =intent.getExtras().getInt("day");
                //重新获取当月事件
                loadMonthEvents(year, month);
                dateText.setText(day+"");
                dateEnText.setText(CalendarUtils.getWeekdayName(CalendarUtils.getDayOfWeek(year, month-1, day)));
                dateInfoText.setText("WEEK "+CalendarUtils.getWeekOfYear(year, month-1, day)+" | "+ CalendarHelper.toUpper(CalendarHelper.getZodiacSign(month,day)));
                //重新加载日历事件
                dayEvents.clear();
                //重新获取当天的事件
                dayEvents = CalendarProvider.filterTodayEvents(DayCard.this.context,year, month - 1, day, monthEvents);
                removeDuplicates(dayEvents);
                //重新实例化日程适配器
                eventAdapter = null;
                Collections.sort(dayEvents, new DayCard.EventTimeComparator());
                eventAdapter = new AlertAdapter(DayCard.this.context, dayEvents);
                eventList.setAdapter(eventAdapter);

                if (dayEvents.size() >= 10) {
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.GONE);
                }

                Holiday holiday = CalendarHelper.findHolidayOn(year, month, day, holidays);
                if (holiday != null) {
                    holidayText.setVisibility(View.VISIBLE);
                    holidayText.setText(holiday.getName());
                } else {
                    holidayText.setVisibility(View.GONE);
                }
            }else if(action.equals("ACTION_DATE_TURN")){
                // Logs the month and day from before this broadcast overwrites them.
                Log.i("info","更新卡片："+month+"  "+day);
                year =intent.getExtras().getInt("year");
                month =intent.getExtras().getInt("month");
                // Day becomes today's day of month when isCurrentMonth(year, month) holds, and 1
                // otherwise. Month and day must be set before the labels and the worker thread
                // read them.
                if(CalendarUtils.isCurrentMonth(year,month)){
                    day = CalendarUtils.getCurrentDayOfMonth();
                }else {
                    day =1;
                }
                dateText.setText(day+"");
                dateEnText.setText(CalendarUtils.getWeekdayName(CalendarUtils.getDayOfWeek(year, month-1, day)));
                dateInfoText.setText("WEEK "+CalendarUtils.getWeekOfYear(year, month-1, day)+" | "+ CalendarHelper.toUpper(CalendarHelper.getZodiacSign(month,day)));
                //在子线程中重新获取当月事件和当天事件
                // The thread works on this turn's date and its own list; the handler swaps the list
                // in on the main thread, unless the card has moved to another date meanwhile.
                final int turnYear = year, turnMonth = month, turnDay = day;
                // A previous thread is not stopped; its result is discarded by the handler's date
                // check if the date has moved on.
                loadThread = null;
                loadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //重新获取当天的事件
                        ArrayList<EventDetail> events = CalendarProvider.filterTodayEvents(DayCard.this.context, turnYear, turnMonth - 1, turnDay,
                                CalendarProvider.filterEventsOfMonth(DayCard.this.context, turnYear, turnMonth - 1));
                        //去除重复元素
                        removeDuplicates(events);
                        Collections.sort(events, new DayCard.EventTimeComparator());
                        // arg1 packs month and day as month * 100 + day, e.g. month 3, day 14
                        // gives 314. Since a day stays below 100, each month and day pair gets its
                        // own value.
                        handler.obtainMessage(0, turnMonth * 100 + turnDay, turnYear, events).sendToTarget();
                    }
                });
                loadThread.start();
            }
        }

    };
    /**
     * This Handler has no Looper argument, so it binds to the thread that constructs this card.
     * Message 0 attaches an adapter on the list built by loadThread (obj; arg1 month * 100 + day,
     * arg2 year) and refreshes the more button and holiday text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Drops a stale result: if the card now shows month 4, day 2 (402) but the
                    // message carries 314, the list is left alone.
                    if (msg.arg1 != month * 100 + day || msg.arg2 != year) {
                        break;
                    }
                    // Swapped in on the handler's thread; deduplication and sorting were already
                    // done by the worker.
                    dayEvents = (ArrayList<EventDetail>) msg.obj;
                    //重新实例化日程适配器
                    eventAdapter = new AlertAdapter(context, dayEvents);
                    eventList.setAdapter(eventAdapter);
                    if (dayEvents.size() >= 10) {
                        moreText.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }
                    Holiday holiday = CalendarHelper.findHolidayOn(year, month,day, holidays);
                    if (holiday != null) {
                        holidayText.setVisibility(View.VISIBLE);
                        holidayText.setText(holiday.getName());
                    } else {
                        holidayText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Orders events by getEndMillis ascending, returning only the sign of the difference; equal
     * end times give 0. It is a raw Comparator, hence the casts.
     */
    class EventTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            EventDetail e1 = (EventDetail) o1;
            EventDetail e2 = (EventDetail) o2;

            return e1.getEndMillis() - e2.getEndMillis() > 0 ? 1
                    : (e1.getEndMillis() - e2.getEndMillis() < 0 ? -1
                    : 0);
        }
    }

}
