/*
 * Splash screen that loads shared calendar data and then, three seconds later, opens MainActivity.
 * initData reads the device calendars, copies them into the CacheStore the first time, and fills
 * AppGlobals with the checked calendars, their events, the holiday list and the launch date;
 * startCountdown runs only after that. The holiday database and the store stay open until
 * onDestroy.
 */
package com.solnevik.pandacal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.cache.HolidayDbOpener;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.model.ListItem;

import java.util.ArrayList;
import java.util.Calendar;

public class WelcomeActivity extends BaseActivity {

    private Calendar calendar;
    private HolidayDbOpener holidayDbOpener;
    /**
     * 0 means no account id has been stored yet, which initData treats as the first launch.
     */
    private int accountId = 0;
    private CacheStore calendarStore;
    private CountDownTimer timer;
    private SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initData();
        startCountdown();
    }

    private void initData() {
        holidayDbOpener = new HolidayDbOpener();
        calendarStore = new CacheStore(this);
        accountId = SettingsStore.getAccountId(this);

        // Null projection, selection and sort order, so the cursor holds every column of every
        // calendar row.
        Cursor calendarCursor = getContentResolver().query(Uri.parse(AppGlobals.calendarsUri), null,
                null, null, null);
        // On first launch, copy the device calendars into the local store
        if (accountId == 0) {
            ArrayList<ListItem> items = CalendarProvider.readCalendars(this, calendarCursor);
            calendarStore.saveCalendars(items);
            // Storing 1 makes later launches skip the copy, so the store is filled from the device
            // only once.
            SettingsStore.saveAccountId(this, 1);
        }
        calendarCursor.close();
        // Read after the possible copy, so on first launch the freshly saved calendars are used;
        // reminder events are then queried only for these calendars.
        AppGlobals.checkedCalendars = calendarStore.getCheckedCalendars();
        AppGlobals.reminderItems = CalendarProvider.queryEventsByCalendars(this, AppGlobals.checkedCalendars);

        // Stays open until onDestroy, which closes it together with calendarStore.
        database = holidayDbOpener.openHolidayDatabase(this);
        AppGlobals.eventItems = CalendarHelper.getHolidayList(this);
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so for any day in March launchMonth holds 2, not 3.
        AppGlobals.launchYear = calendar.get(Calendar.YEAR);
        AppGlobals.launchMonth = calendar.get(Calendar.MONTH);
        AppGlobals.launchDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void startCountdown() {
        // 3000 ms in total; the ticks every 1000 ms do nothing, only onFinish acts.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return here.
                finish();
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // database and calendarStore are set in initData, which onCreate runs before this can be
        // reached.
        database.close();
        calendarStore.close();
        // Leaving the splash early must not open the home screen.
        timer.cancel();
    }

}
