/*
 * Lists the device's calendar accounts and lets the user pick one. Each resume rebuilds the list
 * from the calendars content URI, marks the current selection, and binds the list to the ListView.
 * A tap either opens the system add-account screen, or stores the choice through SettingsStore,
 * broadcasts it locally as ACTION_CALENDAR and closes. The launching intent is expected to carry a
 * "select" boolean and a "name" string extra.
 */
package com.solnevik.pandacal.event;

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
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.model.ListItem;

import java.util.ArrayList;

public class AccountsActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_account)
    ListView lv_account;
    private AccountAdapter accountAdapter;
    /**
     * Shared with the adapter. loadAccounts refills it in place, and onItemClick reads it by the
     * tapped position, so the positions match what the list shows.
     */
    private ArrayList<ListItem> accounts = new ArrayList<>();
    /**
     * True when the caller asked to highlight the stored account. It only matters when no name is
     * given.
     */
    private boolean selectMode = false;
    private String selectedName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle("Accounts");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountsActivity.this.finish();
            }
        });
    }

    /**
     * Rebuilds the list from scratch. It runs on every resume, so the clear() keeps entries from
     * doubling.
     */
    private void loadAccounts() {
        accounts.clear();
        // Both extras are reread on every resume. "name" is later measured with length(), so the
        // launcher has to supply it.
        selectMode = getIntent().getExtras().getBoolean("select");
        selectedName = getIntent().getExtras().getString("name");
        Cursor cursor = getContentResolver().query(Uri.parse(AppGlobals.calendarsUri),
                null, null, null, null);
        if (cursor.getCount() == 0) {
            // No calendars yet: create one and offer an entry to add a system account
            CalendarProvider.createCalendarAccount(this);
            ListItem item = new ListItem();
            item.setText("Add Account");
            accounts.add(item);
        } else {
            accounts.addAll(CalendarProvider.readCalendars(this, cursor));
        }
        cursor.close();
        // With select mode on and no name, the stored account is matched by sort order. For
        // example, if SettingsStore holds an item with sort order 3, every listed account with
        // sort order 3 is enabled.
        if (selectMode && selectedName.length() == 0) {
            ListItem selectedItem = SettingsStore.loadAccount(this);
            for (int i = 0; i < accounts.size(); i++) {
                ListItem account = accounts.get(i);
                if (account.getSortOrder() == selectedItem.getSortOrder()) {
                    account.setEnabled(true);
                }
            }
        }
        // Matches by text instead, whatever selectMode is. It runs only when the previous pass did
        // not, since that pass needs an empty name.
        if (selectedName.length() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                ListItem account = accounts.get(i);
                if (account.getText().equals(selectedName)) {
                    account.setEnabled(true);
                }
            }
        }
        // A fresh adapter and listener are set on each load rather than notifying the old adapter.
        accountAdapter = new AccountAdapter(this, accounts);
        lv_account.setAdapter(accountAdapter);
        lv_account.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ListItem item = accounts.get(i);
        // Only the placeholder from loadAccounts is first and carries this text. Every other row
        // is treated as a real account choice.
        if (i == 0 && item.getText().equals("Add Account")) {
            Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
            startActivity(intent);
        } else {
            // The choice is persisted before broadcasting, so a later select-mode load can mark it
            // by sort order. The receiver gets sort order as "key", text as "value" and count as
            // "type".
            SettingsStore.saveAccount(this, item);
            Intent intent = new Intent();
            intent.putExtra("key", item.getSortOrder());
            intent.putExtra("value", item.getText());
            intent.putExtra("type", item.getCount());
            intent.setAction("ACTION_CALENDAR");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume builds the list; coming back from the system's account settings
        // rebuilds it with the new account.
        loadAccounts();
    }
}
