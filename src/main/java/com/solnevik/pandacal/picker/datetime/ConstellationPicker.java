/*
 * One sign wheel in a bottom overlay. The constructor inflates the layout through setPickerView
 * and lets DateTimePicker fill the wheel with setupConstellations. It keeps the same wheel by id
 * so onConfirm can read the index it rests on. That index selects the name from DateTimePicker's
 * constellations list, which goes to the listener.
 */
package com.solnevik.pandacal.picker.datetime;

import android.content.Context;
import android.view.View;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.picker.PickerDialog;
import com.solnevik.pandacal.picker.lib.WheelView;

/**
 * One wheel of the 12 signs (Aries to Pisces, in CalendarHelper.getZodiacIndex order) in an
 * overlay; Done hands the sign's name to the listener.
 */
public class ConstellationPicker extends PickerDialog {

    public interface OnPickerSelectListener {
        void onSelected(String constellation);
    }

    private final DateTimePicker dateTimePicker;
    private final WheelView wheel;
    private OnPickerSelectListener listener;

    public ConstellationPicker(Context context) {
        super(context);
        View view = setPickerView(View.inflate(context, R.layout.picker_constellation, null));
        dateTimePicker = new DateTimePicker(view);
        dateTimePicker.setupConstellations();
        wheel = (WheelView) view.findViewById(R.id.constellationpicker);
    }

    public void setCyclic(boolean cyclic) {
        dateTimePicker.setConstellationCyclic(cyclic);
    }

    /** Nothing to bind: the overlay was made on its context. */
    public void init(Context context, boolean inline) {
    }

    public void setOnPickerSelectListener(OnPickerSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        dateTimePicker.setConstellation(index);
    }

    @Override
    protected void onConfirm() {
        // getCurrentItem changes only when the wheel settles or setCurrentItem runs. So a Done
        // tapped during a fling reports the last settled sign.
        listener.onSelected(dateTimePicker.constellations.get(wheel.getCurrentItem()));
    }
}
