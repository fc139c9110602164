/*
 * Process-wide mutable state held in public static fields: flags, content provider addresses,
 * service base addresses, shared lists, storage paths and references to the live calendar card.
 * Every reader sees whatever the last writer stored, since the fields are plain statics with no
 * locking. CalendarViewHolder, for instance, publishes its calendar view and root view here in its
 * constructor and reads todayMarker on every date change, and ConstellationViewHolder takes its
 * font and fortune service base from here. The storage paths are built once, when the class is
 * first loaded, from the external storage root at that moment.
 */
package com.solnevik.pandacal.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.pandacal.card.DayCard;
import com.solnevik.pandacal.card.OneCard;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.model.Holiday;
import com.solnevik.pandacal.model.ListItem;
import com.solnevik.pandacal.view.ICalendarView;

import java.util.ArrayList;

public class AppGlobals {

    public static Typeface customTypeface = null;

    public static boolean eventsChanged = false;
    public static boolean eventListStale = false;

    public static String calendarsUri = "content://com.android.calendar/calendars";
    /**
     * Unlike the three neighbouring provider strings, this one is taken from the platform's
     * CalendarContract constant rather than written out.
     */
    public static String eventsUri = CalendarContract.Events.CONTENT_URI.toString();
    public static String remindersUri = "content://com.android.calendar/reminders";
    public static String instancesUri = "content://com.android.calendar/instances";

    public static String prefsName = "calender_sp";
    public static String mapsApiBase = "https://maps.googleapis.com/maps/api/";
    public static String yahooApiBase = "https://query.yahooapis.com/v1/";
    /**
     * ConstellationViewHolder uses this as the Retrofit base address for fortune requests, and
     * Retrofit requires such a base to end in a slash.
     */
    public static String wnlApiBase = "http://int.calendar.example/index.php/Api/Index/";

    public static ArrayList<Holiday> holidayItems = new ArrayList<>();
    public static ArrayList<Holiday> almanacItems = new ArrayList<>();
    public static ArrayList<Holiday> eventItems = new ArrayList<>();
    public static ArrayList<EventDetail> reminderItems = new ArrayList<>();
    public static ArrayList<ListItem> checkedCalendars = new ArrayList<>();

    public static final String imageCacheDir = Environment.getExternalStorageDirectory() + "/PandaCalendar/ImageCache/";
    public static final String cameraDir = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/Camera/";
    public static final String iconFilePath = Environment.getExternalStorageDirectory() + "/PandaCalendar/ImageCache/icon.png";
    public static final String weatherImagePath = Environment.getExternalStorageDirectory() + "/PandaCalendar/ScreenImage/weather.png";
    public static final String constellationImagePath = Environment.getExternalStorageDirectory() + "/PandaCalendar/ScreenImage/constellation.jpg";

    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;
    public static int TYPE_FIVE = 5;
    public static int TYPE_SIX = 6;

    public static boolean enableCache = true;

    public static int weekViewYear = 0;
    public static int weekViewMonth = 0;
    public static int weekViewDay = 0;

    public static boolean isRefreshing = false;

    /**
     * Must be assigned before any date change reaches CalendarViewHolder, whose listener shows or
     * hides it without a null check.
     */
    public static ImageView todayMarker;

    public static View contentRoot;

    public static ICalendarView calendarView;

    /**
     * Loads the font from the app's assets on the first call and returns that same instance on
     * every later call, so the context passed in only matters the first time.
     */
    public static Typeface loadTypeface(Context context) {
        if (customTypeface == null) {
            customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Baskerville-Bold.ttf");
        }
        return customTypeface;
    }

    public static int launchYear = 0;
    public static int launchMonth = 0;

    public static int launchDay = 0;

    public static OneCard cardItem;
    public static DayCard cardPresenter;
}
