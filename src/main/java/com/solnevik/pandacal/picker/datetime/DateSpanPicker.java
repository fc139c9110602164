/*
 * Builds a count wheel and a unit wheel inside a supplied view, and posts each selection change on
 * either wheel as a new TimeSlot to the default EventBus. The constructor only stores the view and
 * text-size mode and fills the unit list with day, week, month and year. setSelection then finds
 * both wheels and gives them adapters, starting items, listeners and a text size. setCyclic needs
 * setSelection to have run first, and the count range uses setMinCount and setMaxCount only if
 * they are called before setSelection.
 */
package com.solnevik.pandacal.picker.datetime;

import android.content.Context;
import android.view.View;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.TimeSlot;
import com.solnevik.pandacal.picker.adapter.ListAdapter;
import com.solnevik.pandacal.picker.adapter.NumericAdapter;
import com.solnevik.pandacal.picker.listener.OnItemSelectedListener;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.picker.option.PickerTextSize;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/***
 * 相对时间
 */
public class DateSpanPicker {
    private int minCount = 1;
    private int maxCount = 30;
    /**
     * The order of this list fixes the unit wheel's indices: 0 is day and 3 is year, and the unit
     * listener posts that index.
     */
    private ArrayList<String> unitNames = new ArrayList<String>();

    private View view;
    private WheelView countView;
    private WheelView unitView;

    private PickerTextSize textSizeMode;


    /**
     * Each listener assigns a fresh TimeSlot here before posting, so an instance already delivered
     * to subscribers is not changed by later selections.
     */
    private TimeSlot selectedEvent;


    public DateSpanPicker(View view, PickerTextSize textSizeMode) {
        this.view = view;
        this.textSizeMode = textSizeMode;

        unitNames.add("day");
        unitNames.add("week");
        unitNames.add("month");
        unitNames.add("year");

        setView(view);
    }

    public void setSelection(int select, int unitSelect) {
        Context context = view.getContext();
        countView = (WheelView) view.findViewById(R.id.count);
        countView.setAdapter(new NumericAdapter(minCount, maxCount));
        // Wheel items are zero-based offsets from minCount: with minCount 1, select 7 becomes item
        // 6.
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
                // A unit change posts the unit index as hour, its name as label and minute 1, so
                // the minute value tells a subscriber which wheel moved.
                selectedEvent = new TimeSlot();
                selectedEvent.setHour(index);
                selectedEvent.setLabel(unitNames.get(index));
                selectedEvent.setMinute(1);
                EventBus.getDefault().post(selectedEvent);
            }
        });


        int textSize = 6;

        // Modes other than COUNT and UNIT keep the size of 6; both wheels always get the same
        // size.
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

    public void setCyclic(boolean cyclic) {
        // Both wheels are null until setSelection assigns them, so calling this earlier throws a
        // NullPointerException.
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
