/*
 * Inflates the count layout once and hands it to RelativeTimePicker, which runs the wheels. This
 * class only forwards range, selection and cyclic settings and places the view in a host layout.
 */
package com.solnevik.pandacal.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.picker.datetime.RelativeTimePicker;

/**
 * Inline count and unit (minutes, hours, days, weeks) wheels; RelativeTimePicker posts the
 * values as TimeSlot events.
 */
public class CountPicker {
    public enum PickerMode {
        COUNT, UNIT
    }

    private final View view;
    private final RelativeTimePicker relativeTimePicker;

    public CountPicker(Context context, PickerMode mode) {
        view = View.inflate(context, R.layout.picker_count, null);
        // mode is passed on to RelativeTimePicker unchanged.
        relativeTimePicker = new RelativeTimePicker(view, mode);
    }

    /** Call this before setSelectedValues. */
    public void setRange(int min, int max) {
        relativeTimePicker.setMinCount(min);
        relativeTimePicker.setMaxCount(max);
    }

    public void setSelectedValues(int count, int unit) {
        // count and unit are passed on together as the selection.
        relativeTimePicker.setSelection(count, unit);
    }

    /** Call this after setSelectedValues. */
    public void setCyclic(boolean cyclic) {
        relativeTimePicker.setCyclic(cyclic);
    }

    /** The inline wheels stay until their screen closes. */
    public void setCancelable(boolean cancelable) {
    }

    /** Nothing to bind: showIn places the wheels in the host's layout. */
    public void attach(Activity activity, boolean inline) {
    }

    /** Inserts the wheels into parent as child number index. */
    public void showIn(LinearLayout parent, int index) {
        // A view can have only one parent, so a second call without removing the view first throws
        // IllegalStateException.
        parent.addView(view, index);
    }
}
