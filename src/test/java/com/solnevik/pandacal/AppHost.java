/*
 * Test helper for Robolectric runs. device prepares the environment before launch: it registers a
 * stub calendar provider for CalendarContract's authority, puts one location fix on the network
 * and GPS providers, and starts an ApiServer. It then adds one calendar and returns its id.
 * launch, card and follow drive activities, each draining the main looper so posted work has run
 * before a test looks. waitFor covers work that finishes on other threads, and texts reads the
 * visible text.
 */
package com.solnevik.pandacal;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.activity.WelcomeActivity;
import com.solnevik.pandacal.stubs.ApiServer;
import com.solnevik.pandacal.stubs.DeviceCalendarProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the device (calendar provider, a location fix;
 * HostApplication mounts the storage and grants the permissions), the web APIs' replacement server, and opening the app from its launcher.
 */
public class AppHost {

    /**
     * Both simulated location providers report this fix.
     */
    public static final double LATITUDE = 42.36, LONGITUDE = -71.06;
    /**
     * Static so one server serves every test in the run; device starts it only while it is null.
     */
    public static ApiServer server;

    /** Sets up the device and the server; returns the id of the one device calendar it adds. */
    public static long device() {
        // Retrofit hands its callbacks to the main thread only on an Android VM.
        System.setProperty("java.vm.name", "Dalvik");
        // Content-resolver calls to the calendar authority reach the stub.
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled with the same fix, so whichever one is queried gives the same
        // location.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(LATITUDE);
            fix.setLongitude(LONGITUDE);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(fix);
        }
        if (server == null) {
            server = ApiServer.start();
        }
        return addCalendar("me@mail.example", "Personal");
    }

    public static long addCalendar(String account, String displayName) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, displayName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, account);
        // The row is inserted through a URI that marks the caller as a sync adapter and names the
        // account. This matches how the platform calendar provider accepts new calendars.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google").build();
        // The new calendar's id is the last path segment of the returned row URI.
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values).getLastPathSegment());
    }

    public static long addEvent(long calendarId, String title, long begin, long end) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        // DTSTART and DTEND are epoch milliseconds, and the event is timed (not all-day) in the
        // default zone.
        values.put(CalendarContract.Events.DTSTART, begin);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.ALL_DAY, 0);
        values.put(CalendarContract.Events.HAS_ALARM, 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, values).getLastPathSegment());
    }

    /** Opens the launcher's splash and, after its three seconds, the home screen it starts. */
    public static MainActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor moves the paused main looper's clock on three seconds so the splash's delayed
        // start runs. The intent it fires is read back from the shadow and used to build
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs anything MainActivity posted while starting.
        idle();
        return main;
    }

    /** Scrolls the home list to the card at the position and returns its view. */
    public static View card(MainActivity main, int position) {
        RecyclerView rcy = main.findViewById(R.id.rcy);
        // scrollToPosition only requests a layout; idle lets it happen so the view holder exists
        // when looked up.
        rcy.scrollToPosition(position);
        idle();
        return rcy.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names lets a wrong target fail with the name that was actually started.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs everything already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits up to 15 seconds, polling every 20 ms. Each pass sleeps so network threads can
        // progress, then idles the main looper so their posted callbacks run before the condition
        // is checked again.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** The texts shown under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Depth-first: a view's own text comes before its children's, and subclasses such as
        // Button count as TextViews. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
