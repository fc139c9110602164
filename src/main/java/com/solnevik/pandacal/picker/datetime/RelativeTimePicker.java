/*
 * Sets up a two-wheel picker for a relative amount of time, with a count from minCount to maxCount
 * and a unit of minutes, hours, days or weeks. Every wheel change is sent as a new TimeSlot on the
 * default EventBus. The constructor stores the view and the mode and fills the unit names.
 * setSelection finds the wheels, sets their adapters and current items, attaches the listeners and
 * applies the text size for the mode. It must run before setCyclic, and after any setMinCount or
 * setMaxCount call meant to change the count range.
 */
package com.solnevik.pandacal.picker.datetime;

import android.content.Context;
import android.view.View;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.TimeSlot;
import com.solnevik.pandacal.picker.CountPicker;
import com.solnevik.pandacal.picker.adapter.ListAdapter;
import com.solnevik.pandacal.picker.adapter.NumericAdapter;
import com.solnevik.pandacal.picker.listener.OnItemSelectedListener;
import com.solnevik.pandacal.picker.lib.WheelView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/***
 * 相对时间
 */
public class RelativeTimePicker {
    private int minCount = 1;
    private int maxCount = 30;
    /**
     * Index order matters: the unit wheel reports 0 for minutes up to 3 for weeks, and the unit
     * listener posts that index.
     */
    private ArrayList<String> unitNames = new ArrayList<String>();

    private View view;
    private WheelView countView;
    private WheelView unitView;

    private CountPicker.PickerMode textSizeMode;


    /**
     * Replaced by a new TimeSlot on every change, so an event already posted is never mutated by a
     * later selection.
     */
    private TimeSlot selectedEvent;


    public RelativeTimePicker(View view, CountPicker.PickerMode textSizeMode) {
        this.view = view;
        this.textSizeMode = textSizeMode;

        unitNames.add("minutes");
        unitNames.add("hours");
        unitNames.add("days");
        unitNames.add("weeks");
        setView(view);
    }

    public void setSelection(int select, int unitSelect) {
        Context context = view.getContext();
        countView = (WheelView) view.findViewById(R.id.count);
        countView.setAdapter(new NumericAdapter(minCount, maxCount));
        // The count wheel is indexed from minCount: with the default minCount 1, select 5 becomes
        // item 4.
        countView.setCurrentItem(select - minCount);

        unitView = (WheelView) view.findViewById(R.id.unit);
        unitView.setAdapter(new ListAdapter<>(unitNames, 4));
        unitView.setCurrentItem(unitSelect);


        // A count change posts index + minCount with minute 0, so index 0 posts minCount.
        OnItemSelectedListener countListener = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                if (null != selectedEvent) {
                    selectedEvent = null;
                }
                selectedEvent = new TimeSlot();
                selectedEvent.setHour(index + minCount);
                selectedEvent.setMinute(0);
                EventBus.getDefault().post(selectedEvent);
            }
        };


        countView.setOnItemSelectedListener(countListener);


        unitView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                if (null != selectedEvent) {
                    selectedEvent = null;
                }
                // The unit index goes into hour with the unit name as label, and minute is set to
                // 1 rather than the count listener's 0. That is how subscribers can tell the two
                // kinds of event apart.
                selectedEvent = new TimeSlot();
                selectedEvent.setHour(index);
                selectedEvent.setLabel(unitNames.get(index));
                selectedEvent.setMinute(1);
                EventBus.getDefault().post(selectedEvent);
            }
        });


        int textSize = 6;

        // COUNT uses 18 and UNIT uses 24; any other mode falls back to 6, and both wheels share
        // the result.
        switch (textSizeMode) {
            case COUNT:
                textSize = 18;
                break;
            case UNIT:
                textSize = 24;
                break;
            default:
                break;
        }

        unitView.setTextSize(textSize);
        countView.setTextSize(textSize);


    }

    /**
     * countView and unitView are only assigned in setSelection, so calling this first throws a
     * NullPointerException.
     */
    public void setCyclic(boolean cyclic) {
        countView.setCyclic(cyclic);
        unitView.setCyclic(cyclic);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
