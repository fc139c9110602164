/*
 * Runs the main calendar screen: a navigation drawer, a toolbar whose title shows the month and
 * year, and a vertical list (rcy) of Badge rows whose adapter holds the date text and the calendar
 * view. A date can change through the DatePickerDialog opened from the title, through the
 * iv_return tap that goes back to today, or through the two listener callbacks. The first two
 * update the adapter's views and broadcast the date as year, month and day extras. State is shared
 * with other screens through AppGlobals (calendarView, cardPresenter, eventsChanged, the launch
 * date, isRefreshing). ScrollListener tracks the list's accumulated offset to pin, scroll or hide
 * rl_title, and snaps the list to fixed offsets when scrolling stops.
 */
package com.solnevik.pandacal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.CalendarListAdapter;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarUtils;
import com.solnevik.pandacal.calendar.DividerItemDecoration;
import com.solnevik.pandacal.calendar.ToastUtil;
import com.solnevik.pandacal.event.NewActivity;
import com.solnevik.pandacal.model.Badge;
import com.solnevik.pandacal.model.Settings;
import com.solnevik.pandacal.picker.DatePickerDialog;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.view.ICalendarView;
import com.solnevik.pandacal.view.IWeekView;
import com.solnevik.pandacal.view.RecyclerViewLock;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ICalendarView.DateChangeListener, IWeekView.OnWeekDateChangeListener {

    /**
     * Bound in onCreate. It is also handed to the adapter and to iwv, so those three share one
     * list view.
     */
    @Bind(R.id.rcy)
    RecyclerViewLock rcy;
    private LinearLayoutManager layoutManager;
    private ArrayList<Badge> items;
    private CalendarListAdapter adapter;
    private Toolbar toolbar;
    @Bind(R.id.ll_week)
    LinearLayout ll_week;

    /**
     * Replaced by CalendarUtils.splitDate on each picked date or today tap. Only row 0 is read, as
     * year, month and day, in that order.
     */
    private int[][] dateParts = new int[1][3];
    private Date today;
    private DateChangeReceiver receiver;

    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    @Bind(R.id.iwv)
    IWeekView iwv;
    @Bind(R.id.iv_return)
    ImageView iv_return;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    private DatePickerDialog datePicker;
    /**
     * One Date object reused by every title tap, which overwrites its year, month and day from
     * cardPresenter before showing the picker.
     */
    private Date selectedDate;
    /**
     * Starts at 0, so the first back press is always more than 800 ms after it and shows the
     * toast.
     */
    private long lastBackPressTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, which looks the bound views up in it.
        // items must exist before initViews, because initList fills it.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        items = new ArrayList<Badge>();
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is cleared because the month is shown in toolbar_title instead, which
        // onDateChanged and onMonthDateChanged set.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //设置状态栏
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // ActionBarDrawerToggle新建
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A title tap opens the date picker through onClick.
        toolbar_title.setOnClickListener(this);
        //处理启动页图片
        try {
            InputStream inputStream = getAssets().open("img/icon_welcome_logo.png");
            CalendarHelper.copyStreamToFile(inputStream);
        } catch (IOException e) {

        }

        iv_return.setOnClickListener(this);
        // The same ImageView is also stored in AppGlobals.todayMarker. onClick hides it after
        // returning to today.
        AppGlobals.todayMarker = iv_return;
        //日期选择器
        initDatePicker();
        //列表
        initList();
        // iwv gets the list, the week header and this activity as its listener, so its date
        // changes arrive in onMonthDateChanged.
        iwv.setRecyclerViewLock(rcy);
        iwv.setTitleView(ll_week);
        iwv.setOnWeekDateChangeListener(this);

        // Only with isRefreshing is the receiver created and registered. Otherwise receiver stays
        // null, which onDestroy checks before unregistering.
        if (AppGlobals.isRefreshing) {
            iwv.setVisibility(View.VISIBLE);

            //注册广播
            receiver = new DateChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_DATE_CHANGE");
            filter.addAction("ACTION_DATE_TURN");
            registerReceiver(receiver, filter);
        } else {
            iwv.setVisibility(View.INVISIBLE);
        }

    }

    //列表
    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rcy.setLayoutManager(layoutManager);
        rcy.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 30, getResources().getColor(R.color.calendar_bg)));

        // Five of these badges go into the list, in the order calendar, love, wall_paper, almanac,
        // news, with counts 0, 1, 4, 5 and 6.
        Badge calendar = new Badge();
        calendar.setCount(0);
        Badge weather = new Badge();
        weather.setCount(2);
        Badge love = new Badge();
        love.setCount(1);
        Badge wall_paper = new Badge();
        wall_paper.setCount(4);
        Badge almanac = new Badge();
        almanac.setCount(5);
        Badge news = new Badge();
        news.setCount(6);
        items.add(calendar);
        items.add(love);
        items.add(wall_paper);
        items.add(almanac);
        items.add(news);

        // The adapter keeps toolbar_title and rcy. onDateSet and the today button reach the date text
        // and the calendar view through it.
        adapter = new CalendarListAdapter(this, items, toolbar_title, rcy);
        rcy.setAdapter(adapter);
        rcy.addOnScrollListener(new ScrollListener());
    }

    //初始化日期选择器
    private void initDatePicker() {
        // The picker has year, month and day columns limited to years 1901 to 2099. It starts at
        // the current date and can be dismissed.
        datePicker = new DatePickerDialog(this, DatePickerDialog.DateTimeType.YEAR_MONTH_DAY);
        datePicker.setRange(1901, 2099);
        selectedDate = new Date();
        datePicker.setDate(selectedDate);
        datePicker.setCyclic(true);
        datePicker.setCancelable(true);
        datePicker.attach(MainActivity.this, false);
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                //处理日期选择后的逻辑
                adapter.getDateText().setText(CalendarUtils.formatDate(date));
                dateParts = CalendarUtils.splitDate(date);
                adapter.getCalendarView().setDate(dateParts[0][0], dateParts[0][1], dateParts[0][2]);
                //发送日期改变的广播
                Intent intent = new Intent();
                intent.putExtra("year", dateParts[0][0]);
                intent.putExtra("month", dateParts[0][1]);
                intent.putExtra("day", dateParts[0][2]);
                intent.setAction("ACTION_DATE_CHANGE");
                sendBroadcast(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer shut does the default back
        // handling run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //toolbar监听
        boolean flag = true;
        int id = item.getItemId();
        //点击添加事件
        if (id == R.id.action_add) {
            // eventsChanged is set before NewActivity starts. onResume then broadcasts
            // ACTION_DATE_RESUME once and clears the flag.
            AppGlobals.eventsChanged = true;
            FlurryAgent.logEvent("EVENTS.PA");
            startActivity(new Intent(this, NewActivity.class));
        } else {
            // Ids other than action_add go to the default handling, and its result is returned.
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_events) {
            //事件列表
            FlurryAgent.logEvent("EVENTS.ECKB");
            startActivity(new Intent(this, EventsActivity.class));
        } else if (id == R.id.nav_holidays) {
            //节假日选择
            FlurryAgent.logEvent("festival.ECKB");
            startActivity(new Intent(this, HolidaysActivity.class));
        } else if (id == R.id.nav_settings) {
            //个人中心
            FlurryAgent.logEvent("Personal.ECKB");
            startActivity(new Intent(this, SettingActivity.class));
        }
        // The drawer closes after any item, even an id none of the branches match. Returning true
        // marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //2级返回键监听
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With the drawer open, back goes to super, whose onBackPressed closes the drawer.
        if (keyCode == KeyEvent.KEYCODE_BACK && !((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
            long currentBackPressTime = System.currentTimeMillis();
            // Example: presses 500 ms apart fall within the 800 ms window and exit. Presses 1000
            // ms apart show the toast again and restart the window.
            if ((currentBackPressTime - lastBackPressTime) > (800)) {
                ToastUtil.show(this, "Press the Return key again to exit...");
                lastBackPressTime = currentBackPressTime;
            } else {
                System.exit(0);
            }
            // Consuming the key up keeps the default back handling from also running.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //事件监听
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.toolbar_title:
                Settings setting = AppGlobals.cardPresenter.getSelectedDate();
                // getFontSize() holds the full year and Date.setYear adds 1900. Date months are
                // 0-based, so a stored 3 becomes March.
                selectedDate.setYear(setting.getFontSize() - 1900);
                selectedDate.setMonth(setting.getThemeColor() - 1);
                selectedDate.setDate(setting.getMode());
                // The picker therefore opens at the date the card presenter holds, not at the last
                // date picked here.
                datePicker.setDate(selectedDate);
                datePicker.show();

                //月份点击统计事件
                FlurryAgent.logEvent("Month.DATE");
                break;
            case R.id.iv_return:
                //发送回到今天的广播
                today = new Date();
                adapter.getDateText().setText(CalendarUtils.formatDate(today));
                dateParts = CalendarUtils.splitDate(today);
                adapter.getCalendarView().setDate(dateParts[0][0], dateParts[0][1], dateParts[0][2]);

                Intent intent = new Intent();
                intent.putExtra("year", dateParts[0][0]);
                intent.putExtra("month", dateParts[0][1]);
                intent.putExtra("day", dateParts[0][2]);
                // ACTION_DATE_RETURN is not in this activity's own receiver filter, so only other
                // receivers get it.
                intent.setAction("ACTION_DATE_RETURN");
                sendBroadcast(intent);
                // The marker is hidden once the view is back on today.
                iv_return.setVisibility(View.INVISIBLE);
                break;

        }
    }

    //日历滑动监听
    @Override
    public void onMonthDateChanged(int selectedYear, int selectedMonth, int selectedDay) {
        // The title is the month abbreviation, two spaces, the year and a trailing space.
        // onDateChanged builds it the same way.
        toolbar_title.setText(CalendarUtils.getMonthAbbr(selectedMonth) + "  " + selectedYear + " ");
        // The week view's year, month and day are kept in AppGlobals.weekViewYear, weekViewMonth and
        // weekViewDay.
        AppGlobals.weekViewYear = selectedYear;
        AppGlobals.weekViewMonth = selectedMonth;
        AppGlobals.weekViewDay = selectedDay;


    }

    //列表上移后的日期监听
    @Override
    public void onDateChanged(int selectedYear, int selectedMonth, int selectedDay) {
        toolbar_title.setText(CalendarUtils.getMonthAbbr(selectedMonth) + "  " + selectedYear + " ");
        // AppGlobals.calendarView may be unset here, and then only the title is updated.
        if (AppGlobals.calendarView != null) AppGlobals.calendarView.setDate(selectedYear, selectedMonth, selectedDay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WheelView.hasSelected is reset to false on every resume, not only the first.
        WheelView.hasSelected = false;
        if (AppGlobals.eventsChanged) {
            Intent intent = new Intent();
            intent.setAction("ACTION_DATE_RESUME");
            sendBroadcast(intent);
            AppGlobals.eventsChanged = false;
        }
        Calendar c = Calendar.getInstance();
        // Today is compared with AppGlobals.launchYear, launchMonth and launchDay as year,
        // 0-based month and day. Any difference selects today and redraws, for example when
        // midnight passes while the activity is paused.
        if (c.get(Calendar.YEAR) != AppGlobals.launchYear || c.get(Calendar.MONTH) != AppGlobals.launchMonth || c.get(Calendar.DAY_OF_MONTH) != AppGlobals.launchDay) {
            // The calendar selects today's year, 0-based month and day, and then redraws.
            AppGlobals.calendarView.setSelectDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            AppGlobals.calendarView.refreshCalendar();
        }
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        // receiver is null when isRefreshing was false in initViews, so nothing is unregistered
        // then.
        if (receiver != null) unregisterReceiver(receiver);
        adapter.release();
    }

    //广播接收器
    class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_DATE_CHANGE")) {
                int year = intent.getExtras().getInt("year");
                int month = intent.getExtras().getInt("month");
                int day = intent.getExtras().getInt("day");
            } else if (action.equals("ACTION_DATE_TURN")) {
                int year = intent.getExtras().getInt("year");
                int month = intent.getExtras().getInt("month");
                int day = intent.getExtras().getInt("day");
            }
        }
    }

    /**
     * Set once from contentRoot's height on the first onScrolled call, and 0 before that.
     * ScrollListener uses it as the upper bound for pinning the title.
     */
    private int headerHeight = 0;

    //列表滚动处理
    class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Running total of -dy, so it goes negative as the list moves up. Example: scrolls of 300
         * and then 200 leave it at -500.
         */
        private int scrollY = 0;
        private boolean measured = false;
        /**
         * Keeps the last delta for onScrollStateChanged, which gets no delta of its own.
         */
        private int dy = 0;
        private boolean lock = true;//标题是否显示
        private boolean lastDyPositive = false;//最近一次滚动的 dy 是否为正

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);
            scrollY -= dy;
            this.dy = dy;
            if (!measured) {
                // contentRoot must already be laid out here. Measuring on the first scroll rather
                // than in onCreate gives a real height.
                headerHeight = AppGlobals.contentRoot.getHeight();
                measured = true;
            }
            //第一项上移隐藏
            if (Math.abs(scrollY) > AppGlobals.contentRoot.getHeight() - rl_title.getHeight()) {
                Log.i("info", "滑动：if  " + scrollY + "   " + this.dy);
                lock = false;
                rl_title.scrollBy(0, dy);
            } else if (Math.abs(scrollY) > 0 && Math.abs(scrollY) < headerHeight) {
                rl_title.scrollTo(0, 0);
                lock = true;
                rl_title.setVisibility(View.VISIBLE);
                Log.i("info", "滑动：else if   " + this.dy);
            } else {
                Log.i("info", "滑动：else");
                rl_title.setVisibility(View.INVISIBLE);
            }
            // lastDyPositive is true only when the last delta was positive. A delta of 0 counts as
            // false.
            if (dy > 0) {
                lastDyPositive = true;
            } else {
                lastDyPositive = false;
            }
            //卡片滚动统计
            FlurryAgent.logEvent("Card.SUD");
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Snapping happens only with isRefreshing. Otherwise the list stops wherever the user
            // leaves it.
            if (AppGlobals.isRefreshing) {
                //状态判断
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        //卡片滚动 滑动到指定位置后
                        if (dy > 0 && layoutManager.findFirstVisibleItemPosition() == 0 && lock== true) {
                            // Up-scroll while the title is pinned. scrollY is set to the same
                            // -(contentRoot - rl_title) value passed to scrollToPositionWithOffset, for
                            // example -800 for 900 and 100, so the checks in onScrolled agree with
                            // it.
                            Log.i("info", "滑动：到指定位置" + scrollY + "   " + dy);
                            layoutManager.scrollToPositionWithOffset(0, -(AppGlobals.contentRoot.getHeight() - rl_title.getHeight()));
                            scrollY =-(AppGlobals.contentRoot.getHeight() - rl_title.getHeight());
                            rl_title.scrollTo(0, 0);
                            FlurryAgent.logEvent("Month.SD");

                        } else if (dy > 0 && layoutManager.findFirstVisibleItemPosition() == 0 && lock== false) {
                            Log.i("info", "滑动：２" + scrollY);
                            rl_title.setVisibility(View.INVISIBLE);
                            layoutManager.scrollToPositionWithOffset(0, -AppGlobals.contentRoot.getHeight());

                        } else if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0 && lock== false) {
                            Log.i("info", "滑动：3" + scrollY);
                            layoutManager.scrollToPositionWithOffset(0, -(AppGlobals.contentRoot.getHeight() - rl_title.getHeight()));
                            scrollY =-(AppGlobals.contentRoot.getHeight() - rl_title.getHeight());
                            rl_title.scrollTo(0, 0);
                            rl_title.setVisibility(View.VISIBLE);
                        } else if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                            FlurryAgent.logEvent("Month.SU");

                            Log.i("info", "滑动：到底部" + scrollY + "   " + dy);
                            layoutManager.smoothScrollToPosition(rcy, null, 0);
                            scrollY = 0;
                            rl_title.setVisibility(View.INVISIBLE);
                        }

                        //卡片滚动 滑动到底部后
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && lastDyPositive) {
                            FlurryAgent.logEvent("Card.SB");
                        }
                        break;
                }
            }


        }


    }
}
