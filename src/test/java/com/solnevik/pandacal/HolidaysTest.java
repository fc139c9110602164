/*
 * Checks the holidays list and the religious holiday setting against dates worked out with
 * java.time from the real current date, so the expectations move with the day the tests run. The
 * list is read through its adapter into a name-to-days map, and its order and figures are compared
 * with computed day counts. Headers are read from each row's status view. The religious test pages
 * the month card by synthetic drags to Easter's month, finds the day's cell through the view's
 * private arrays by reflection and taps it. The range test calls CalendarHelper directly with
 * Holidays whose category holds a month/day range.
 */
package com.solnevik.pandacal;

import android.graphics.Region;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.pandacal.activity.HolidaysActivity;
import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.activity.ReligiousActivity;
import com.solnevik.pandacal.activity.SettingActivity;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.model.Holiday;
import com.solnevik.pandacal.model.Settings;
import com.solnevik.pandacal.view.ICalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 7: the holidays list (J8) and the religious holiday set in Settings (J16). "Today" is
 * the real date; the expected dates are worked out here with java.time.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

    /** J8: the drawer's Holidays lists the US holidays in date order, each with its days, under TODAY / LATER. */
    @Test
    public void drawerOpensHolidaysInDateOrderWithDaysUntil() {
        AppHost.device();
        MainActivity main = AppHost.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_holidays));
        ListView list = AppHost.follow(main, HolidaysActivity.class).findViewById(R.id.lv_holidays);

        LocalDate today = LocalDate.now();
        Map<String, Integer> days = rows(list);
        // The list must hold exactly 15 rows.
        assertEquals(15, days.size());
        // DAYS.between goes negative once the date has passed, so a negative figure means
        // Independence Day is behind.
        assertEquals(ChronoUnit.DAYS.between(today, LocalDate.of(today.getYear(), 7, 4)), (long) days.get("Independence Day"));
        // Thanksgiving is the fourth Thursday of November of this year.
        LocalDate thanksgiving = LocalDate.of(today.getYear(), 11, 1).with(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.THURSDAY));
        assertEquals(ChronoUnit.DAYS.between(today, thanksgiving), (long) days.get("Thanksgiving"));
        List<Integer> figures = new ArrayList<>(days.values());
        // Non-decreasing figures prove date order, with passed holidays first carrying negative
        // figures.
        for (int i = 1; i < figures.size(); i++) {
            assertTrue("date order at row " + i, figures.get(i - 1) <= figures.get(i));
        }
        // The first row of today and the first row ahead carry the headers; the list opens there.
        int first = -1;
        // The first non-negative row gets TODAY if its figure is 0 and LATER otherwise. The first
        // positive row after a zero row gets LATER, and every other row shows no header. For
        // example, figures −3, 0, 0, 5 give "", TODAY, "", LATER.
        for (int i = 0; i < figures.size(); i++) {
            String header = header(list, i, null);
            if (figures.get(i) >= 0 && first < 0) {
                first = i;
                assertEquals(figures.get(i) == 0 ? "TODAY" : "LATER", header);
            } else if (figures.get(i) > 0 && figures.get(i - 1) == 0) {
                assertEquals("LATER", header);
            } else {
                assertEquals("", header);
            }
        }
        if (first >= 0) {
            // The list must open scrolled so that this row is visible.
            assertShown(list, first);
        }
        // Back at the top, row 0 drawn into a recycled row that had a header shows no header.
        if (first > 0) {
            // Row 0, bound into the view built for a header row, must hide the header again.
            assertEquals("", header(list, 0, list.getAdapter().getView(first, null, list)));
        }
    }

    /**
     * J16: Settings → Religious lists the four sets; "Christian Holidays" puts Easter Sunday on
     * its day in the month card (dot and day card, whose label opens the list at it with its
     * days), and "None" takes it away again.
     */
    @Test
    public void christianSetShowsEasterAndNoneRemovesIt() throws Exception {
        AppHost.device();
        MainActivity main = AppHost.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_settings));
        SettingActivity settings = AppHost.follow(main, SettingActivity.class);
        settings.findViewById(R.id.tv_religious).performClick();
        ReligiousActivity religious = AppHost.follow(settings, ReligiousActivity.class);
        ListView sets = religious.findViewById(R.id.lv_religious);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sets.getAdapter().getCount(); i++) {
            names.add(text(sets.getAdapter().getView(i, null, sets), R.id.tv_religious));
        }
        // The four sets appear in this order, with None first.
        assertEquals(Arrays.asList("None", "Christian Holidays", "Islam Holidays", "Buddhist Holidays"), names);
        // Row 1 chooses Christian Holidays, and idle lets the choice be stored and the refresh
        // run.
        sets.performItemClick(null, 1, 1);
        AppHost.idle();
        assertEquals(View.VISIBLE, sets.getAdapter().getView(1, null, sets).findViewById(R.id.iv_checked).getVisibility());

        // Month card: page to Easter's month and tap its day.
        LocalDate today = LocalDate.now();
        LocalDate easter = easter(today.getYear());
        ICalendarView month = AppGlobals.calendarView;
        // Pages one month per swipe toward Easter's month. A positive dx goes to the previous
        // month, so going from June to April takes two swipes of +300.
        for (int i = today.getMonthValue(); i != easter.getMonthValue(); i += i > easter.getMonthValue() ? -1 : 1) {
            swipe(month, i > easter.getMonthValue() ? 300 : -300);
        }
        int[] cell = cellOf(month, easter.getDayOfMonth());
        // Waits until that cell's getAutoSync is true, the flag the test takes as the holiday
        // mark.
        AppHost.waitFor(() -> cells(month)[cell[0]][cell[1]].getAutoSync());
        // cellRegions holds each cell's touch area. Tapping its centre with dx 0 selects the day
        // and fills the day card.
        Region region = ((Region[][]) ReflectionHelpers.getField(month, "cellRegions"))[cell[0]][cell[1]];
        touch(month, region.getBounds().centerX(), region.getBounds().centerY(), 0);
        TextView label = main.findViewById(R.id.tv_holiday);
        assertEquals("Easter Sunday", label.getText().toString());
        // Chosen again, the set's refresh reloads the day card: Easter stays on its own day.
        sets.performItemClick(null, 1, 1);
        AppHost.idle();
        assertTrue(label.isShown());
        assertEquals("Easter Sunday", label.getText().toString());

        label.performClick();
        ListView list = AppHost.follow(main, HolidaysActivity.class).findViewById(R.id.lv_holidays);
        // Easter's position in list order is taken from the key order of the LinkedHashMap.
        int row = new ArrayList<>(rows(list).keySet()).indexOf("Easter Sunday");
        assertShown(list, row);
        // The figure is negative when Easter has already passed this year.
        assertEquals(ChronoUnit.DAYS.between(today, easter), (long) rows(list).get("Easter Sunday"));

        // Row 0, None, removes the set. Waiting for the mark to clear shows that the month card
        // has refreshed.
        sets.performItemClick(null, 0, 0);
        AppHost.waitFor(() -> !cells(month)[cell[0]][cell[1]].getAutoSync());
        assertFalse(label.isShown());
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_holidays));
        list = AppHost.follow(main, HolidaysActivity.class).findViewById(R.id.lv_holidays);
        // With the set removed, Easter must be missing from the holidays list.
        assertNull(rows(list).get("Easter Sunday"));
    }

    /** G26, G27: a range holding today is TODAY with 0 days; one starting tomorrow is LATER with 1 day. */
    @Test
    public void rangeStatusAndDaysFollowItsStartAndEnd() {
        LocalDate today = LocalDate.now();
        // A range from the first to the last day of this year always contains today, so its state
        // is 1 and it has 0 days left.
        Holiday ongoing = range(today.withDayOfYear(1), today.withDayOfYear(today.lengthOfYear()));
        assertEquals(1, CalendarHelper.getEventTimeState(ongoing));
        assertEquals(0, CalendarHelper.computeDaysUntilEvent(ongoing).getDaysLeft());
        // Ranges are read within one year, so on 31 December there is none ahead.
        if (today.plusDays(1).getYear() == today.getYear()) {
            Holiday ahead = range(today.plusDays(1), today.plusDays(1));
            assertEquals(2, CalendarHelper.getEventTimeState(ahead));
            assertEquals(1, CalendarHelper.computeDaysUntilEvent(ahead).getDaysLeft());
        }
    }

    private static Holiday range(LocalDate start, LocalDate end) {
        Holiday holiday = new Holiday();
        // The category holds the range as M/D-M/D, without zero padding or a year. For example,
        // "3/5-3/9".
        holiday.setCategory(start.getMonthValue() + "/" + start.getDayOfMonth() + "-" + end.getMonthValue() + "/" + end.getDayOfMonth());
        return holiday;
    }

    /** Names and "N days" figures of the list's rows, in list order. */
    private static Map<String, Integer> rows(ListView list) {
        Map<String, Integer> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // tv_time reads like "12 days", and stripping the suffix leaves a possibly negative
            // integer. Any other form throws NumberFormatException, and a repeated name overwrites
            // its earlier entry.
            rows.put(text(row, R.id.tv_holiday), Integer.parseInt(text(row, R.id.tv_time).replace(" days", "")));
        }
        return rows;
    }

    private static void assertShown(ListView list, int position) {
        // Both ends of the visible range are inclusive.
        assertTrue("row " + position + " shown", list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
    }

    private static String header(ListView list, int position, View recycled) {
        TextView status = list.getAdapter().getView(position, recycled, list).findViewById(R.id.tv_status);
        // A hidden header returns "", so hidden and empty headers compare alike.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Gregorian Easter Sunday (anonymous Gregorian algorithm). */
    private static LocalDate easter(int y) {
        int a = y % 19, b = y / 100, c = y % 100, d = b / 4, e = b % 4, f = (b + 8) / 25, g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30, i = c / 4, k = c % 4, l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        // The month is (h + l − 7m + 114) / 31 and the day is the remainder plus 1. For example, h
        // + l − 7m = 9 gives 123, so month 3, day 31.
        return LocalDate.of(y, (h + l - 7 * m + 114) / 31, (h + l - 7 * m + 114) % 31 + 1);
    }

    /** A drag of dx pixels across the month card (positive: to the previous month), then its scans. */
    private static void swipe(ICalendarView month, int dx) throws Exception {
        // Drags from (50, 50), then idles ten times, 30 ms apart, so the work posted after the
        // page change can finish.
        touch(month, 50, 50, dx);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            AppHost.idle();
        }
    }

    private static void touch(View view, int x, int y, int dx) {
        long t = SystemClock.uptimeMillis();
        // For a leftward drag the start is shifted right by |dx| so that the pointer ends at x.
        // For dx ≥ 0 the drag starts at x.
        int from = dx < 0 ? x - dx : x;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // With dx 0 no move is sent, so the sequence is a plain tap.
        if (dx != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, from + dx, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, from + dx, y, 0));
        AppHost.idle();
    }

    private static Settings[][] cells(ICalendarView month) {
        // currentMonthCells is private, so it is read reflectively. Its rows are weeks and its
        // columns are days.
        return ReflectionHelpers.getField(month, "currentMonthCells");
    }

    private static int[] cellOf(ICalendarView month, int day) {
        Settings[][] cells = cells(month);
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // As in the events test, getDarkMode marks the cells of the current month and
                // getMode holds the day number.
                if (cells[i][j].getDarkMode() && cells[i][j].getMode() == day) {
                    return new int[]{i, j};
                }
            }
        }
        // Reached only when no current-month cell has the day.
        throw new AssertionError("no cell for day " + day);
    }
}
