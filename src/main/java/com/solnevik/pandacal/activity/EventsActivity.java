/*
 * Shows the events of the checked calendars as a list sorted by end time, split into groups and
 * scrolled to the first current one. loadEvents queries CalendarProvider, gives each event an
 * importance from compareWithToday, sorts the list with EventComparator, and records where the
 * importance 1 and 2 rows sit for the adapter and the first scroll. Swipe-delete reloads the list
 * and sets dataChanged. Tapping a row or the add prompt sets AppGlobals.eventListStale, so
 * onResume rebuilds the list on return. When the user leaves by the toolbar or the back key, the
 * two flags decide whether the global reminder list and the card presenter are refreshed.
 */
package com.solnevik.pandacal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.RemindAdapter;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.calendar.DensityUtils;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.event.EditEventActivity;
import com.solnevik.pandacal.event.NewActivity;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.view.swipe.SwipeMenu;
import com.solnevik.pandacal.view.swipe.SwipeMenuCreator;
import com.solnevik.pandacal.view.swipe.SwipeMenuItem;
import com.solnevik.pandacal.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 提醒界面
 */

public class EventsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.lv_reminds)
    SwipeMenuListView lv_reminds;

    @Bind(R.id.iv_history)
    ImageView iv_history;

    @Bind(R.id.tv_add)
    TextView tv_add;

    @Bind(R.id.line)
    View line;

    private RemindAdapter adapter;

    /**
     * Replaced as a whole on each loadEvents call; the adapter and the swipe handler look up rows
     * in the current list by position.
     */
    private ArrayList<EventDetail> events = new ArrayList<>();
    /**
     * Positions, in the sorted events, of the importance-1 and importance-2 items; rebuilt on
     * every load and passed to RemindAdapter.
     */
    private ArrayList<Integer> todayIndexes = new ArrayList<>();
    private ArrayList<Integer> laterIndexes = new ArrayList<>();
    /**
     * Position of the last tapped row, restored by onResume after the reload; it stays 0 until a
     * row is tapped.
     */
    private int selectedPosition = 0;
    /**
     * Set after a delete or an add; when the user leaves, AppGlobals.reminderItems is queried
     * again and eventsChanged is raised.
     */
    private boolean dataChanged = false; //数据变化
    /**
     * Set when a row is opened for editing; when the user leaves,
     * AppGlobals.cardPresenter.resumeData runs.
     */
    private boolean needRefresh = false; //主页面是否刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        ButterKnife.bind(this);
        initViews();
        loadEvents();
    }

    private void initViews() {

        toolbar.setTitle("Events");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs on the UI thread, so the global list has already been replaced
                // when finish is called.
                if (dataChanged){
                    AppGlobals.reminderItems =  CalendarProvider.queryEventsByCalendars(EventsActivity.this,AppGlobals.checkedCalendars);
                    AppGlobals.eventsChanged = true;
                }
                if (needRefresh) {
                    AppGlobals.cardPresenter.resumeData();
                }
                finish();
            }
        });

        tv_add.setOnClickListener(this);
        iv_history.setOnClickListener(this);
        // The divider line is shown only below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item width
                deleteItem.setWidth(DensityUtils.dpToPx(EventsActivity.this, 90));
                // set a icon
                deleteItem.setIcon(R.mipmap.icon_del);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_reminds.setMenuCreator(creator);
        // The creator adds a single item, so index 0 is the delete button; any other index does
        // nothing.
        lv_reminds.setOnMenuItemClickListener(new SwipeMenuListView.SwipeMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        EventDetail detail = (EventDetail) adapter.getItem(position);
                        CalendarProvider.deleteEvent(EventsActivity.this,detail ) ;
                        // Reloading rebuilds the adapter and the index lists from the provider, so
                        // row positions match the list without the deleted event.
                        loadEvents();
                        dataChanged = true;
                        FlurryAgent.logEvent("EVENTS.DEL");
                        break;
                }
                return false;
            }
        });
    }

    private void loadEvents(){
        events.clear();
        todayIndexes.clear();
        laterIndexes.clear();
        events = CalendarProvider.queryEventsByCalendars(this,AppGlobals.checkedCalendars);
        // The blinking history arrow appears only when there are events and the saved arrow
        // setting is still 0; tapping the arrow saves 1, so later loads hide it.
        if (events.size() > 0) {
            if (SettingsStore.getEventsArrow(this) == 0) {
                CalendarHelper.startBlinkAnimation(iv_history);
            } else {
                iv_history.setVisibility(View.GONE);
            }
        } else {
            iv_history.setVisibility(View.GONE);
        }
        for ( int i = 0 ;  i < events.size() ; i ++){
            EventDetail detail = events.get(i) ;
            // A compareWithToday result of 0, 1 or 2 is copied into importance; any other result
            // leaves importance unchanged. Every event's done flag is reset to false.
            if (CalendarProvider.compareWithToday(detail.getEndMillis()) == 0 ){
                detail.setImportance(0);
            }else if (CalendarProvider.compareWithToday(detail.getEndMillis()) == 1){
                detail.setImportance(1);
            }else if (CalendarProvider.compareWithToday(detail.getEndMillis()) == 2){
                detail.setImportance(2);
            }
            detail.setDone(false);

        }
        EventComparator reminderComparator = new EventComparator();

        Collections. sort(events,reminderComparator);        //集合排序
        // Indexes are taken after sorting, so they point at rows as the adapter shows them; e.g.
        // sorted importances 0,1,1,2 give todayIndexes [1,2] and laterIndexes [3].
        for ( int i = 0 ; i < events.size() ; i ++){
            EventDetail detail = events.get(i) ;
            if (detail.getImportance() == 1){
                todayIndexes.add(i);
            }else if (detail.getImportance() == 2){
                laterIndexes.add(i);
            }
        }

        if (events.size() == 0){
            lv_reminds.setVisibility(View.INVISIBLE);
            CalendarHelper.stopAnimation(iv_history);
            iv_history.setVisibility(View.INVISIBLE);
            tv_add.setVisibility(View.VISIBLE);
        }else{
            lv_reminds.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
        }
        adapter = new RemindAdapter(this, events,todayIndexes,laterIndexes);
        lv_reminds.setAdapter(adapter);

        // The scroll target is the first importance-1 row, else the first importance-2 row, else
        // events.size(), one past the last row, with the arrow hidden. E.g. an empty todayIndexes
        // and a laterIndexes of [3] select row 3.
        if (todayIndexes.size() > 0 ) {
            lv_reminds.setSelection(todayIndexes.get(0));
        } else if(todayIndexes.size() == 0 && laterIndexes.size() > 0 ){
            lv_reminds.setSelection(laterIndexes.get(0));
        }else if(todayIndexes.size() == 0 && laterIndexes.size() == 0 ){
            lv_reminds.setSelection(events.size());
            CalendarHelper.stopAnimation(iv_history);
            iv_history.setVisibility(View.INVISIBLE);
        }
        lv_reminds.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventDetail detail = (EventDetail) adapter.getItem(position) ;
        if (detail != null){
            selectedPosition = position;
            needRefresh = true;
            AppGlobals.eventListStale = true;
            FlurryAgent.logEvent("EVENTS.EDI");
            Intent i = new Intent(this,EditEventActivity.class);
            // The editor receives the event through a static field, which must be set before
            // startActivity.
            EditEventActivity.event = detail;
            startActivity(i);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_history:
                lv_reminds.smoothScrollToPosition(0);
                CalendarHelper.stopAnimation(iv_history);
                iv_history.setVisibility(View.GONE);
                // Saves that the arrow was used, so loadEvents hides it from now on.
                SettingsStore.saveEventsArrow(this,1);
                FlurryAgent.logEvent("EVENTS.HIS");
                break;
            case R.id.tv_add:
                // The stale flag makes onResume reload once the new-event screen returns.
                AppGlobals.eventListStale = true;
                dataChanged = true;
                Intent intent = new Intent(this, NewActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // The event still goes to super, so the default back handling
        // follows these steps.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // These are the same refresh steps as the toolbar's back arrow, and they run before
            // super handles the key.
            if (dataChanged){
                AppGlobals.reminderItems =  CalendarProvider.queryEventsByCalendars(EventsActivity.this,AppGlobals.checkedCalendars);
                AppGlobals.eventsChanged = true;
            }
            if (needRefresh) {
                AppGlobals.cardPresenter.resumeData();
            }
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppGlobals.eventListStale) {
            adapter = null;
            loadEvents();
            // Selects the last tapped row again after the rebuild, overriding the scroll target
            // chosen in loadEvents.
            lv_reminds.setSelection(selectedPosition);
            AppGlobals.eventListStale = false;
        }
    }
    /**
     * Orders events by ascending end time: end times of 1000 and 2000 ms give -1, so the earlier
     * end comes first, and equal end times give 0.
     */
    class EventComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            EventDetail first =  (EventDetail)lhs ;
            EventDetail second =  (EventDetail)rhs ;
            return (first.getEndMillis() - second.getEndMillis()) > 0 ?  1 : (first.getEndMillis() - second.getEndMillis()) < 0 ? -1 : 0  ;
        }
    }
}
