/*
 * Base of the bottom-sheet pickers. A subclass passes its inflated picker to setPickerView in its
 * constructor, and setPickerView stacks a Done label above it. It sizes the window to full width,
 * pins it to the bottom and returns the same view for the subclass to bind. Tapping Done dismisses
 * the dialog and then calls the subclass's onConfirm.
 */
package com.solnevik.pandacal.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Overlay at the bottom of the screen for DatePickerDialog, CityPicker and ConstellationPicker: the
 * picker view under a Done button, which closes the overlay and calls onConfirm.
 */
public abstract class PickerDialog extends Dialog {

    public PickerDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, which setPickerView calls
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Puts picker under the Done button and returns it. */
    protected View setPickerView(View picker) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView done = new TextView(getContext());
        done.setText("Done");
        // The label fills the row's width in the vertical layout, so END gravity puts the text at
        // the right-hand side.
        done.setGravity(Gravity.END);
        done.setPadding(40, 30, 40, 30);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before onConfirm, so the overlay is already closing even if
                // onConfirm fails.
                dismiss();
                onConfirm();
            }
        });
        root.addView(done);
        root.addView(picker);
        setContentView(root);
        // A white background replaces the dialog's default frame. MATCH_PARENT by WRAP_CONTENT
        // makes the window span the screen width and stay as tall as its content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return picker;
    }

    protected abstract void onConfirm();
}
