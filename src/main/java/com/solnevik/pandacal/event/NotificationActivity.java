/*
 * Shows a fixed list of seven reminder choices and checks the one whose title equals the "name"
 * extra. A preset choice goes back as result code 3 with its priority, unit, minute offset and
 * title. The last row instead starts NotificationCustomActivity and closes, so that editor reports
 * by local broadcast rather than through this activity's result.
 */
package com.solnevik.pandacal.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.NotificationAdapter;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.model.NotificationItem;

import java.util.ArrayList;

public class NotificationActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_notification)
    ListView lv_notification;
    private NotificationAdapter notificationAdapter;
    /**
     * List position equals row order here, and onItemClick indexes this list with the tapped
     * position.
     */
    private ArrayList<NotificationItem> options = new ArrayList<>();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        initToolbar();
        initOptions();
    }

    private void initToolbar() {
        toolbar.setTitle("Notification");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationActivity.this.finish();
            }
        });
    }

    private void initOptions() {
        intent = getIntent();
        intent.getExtras().getInt("key");
        // equals is called on name for every row, so it must be non-null. A name matching no title
        // leaves all rows unchecked.
        String name = intent.getExtras().getString("name");
        NotificationItem noneItem = new NotificationItem();
        noneItem.setPosition(0);
        noneItem.setPriority(0);
        noneItem.setSubtitle("minutes");
        // None and At time of event share priority 0, unit and type 0, so a caller can only tell
        // them apart by "name".
        noneItem.setType(0);
        noneItem.setTitle("None");
        noneItem.setChecked(name.equals(noneItem.getTitle()));

        NotificationItem atTimeItem = new NotificationItem();
        atTimeItem.setPosition(1);
        atTimeItem.setPriority(0);
        atTimeItem.setSubtitle("minutes");
        atTimeItem.setType(0);
        atTimeItem.setTitle("At time of event");
        atTimeItem.setChecked(name.equals(atTimeItem.getTitle()));

        NotificationItem fiveMinutesItem = new NotificationItem();
        fiveMinutesItem.setPosition(2);
        fiveMinutesItem.setPriority(0);
        fiveMinutesItem.setSubtitle("minutes");
        // type is returned as "value" and holds the minutes before the event: 5, 10, 15 and 30 for
        // these rows.
        fiveMinutesItem.setType(5);
        fiveMinutesItem.setTitle("5 minutes before");
        fiveMinutesItem.setChecked(name.equals(fiveMinutesItem.getTitle()));

        NotificationItem tenMinutesItem = new NotificationItem();
        tenMinutesItem.setPosition(3);
        tenMinutesItem.setPriority(0);
        tenMinutesItem.setSubtitle("minutes");
        tenMinutesItem.setType(10);
        tenMinutesItem.setTitle("10 minutes before");
        tenMinutesItem.setChecked(name.equals(tenMinutesItem.getTitle()));

        NotificationItem fifteenMinutesItem = new NotificationItem();
        fifteenMinutesItem.setPosition(4);
        fifteenMinutesItem.setPriority(0);
        fifteenMinutesItem.setSubtitle("minutes");
        fifteenMinutesItem.setType(15);
        fifteenMinutesItem.setTitle("15 minutes before");
        fifteenMinutesItem.setChecked(name.equals(fifteenMinutesItem.getTitle()));

        NotificationItem thirtyMinutesItem = new NotificationItem();
        thirtyMinutesItem.setPosition(5);
        thirtyMinutesItem.setPriority(0);
        thirtyMinutesItem.setSubtitle("minutes");
        thirtyMinutesItem.setType(30);
        thirtyMinutesItem.setTitle("30 minutes before");
        thirtyMinutesItem.setChecked(name.equals(thirtyMinutesItem.getTitle()));

        NotificationItem customItem = new NotificationItem();
        customItem.setPosition(6);
        // Only this row has priority 1, the same "key" value that NotificationCustomActivity
        // broadcasts.
        customItem.setPriority(1);
        customItem.setSubtitle("minutes");
        customItem.setType(0);
        customItem.setTitle("Custom ...");
        customItem.setChecked(name.equals(customItem.getTitle()));

        options.add(noneItem);
        options.add(atTimeItem);
        options.add(fiveMinutesItem);
        options.add(tenMinutesItem);
        options.add(fifteenMinutesItem);
        options.add(thirtyMinutesItem);
        options.add(customItem);
        notificationAdapter = new NotificationAdapter(this, options);
        lv_notification.setAdapter(notificationAdapter);
        lv_notification.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last entry opens the custom notification editor
        if (i == options.size() - 1) {
            // finish() right after starting the editor drops this screen, so leaving the editor
            // does not return here.
            Intent intent = new Intent(this, NotificationCustomActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, NewActivity.class);
            // For example, tapping "15 minutes before" returns key 0, unit "minutes", value 15 and
            // that title as "name".
            intent.putExtra("key", options.get(i).getPriority());
            intent.putExtra("unit", options.get(i).getSubtitle());
            intent.putExtra("value", options.get(i).getType());
            intent.putExtra("name", options.get(i).getTitle());
            setResult(3, intent);
            finish();
        }
    }
}
