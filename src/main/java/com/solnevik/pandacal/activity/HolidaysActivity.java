/*
 * Lists the holidays for the region chosen in settings, each dated for the current year, then
 * sorted, grouped and scrolled to a target row. loadHolidays opens the holiday database, queries
 * it by region and closes it. It then sets each item's date, status and days remaining before
 * sorting with HolidayComparator. The positions of status 1 and 2 items feed HolidayAdapter and
 * the default scroll. A "name" extra in the launching intent scrolls to that holiday instead.
 */
package com.solnevik.pandacal.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.HolidayAdapter;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.cache.HolidayDbOpener;
import com.solnevik.pandacal.cache.HolidayQuery;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.model.Holiday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * 节气节日界面
 */
public class HolidaysActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.lv_holidays)
    ListView lv_holidays;

    @Bind(R.id.line)
    View line;

    private HolidayAdapter adapter;
    private HolidayDbOpener dbHelper;
    private SQLiteDatabase database;
    private ArrayList<Holiday> holidays = new ArrayList<>();
    private ArrayList<Integer> todayIndexes = new ArrayList<>();
    private ArrayList<Integer> laterIndexes = new ArrayList<>();

    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays);
        ButterKnife.bind(this);
        initToolbar();
        loadHolidays();
    }

    private void initToolbar() {
        toolbar.setTitle("Holidays");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    private void loadHolidays() {
        dbHelper = new HolidayDbOpener() ;
        // The database is closed right after the query, so everything below works only on the
        // returned list.
        database =dbHelper.openHolidayDatabase(this);
        // The region comes from the religious setting, mapped by CalendarHelper.
        String region = CalendarHelper.getHolidayRegion(SettingsStore.getReligious(this)) ;
        holidays = HolidayQuery.queryHolidays(database,region);
        database.close();

        int year = Calendar.getInstance().get(Calendar.YEAR);
        for ( int i = 0 ; i < holidays.size() ; i ++){
            Holiday item = holidays.get(i);
            // The db holds placeholder dates for the movable holidays: rewritten with this year's.
            CalendarHelper.setHolidayDate(item, year);
            // Status is computed after the date is set, so it reflects this year's date.
            item.setStatus(CalendarHelper.getEventTimeState(item));
            CalendarHelper.computeDaysUntilEvent(item);  //计算节气距离今天的天数
        }

        //对节假日排序
        HolidayComparator holidayComparator = new HolidayComparator();
        Collections. sort(holidays,holidayComparator);        //集合排序
        // Indexes are taken after sorting, so they point at rows as the adapter shows them; status
        // 1 goes to todayIndexes and status 2 to laterIndexes.
        for ( int i = 0 ; i < holidays.size() ; i ++){
            Holiday item = holidays.get(i);
            if (item.getStatus() == 1){
                todayIndexes.add(i);
            }else if (item.getStatus() == 2){
                laterIndexes.add(i);
            }
        }

        adapter = new HolidayAdapter(this,holidays,todayIndexes,laterIndexes);
        lv_holidays.setAdapter(adapter);
        // Any extras at all take this path; if the name is missing or matches nothing, no
        // selection is set and the default position is not used.
        if (getIntent().getExtras() != null) {
            intent = getIntent();
            String name = intent.getExtras().getString("name");
            selectHoliday(name);
        } else {
            selectDefaultPosition();
        }
        lv_holidays.setOnScrollListener(this);
    }

    /**
     * The first status-1 row is chosen, else the first status-2 row, else holidays.size(), which
     * is one past the last row.
     */
    private void selectDefaultPosition() {
        if (todayIndexes.size() > 0 ) {
            lv_holidays.setSelection(todayIndexes.get(0));
        } else if(todayIndexes.size() == 0 && laterIndexes.size() > 0 ){
            lv_holidays.setSelection(laterIndexes.get(0));
        }else if(todayIndexes.size() == 0 && laterIndexes.size() == 0 ){
            lv_holidays.setSelection(holidays.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }
    }

    /**
     * Orders by getLunarDay, then by getStartDay: (3, 10) against (3, 5) returns 1, so the second
     * item sorts first. The four fields are overwritten on every compare call.
     */
    class  HolidayComparator implements Comparator {

        int day1 ;
        int day2 ;
        int month1 ;
        int month2 ;

        @Override
        public int compare(Object lhs, Object rhs) {
            Holiday first = (Holiday)lhs ;
            Holiday second = (Holiday)rhs ;
            month1  = first.getLunarDay() ;
            day1    = first.getStartDay() ;
            month2  = second.getLunarDay() ;
            day2    = second.getStartDay() ;
            if (month1 < month2 || (month1==month2 && day1<day2))
                return -1 ;
            if (month1 > month2 || (month1==month2 && day1>day2))
                return 1 ;
            return 0 ;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Logs the first visible position, the visible count and the total on every scroll
        // callback.
        Log.i("info", "上下滑动：" + firstVisibleItem + "   " + visibleItemCount + "   " + totalItemCount);
    }

    /**
     * The loop does not stop at the first match, so when several holidays share the name the last
     * one is selected.
     */
    private void selectHoliday(String name) {
        for (int i = 0; i < holidays.size(); i++) {
            if(holidays.get(i).getName().equals(name)) {
                lv_holidays.setSelection(i);
            }
        }
    }
}
