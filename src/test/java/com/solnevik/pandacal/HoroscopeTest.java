/*
 * Robolectric tests of the horoscope screen, ConstellationActivity. It is reached either by
 * tapping a home-screen card or by building it directly with "value" (sign) and "data" (answer)
 * extras. Expected texts come from answer(), which fetches the same yunShi/ JSON from
 * AppHost.server without going through the app, so every assertion compares the screen with the
 * server's own data. AppGlobals.wnlApiBase is static and steers the app's loads; tests that move
 * it put the server's base URL back. Sign changes go through the screen's picker dialog, and
 * AppHost.waitFor polls for the loads that run in the background.
 */
package com.solnevik.pandacal;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnevik.pandacal.activity.ConstellationActivity;
import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.picker.lib.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: the horoscope screen opened from the home card, its sign change and its share.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

    /**
     * The order is the picker wheel's order: a sign's index is its wheel item, and (i + 1) % 12
     * takes the next sign, Pisces wrapping to Aries.
     */
    private static final List<String> SIGNS = Arrays.asList("Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces");

    /**
     * Set by openFromCard, so only tests that open through the card can read main and card.
     */
    private MainActivity main;
    private View card;

    @Test
    public void cardOpensTheFourTabs() throws Exception {
        ConstellationActivity screen = openFromCard();
        String sign = text(card, R.id.tv_constellation);
        JSONObject answer = answer(sign);
        // The screen opens on the card's sign, with the today tab showing.
        assertEquals(sign, text(screen, R.id.tv_constellation));
        assertDay(screen, answer.getJSONObject("today"));

        screen.findViewById(R.id.tv_tomorrow).performClick();
        assertDay(screen, answer.getJSONObject("tomorrow"));

        screen.findViewById(R.id.tv_week).performClick();
        JSONObject week = answer.getJSONObject("week");
        // Each tab shows title, a blank line and text; the week title is compared after
        // Html.fromHtml, the month title as it comes.
        assertEquals(Html.fromHtml(week.getString("title")) + "\n\n" + week.getString("text"), text(screen, R.id.tv_info));

        screen.findViewById(R.id.tv_month).performClick();
        JSONObject month = answer.getJSONObject("month");
        assertEquals(month.getString("title") + "\n\n" + month.getString("text"), text(screen, R.id.tv_info));
    }

    @Test
    public void changingTheSignChangesScreenAndCard() throws Exception {
        final ConstellationActivity screen = openFromCard();
        // The sign after the card's, so the pick is always a change.
        final String sign = SIGNS.get((SIGNS.indexOf(text(card, R.id.tv_constellation)) + 1) % 12);
        final String today = answer(sign).getJSONObject("today").getString("text");
        // Switching to the month tab first means today's text below can only show if the pick
        // moves back to the today tab.
        screen.findViewById(R.id.tv_month).performClick();

        pick(screen, sign);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the screen and the home card must show the new sign's text for today.
                return today.equals(text(screen, R.id.tv_info)) && today.equals(text(card, R.id.tv_word));
            }
        });

        // Today's text is shown under today's tab, with its sections.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_arrow1).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_arrow4).getVisibility());
        assertTrue(screen.findViewById(R.id.tv_constellation1).isShown());
        assertEquals(sign, text(screen, R.id.tv_constellation));
        assertEquals(sign, text(card, R.id.tv_constellation));
        // The chosen sign is also stored in SettingsStore.
        assertEquals(sign, SettingsStore.getConstellation(main));
    }

    /** A failed load for a new sign blanks the stored week title along with its text. */
    @Test
    public void failedLoadBlanksTheWeekTitle() throws Exception {
        final ConstellationActivity screen = openFromCard();
        String sign = SIGNS.get((SIGNS.indexOf(text(card, R.id.tv_constellation)) + 1) % 12);
        // Loads now go to this base URL; the wait for a lucky number of "0" below marks the failed
        // load.
        AppGlobals.wnlApiBase = "http://127.0.0.1:1/";
        pick(screen, sign);
        AppHost.waitFor(() -> "0".equals(text(screen, R.id.tv_lucky_num)));
        // Put back before the week tab is read, since the static base also serves later tests.
        AppGlobals.wnlApiBase = AppHost.server.baseUrl();

        screen.findViewById(R.id.tv_week).performClick();
        // With title and text both blank only the two-line separator is left.
        assertEquals("\n\n", text(screen, R.id.tv_info));
    }

    /** A sign's answer that comes after the next pick is kept for its own sign, not shown under the other. */
    @Test
    public void lateAnswerGoesToTheSignAskedFor() throws Exception {
        AppHost.device();
        // Today's date in this form is the cache key, together with the sign.
        final String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        final CacheStore cache = new CacheStore(RuntimeEnvironment.getApplication());
        // Leo's answer is cached for today before the screen opens.
        cache.saveConstellationCache(answer("Leo").toString(), date, "Leo");
        final ConstellationActivity screen = open("Leo", answer("Leo").toString());
        final String virgo = answer("Virgo").getJSONObject("today").getString("text");
        // Virgo then Leo straight away, so Virgo's answer can arrive while Leo is shown.
        pick(screen, "Virgo");
        pick(screen, "Leo");
        // Ends when Virgo's text shows (the test then fails) or Virgo's answer is in the cache;
        // Leo's text must still be shown.
        AppHost.waitFor(() -> virgo.equals(text(screen, R.id.tv_info)) || cache.getConstellationCache(date, "Virgo") != null);
        assertEquals(answer("Leo").getJSONObject("today").getString("text"), text(screen, R.id.tv_info));
        assertEquals(virgo, new JSONObject(cache.getConstellationCache(date, "Virgo")).getJSONObject("today").getString("text"));
    }

    /** An HTTP error status shows as a failed load. */
    @Test
    public void httpErrorShowsAsAFailedLoad() throws Exception {
        AppHost.device();
        // Requests to this path get an HTTP error status; the finally block puts the base back
        // even if the wait fails.
        AppGlobals.wnlApiBase = AppHost.server.baseUrl() + "none/";
        try {
            // With null data the screen has no answer handed over and loads one itself.
            final ConstellationActivity screen = open("Leo", null);
            AppHost.waitFor(() -> "0".equals(text(screen, R.id.tv_lucky_num)));
        } finally {
            AppGlobals.wnlApiBase = AppHost.server.baseUrl();
        }
    }

    @Test
    public void shareSendsTheSignImageAndText() throws Exception {
        ConstellationActivity screen = openFromCard();
        String sign = text(screen, R.id.tv_constellation);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));

        // The started activity is a chooser, with the send intent wrapped in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.getPath().endsWith("/PandaCalendar/ScreenImage/constellation.jpg"));
        // The screenshot file must exist and not be empty.
        assertTrue(new File(image.getPath()).length() > 0);
        // The text is the sign, the shown date, a colon and today's text, with no spaces.
        assertEquals(sign + text(screen, R.id.tv_date) + ":" + answer(sign).getJSONObject("today").getString("text"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the home screen, scrolls to the horoscope card, waits for its answer and taps it. */
    private ConstellationActivity openFromCard() throws Exception {
        AppHost.device();
        main = AppHost.launch();
        // Card 4 of the home list is the horoscope card.
        card = AppHost.card(main, 4);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A word on the card shows its answer has arrived, so the tap opens the screen
                // with data.
                return text(card, R.id.tv_word).length() > 0;
            }
        });
        card.performClick();
        // AppHost.follow opens the activity the tap started.
        return AppHost.follow(main, ConstellationActivity.class);
    }

    /** Opens the screen on the sign, with the answer the home card hands over (null: none). */
    private static ConstellationActivity open(String sign, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstellationActivity.class);
        // setup() runs the activity up to resumed, so its views are filled.
        return Robolectric.buildActivity(ConstellationActivity.class, intent.putExtra("value", sign).putExtra("data", data)).setup().get();
    }

    /** Picks the sign on the screen's sign picker. */
    private static void pick(ConstellationActivity screen, String sign) {
        screen.findViewById(R.id.tv_constellation).performClick();
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.constellationpicker);
        wheel.setCurrentItem(SIGNS.indexOf(sign));
        ((ViewGroup) wheel.getParent()).getChildAt(0).performClick();
    }

    private void assertDay(ConstellationActivity screen, JSONObject day) throws Exception {
        assertEquals(day.getString("text"), text(screen, R.id.tv_info));
        assertEquals(day.getString("luckyNumber"), text(screen, R.id.tv_lucky_num));
        int[] bars = {R.id.rb_love, R.id.rb_mood, R.id.rb_career, R.id.rb_wellness, R.id.rb_finance};
        String[] keys = {"love", "mood", "career", "wellness", "finance"};
        for (int i = 0; i < bars.length; i++) {
            // Ratings are cut to int; the key names the failing bar in the message.
            assertEquals(keys[i], day.getInt(keys[i]), (int) ((RatingBar) screen.findViewById(bars[i])).getRating());
        }
        // The first three entries of "match" fill the three match views in order.
        assertEquals(day.getJSONArray("match").getString(0), text(screen, R.id.tv_constellation1));
        assertEquals(day.getJSONArray("match").getString(1), text(screen, R.id.tv_constellation2));
        assertEquals(day.getJSONArray("match").getString(2), text(screen, R.id.tv_constellation3));
    }

    /** The server's yunShi/ answer for the sign, read apart from the app. */
    private static JSONObject answer(String sign) throws Exception {
        // The sign goes into the query as is; the signs are plain ASCII letters.
        try (InputStream in = new URL(AppHost.server.baseUrl() + "yunShi/?starname=" + sign).openStream()) {
            // The \A delimiter makes Scanner return the whole body as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ConstellationActivity screen, int id) {
        // Views are looked up from the screen's decor view.
        return text(screen.getWindow().getDecorView(), id);
    }
}
