/*
 * Tests WeatherActivity, opened by tapping the card at position 2 of the home list. It checks the
 * screen against answers read straight from the server's yql endpoint: a reverse geocode of
 * AppHost's coordinates, and weather.forecast by woeid. openFromCard stores the home screen and
 * card in fields, so later steps can check the card and the saved setting after the screen
 * changes. The city test drives the picker dialog's wheels by child position. The fallback test
 * counts location requests on the shadow LocationManager, and the last test calls
 * CalendarHelper.getMinutesUntil directly.
 */
package com.solnevik.pandacal;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.weather.WeatherActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: the weather screen opened from the home card, its city change and its share.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Set by openFromCard; JUnit makes a new instance for each test, so these hold only the
     * current test's launch.
     */
    private MainActivity main;
    private View card;

    @Test
    public void cardOpensTheForecastOfTheDevicePlace() throws Exception {
        WeatherActivity screen = openFromCard();
        // The expected place is the server's reverse-geocode result for the device coordinates.
        JSONObject woe = yql("select * from ugeo.reversegeocode where latitude=" + AppHost.LATITUDE
                + " and longitude=" + AppHost.LONGITUDE).getJSONObject("result").getJSONObject("locations").getJSONObject("woe");
        assertForecast(screen, woe.getString("woeid"));
    }

    @Test
    public void pickingACityShowsItsForecastOnScreenAndCard() throws Exception {
        final WeatherActivity screen = openFromCard();
        // Europe / Germany / Berlin in assets/cities.txt.
        final String berlin = weather("638242").getJSONObject("location").getString("city").toUpperCase();

        // Opens the city picker dialog; its content's first child holds the accept view at index 0
        // and a row of three wheels at index 1.
        screen.findViewById(R.id.tv_location).performClick();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The first two wheels go through select, so each listener fires; the last wheel is only
        // positioned.
        select((WheelView) ((ViewGroup) wheels.getChildAt(1)).getChildAt(0), 1);
        select((WheelView) ((ViewGroup) wheels.getChildAt(1)).getChildAt(1), 2);
        ((WheelView) ((ViewGroup) wheels.getChildAt(1)).getChildAt(2)).setCurrentItem(0);
        // Clicking the view at index 0 accepts the choice.
        wheels.getChildAt(0).performClick();
        // Both the screen and the home card must show the uppercased city name before the forecast
        // is checked.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return berlin.equals(text(screen.getWindow().getDecorView(), R.id.tv_location))
                        && berlin.equals(text(card, R.id.tv_location));
            }
        });

        assertForecast(screen, "638242");
        // The saved weather setting keeps the woeid as its name.
        assertEquals("638242", SettingsStore.loadWeather(main).getName());

        // A reconnect reloads the card for the saved city, not the place it started with.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs pending work for 1.5 s of real time, sleeping 20 ms between rounds, so a reload
        // started by the broadcast has time to finish.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppHost.idle();
        }
        assertEquals(berlin, text(card, R.id.tv_location));
    }

    @Test
    public void shareSendsTheScreenImage() throws Exception {
        WeatherActivity screen = openFromCard();

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));

        // The started activity is a chooser whose EXTRA_INTENT is the ACTION_SEND.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the tail of the path is compared.
        assertTrue(image.getPath().endsWith("/PandaCalendar/ScreenImage/weather.png"));
        // This test's storage (AppGlobals keeps the first test's path for the intent).
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PandaCalendar/ScreenImage/weather.png").length() > 0);
    }

    /** The device-location fallback's listener leaves with the screen; with location off it tells so. */
    @Test
    public void locationFallbackListensOnlyWhileOpen() {
        AppHost.device();
        // Cleared so the new screen has no held data and falls back to the device location.
        WeatherActivity.weatherData = null;
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<WeatherActivity> screen = Robolectric.buildActivity(WeatherActivity.class).setup();
        // Expects one request across GPS and network while the screen is set up, and none once it
        // is destroyed.
        assertEquals(1, requests(manager));
        screen.pause().stop().destroy();
        assertEquals(0, requests(manager));

        // With every provider off, a second screen with cleared data shows the toast.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        WeatherActivity.weatherData = null;
        Robolectric.buildActivity(WeatherActivity.class).setup();
        assertEquals("Can't get location info", ShadowToast.getTextOfLatestToast());
    }

    private static int requests(LocationManager manager) {
        // Sums both providers, so a single listener on either one counts once.
        return shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size()
                + shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size();
    }

    @Test
    public void sunArcCountsTheTwelveOClockHour() {
        // Minutes from sunrise to the observation time that SunRiseView places the sun by.
        assertEquals(360, CalendarHelper.getMinutesUntil("6:30 am", "Wed, 05 Mar 2025 12:30 PM EST"));
        // 12:30 AM comes before the 6:30 am sunrise, and the expected count is 0 rather than
        // negative. The line above expects 360 because 12 PM is noon, six hours after sunrise.
        assertEquals(0, CalendarHelper.getMinutesUntil("6:30 am", "Wed, 05 Mar 2025 12:30 AM EST"));
    }

    /** Opens the home screen, scrolls to the weather card, waits for its answer and taps it. */
    private WeatherActivity openFromCard() throws Exception {
        AppHost.device();
        main = AppHost.launch();
        card = AppHost.card(main, 2);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty location on the card means the server's answer is shown, so the tap
                // opens a loaded screen.
                return text(card, R.id.tv_location).length() > 0;
            }
        });
        card.performClick();
        return AppHost.follow(main, WeatherActivity.class);
    }

    /** Turns the wheel to the item as a user's fling does: the wheel then tells its listener. */
    private static void select(WheelView wheel, int index) {
        wheel.setCurrentItem(index);
        wheel.getOnItemSelectedListener().onItemSelected(index);
    }

    private static void assertForecast(WeatherActivity screen, String woeid) throws Exception {
        JSONObject channel = weather(woeid);
        JSONObject item = channel.getJSONObject("item");
        View root = screen.getWindow().getDecorView();
        // The city is shown uppercased; temperatures carry a ° suffix.
        assertEquals(channel.getJSONObject("location").getString("city").toUpperCase(), text(root, R.id.tv_location));
        assertEquals(item.getJSONObject("condition").getString("temp") + "°", text(root, R.id.tv_temperature));
        assertTrue(text(root, R.id.tv_weather).contains("Feels like "));
        ViewGroup grid = (ViewGroup) root.findViewById(R.id.gv_weather);
        JSONArray forecast = item.getJSONArray("forecast");
        // Expects exactly five forecast cells, matched in order with the first five forecast
        // entries.
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 5; i++) {
            JSONObject day = forecast.getJSONObject(i);
            View cell = grid.getChildAt(i);
            String[] date = day.getString("date").split(" ");
            // The first cell reads TODAY instead of its weekday.
            assertEquals(i == 0 ? "TODAY" : day.getString("day").toUpperCase(), text(cell, R.id.tv_day));
            // A date such as "05 Mar 2025" splits into day, month and year, and is expected as
            // "MAR.05".
            assertEquals((date[1] + "." + date[0]).toUpperCase(), text(cell, R.id.tv_date));
            assertEquals(day.getString("high") + "°", text(cell, R.id.tv_temperature1));
            assertEquals(day.getString("low") + "°", text(cell, R.id.tv_temperature2));
        }
    }

    /** The server's weather.forecast channel for the woeid, read apart from the app. */
    private static JSONObject weather(String woeid) throws Exception {
        return yql("select * from weather.forecast where woeid=" + woeid).getJSONObject("channel");
    }

    private static JSONObject yql(String q) throws Exception {
        try (InputStream in = new URL(AppHost.server.baseUrl() + "public/yql?format=json&q=" + URLEncoder.encode(q, "UTF-8")).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("query").getJSONObject("results");
        }
    }

    private static String text(View root, int id) {
        // Expects the view with the id to be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
