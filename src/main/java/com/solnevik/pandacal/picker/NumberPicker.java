/*
 * Inflates the count-and-unit layout once and lets DateSpanPicker drive its wheels. The host then
 * places the view in its own layout with show. The public PickerTextSize is mapped by constant
 * name onto the option enum, so COUNT resolves to the option's COUNT. The range goes before the
 * selection and cyclic after it.
 */
package com.solnevik.pandacal.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.picker.datetime.DateSpanPicker;

/**
 * Inline count and unit (day, week, month, year) wheels; DateSpanPicker posts the values as
 * TimeSlot events.
 */
public class NumberPicker {
    public enum PickerTextSize {
        COUNT
    }

    private final View view;
    private final DateSpanPicker dateSpanPicker;

    public NumberPicker(Context context, PickerTextSize textSize) {
        view = View.inflate(context, R.layout.picker_count, null);
        // valueOf throws IllegalArgumentException if the option enum has no constant with this
        // name.
        dateSpanPicker = new DateSpanPicker(view, com.solnevik.pandacal.picker.option.PickerTextSize.valueOf(textSize.name()));
    }

    /** Call this before setSelection. */
    public void setRange(int min, int max) {
        dateSpanPicker.setMinCount(min);
        dateSpanPicker.setMaxCount(max);
    }

    public void setSelection(int count, int unit) {
        dateSpanPicker.setSelection(count, unit);
    }

    /** Call this after setSelection. */
    public void setCyclic(boolean cyclic) {
        dateSpanPicker.setCyclic(cyclic);
    }

    /** The inline wheels stay until their screen closes. */
    public void setCancelable(boolean cancelable) {
    }

    /** Nothing to bind: show places the wheels in the host's layout. */
    public void attach(Activity activity, boolean inline) {
    }

    /** Inserts the wheels into parent as child number index. */
    public void show(LinearLayout parent, int index) {
        // The same view is added each time, and addView throws IllegalStateException if it already
        // has a parent. So show works once per instance unless the view is removed first.
        parent.addView(view, index);
    }
}
