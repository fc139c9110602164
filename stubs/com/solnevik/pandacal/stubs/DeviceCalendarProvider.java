// Stand-in for the device's calendar provider (authority com.android.calendar), written for this
// project: Robolectric has no device apps. Backed by an in-memory SQLite db, it serves only the
// URIs, columns, selections and inserts the app uses: calendars, events, reminders and
// instances/when/<begin>/<end>, the last expanding the repeat rules the app writes.
package com.solnevik.pandacal.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DeviceCalendarProvider extends ContentProvider {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table calendars(_id integer primary key autoincrement, name text,"
                    + " account_name text, account_type text, calendar_displayName text,"
                    + " visible integer, calendar_color integer, calendar_access_level integer,"
                    + " sync_events integer, calendar_timezone text, ownerAccount text,"
                    + " canOrganizerRespond integer)");
            db.execSQL("create table events(_id integer primary key autoincrement,"
                    + " calendar_id integer, title text, dtstart integer, dtend integer,"
                    + " allDay integer, duration text, hasAlarm integer, eventLocation text,"
                    + " description text, rrule text, rdate text, eventTimezone text,"
                    + " deleted integer default 0)");
            // Events as the app reads them: with the calendar's columns, as the device's Events view.
            db.execSQL("create view events_view as select e.*, c.calendar_displayName,"
                    + " c.calendar_timezone, c.visible from events e"
                    + " left join calendars c on e.calendar_id = c._id");
            db.execSQL("create table reminders(_id integer primary key autoincrement,"
                    + " event_id integer, minutes integer, method integer)");
            // Filled afresh by each instances query.
            db.execSQL("create table instances(begin integer, end integer, event_id integer,"
                    + " calendar_id integer, title text, startDay integer, endDay integer,"
                    + " startMinute integer, endMinute integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> path = uri.getPathSegments();
        String table = path.get(0);
        if (table.equals("events")) {
            table = "events_view";
        } else if (table.equals("instances")) {
            expand(db, Long.parseLong(path.get(2)), Long.parseLong(path.get(3)));
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Reads the rows now, before the next instances query refills the table.
        cursor.getCount();
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        // Inserts whatever it is given. Android's provider throws IllegalArgumentException for an
        // event that lacks calendar_id, dtstart or eventTimezone, and lets only a sync adapter
        // insert calendars.
        long id = helper.getWritableDatabase().insert(table, null, noEmptyEnd(values));
        return Uri.parse("content://com.android.calendar/" + table + "/" + id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Uses only the first path segment, so an id in the URI is ignored and only the selection
        // picks the rows. In Android's provider, events/<id> updates that one event.
        return helper.getWritableDatabase().update(uri.getPathSegments().get(0),
                noEmptyEnd(values), selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 2) {
            selection = "_id=?";
            selectionArgs = new String[]{path.get(1)};
        }
        return helper.getWritableDatabase().delete(path.get(0), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null, whereas Android's calendar provider gives a MIME type such as
        // vnd.android.cursor.dir/event for its URIs.
        return null;
    }

    /** The app writes dtend "" for repeating events; the device stores that as no end. */
    private static ContentValues noEmptyEnd(ContentValues values) {
        values = new ContentValues(values);
        if ("".equals(values.getAsString("dtend"))) {
            values.putNull("dtend");
        }
        return values;
    }

    /** Fills the instances table with the occurrences of not deleted events that overlap [begin, end]. */
    private static void expand(SQLiteDatabase db, long begin, long end) {
        db.delete("instances", null, null);
        Cursor c = db.rawQuery("select _id, calendar_id, title, dtstart, dtend, duration, rrule"
                + " from events where deleted=0", null);
        while (c.moveToNext()) {
            long start = c.getLong(3);
            long length = c.isNull(4) ? parseDuration(c.getString(5)) : c.getLong(4) - start;
            String rrule = c.getString(6);
            if (rrule == null || rrule.isEmpty()) {
                addInstance(db, c, start, length, begin, end);
                continue;
            }
            String freq = "";
            int interval = 1;
            int count = 0;
            int monthDay = 0;
            // Reads only FREQ, INTERVAL, COUNT and BYMONTHDAY, so UNTIL, BYDAY and any other part
            // is ignored and rdate is never read. Android's provider expands the full RFC 5545
            // rule.
            for (String part : rrule.split(";")) {
                String[] kv = part.split("=");
                if (kv[0].equals("FREQ")) {
                    freq = kv[1];
                } else if (kv[0].equals("INTERVAL")) {
                    interval = Integer.parseInt(kv[1]);
                } else if (kv[0].equals("COUNT")) {
                    count = Integer.parseInt(kv[1]);
                } else if (kv[0].equals("BYMONTHDAY")) {
                    monthDay = Integer.parseInt(kv[1]);
                }
            }
            Calendar first = Calendar.getInstance();
            first.setTimeInMillis(start);
            if (monthDay == 0) {
                monthDay = first.get(Calendar.DAY_OF_MONTH);
            }
            int field = freq.equals("DAILY") ? Calendar.DAY_OF_MONTH
                    : freq.equals("WEEKLY") ? Calendar.WEEK_OF_YEAR
                    : freq.equals("MONTHLY") ? Calendar.MONTH : Calendar.YEAR;
            for (int k = 0; count == 0 || k < count; k++) {
                Calendar at = (Calendar) first.clone();
                boolean byDay = field == Calendar.MONTH || field == Calendar.YEAR;
                if (byDay) {
                    at.set(Calendar.DAY_OF_MONTH, 1);
                }
                at.add(field, k * interval);
                if (at.getTimeInMillis() > end) {
                    break;
                }
                if (byDay) {
                    // A month without the day, or a year without Feb 29, has no occurrence.
                    if (monthDay > at.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        continue;
                    }
                    at.set(Calendar.DAY_OF_MONTH, monthDay);
                }
                if (at.getTimeInMillis() >= start) {
                    addInstance(db, c, at.getTimeInMillis(), length, begin, end);
                }
            }
        }
        c.close();
    }

    private static void addInstance(SQLiteDatabase db, Cursor event, long start, long length,
                                    long begin, long end) {
        long stop = start + length;
        if (start > end || stop < begin) {
            return;
        }
        TimeZone zone = TimeZone.getDefault();
        long localStart = start + zone.getOffset(start);
        long localStop = stop + zone.getOffset(stop);
        // startDay/endDay are Julian day numbers, startMinute/endMinute minutes into that day.
        db.execSQL("insert into instances values(?,?,?,?,?,?,?,?,?)", new Object[]{start, stop,
                event.getLong(0), event.getLong(1), event.getString(2),
                localStart / DAY + 2440588, localStop / DAY + 2440588,
                localStart % DAY / 60000, localStop % DAY / 60000});
    }

    /** "P<n>S" or "P<n>D", the forms the app writes; none counts as no length. */
    private static long parseDuration(String duration) {
        if (duration == null) {
            return 0;
        }
        long n = Long.parseLong(duration.substring(1, duration.length() - 1));
        return duration.endsWith("D") ? n * DAY : n * 1000;
    }
}
