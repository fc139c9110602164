/*
 * Exercises the events list, the create form and the edit form under Robolectric. Events and
 * reminders are inserted through the ContentResolver, and the tests assert both on what screens
 * show and on rows read back from the events and reminders URIs. Each test seeds its calendar with
 * AppHost.device(), usually adds events at noon relative to today, launches MainActivity and
 * follows each started activity in the order a user would reach it. Sub-screens for repeat and
 * reminder either update the form themselves or hand their result over through pick. The 400×1000
 * dp qualifier fixes the sizes from which touch coordinates are computed.
 */
package com.solnevik.pandacal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.pandacal.activity.EventsActivity;
import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.calendar.DensityUtils;
import com.solnevik.pandacal.event.AccountsActivity;
import com.solnevik.pandacal.event.EditEventActivity;
import com.solnevik.pandacal.event.NewActivity;
import com.solnevik.pandacal.event.NotificationActivity;
import com.solnevik.pandacal.event.NotificationCustomActivity;
import com.solnevik.pandacal.event.RepeatActivity;
import com.solnevik.pandacal.event.RepeatCustomActivity;
import com.solnevik.pandacal.model.Settings;
import com.solnevik.pandacal.picker.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events (issue 5): the events list with swipe delete (J5), the create form (J6) and the edit
 * form with account, repeat and reminder (J7), on the calendar-provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class EventsTest {

    /**
     * One hour in milliseconds, which is the length of every seeded event.
     */
    private static final long HOUR = 3600000;

    @Test
    public void eventsListGroupsByDayAndSwipeDeletesEventWithItsReminder() {
        long calendar = AppHost.device();
        // Events yesterday, today and tomorrow at noon, so that each falls in a different group of
        // the list.
        AppHost.addEvent(calendar, "Dentist", noon(-1), noon(-1) + HOUR);
        long lunch = AppHost.addEvent(calendar, "Lunch", noon(0), noon(0) + HOUR);
        // Lunch gets a 10-minute reminder so the swipe delete can be checked to remove the
        // reminder row as well.
        remind(lunch, 10);
        AppHost.addEvent(calendar, "Flight", noon(1), noon(1) + HOUR);
        MainActivity main = AppHost.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_events));
        EventsActivity events = AppHost.follow(main, EventsActivity.class);
        ListView list = events.findViewById(R.id.lv_reminds);
        assertEquals(Arrays.asList("Dentist", "12:00", "TODAY", "Lunch", "12:00", "LATER", "Flight", "12:00"),
                AppHost.texts(list));
        // The arrow to the history stays up after the load (G30).
        assertTrue(events.findViewById(R.id.iv_history).isShown());
        // The top history header's view, recycled for the LATER header, shows its label.
        View header = list.getAdapter().getView(4, list.getAdapter().getView(0, null, list), list);
        // getView for position 4 reuses the view built for position 0. The header visibility must
        // therefore be set on every bind rather than kept from the view's creation.
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_status).getVisibility());

        // getChildAt counts only laid-out children, so the adapter position 3 is converted by
        // subtracting the first visible position. The assertions below expect this row's deletion
        // to remove Lunch.
        View row = list.getChildAt(3 - list.getFirstVisiblePosition());
        // The drag distance is 90 dp in pixels, which the test uses as the swipe menu's width.
        int menu = DensityUtils.dpToPx(events, 90);
        float y = row.getTop() + row.getHeight() / 2f;
        // A down near the right edge, a move left by the menu width and an up open the row's menu.
        // The following down and up, half a menu width from the right edge, tap inside the opened
        // menu.
        touch(list, MotionEvent.ACTION_DOWN, row.getRight() - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getRight() - 10 - menu, y);
        touch(list, MotionEvent.ACTION_UP, row.getRight() - 10 - menu, y);
        touch(list, MotionEvent.ACTION_DOWN, row.getRight() - menu / 2, y);
        touch(list, MotionEvent.ACTION_UP, row.getRight() - menu / 2, y);
        AppHost.idle();

        assertEquals(Arrays.asList("Dentist", "12:00", "LATER", "Flight", "12:00"), AppHost.texts(list));
        // The event row and its reminder row must both be gone from the provider, not only from
        // the list.
        assertEquals(0, count(AppGlobals.eventsUri, "_id=?", lunch));
        assertEquals(0, count(AppGlobals.remindersUri, "event_id=?", lunch));
    }

    @Test
    public void plusCreatesEventOnTheChosenAccountShownOnTheDayCard() {
        long calendar = AppHost.device();
        MainActivity main = AppHost.launch();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        NewActivity form = AppHost.follow(main, NewActivity.class);
        ((EditText) form.findViewById(R.id.et_title)).setText("Dentist");
        // Saving with only a title must fail with a toast naming the missing account, and the form
        // must stay open.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Account can't be null", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.findViewById(R.id.tv_account).performClick();
        AccountsActivity accounts = AppHost.follow(form, AccountsActivity.class);
        ((ListView) accounts.findViewById(R.id.lv_account)).performItemClick(null, 0, 0);
        AppHost.idle();
        assertEquals("Personal", ((TextView) form.findViewById(R.id.tv_account)).getText().toString());
        // Another app's broadcast of the same action does not reach the form.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_CALENDAR").putExtra("key", 99).putExtra("value", "Other"));
        // Idles so the foreign broadcast is delivered before the label is checked again.
        AppHost.idle();
        assertEquals("Personal", ((TextView) form.findViewById(R.id.tv_account)).getText().toString());
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        assertTrue(form.isFinishing());
        // Exactly one event with that title must exist on the seeded calendar's id.
        assertEquals(1, count(AppGlobals.eventsUri, "title=? and calendar_id=?",
                "Dentist", calendar));
        // Resuming the home screen reloads it, after which the day card presenter held in
        // AppGlobals must list the new title.
        resume(main);
        assertTrue(AppHost.texts(AppGlobals.cardPresenter.itemView).contains("Dentist"));
    }

    /** No device calendar: "Add Account", then on return from the system's settings "myDemo". */
    @Test
    public void noDeviceCalendarOffersAddAccountThenMyDemo() {
        AppHost.device();
        // Deleting every calendar row leaves the accounts screen with only the add entry to show.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, null, null);
        MainActivity main = AppHost.launch();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        NewActivity form = AppHost.follow(main, NewActivity.class);
        AccountsActivity accounts = open(form, R.id.tv_account, AccountsActivity.class);
        ListView list = accounts.findViewById(R.id.lv_account);
        assertEquals(Arrays.asList("Add Account"), AppHost.texts(list));
        list.performItemClick(null, 0, 0);
        // Tapping that entry starts the system's add-account settings screen.
        assertEquals(android.provider.Settings.ACTION_ADD_ACCOUNT, shadowOf(accounts).getNextStartedActivity().getAction());

        // Resuming after returning from settings must show myDemo in place of the add entry.
        resume(accounts);
        assertEquals(Arrays.asList("myDemo"), AppHost.texts(list));
    }

    @Test
    public void editSavesCustomRepeatShownOnLaterDaysAndAPresetReminder() throws Exception {
        long calendar = AppHost.device();
        Calendar first = Calendar.getInstance();
        // Day 1 of the current month at 10:00. A two-weekly repeat then falls on days 1, 15 and
        // 29, while day 8 lies in the off week.
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 10, 0, 0);
        long run = AppHost.addEvent(calendar, "Run", first.getTimeInMillis(), first.getTimeInMillis() + HOUR);
        MainActivity main = AppHost.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_events));
        EventsActivity events = AppHost.follow(main, EventsActivity.class);
        ((ListView) events.findViewById(R.id.lv_reminds)).performItemClick(null, 1, 1);
        EditEventActivity form = AppHost.follow(events, EditEventActivity.class);

        RepeatActivity repeat = open(form, R.id.tv_repeat, RepeatActivity.class);
        ((ListView) repeat.findViewById(R.id.lv_repeat)).performItemClick(null, 5, 5);
        // Row 5 of the repeat list opens the custom repeat screen.
        RepeatCustomActivity custom = AppHost.follow(repeat, RepeatCustomActivity.class);
        // Turning each wheel by one item moves the count to 2 and the unit to week, as the label
        // below checks.
        turn(custom.findViewById(R.id.count), 1);
        turn(custom.findViewById(R.id.unit), 1);
        custom.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        AppHost.idle();
        assertEquals("Every 2 week", ((TextView) form.findViewById(R.id.tv_repeat)).getText().toString());
        // Row 3 of the reminder list, handed back through pick, is stored as 10 minutes per the
        // assertion further down.
        pick(form, open(form, R.id.tv_notification, NotificationActivity.class), R.id.lv_notification, 3);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        // WKST is the start's weekday as two upper-case English letters. For example, "Tue"
        // becomes "Tu" and then "TU".
        String weekday = new SimpleDateFormat("EE", Locale.US).format(first.getTime()).substring(0, 2).toUpperCase();
        assertEquals("FREQ=WEEKLY;INTERVAL=2;WKST=" + weekday, value(AppGlobals.eventsUri,
                "rrule", "_id=?", run));
        assertEquals("10", value(AppGlobals.remindersUri, "minutes", "event_id=?", run));
        resume(main);
        // Dots appear once the resumed home screen has reloaded. Day 15 is the second occurrence
        // (1 + 14), and day 8 falls in the off week, so it has no dot.
        AppHost.waitFor(() -> dot(15));
        assertFalse(dot(8));
    }

    /** G21: "None" is the reminder of an event without one, and saves no alarm. */
    @Test
    public void noneReminderIsCheckedForAnEventWithoutOneAndSavesNoAlarm() {
        long calendar = AppHost.device();
        long gym = AppHost.addEvent(calendar, "Gym", noon(0), noon(0) + HOUR);
        EditEventActivity form = editFromDayCard(AppHost.launch());

        NotificationActivity notification = open(form, R.id.tv_notification, NotificationActivity.class);
        ListView list = notification.findViewById(R.id.lv_notification);
        // Row 0, None, must already show its check mark for an event without a reminder.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_checked).isShown());
        pick(form, notification, R.id.lv_notification, 0);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        // Choosing None must leave hasAlarm at 0 on the event.
        assertEquals("0", value(AppGlobals.eventsUri, "hasAlarm", "_id=?", gym));
    }

    /** G23 inserts the reminder row, G24 labels it back as chosen, G22 keeps it on a plain save. */
    @Test
    public void customReminderLabelComesBackAndAnUntouchedSaveKeepsIt() {
        long calendar = AppHost.device();
        long gym = AppHost.addEvent(calendar, "Gym", noon(0), noon(0) + HOUR);
        MainActivity main = AppHost.launch();
        EditEventActivity form = editFromDayCard(main);
        NotificationActivity notification = open(form, R.id.tv_notification, NotificationActivity.class);
        ((ListView) notification.findViewById(R.id.lv_notification)).performItemClick(null, 6, 6);
        NotificationCustomActivity custom = AppHost.follow(notification, NotificationCustomActivity.class);
        // The count goes one item up to 2 and the unit two items on, which the label and the
        // minutes below read as days.
        turn(custom.findViewById(R.id.count), 1);
        turn(custom.findViewById(R.id.unit), 2);
        custom.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        AppHost.idle();
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        // Reopening the form from the day card reads the reminder back from the provider.
        form = editFromDayCard(main);
        assertEquals("2 days before", ((TextView) form.findViewById(R.id.tv_notification)).getText().toString());
        // A save that leaves the reminder untouched must keep hasAlarm at 1 and the 2880-minute
        // row (2 × 1440).
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("1", value(AppGlobals.eventsUri, "hasAlarm", "_id=?", gym));
        assertEquals("2880", value(AppGlobals.remindersUri, "minutes", "event_id=?", gym));
    }

    /**
     * G32: the save refreshes the events the home screen reads before it comes back. (The dots of
     * the edit test above also wait on it, as nothing else sets the flag on that path.)
     */
    @Test
    public void homeDayCardShowsTheSavedEditOnReturn() {
        long calendar = AppHost.device();
        AppHost.addEvent(calendar, "Gym", noon(0), noon(0) + HOUR);
        MainActivity main = AppHost.launch();
        EditEventActivity form = editFromDayCard(main);
        ((EditText) form.findViewById(R.id.et_title)).setText("Swim");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Resuming shows the edited title only if the save refreshed the events that the home
        // screen reads.
        resume(main);
        assertTrue(AppHost.texts(AppGlobals.cardPresenter.itemView).contains("Swim"));
    }

    /** The one-time rule that buildRRule writes reads back as "Once" on the edit form. */
    @Test
    public void editFormNamesAOneTimeRule() {
        long calendar = AppHost.device();
        long gym = AppHost.addEvent(calendar, "Gym", noon(0), noon(0) + HOUR);
        ContentValues rule = new ContentValues();
        // The rule comes from the same CalendarProvider helper the app uses and is written
        // straight into the event row, so the form must recognise the helper's own output.
        rule.put(CalendarContract.Events.RRULE, CalendarProvider.buildRRule(0, 1, "Once", "MO", false));
        RuntimeEnvironment.getApplication().getContentResolver().update(CalendarContract.Events.CONTENT_URI, rule,
                "_id=?", new String[]{"" + gym});
        EditEventActivity form = editFromDayCard(AppHost.launch());
        assertEquals("Once", ((TextView) form.findViewById(R.id.tv_repeat)).getText().toString());
    }

    private static long noon(int days) {
        Calendar c = Calendar.getInstance();
        // Adding days to the day of the month relies on Calendar's lenient rollover, so day 31
        // plus one becomes the first of the next month. Milliseconds are kept from getInstance.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + days, 12, 0, 0);
        return c.getTimeInMillis();
    }

    private static void remind(long event, int minutes) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues alarm = new ContentValues();
        // Sets hasAlarm on the event and then inserts one alert reminder row for it. These are the
        // two rows the deletion test expects to vanish.
        alarm.put(CalendarContract.Events.HAS_ALARM, 1);
        resolver.update(CalendarContract.Events.CONTENT_URI, alarm, "_id=?", new String[]{"" + event});
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, event);
        reminder.put(CalendarContract.Reminders.MINUTES, minutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    private static Cursor query(String uri, String selection, Object... args) {
        // Each argument is converted to its string form for selectionArgs, so ids can be passed as
        // longs.
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = "" + args[i];
        }
        // A null projection returns every column, which lets value read any column by name.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(android.net.Uri.parse(uri), null, selection, values, null);
    }

    private static int count(String uri, String selection, Object... args) {
        try (Cursor c = query(uri, selection, args)) {
            // The cursor closes with the try block after its rows are counted.
            return c.getCount();
        }
    }

    private static String value(String uri, String column, String selection, Object... args) {
        try (Cursor c = query(uri, selection, args)) {
            // Fails the test when no row matches, and otherwise reads the named column of the
            // first row as a string.
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndex(column));
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // The down time and the event time are the same moment, and each event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the wheel up by the given number of items, slowly, and lets go. */
    private static void turn(WheelView wheel, int items) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // A fifth of the wheel's height counts as one item, using integer division. For example, a
        // 500 px wheel turned by 1 is dragged from 250 to 150.
        float to = y - items * wheel.getHeight() / 5;
        long time = SystemClock.uptimeMillis();
        // Down, move and up are spaced a second apart, so the drag has low velocity and ends where
        // it is released.
        for (Object[] step : new Object[][]{{0, MotionEvent.ACTION_DOWN, y}, {1000, MotionEvent.ACTION_MOVE, to},
                {2000, MotionEvent.ACTION_UP, to}}) {
            MotionEvent event = MotionEvent.obtain(time, time + (int) step[0], (int) step[1], x, (float) step[2], 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the wheel settle and post its change before the caller reads it.
        AppHost.idle();
    }

    /** Taps the home day card's first event. */
    private static EditEventActivity editFromDayCard(MainActivity main) {
        ((ListView) AppGlobals.cardPresenter.itemView.findViewById(R.id.ilv)).performItemClick(null, 0, 0);
        // Row 0 of the day card's list has been clicked, and the edit screen it starts is followed
        // and returned.
        return AppHost.follow(main, EditEventActivity.class);
    }

    private static <T extends Activity> T open(EditEventActivity form, int field, Class<T> screen) {
        // Clicks a form field and returns the sub-screen that the click starts.
        form.findViewById(field).performClick();
        return AppHost.follow(form, screen);
    }

    /** Taps the row of the form's sub-screen and hands its result back to the form. */
    private static void pick(EditEventActivity form, Activity choice, int list, int row) {
        ((ListView) choice.findViewById(list)).performItemClick(null, row, row);
        // Passes the sub-screen's start intent, result code and result intent to the form's result
        // handling.
        shadowOf(form).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(),
                shadowOf(choice).getResultIntent());
    }

    /** Whether the month card marks the day of the current month with a dot. */
    private static boolean dot(int day) throws Exception {
        // currentMonthCells is private to the calendar view, so it is read through reflection.
        Field field = AppGlobals.calendarView.getClass().getDeclaredField("currentMonthCells");
        field.setAccessible(true);
        for (Settings[] week : (Settings[][]) field.get(AppGlobals.calendarView)) {
            for (Settings cell : week) {
                // Only cells whose getDarkMode is true and whose getMode equals the day are
                // considered, and that cell's getSound is the answer.
                if (cell.getDarkMode() && cell.getMode() == day) {
                    return cell.getSound();
                }
            }
        }
        // Reached only when the current month has no matching cell.
        throw new AssertionError("no day " + day);
    }

    private static void resume(Activity activity) {
        // Calls onResume directly, then idles so queued reloads finish before the caller asserts.
        new Instrumentation().callActivityOnResume(activity);
        AppHost.idle();
    }
}
