/*
 * Shows date wheels in a bottom overlay and, on Done, turns the wheels' reading back into a Date
 * for the listener. The constructor passes the inflated layout through setPickerView, then hands
 * that view to DateTimePicker. It maps this class's DateTimeType onto the picker package's enum by
 * constant name. Callers set the range, then the date, then cyclic, then the listener, before
 * showing the dialog.
 */
package com.solnevik.pandacal.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.picker.datetime.DateTimePicker;

import java.text.ParseException;
import java.util.Date;

/**
 * Date wheels in an overlay; Done hands the date to the OnDateSetListener.
 */
public class DatePickerDialog extends PickerDialog {
    public enum DateTimeType {
        YEAR_MONTH_DAY
    }

    public interface OnDateSetListener {
        void onDateSet(Date date);
    }

    private final DateTimePicker dateTimePicker;
    private OnDateSetListener listener;

    public DatePickerDialog(Context context, DateTimeType type) {
        super(context);
        // setPickerView runs first so the wheels already sit in the dialog's content.
        // valueOf(type.name()) needs a constant of the same name in the other enum; YEAR_MONTH_DAY
        // exists in both.
        dateTimePicker = new DateTimePicker(setPickerView(View.inflate(context, R.layout.picker_time, null)),
                com.solnevik.pandacal.picker.type.DateTimeType.valueOf(type.name()));
    }

    /** Call this before setDate. */
    public void setRange(int startYear, int endYear) {
        dateTimePicker.setMinYear(startYear);
        dateTimePicker.setMaxYear(endYear);
    }

    public void setDate(Date date) {
        // Date counts years from 1900 and months from 0, so 5 March 2024 arrives as 124 + 1900 =
        // 2024, month 2, day 5. The month is passed on still zero-based.
        dateTimePicker.setupDateTime(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes());
    }

    /** Call this after setDate. */
    public void setCyclic(boolean cyclic) {
        dateTimePicker.setCyclic(cyclic);
    }

    /** Nothing to bind: the overlay was made on its context. */
    public void attach(Activity activity, boolean inline) {
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        try {
            // When parsing fails, the trace is printed and the listener is not called. The overlay
            // has already been dismissed by the Done handler in PickerDialog.
            listener.onDateSet(DateTimePicker.formatter.parse(dateTimePicker.getDateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
