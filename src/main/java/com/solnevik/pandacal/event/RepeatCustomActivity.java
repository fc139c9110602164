/*
 * Lets the user build a custom repeat interval, a count from 1 to 99 plus a unit, for an event.
 * The picker is attached into the container, and the TimeSlot events this screen subscribes to
 * through EventBus update the count, the unit and the "Every N unit" label. Saving sends a local
 * broadcast with action ACTION_CUSTOM_REPEAT carrying the unit, the count and the label text, then
 * closes the screen. Registration happens during onCreate and is undone in onDestroy.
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
import com.solnevik.pandacal.picker.NumberPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RepeatCustomActivity extends BaseActivity {

    @Bind(R.id.ll_custom)
    LinearLayout ll_custom;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_custom)
    TextView tv_custom;

    /**
     * Defaults give "Every 1 day" until an event changes either part.
     */
    private int repeatValue = 1;
    private String repeatUnit = "day";
    private NumberPicker numberPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_custom);
        ButterKnife.bind(this);
        initToolbar();
        initViews();
    }

    private void initToolbar() {

        toolbar.setTitle("Custom");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setupToolbar(toolbar);

        // 沉浸模式
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);

        toolbar.setNavigationIcon(R.mipmap.icon_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Register as a subscriber
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        initPicker();

        numberPicker.show(ll_custom, 2);
    }

    private void initPicker() {
        numberPicker = new NumberPicker(this, NumberPicker.PickerTextSize.COUNT);
        // The picker's 1 to 99 range bounds the count that can reach repeatValue.
        numberPicker.setRange(1, 99);
        numberPicker.setSelection(1, 0);
        numberPicker.setCyclic(false);
        numberPicker.setCancelable(false);
        numberPicker.attach(this, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.newactive, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                Intent intent = new Intent();
                intent.putExtra("unit", repeatUnit);
                intent.putExtra("value", repeatValue);
                // The label text is sent as displayed, so before any event it is whatever text the
                // layout set.
                intent.putExtra("name", tv_custom.getText().toString());
                intent.setAction("ACTION_CUSTOM_REPEAT");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();

                break;

            default:
                // Other items, such as home navigation, are left to the base class.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // Called when a TimeSlot event is posted: 0 updates the value, 1 updates the unit
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeSlot slot) {
        // The minute field chooses what changes and the hour field carries the count. For example,
        // minute 0 with hour 3 and unit "week" sets the label to "Every 3 week"; minute 1 takes
        // the unit from the slot's label. Other values are ignored. MAIN delivery keeps these
        // TextView updates on the UI thread.
        switch (slot.getMinute()) {
            case 0:
                repeatValue = slot.getHour();
                tv_custom.setText("Every " + repeatValue + " " + repeatUnit);
                break;
            case 1:
                repeatUnit = slot.getLabel();
                tv_custom.setText("Every " + repeatValue + " " + repeatUnit);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to a finished activity and from keeping a
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
