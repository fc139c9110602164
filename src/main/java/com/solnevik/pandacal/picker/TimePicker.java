/*
 * Hour-and-minute variant of DatePicker. Its mode is mapped by name to DateTimeType.HOURS_MINS and
 * passed up. The two getters expose the hour and minute wheels by their layout ids so callers can
 * reach them directly.
 */
package com.solnevik.pandacal.picker;

import android.content.Context;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.picker.type.DateTimeType;

/**
 * Hour and minute wheels shown inline; works as DatePicker does and posts the same events.
 */
public class TimePicker extends DatePicker {
    public enum TimePickerMode {
        HOURS_MINS
    }

    public TimePicker(Context context, TimePickerMode mode) {
        super(context, DateTimeType.valueOf(mode.name()));
    }

    public WheelView getHourWheel() {
        return getWheel(R.id.hour);
    }

    public WheelView getMinuteWheel() {
        return getWheel(R.id.min);
    }
}
