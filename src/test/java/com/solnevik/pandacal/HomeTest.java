/*
 * Robolectric tests of the home screen. Each test puts events into the device calendar through
 * AppHost, launches MainActivity and drives it with clicks, picker wheels, a broadcast intent and
 * raw touch events. Results are read from views, from static AppGlobals fields and from private
 * fields reached by reflection. Dates given to addEvent and pick use 1-based months and are turned
 * into Calendar's 0-based months on the way in. Every gesture helper idles the main looper
 * afterwards, so work the app posts has run before the assertions read its views.
 */
package com.solnevik.pandacal;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.pandacal.activity.EventsActivity;
import com.solnevik.pandacal.activity.HolidaysActivity;
import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.calendar.CalendarUtils;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.card.DayCard;
import com.solnevik.pandacal.event.EditEventActivity;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.model.Holiday;
import com.solnevik.pandacal.model.ListItem;
import com.solnevik.pandacal.model.Settings;
import com.solnevik.pandacal.picker.lib.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: splash (J1), month card (J2), going to a date (J3), day card (J4), drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class HomeTest {

    /**
     * Id of the calendar that AppHost.device() returns; addEvent writes every event into it, and
     * the splash test expects it back as the checked calendar's sort order.
     */
    private long calendarId;
    /**
     * Set in setUp and cloned before any shift, so every date a test derives from it starts from
     * the same moment.
     */
    private Calendar today;

    @Before
    public void setUp() {
        // Called before each test, so every test writes into the calendar it returns.
        calendarId = AppHost.device();
        today = Calendar.getInstance();
        // CalendarUtils keeps the last date it was asked about and the home screen opens on it:
        // each test starts from today.
        CalendarUtils.getDayOfWeek(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void splashImportsCalendarsAndOpensHome() {
        // The month is given 1-based, as addEvent expects.
        addEvent("Team meeting", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        AppGlobals.holidayItems = new ArrayList<Holiday>();
        MainActivity main = AppHost.launch();

        // After the splash import exactly one calendar is checked, and its sort order holds the
        // device calendar's id.
        ArrayList<ListItem> checked = new CacheStore(main).getCheckedCalendars();
        assertEquals(1, checked.size());
        assertEquals(calendarId, checked.get(0).getSortOrder());
        // The stored account id is 1 after the import.
        assertEquals(1, SettingsStore.getAccountId(main));
        assertEquals("Team meeting", AppGlobals.reminderItems.get(0).getTitle());
        assertFalse(AppGlobals.eventItems.isEmpty());
        // The home screen opens on today, so today's event reaches the day card's list.
        assertTrue(AppHost.texts(dayCard().findViewById(R.id.ilv)).contains("Team meeting"));
    }

    @Test
    public void monthCardDotsEventsAndSwipesMonths() throws Exception {
        int day = today.get(Calendar.DAY_OF_MONTH);
        addEvent("Team meeting", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, day);
        MainActivity main = AppHost.launch();
        TextView title = (TextView) main.findViewById(R.id.toolbar_title);
        assertEquals(monthTitle(today), title.getText().toString().trim());
        // getSound marks a day with an event; the dot comes from a background load, hence the
        // wait.
        AppHost.waitFor(() -> cell(day).getSound());
        // getNotify rings the current day's cell.
        assertTrue(cell(day).getNotify());
        // On the 1st the 2nd is checked instead, so the compared day never holds the event.
        assertFalse(cell(day == 1 ? 2 : 1).getSound());

        // A month turn loads the day's events on a thread: until they are swapped in, a tap on a
        // row shown opens that row's event.
        Intent turn = new Intent("ACTION_DATE_TURN").putExtra("year", today.get(Calendar.YEAR) + 1)
                .putExtra("month", today.get(Calendar.MONTH) + 1);
        // Each receiver registered for the intent is called directly on the test thread, so the
        // turn to the same month next year has started before the tap below.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(turn)) {
            receiver.onReceive(main, turn);
        }
        // loadThread is private; joining the one held by AppGlobals.cardPresenter waits for the
        // load itself, while the main looper is only idled after the tap.
        Field thread = DayCard.class.getDeclaredField("loadThread");
        thread.setAccessible(true);
        ((Thread) thread.get(AppGlobals.cardPresenter)).join();
        ListView events = (ListView) dayCard().findViewById(R.id.ilv);
        events.performItemClick(null, 0, 0);
        // A tapped row's item is handed over through the static EditEventActivity.event.
        assertEquals(events.getItemAtPosition(0), EditEventActivity.event);
        AppHost.idle();

        View calendarView = main.findViewById(R.id.icv);
        // A drag from x 350 to 50 (right to left) moves to the next month, and the reverse drag
        // below moves back.
        swipe(calendarView, 350, 50);
        Calendar next = (Calendar) today.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(next), title.getText().toString().trim());
        // The month card's Calendar follows the shown month, 0-based as Calendar keeps it.
        assertEquals(next.get(Calendar.MONTH), AppGlobals.calendarView.getCalendar().get(Calendar.MONTH));
        // After a month turn the day card shows the 1st; the swipe back restores today's number.
        AppHost.waitFor(() -> "1".equals(card(R.id.tv_date)));

        swipe(calendarView, 50, 350);
        assertEquals(monthTitle(today), title.getText().toString().trim());
        AppHost.waitFor(() -> String.valueOf(day).equals(card(R.id.tv_date)));
    }

    @Test
    public void datePickerAndTapAndTodayIconMoveTheSelection() throws Exception {
        // 2 March 2030 (1-based month), the Saturday the tap below aims at.
        addEvent("Dentist", 2030, 3, 2);
        MainActivity main = AppHost.launch();

        main.findViewById(R.id.toolbar_title).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Wheel item 0 is 1901, months are 0-based and days start at item 0 for the 1st; for
        // example, 2030 is item 129.
        assertEquals(today.get(Calendar.YEAR), wheel(picker, R.id.year) + 1901);
        assertEquals(today.get(Calendar.MONTH), wheel(picker, R.id.month));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), wheel(picker, R.id.day) + 1);
        pick(picker, 2030, 3, 20);
        // The toolbar title is the short month and year with two spaces, as monthTitle builds it.
        assertEquals("MAR  2030", text(main, R.id.toolbar_title).trim());
        assertEquals("20", card(R.id.tv_date));
        AppHost.waitFor(() -> cell(2).getSound());
        // The 17th carries the getAutoSync flag, while the selected 20th has neither that flag nor
        // an event dot.
        assertTrue(cell(17).getAutoSync());
        assertFalse(cell(20).getSound() || cell(20).getAutoSync());

        // March 2030 starts on a Friday: the first row's last cell is Saturday the 2nd.
        View calendarView = main.findViewById(R.id.icv);
        // With seven columns the centre of the last column is at 13/14 of the width; with six rows
        // the centre of the first row is at 1/12 of the height.
        tap(calendarView, calendarView.getWidth() * 13 / 14, calendarView.getHeight() / 12);
        assertEquals("2", card(R.id.tv_date));
        assertTrue(AppHost.texts(dayCard().findViewById(R.id.ilv)).contains("Dentist"));
        // The return icon shows while the selection is not today.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_return).getVisibility());

        // Tapping it brings month and day card back to today and hides the icon as INVISIBLE, not
        // GONE.
        main.findViewById(R.id.iv_return).performClick();
        AppHost.idle();
        assertEquals(monthTitle(today), text(main, R.id.toolbar_title).trim());
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), card(R.id.tv_date));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_return).getVisibility());
    }

    @Test
    public void dayCardShowsTheDayAndOpensItsScreens() {
        // Ten events on one day: the list's count shows all ten are in it.
        for (int i = 0; i < 10; i++) {
            addEvent("Party " + i, 2030, 12, 25);
        }
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.toolbar_title).performClick();
        pick(ShadowDialog.getLatestDialog(), 2030, 12, 25);

        assertEquals("25", card(R.id.tv_date));
        // 25 December 2030 is a Wednesday, and the info line joins week number and sign with " |
        // ".
        assertEquals("WEDNESDAY", card(R.id.tv_date_en));
        assertEquals("WEEK 52 | CAPRICORN", card(R.id.tv_date_info));
        assertEquals("Christmas Day", card(R.id.tv_holiday));
        ListView events = (ListView) dayCard().findViewById(R.id.ilv);
        assertEquals(10, events.getCount());

        // Position 3 is the fourth row; its item must become EditEventActivity.event.
        events.performItemClick(null, 3, 3);
        // next(main) takes the next started intent, so each check reads the intent its own click
        // started.
        assertEquals(EditEventActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(events.getItemAtPosition(3), EditEventActivity.event);
        dayCard().findViewById(R.id.tv_more).performClick();
        assertEquals(EventsActivity.class.getName(), next(main).getComponent().getClassName());
        dayCard().findViewById(R.id.tv_holiday).performClick();
        Intent holidays = next(main);
        assertEquals(HolidaysActivity.class.getName(), holidays.getComponent().getClassName());
        // The holiday's name goes to HolidaysActivity in the "name" extra.
        assertEquals("Christmas Day", holidays.getStringExtra("name"));
    }

    /** G25: coming back to the home screen must not show next month's holiday for the day. */
    @Test
    public void resumeKeepsTheHolidayOfTheSelectedDay() {
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.toolbar_title).performClick();
        // 25 November 2030 has no holiday, so tv_holiday is GONE; the same day number in December
        // is Christmas Day.
        pick(ShadowDialog.getLatestDialog(), 2030, 11, 25);
        assertEquals(View.GONE, dayCard().findViewById(R.id.tv_holiday).getVisibility());

        // The add action leaves the screen, and callActivityOnResume then brings it back without a
        // real activity switch.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        new Instrumentation().callActivityOnResume(main);
        AppHost.idle();
        assertEquals("25", card(R.id.tv_date));
        assertEquals(View.GONE, dayCard().findViewById(R.id.tv_holiday).getVisibility());
    }

    /** A repeating event is in the month's and the day's lists once, and only in its months. */
    @Test
    public void repeatingEventIsListedOnceAndOnlyInItsMonth() {
        Calendar before = (Calendar) today.clone();
        before.add(Calendar.MONTH, -2);
        // "Trip" is two months back on the 1st, "Yoga" is today.
        addEvent("Trip", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, 1);
        addEvent("Yoga", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        ContentValues rule = new ContentValues();
        rule.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=2");
        // With no selection the RRULE goes to every event, so both repeat on the next day too:
        // Trip never reaches this month, while Yoga has two occurrences that must still be listed
        // once.
        RuntimeEnvironment.getApplication().getContentResolver().update(CalendarContract.Events.CONTENT_URI, rule, null, null);
        MainActivity main = AppHost.launch();
        // CalendarProvider takes 0-based months.
        ArrayList<EventDetail> month = CalendarProvider.filterEventsOfMonth(main, today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        assertEquals(1, month.size());
        assertEquals(1, CalendarProvider.filterTodayEvents(main, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), month).size());
    }

    /** The week strip: each cell carries its own month and year, and only today is ringed. */
    @Test
    public void weekCellsCarryTheirOwnDateAndRingOnlyToday() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Sunday 28 December 2025 to Saturday 3 January 2026.
        ArrayList<Settings> week = CalendarUtils.buildWeek(RuntimeEnvironment.getApplication(), 2026, 1, 2, handler, 0);
        // getMode holds the day, getThemeColor the 0-based month and getFontSize the year: (31,
        // 11, 2025) then (1, 0, 2026).
        assertEquals(Arrays.asList(31, 11, 2025, 1, 0, 2026), Arrays.asList(week.get(3).getMode(), week.get(3).getThemeColor(),
                week.get(3).getFontSize(), week.get(4).getMode(), week.get(4).getThemeColor(), week.get(4).getFontSize()));
        // A week a year from today cannot hold today, so no cell may be ringed.
        week = CalendarUtils.buildWeek(RuntimeEnvironment.getApplication(), today.get(Calendar.YEAR) + 1,
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), handler, 0);
        for (Settings cell : week) {
            assertFalse(cell.getNotify());
        }
    }

    /** Back with the drawer open closes the drawer, without the exit hint. */
    @Test
    public void backClosesTheOpenDrawer() {
        MainActivity main = AppHost.launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Both halves of the back press are sent, as a real key press delivers them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // No toast at all means no exit hint was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        // No frames are drawn here: one scroll step after the animation's time ends the closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One computeScroll call moves the drawer's scroller to its end once the closing time has
        // passed.
        drawer.computeScroll();
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    /**
     * The month is 1-based; every event starts at 10:00 local time and lasts 3,600,000 ms, one
     * hour.
     */
    private void addEvent(String title, int year, int month, int day) {
        Calendar begin = Calendar.getInstance();
        begin.set(year, month - 1, day, 10, 0, 0);
        AppHost.addEvent(calendarId, title, begin.getTimeInMillis(), begin.getTimeInMillis() + 3600000);
    }

    private static String monthTitle(Calendar calendar) {
        // "%tb  %tY" in the US locale, upper-cased: March 2030 gives "MAR  2030", the toolbar's
        // form.
        return String.format(Locale.US, "%tb  %tY", calendar, calendar).toUpperCase(Locale.US);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The day card's view (the month card has a tv_date too). */
    private static View dayCard() {
        // The static presenter holds the day card that is shown.
        return AppGlobals.cardPresenter.itemView;
    }

    private static String card(int id) {
        return ((TextView) dayCard().findViewById(id)).getText().toString();
    }

    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /** The cell of the given day in the month card's shown month. */
    private static Settings cell(int day) throws Exception {
        // currentMonthCells is private: a grid of weeks, each an array of cells whose getMode is
        // the day number.
        Field field = AppGlobals.calendarView.getClass().getDeclaredField("currentMonthCells");
        field.setAccessible(true);
        for (Settings[] week : (Settings[][]) field.get(AppGlobals.calendarView)) {
            for (Settings cell : week) {
                if (cell.getMode() == day) {
                    return cell;
                }
            }
        }
        // Failing here keeps a missing day from passing as a null cell.
        throw new AssertionError("no day " + day);
    }

    private static int wheel(Dialog picker, int id) {
        // Returns the raw item index; callers add the wheel's offset.
        return ((WheelView) picker.findViewById(id)).getCurrentItem();
    }

    /** Turns the picker's wheels to the date and presses Done. */
    private static void pick(Dialog picker, int year, int month, int day) {
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(year - 1901);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day - 1);
        // The Done button is taken as the first child of the year wheel's grandparent, so a change
        // to the picker's layout breaks this lookup.
        ViewGroup overlay = (ViewGroup) picker.findViewById(R.id.year).getParent().getParent();
        overlay.getChildAt(0).performClick();
        // Idled so the date change the app posts has shown before the caller reads the views.
        AppHost.idle();
    }

    /**
     * Down, move and up at 0, 100 and 200 ms, at half the view's height; x is in view pixels.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, y, 0));
        AppHost.idle();
    }

    /**
     * Down and up 50 ms apart at the same point, a plain tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }
}
