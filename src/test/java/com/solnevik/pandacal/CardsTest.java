/*
 * Drives the home screen's weather, horoscope and picture cards under Robolectric and checks what
 * they show against JSON that the private get helper fetches from the server the app is pointed
 * at. Each test calls AppHost.device(), launches MainActivity and reaches a card by its adapter
 * position: 2 is weather, 3 is picture and 4 is horoscope. Because loads are asynchronous, the
 * tests wait on AppHost.waitFor before asserting. Some tests point the static AppGlobals API bases
 * at an unreachable address, so the @After method puts all three back on the server's base URL.
 * Helpers turn the sign picker, compare a horoscope reading and read a view's text.
 */
package com.solnevik.pandacal;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.card.WeatherCard;
import com.solnevik.pandacal.picker.lib.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's weather (J9), horoscope (J11) and picture (J13) cards, filled from the
 * server stand-in; expected values are read from the same server.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Loopback port 1 serves as a base URL whose requests do not reach the server. Tests assign it
     * to the AppGlobals API bases to make the cards' requests fail.
     */
    private static final String DEAD = "http://127.0.0.1:1/";

    /**
     * Runs after every test. The API bases are static fields, so without this a redirected base
     * would carry over into later tests in the same process.
     */
    @After
    public void serverBack() {
        // The chained assignment gives the Yahoo, wnl and maps bases the same server URL in one
        // statement.
        AppGlobals.yahooApiBase = AppGlobals.wnlApiBase = AppGlobals.mapsApiBase = AppHost.server.baseUrl();
    }

    // J9: the forecast for the device location, in Celsius as chosen, the place in capitals.
    @Test
    public void weatherCardShowsLocalForecastInChosenUnit() throws Exception {
        AppHost.device();
        // The unit is written before launch so that the card's first load already uses Celsius.
        // commit writes synchronously, so the value is in place when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppGlobals.prefsName, Context.MODE_PRIVATE)
                .edit().putString("tempUnit", "℃").commit();
        View card = AppHost.card(AppHost.launch(), 2);
        TextView temperature = card.findViewById(R.id.tv_temperature);
        // The forecast arrives asynchronously, and an empty temperature view means nothing has
        // been bound yet.
        AppHost.waitFor(() -> temperature.length() > 0);

        // The expected values come from the same two YQL queries. The first reverse-geocodes the
        // device coordinates to a woeid, and the second fetches that woeid's forecast channel.
        String woeid = get("public/yql", "select * from ugeo.reversegeocode where latitude=" + AppHost.LATITUDE
                + " and longitude=" + AppHost.LONGITUDE).getJSONObject("query").getJSONObject("results")
                .getJSONObject("result").getJSONObject("locations").getJSONObject("woe").getString("woeid");
        JSONObject channel = get("public/yql", "select * from weather.forecast where woeid=" + woeid)
                .getJSONObject("query").getJSONObject("results").getJSONObject("channel");
        int fahrenheit = channel.getJSONObject("item").getJSONObject("condition").getInt("temp");
        // The server reports Fahrenheit, and the card shows (F − 32) / 1.8 rounded, after two
        // spaces and before a degree sign. For example, 77 °F gives "  25°".
        assertEquals("  " + Math.round((fahrenheit - 32) / 1.8) + "°", temperature.getText().toString());
        assertEquals(city(channel), ((TextView) card.findViewById(R.id.tv_location)).getText().toString());
        JSONArray forecast = channel.getJSONObject("item").getJSONArray("forecast");
        int[] days = {R.id.tv_day1, R.id.tv_day2, R.id.tv_day3};
        // The first three forecast entries map in order to tv_day1 to tv_day3, each showing its
        // day name in upper case.
        for (int i = 0; i < days.length; i++) {
            TextView day = card.findViewById(days[i]);
            assertEquals(forecast.getJSONObject(i).getString("day").toUpperCase(), day.getText().toString());
            // Index 3 of getCompoundDrawables is the bottom drawable, so each day must have a
            // drawable set below its name.
            assertNotNull(day.getCompoundDrawables()[3]);
        }
    }

    // Location switched off: a toast, no crash; a city picked later still loads.
    @Test
    public void weatherCardWithLocationOffSaysSoAndTakesAPickedCity() throws Exception {
        AppHost.device();
        Application app = RuntimeEnvironment.getApplication();
        // Location is disabled before launch, so the card's first location request already fails
        // and raises the toast checked below.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        MainActivity main = AppHost.launch();
        View card = AppHost.card(main, 2);
        assertTrue(ShadowToast.showedToast("Can't get location info"));
        ((WeatherCard) ((RecyclerView) main.findViewById(R.id.rcy)).findViewHolderForAdapterPosition(2)).setCity("638242");
        String berlin = city(get("public/yql", "select * from weather.forecast where woeid=638242")
                .getJSONObject("query").getJSONObject("results").getJSONObject("channel"));
        // Waits until the location label equals that city, which city() has upper-cased the way
        // the card does.
        AppHost.waitFor(() -> berlin.equals(text(card, R.id.tv_location)));
    }

    // The home screen's end leaves no card receiver and no location listener behind; reconnects
    // while it lives keep one listener.
    @Test
    public void destroyedHomeLeavesNoCardReceiverOrLocationListener() {
        AppHost.device();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        MainActivity main = AppHost.launch();
        // Binds positions 0 to 4 so that every home card has been created before the registration
        // checks.
        for (int i = 0; i < 5; i++) {
            AppHost.card(main, i);
        }
        // Two connectivity broadcasts in a row simulate reconnects. The assertion below requires
        // that they leave exactly one location listener rather than adding one each time.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());

        // callActivityOnDestroy runs onDestroy directly on the live activity.
        new Instrumentation().callActivityOnDestroy(main);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // Fails, with the receiver's class name as the message, if any receiver still registered
        // belongs to the card package.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            String name = wrapper.getBroadcastReceiver().getClass().getName();
            assertFalse(name, name.startsWith("com.solnevik.pandacal.card."));
        }
    }

    // J11: today's sign with its reading; a sign picked through iv_change is loaded and saved.
    @Test
    public void horoscopeCardShowsTodaysSignAndReloadsForPickedSign() throws Exception {
        AppHost.device();
        View card = AppHost.card(AppHost.launch(), 4);
        // The expected sign comes from the app's own date-based helper, so the test agrees with
        // the card on any day.
        String sign = CalendarHelper.getCurrentZodiacSign();
        assertEquals(sign, text(card, R.id.tv_constellation));
        assertReading(card, sign);

        // Picks a sign other than today's so that the change is visible. The fallback pair makes
        // sure the picked sign never equals the current one.
        String other = sign.equals("Leo") ? "Aries" : "Leo";
        card.findViewById(R.id.iv_change).performClick();
        pick(other);
        assertEquals(other, text(card, R.id.tv_constellation));
        assertReading(card, other);
        // The picked sign must also be stored through SettingsStore, not only shown.
        assertEquals(other, SettingsStore.getConstellation(RuntimeEnvironment.getApplication()));

        // Two picks before the first answer: each answer is kept under its own sign, the last shown.
        String first = sign.equals("Gemini") ? "Cancer" : "Gemini", last = sign.equals("Virgo") ? "Libra" : "Virgo";
        // Two picks follow each other before the first answer is waited for.
        card.findViewById(R.id.iv_change).performClick();
        pick(first);
        card.findViewById(R.id.iv_change).performClick();
        pick(last);
        // A new CacheStore over the same application reads the rows that the card wrote.
        CacheStore cache = new CacheStore(RuntimeEnvironment.getApplication());
        // Cache rows are keyed by the date as yyyy-MM-dd in the default time zone, the same key
        // the card is expected to use.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Waits until the first pick's answer is stored under the first sign. An answer dropped or
        // filed under the last sign would keep this null.
        AppHost.waitFor(() -> cache.getConstellationCache(today, first) != null);
        assertTrue(cache.getConstellationCache(today, first).contains(horoscope(first).getString("text")));
        // Even though the first answer may land later, the card must still show the last pick's
        // reading.
        assertReading(card, last);
    }

    // J13: today's picture and quote; a second look the same day comes from the cache.
    @Test
    public void pictureCardShowsTodaysPictureAndQuoteCachedForTheDay() throws Exception {
        AppHost.device();
        View card = AppHost.card(AppHost.launch(), 3);
        ImageView picture = card.findViewById(R.id.iv_one);
        // The test waits for the scale type to become CENTER_CROP as its sign that the picture has
        // been set.
        AppHost.waitFor(() -> picture.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        String quote = get("oneWord.html", null).getString("text");
        TextView word = card.findViewById(R.id.tv_word);
        assertEquals(quote, word.getText().toString());
        // The first space-separated word carries a RelativeSizeSpan, so the first span found must
        // end where that word ends. For example, in "Live simply" it ends at index 4.
        RelativeSizeSpan[] spans = ((Spanned) word.getText()).getSpans(0, quote.length(), RelativeSizeSpan.class);
        assertEquals(quote.split(" ")[0].length(), ((Spanned) word.getText()).getSpanEnd(spans[0]));

        // With the wnl base unreachable, the second launch can only show the quote from that day's
        // cache row.
        AppGlobals.wnlApiBase = DEAD;
        View again = AppHost.card(AppHost.launch(), 3);
        assertEquals(quote, text(again, R.id.tv_word));
    }

    // The cache keeps a row a day for the quote and a row a day and sign for the horoscope: a
    // second save of the same day (and sign) updates that row alone.
    @Test
    public void cacheSavedAgainKeepsOtherDaysAndSigns() {
        AppHost.device();
        CacheStore cache = new CacheStore(RuntimeEnvironment.getApplication());
        // Two different days are saved, and then the second day again. Only that day's row may
        // change, and the earlier day must keep its value.
        cache.saveOneCache("yesterday", "2026-12-14");
        cache.saveOneCache("today", "2026-12-15");
        cache.saveOneCache("today again", "2026-12-15");
        assertEquals("yesterday", cache.getOneCache("2026-12-14"));
        assertEquals("today again", cache.getOneCache("2026-12-15"));
        // Horoscope rows are keyed by day and sign together. Saving Aries twice must overwrite
        // only the Aries row and leave Leo untouched.
        cache.saveConstellationCache("leo", "2026-12-15", "Leo");
        cache.saveConstellationCache("aries", "2026-12-15", "Aries");
        cache.saveConstellationCache("aries again", "2026-12-15", "Aries");
        assertEquals("leo", cache.getConstellationCache("2026-12-15", "Leo"));
        assertEquals("aries again", cache.getConstellationCache("2026-12-15", "Aries"));
    }

    // No network: the failed requests and the connectivity broadcast end in toasts, not crashes.
    @Test
    public void cardsSayNetworkIsOffWithoutCrashing() throws Exception {
        AppHost.device();
        Application app = RuntimeEnvironment.getApplication();
        // Marks the default network inactive and points every API base at the dead address, so
        // both the connectivity check and the requests fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        AppGlobals.yahooApiBase = AppGlobals.wnlApiBase = AppGlobals.mapsApiBase = DEAD;
        MainActivity main = AppHost.launch();
        AppHost.card(main, 3);
        View horoscope = AppHost.card(main, 4);
        // When its request fails, the horoscope card leaves its lucky number at "0". The test
        // waits for that together with the location-failure toast.
        AppHost.waitFor(() -> ShadowToast.showedToast("Get location failure") && "0".equals(text(horoscope, R.id.tv_lucky_num)));

        // With no active network, the connectivity broadcast must end in the network-failure toast
        // rather than a crash.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        assertTrue(ShadowToast.showedToast("The network is connet failure"));

        // An error status (a path the server lacks) is a failure too; the picture card logs it.
        ShadowToast.reset();
        // This base sits on the real server under a path it does not serve, so the connection
        // succeeds but the answer is HTTP 404. mapsApiBase still points at the dead address from
        // above.
        AppGlobals.yahooApiBase = AppGlobals.wnlApiBase = AppHost.server.baseUrl() + "none/";
        main = AppHost.launch();
        AppHost.card(main, 3);
        View again = AppHost.card(main, 4);
        // Also waits for the picture card's log line under the tag "info" that carries the 404
        // status.
        AppHost.waitFor(() -> ShadowToast.showedToast("Get location failure") && "0".equals(text(again, R.id.tv_lucky_num))
                && ShadowLog.getLogsForTag("info").stream().anyMatch(log -> log.msg.equals("网络请求HTTP 404")));
    }

    /** Turns the wheel of the picker last opened to the sign and taps Done. */
    private static void pick(String sign) {
        // The wheel is looked up in the most recent dialog, which is the one iv_change has just
        // opened.
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.constellationpicker);
        // getZodiacIndex turns the sign name into the wheel position. Child 0 of the wheel's
        // parent is then clicked as the Done button.
        wheel.setCurrentItem(CalendarHelper.getZodiacIndex(sign));
        ((ViewGroup) wheel.getParent()).getChildAt(0).performClick();
    }

    /** Waits for the card to show the server's reading of today for the sign. */
    private static void assertReading(View card, String sign) throws Exception {
        JSONObject today = horoscope(sign);
        // Only the reading text is waited on, because the same answer fills the lucky number and
        // the bars, which are then compared at once.
        AppHost.waitFor(() -> today.getString("text").equals(text(card, R.id.tv_word)));
        assertEquals(today.getString("luckyNumber"), text(card, R.id.tv_lucky_num));
        // bars and keys are parallel arrays. Each RatingBar must show exactly the integer under
        // the matching JSON key, with zero tolerance.
        int[] bars = {R.id.rb_love, R.id.rb_mood, R.id.rb_career, R.id.rb_wellness};
        String[] keys = {"love", "mood", "career", "wellness"};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(today.getInt(keys[i]), ((RatingBar) card.findViewById(bars[i])).getRating(), 0);
        }
    }

    private static JSONObject horoscope(String sign) throws Exception {
        // Fetches the server's horoscope for the sign and keeps only its "today" object.
        return get("yunShi/?starname=" + sign, null).getJSONObject("today");
    }

    private static String city(JSONObject channel) throws Exception {
        // The card shows the city in upper case, so the expected value is upper-cased the same
        // way.
        return channel.getJSONObject("location").getString("city").toUpperCase();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static JSONObject get(String path, String yql) throws Exception {
        // When yql is given, format=json and the URL-encoded query are appended to the path. With
        // null, the path is used as it stands.
        String url = AppHost.server.baseUrl() + path + (yql == null ? "" : "?format=json&q=" + URLEncoder.encode(yql, "UTF-8"));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter (start of input) makes Scanner return the whole body as one token,
            // and an empty body would make next() throw. The stream closes with the try block.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
