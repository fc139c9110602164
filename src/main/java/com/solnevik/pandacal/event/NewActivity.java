/*
 * Reuses EditEventActivity's form and overrides its hooks, so the form opens blank and saving goes
 * to CalendarProvider.insertEvent.
 */
package com.solnevik.pandacal.event;

import android.os.Bundle;

import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.model.EventDetail;

/**
 * The create-event form: the edit form started from an empty event, with the default dates of
 * initDefaultDates, and saved as a new row. insertEvent also reloads AppGlobals.reminderItems.
 */
public class NewActivity extends EditEventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("New event");
    }

    @Override
    protected void populateFields() {
        // A blank EventDetail, so no field of an existing event is loaded into the form.
        event = new EventDetail();
    }

    @Override
    protected void saveEvent(EventDetail eventDetail, boolean recurring) {
        // recurring is passed on to insertEvent unchanged.
        CalendarProvider.insertEvent(this, eventDetail, recurring);
    }
}
