/*
 * Lists the device calendar accounts and lets the user switch each one on or off. onCreate binds
 * views, sets up the toolbar and the CacheStore, then loads accounts from the calendars content
 * URI, saves them to the CacheStore and shows the stored copy. A tap either opens the system
 * add-account screen or toggles a calendar. Toggling saves the flag, refreshes
 * AppGlobals.checkedCalendars and AppGlobals.reminderItems, and sends a local broadcast. The
 * adapter and the click handler share the accounts list, so a tapped position indexes it directly.
 */
package com.solnevik.pandacal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.AccountAdapter;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.model.ListItem;

import java.util.ArrayList;

/**
 * 账号设置界面
 */

public class AccountSetActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.lv_account)
    ListView lv_account;

    /**
     * Created in initToolbar and closed in onDestroy; loadAccounts uses it, so initToolbar has to
     * run first.
     */
    private CacheStore accountDao;
    private ArrayList<ListItem> accounts = new ArrayList<>();
    private AccountAdapter adapter;
    private Thread queryThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_set);
        ButterKnife.bind(this);
        initToolbar();
        loadAccounts();
    }

    private void initToolbar() {
        toolbar.setTitle("Accounts");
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
        accountDao = new CacheStore(this);
    }

    /**
     * With no calendars, a calendar account is created and a single "Add Account" row is shown.
     * Otherwise the read calendars are saved and the list is replaced by what the store returns,
     * so the rows carry the stored enabled flags.
     */
    private void loadAccounts() {
        accounts.clear();
        Cursor cursor = getContentResolver().query(Uri.parse(AppGlobals.calendarsUri), null, null, null, null);
        if (cursor.getCount() == 0) {
            CalendarProvider.createCalendarAccount(this);
            ListItem addAccount = new ListItem();
            addAccount.setText("Add Account");
            accounts.add(addAccount);
        } else {
            accounts.addAll(CalendarProvider.readCalendars(this, cursor));
            accountDao.saveCalendars(accounts);
            accounts = accountDao.getAllCalendars();
        }
        cursor.close();

        adapter = new AccountAdapter(this,accounts);
        lv_account.setAdapter(adapter);
        lv_account.setOnItemClickListener(this);

        // Set after the list is built, so the global checked set matches what the store now holds.
        AppGlobals.checkedCalendars = accountDao.getCheckedCalendars();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ListItem item = accounts.get(position);
        // The text check keeps a real calendar at position 0 from being taken for the placeholder
        // row.
        if (position == 0 && item.getText().equals("Add Account")) {
            Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
            startActivity(intent);
        } else {
            if (item.getEnabled()) {
                item.setEnabled(false);
            } else {
                item.setEnabled(true);
            }
            adapter.notifyDataSetChanged();
            accountDao.updateCalendar(item);
            AppGlobals.checkedCalendars = accountDao.getCheckedCalendars();
            queryThread = null;
            // The event query runs off the UI thread and writes AppGlobals.reminderItems when it
            // ends; eventsChanged is set right after start, possibly before that write happens.
            queryThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    AppGlobals.reminderItems = CalendarProvider.queryEventsByCalendars(AccountSetActivity.this, AppGlobals.checkedCalendars);
                }
            });
            queryThread.start();
            AppGlobals.eventsChanged = true;
            Intent i = new Intent();
            // The broadcast uses action "ACTION_CALENDAR" and carries the row's sort order, text
            // and count under "key", "value" and "type".
            i.putExtra("key", item.getSortOrder());
            i.putExtra("value", item.getText());
            i.putExtra("type", item.getCount());
            i.setAction("ACTION_CALENDAR");
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountDao.close();
    }
}
