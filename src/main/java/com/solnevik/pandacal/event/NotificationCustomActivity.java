/*
 * Edits a custom reminder as a count and unit using a CountPicker placed inside ll_custom. Picker
 * changes arrive as TimeSlot events on the EventBus. The activity registers for them during
 * toolbar setup and unregisters in onDestroy. Each event updates the count or unit and rewrites
 * the summary. Saving broadcasts ACTION_CUSTOM_NOTIFICATION with "key" 1, the unit, count and
 * summary text, then closes.
 */
package com.solnevik.pandacal.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.model.TimeSlot;
import com.solnevik.pandacal.picker.CountPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCustomActivity
        extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ll_custom)
    LinearLayout ll_custom;
    @Bind(R.id.tv_custom)
    TextView tv_custom;
    private CountPicker picker;
    /**
     * Until the picker sends an event, saving uses these defaults (count 1, unit minutes), and
     * tv_custom keeps its layout text.
     */
    private String unit = "minutes";
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_custom);
        ButterKnife.bind(this);
        initToolbar();
        initPicker();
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
                NotificationCustomActivity.this.finish();
            }
        });
        // Runs before initPicker in onCreate and pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initPicker() {
        setupPicker();
        picker.showIn(ll_custom, 2);
    }

    private void setupPicker() {
        picker = new CountPicker(this, CountPicker.PickerMode.COUNT);
        // Counts run from 1 to 60 and start at 1, in line with the count field's default.
        picker.setRange(1, 60);
        picker.setSelectedValues(1, 0);
        picker.setCyclic(false);
        picker.setCancelable(false);
        picker.attach(this, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newactive, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The result travels by broadcast because NotificationActivity started this screen
            // with startActivity and has already finished.
            Intent intent = new Intent();
            intent.putExtra("key", 1);
            intent.putExtra("unit", unit);
            intent.putExtra("value", count);
            intent.putExtra("name",tv_custom.getText().toString());
            intent.setAction("ACTION_CUSTOM_NOTIFICATION");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Picker updates: 0 changes the count, 1 changes the unit
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeSlot timeSlot) {
        // Any other minute value matches no case and changes nothing.
        switch (timeSlot.getMinute()) {
            case 0:
                // The count arrives in the hour slot and the unit in the label. For example, count
                // 15 followed by unit "hours" gives "15 hours before".
                count = timeSlot.getHour();
                tv_custom.setText(count + " " + unit + " before");
                break;
            case 1:
                unit = timeSlot.getLabel();
                tv_custom.setText(count + " " + unit + " before");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
