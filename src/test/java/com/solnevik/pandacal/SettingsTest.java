/*
 * Walks the drawer's Settings to three of its screens and checks both the saved setting and its
 * effect on other screens. open taps the navigation item and then a Settings row, following each
 * started activity. rows renders every list row through the adapter to read labels and checkmarks,
 * and dayEvents does the same for the home day card. Expected temperatures come from the server's
 * yql answers for AppHost's coordinates, fetched without going through the app.
 */
package com.solnevik.pandacal;

import android.app.Activity;
import android.app.Instrumentation;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.pandacal.activity.AboutActivity;
import com.solnevik.pandacal.activity.AccountSetActivity;
import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.activity.SettingActivity;
import com.solnevik.pandacal.activity.TempActivity;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.weather.WeatherActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: the temperature unit (J15), the calendar accounts shown (J17) and About (J18), each
 * reached from the drawer's Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** J15: tapping ℃ saves it, checks its row, and the weather card and weather screen show Celsius. */
    @Test
    public void celsiusRowSetsTheUnitOfCardAndScreen() throws Exception {
        AppHost.device();
        MainActivity main = AppHost.launch();
        // Position 2 of the home list is the weather card; its temperature stays empty until the
        // server answers, hence the wait.
        View card = AppHost.card(main, 2);
        TextView temperature = card.findViewById(R.id.tv_temperature);
        AppHost.waitFor(() -> temperature.length() > 0);
        ListView units = open(main, R.id.tv_temp, TempActivity.class).findViewById(R.id.lv_temp);
        assertEquals(Arrays.asList("℉", "℃"), rows(units, R.id.tv_religious));
        // The checkmark starts on the first row, ℉.
        assertEquals(Arrays.asList("shown", ""), rows(units, R.id.iv_checked));

        // Tapping row 1, ℃, should store the unit and move the checkmark.
        units.performItemClick(null, 1, 1);
        AppHost.idle();

        assertEquals("℃", SettingsStore.getTempUnit(main));
        assertEquals(Arrays.asList("", "shown"), rows(units, R.id.iv_checked));
        // Expected value is derived from the server's Fahrenheit reading and rounded: 75℉ gives
        // (75 − 32) / 1.8 = 23.9, shown as 24.
        int celsius = (int) Math.round((fahrenheit() - 32) / 1.8);
        // The card pads the number with two leading spaces, while the weather screen below shows
        // it without.
        assertEquals("  " + celsius + "°", temperature.getText().toString());
        card.performClick();
        TextView screen = AppHost.follow(main, WeatherActivity.class).findViewById(R.id.tv_temperature);
        assertEquals(celsius + "°", screen.getText().toString());
    }

    /** J17: unchecking a calendar keeps it unchecked and takes its events off the home screen. */
    @Test
    public void uncheckedCalendarsEventsLeaveTheHomeScreen() {
        long personal = AppHost.device();
        long work = AppHost.addCalendar("work@mail.example", "Work");
        long now = System.currentTimeMillis();
        AppHost.addEvent(personal, "Dentist", now, now + 3600000);
        // Standup starts a minute after Dentist, and the card is expected to list them in that
        // order.
        AppHost.addEvent(work, "Standup", now + 60000, now + 3600000);
        MainActivity main = AppHost.launch();
        assertEquals(Arrays.asList("Dentist", "Standup"), dayEvents());
        AccountSetActivity accounts = open(main, R.id.tv_account, AccountSetActivity.class);
        ListView list = accounts.findViewById(R.id.lv_account);
        assertEquals(Arrays.asList("Personal", "Work"), rows(list, R.id.tv_account));
        assertEquals(Arrays.asList("shown", "shown"), rows(list, R.id.iv_checked));

        // Row 1 is the Work calendar; tapping it unchecks it.
        list.performItemClick(null, 1, 1);
        AppHost.idle();
        accounts.finish();
        // main is resumed by hand after the accounts screen finishes, so its resume path runs as
        // it would on a return to it.
        new Instrumentation().callActivityOnResume(main);
        AppHost.idle();

        assertEquals(Arrays.asList("Dentist"), dayEvents());
        // Reopening the list shows the unchecked state was kept.
        list = open(main, R.id.tv_account, AccountSetActivity.class).findViewById(R.id.lv_account);
        assertEquals(Arrays.asList("shown", ""), rows(list, R.id.iv_checked));
    }

    /** J18: About shows its toolbar and the app's version. */
    @Test
    public void aboutShowsTheVersion() {
        AppHost.device();
        AboutActivity about = open(AppHost.launch(), R.id.tv_about, AboutActivity.class);
        assertEquals("About", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** G29: with no device calendar the accounts list offers "Add Account", which opens the system's screen. */
    @Test
    public void noDeviceCalendarOffersAddAccount() {
        AppHost.device();
        // Deletes every calendar, including the one AppHost.device set up, so the accounts list
        // has no calendar rows.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, null, null);
        AccountSetActivity accounts = open(AppHost.launch(), R.id.tv_account, AccountSetActivity.class);
        ListView list = accounts.findViewById(R.id.lv_account);
        assertEquals(Arrays.asList("Add Account"), rows(list, R.id.tv_account));

        list.performItemClick(null, 0, 0);

        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(accounts).getNextStartedActivity().getAction());
    }

    /** Opens the drawer's Settings and taps one of its rows. */
    private static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Each follow picks up the screen the previous one started, so the row click acts on the
        // live Settings screen.
        SettingActivity settings = AppHost.follow(main, SettingActivity.class);
        settings.findViewById(row).performClick();
        return AppHost.follow(settings, screen);
    }

    /** Per row of the list: the text of the view with the id, or "shown"/"" for a view without text. */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for every position, so rows not
            // laid out on screen are read too.
            View view = list.getAdapter().getView(i, null, list).findViewById(id);
            // A view without text reads "shown" when VISIBLE and "" otherwise, so ["shown", ""]
            // means the first row is checked.
            out.add(view instanceof TextView ? ((TextView) view).getText().toString()
                    : view.getVisibility() == View.VISIBLE ? "shown" : "");
        }
        return out;
    }

    /** The event titles in the home day card. */
    private static List<String> dayEvents() {
        // The list inside the day card held by AppGlobals.cardPresenter; each row's tv_alert gives
        // the event title.
        ListView list = AppGlobals.cardPresenter.itemView.findViewById(R.id.ilv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_alert)).getText().toString());
        }
        return out;
    }

    /** The server's current temperature (℉) at the device position, read apart from the app. */
    private static int fahrenheit() throws Exception {
        // Two queries, as the server answers them: the coordinates are reverse-geocoded to a
        // woeid, then the current condition's temp is read for that woeid.
        String woeid = yql("select * from ugeo.reversegeocode where latitude=" + AppHost.LATITUDE
                + " and longitude=" + AppHost.LONGITUDE).getJSONObject("result").getJSONObject("locations")
                .getJSONObject("woe").getString("woeid");
        return yql("select * from weather.forecast where woeid=" + woeid).getJSONObject("channel")
                .getJSONObject("item").getJSONObject("condition").getInt("temp");
    }

    private static JSONObject yql(String q) throws Exception {
        // The query is URL-encoded into the q parameter, and the body's query.results object is
        // returned.
        try (InputStream in = new URL(AppHost.server.baseUrl() + "public/yql?format=json&q=" + URLEncoder.encode(q, "UTF-8")).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("query").getJSONObject("results");
        }
    }
}
