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

/**
 * Offers reminder presets for an event and returns the picked one to the caller under result code
 * 3.
 */
public class NotificationActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_notification)
    ListView lv_notification;
    private NotificationAdapter notificationAdapter;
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

    /**
     * The "name" extra must be non-null. A row is checked only when its title equals it exactly,
     * e.g. "10 minutes before".
     */
    private void initOptions() {
        intent = getIntent();
        intent.getExtras().getInt("key");
        String name = intent.getExtras().getString("name");
        NotificationItem item = new NotificationItem();
        // position matches the list index and type holds the minutes before the event. So this row
        // reports 0.
        item.setPosition(0);
        item.setPriority(0);
        item.setSubtitle("minutes");
        item.setType(0);
        item.setTitle("None");
        item.setChecked(name.equals(item.getTitle()));

        NotificationItem item2 = new NotificationItem();
        item2.setPosition(1);
        item2.setPriority(0);
        item2.setSubtitle("minutes");
        item2.setType(0);
        item2.setTitle("At time of event");
        item2.setChecked(name.equals(item2.getTitle()));

        NotificationItem item3 = new NotificationItem();
        item3.setPosition(2);
        item3.setPriority(0);
        item3.setSubtitle("minutes");
        // type is 5 here, so this preset returns value 5 with unit "minutes".
        item3.setType(5);
        item3.setTitle("5 minutes before");
        item3.setChecked(name.equals(item3.getTitle()));

        NotificationItem item4 = new NotificationItem();
        item4.setPosition(3);
        item4.setPriority(0);
        item4.setSubtitle("minutes");
        item4.setType(10);
        item4.setTitle("10 minutes before");
        item4.setChecked(name.equals(item4.getTitle()));

        NotificationItem item5 = new NotificationItem();
        item5.setPosition(4);
        item5.setPriority(0);
        item5.setSubtitle("minutes");
        item5.setType(15);
        item5.setTitle("15 minutes before");
        item5.setChecked(name.equals(item5.getTitle()));

        NotificationItem item6 = new NotificationItem();
        item6.setPosition(5);
        item6.setPriority(0);
        item6.setSubtitle("minutes");
        item6.setType(30);
        item6.setTitle("30 minutes before");
        item6.setChecked(name.equals(item6.getTitle()));

        NotificationItem item7 = new NotificationItem();
        item7.setPosition(6);
        // Priority 1 marks the custom entry, unlike 0 for the presets. The custom screen also
        // sends key 1.
        item7.setPriority(1);
        item7.setSubtitle("minutes");
        item7.setType(0);
        item7.setTitle("Custom ...");
        item7.setChecked(name.equals(item7.getTitle()));

        options.add(item);
        options.add(item2);
        options.add(item3);
        options.add(item4);
        options.add(item5);
        options.add(item6);
        // Keep the custom entry last, because onItemClick treats the last index as custom.
        options.add(item7);
        notificationAdapter = new NotificationAdapter(this, options);
        lv_notification.setAdapter(notificationAdapter);
        lv_notification.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last entry opens the custom notification editor
        if (i == options.size() - 1) {
            // This screen finishes without setting a result. The custom screen reports its choice
            // by broadcast instead.
            Intent intent = new Intent(this, NotificationCustomActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, NewActivity.class);
            // key is the priority, 0 for presets; value is the minutes and name is the row title.
            intent.putExtra("key", options.get(i).getPriority());
            intent.putExtra("unit", options.get(i).getSubtitle());
            intent.putExtra("value", options.get(i).getType());
            intent.putExtra("name", options.get(i).getTitle());
            setResult(3, intent);
            finish();
        }
    }
}
