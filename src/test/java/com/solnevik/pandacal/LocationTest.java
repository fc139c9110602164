/*
 * Drives the event form's location screen through the real activities under Robolectric. Each test
 * seeds an event in the device calendar, opens it from the home day card, taps the location field
 * and follows to LocationActivity. Expected addresses come straight from AppHost.server with the
 * same latlng query, so the assertions do not depend on how the app reads the answer. The first
 * test carries the text back to the form and through Save into the calendar provider. The second
 * makes the first lookup fail by pointing AppGlobals.mapsApiBase elsewhere, then feeds a new fix.
 */
package com.solnevik.pandacal;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.event.EditEventActivity;
import com.solnevik.pandacal.event.LocationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6 (J7d): the event form's location screen fills its field from the device position,
 * reverse-geocoded by the server stand-in, and Done hands the text back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void devicePositionBecomesTheSavedEventLocation() throws Exception {
        long now = System.currentTimeMillis();
        // A one-hour event starting now, so it lands in today's card; its id is kept to read the
        // row back after Save.
        long eventId = AppHost.addEvent(AppHost.device(), "Dentist", now, now + 3600000);
        MainActivity main = AppHost.launch();
        ((ListView) AppGlobals.cardPresenter.itemView.findViewById(R.id.ilv)).performItemClick(null, 0, 0);
        EditEventActivity form = AppHost.follow(main, EditEventActivity.class);
        form.findViewById(R.id.tv_location).performClick();
        final LocationActivity location = AppHost.follow(form, LocationActivity.class);

        // Read before waiting, so the lambda compares against one fixed string; AppHost's
        // coordinates are joined as "lat,lng".
        final String address = address(AppHost.LATITUDE + "," + AppHost.LONGITUDE);
        // The field fills asynchronously, so the test polls rather than asserting at once.
        AppHost.waitFor(() -> address.equals(((EditText) location.findViewById(R.id.et_location)).getText().toString()));
        location.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The result is handed to the form by hand, with the location screen's result code and
        // intent, so the form's result handler receives the text.
        shadowOf(form).receiveResult(location.getIntent(), shadowOf(location).getResultCode(),
                shadowOf(location).getResultIntent());
        assertEquals(address, ((TextView) form.findViewById(R.id.tv_location)).getText().toString());

        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Save writes to the calendar provider; only EVENT_LOCATION of the seeded id is read back.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.EVENT_LOCATION},
                "_id=?", new String[]{"" + eventId}, null)) {
            cursor.moveToFirst();
            assertEquals(address, cursor.getString(0));
        }
    }

    /** An answer with an HTTP error status leaves the screen to fill its field from the next fix. */
    @Test
    public void geocodeErrorWaitsForTheNextFix() throws Exception {
        long now = System.currentTimeMillis();
        AppHost.addEvent(AppHost.device(), "Dentist", now, now + 3600000);
        MainActivity main = AppHost.launch();
        ((ListView) AppGlobals.cardPresenter.itemView.findViewById(R.id.ilv)).performItemClick(null, 0, 0);
        EditEventActivity form = AppHost.follow(main, EditEventActivity.class);
        form.findViewById(R.id.tv_location).performClick();
        // Swapped only while the location screen starts, so its first lookup goes under "none/"
        // and gets an error answer. It is restored right after, so later lookups reach the geocode
        // path.
        AppGlobals.mapsApiBase = AppHost.server.baseUrl() + "none/";
        final LocationActivity location = AppHost.follow(form, LocationActivity.class);
        AppGlobals.mapsApiBase = AppHost.server.baseUrl();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // One degree north of the start position, so the expected address is looked up for the new
        // fix.
        fix.setLatitude(AppHost.LATITUDE + 1);
        fix.setLongitude(AppHost.LONGITUDE);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) location.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        final String address = address((AppHost.LATITUDE + 1) + "," + AppHost.LONGITUDE);
        AppHost.waitFor(() -> address.equals(((EditText) location.findViewById(R.id.et_location)).getText().toString()));
    }

    /** The server's formatted address for "lat,lng", read apart from the app. */
    private static String address(String latlng) throws Exception {
        try (InputStream in = new URL(AppHost.server.baseUrl() + "geocode/json?latlng=" + latlng).openStream()) {
            // The \A delimiter makes next() return the whole body; the first result's
            // formatted_address is taken.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("results").getJSONObject(0).getString("formatted_address");
        }
    }
}
