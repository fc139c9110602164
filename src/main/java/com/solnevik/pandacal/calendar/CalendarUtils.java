/*
 * Provides static date helpers for the calendar screens: leap-year and month-length rules, weekday
 * and month names, and date formatting. Its builders turn a year and month, or a clicked day, into
 * a grid or week of Settings cells. Each day cell stores the day number in mode, the year in
 * fontSize and the month in themeColor, with notify marking today and darkMode marking a real day.
 * buildMonthGrid and buildWeek return their cells at once, then start a background thread that
 * looks up holidays and events, sets autoSync and sound on those same cells, and posts them to the
 * caller's Handler with the given what code. Two shared static Calendars hold state: the weekday
 * helpers reuse one, and the other is fixed when the class loads.
 */
package com.solnevik.pandacal.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.model.ColorScheme;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.model.Holiday;
import com.solnevik.pandacal.model.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
	/**
	 * Reused by getDayOfWeek, getDayOfWeekOneBasedMonth and getWeekOfYear; getYear, getMonth and
	 * getDayOfMonth read back whatever date was set last, or the class-load date if none was set.
	 */
	private static Calendar scratchCalendar = Calendar.getInstance();
	/**
	 * Captured when the class loads and not updated by any method here, so getCurrentMonth,
	 * getCurrentYear, getCurrentDayOfMonth and isCurrentMonth report that moment rather than the
	 * live time.
	 */
	private static Calendar currentCalendar = Calendar.getInstance();
	/**
	 * Holds the latest background scan thread started by scanMonthGrid or loadWeekStatus.
	 */
	private static Thread syncThread;

	/**
	 * Gregorian rule applied in order: divisible by 4 sets true, divisible by 100 resets it to
	 * false, and divisible by 400 sets it true again; 1900 gives false and 2000 gives true.
	 */
	public static boolean isLeapYear(int year) {
		boolean b;
		if (year % 4 == 0) {
			b = true;
		} else {
			b = false;
		}
		if (year % 100 == 0) {
			b = false;
		}
		if (year % 400 == 0) {
			b = true;
		}
		return b;
	}

	/* 获取当前月份的天数 */
	public static int daysInMonth(int y, int m) {
		// Expects a 1-based month. Any value outside 1..12 falls through and returns 31, for
		// example 0 when buildMonthGrid asks about the month before January.
		int daysInMonth = 31;
		switch (m) {
		case 1:
			daysInMonth = 31;
			break;
		case 2:
			if (isLeapYear(y)) {
				daysInMonth = 29;
			} else {
				daysInMonth = 28;
			}
			break;
		case 3:
			daysInMonth = 31;
			break;
		case 4:
			daysInMonth = 30;
			break;
		case 5:
			daysInMonth = 31;
			break;
		case 6:
			daysInMonth = 30;
			break;
		case 7:
			daysInMonth = 31;
			break;
		case 8:
			daysInMonth = 31;
			break;
		case 9:
			daysInMonth = 30;
			break;
		case 10:
			daysInMonth = 31;
			break;
		case 11:
			daysInMonth = 30;
			break;
		case 12:
			daysInMonth = 31;
			break;
		}
		return daysInMonth;

	}

	/* 获取当前的星期 */

	public static int getDayOfWeek(int y, int m, int d) {
		// m is passed straight to Calendar, so it is zero-based (0 = January); the result uses
		// DAY_OF_WEEK numbering, 1 = Sunday to 7 = Saturday.
		scratchCalendar.set(y, m, d);
		return scratchCalendar.get(Calendar.DAY_OF_WEEK);
	}

	public static int getYear() {
		return scratchCalendar.get(Calendar.YEAR);
	}

	public static int getMonth() {
		// Adds 1 to turn Calendar's zero-based month into 1..12.
		return scratchCalendar.get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonth() {
		return currentCalendar.get(Calendar.MONTH) + 1;
	}

	public static int getCurrentYear() {
		return currentCalendar.get(Calendar.YEAR);
	}

	/**
	 * Takes a 1-based month and compares it with the class-load date, not the live clock.
	 */
	public static boolean isCurrentMonth(int year, int month) {
		if (year == currentCalendar.get(Calendar.YEAR)
				&& month == currentCalendar.get(Calendar.MONTH) + 1) {
			return true;
		} else {
			return false;
		}
	}

	public static int getDayOfMonth() {
		return scratchCalendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentDayOfMonth() {
		return currentCalendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfWeekOneBasedMonth(int y, int m, int d) {
		// Converts the 1-based month to Calendar's zero-based month before setting
		// scratchCalendar, so (y, 1, 1) means January 1.
		scratchCalendar.set(y, m - 1, d);
		return scratchCalendar.get(Calendar.DAY_OF_WEEK);
	}

	public static String getWeekdayName(int w) {
		String week = null;
		// Maps DAY_OF_WEEK values 1..7, Sunday first, to names; any other value also yields
		// SUNDAY.
		switch (w) {
		case 1:
			week = "SUNDAY";
			break;
		case 2:
			week = "MONDAY";
			break;
		case 3:
			week = "TUESDAY";
			break;
		case 4:
			week = "WEDNESDAY";
			break;
		case 5:
			week = "THURSDAY";
			break;
		case 6:
			week = "FRIDAY";
			break;
		case 7:
			week = "SATURDAY";
			break;
		default:
			week = "SUNDAY";
			break;
		}

		return week;
	}

	public static int getWeekOfYear(int y, int m, int d) {
		// As in getDayOfWeek, m is zero-based; week numbering follows the default locale's
		// first-day-of-week rules.
		scratchCalendar.set(y, m, d);
		return scratchCalendar.get(Calendar.WEEK_OF_YEAR);
	}

	/* 获取月份缩写 */
	public static String getMonthAbbr(int m) {
		// Months outside 1..12 keep this default.
		String monthAbbr = "JAN";
		switch (m) {
		case 1:
			monthAbbr = "JAN";
			break;
		case 2:
			monthAbbr = "FEB";
			break;
		case 3:
			monthAbbr = "MAR";
			break;
		case 4:
			monthAbbr = "APR";
			break;
		case 5:
			monthAbbr = "MAY";
			break;
		case 6:
			monthAbbr = "JUN";
			break;
		case 7:
			monthAbbr = "JUL";
			break;
		case 8:
			monthAbbr = "AUG";
			break;
		case 9:
			monthAbbr = "SEP";
			break;
		case 10:
			monthAbbr = "OCT";
			break;
		case 11:
			monthAbbr = "NOV";
			break;
		case 12:
			monthAbbr = "DEC";
			break;
		}
		return monthAbbr;
	}

	/*格式化时间*/
	public static String formatDate(Date date) {
		// Formats in the default time zone with zero-padded month and day, so month 3, day 5 ends
		// in -03-05.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String dateformat = f.format(date);
		return dateformat;
	}

	/**
	 * Picks a half-hour slot. Minutes 0..30 give selectedColor 30 and the same hour in
	 * dividerColor. Later minutes give selectedColor 0 and the next hour, wrapping 23 to 0.
	 * Example: 14:45 gives 0 and 15, and 23:50 gives 0 and 0.
	 */
	public static ColorScheme createReminderTime(int hour, int minute) {

		ColorScheme c = new ColorScheme();
		if (minute <= 30) {
			c.setSelectedColor(30);
			c.setDividerColor(hour);
		} else if (minute > 30) {
			c.setSelectedColor(0);
			if (hour == 23) {
				c.setDividerColor(0);
			} else {
				c.setDividerColor(hour + 1);
			}
		}
		return c;
	}

	/*格式化日期*/
	public static int[][] splitDate(Date date) {

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// Returns a 1x3 array holding year, 1-based month and day, parsed from the yyyy-MM-dd
		// text; the date is formatted once per field.
		int[][] dateformatsplit = new int[1][3];
		dateformatsplit[0][0] = Integer.parseInt(f.format(date).split("-")[0]);
		dateformatsplit[0][1] = Integer.parseInt(f.format(date).split("-")[1]);
		dateformatsplit[0][2] = Integer.parseInt(f.format(date).split("-")[2]);

		return dateformatsplit;
	}

	public static String getMonthName(int m) {
		// Months outside 1..12 return January.
		String month = "January";
		switch (m) {
		case 1:
			month = "January";
			break;
		case 2:
			month = "February";
			break;
		case 3:
			month = "March";
			break;
		case 4:
			month = "April";
			break;
		case 5:
			month = "May";
			break;
		case 6:
			month = "June";
			break;
		case 7:
			month = "July";
			break;
		case 8:
			month = "August";
			break;
		case 9:
			month = "September";
			break;
		case 10:
			month = "October";
			break;
		case 11:
			month = "November";
			break;
		case 12:
			month = "December";
			break;
		}
		return month;
	}

	/**
	 * Builds the moment one hour after hour h on day y-m-d. selectedColor keeps minuteLeft,
	 * dividerColor gets the next hour, and hintColor, backgroundColor and borderColor get year,
	 * 1-based month and day. Only h == 23 moves the date forward; for example m=4, d=30, h=23
	 * gives hour 0, month 5, day 1.
	 */
	public static ColorScheme createAlarmTime(int y, int m, int d, int h,
			int minuteLeft) {
		ColorScheme firstTimeDate = new ColorScheme();
		firstTimeDate.setSelectedColor(minuteLeft);

		if (h == 23) {
			firstTimeDate.setDividerColor(0);
			// 处理年份
			if (m == 12 && d == 31) {
				// Checked before the month-end case, because December 31 also passes that test and
				// would otherwise give month 13.
				firstTimeDate.setHintColor(y + 1);
				firstTimeDate.setBackgroundColor(1);
				firstTimeDate.setBorderColor(1);
				// 处理月份
			} else if (CalendarUtils.daysInMonth(y, m) == d) {
				// At month end the date moves to day 1 of the next month in the same year.
				firstTimeDate.setHintColor(y);
				firstTimeDate.setBackgroundColor(m + 1);
				firstTimeDate.setBorderColor(1);
				// 处理天
			} else {
				firstTimeDate.setHintColor(y);
				firstTimeDate.setBackgroundColor(m);
				firstTimeDate.setBorderColor(d + 1);
			}
		} else {
			firstTimeDate.setDividerColor(h + 1);
			firstTimeDate.setHintColor(y);
			firstTimeDate.setBackgroundColor(m);
			firstTimeDate.setBorderColor(d);
		}
		return firstTimeDate;
	}

	/** 
	 * 
	 * @param year
	 * @param month
	 * @return firstTimeDate[][0]：年；firstTimeDate[][1]：月
	 */
	public static int[][] buildYearMonthPair(int year, int month) {
		// Returns the inputs unchanged in a 1x2 array after logging them.
		int[][] firstTimeDate = new int[1][2];
		firstTimeDate[0][0] = year;
		firstTimeDate[0][1] = month;
		Log.i("info", "日历获取：" + firstTimeDate[0][0] + "    "
				+ firstTimeDate[0][1]);
		return firstTimeDate;
	}

	/**
	 * Uses a fresh Calendar so scratchCalendar stays untouched; month is 1-based and the result is
	 * the DAY_OF_WEEK of day 1.
	 */
	public static int getFirstWeekday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);
		return weekDay;
	}

	public static int getLastWeekday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Sets the month's last day from daysInMonth, for example 29 for February in a leap year.
		cal.set(year, month - 1, daysInMonth(year, month));
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);
		return weekDay;
	}

	/**
	 * Lays out a month as rows of seven Sunday-first cells. It picks 4, 5 or 6 rows from the month
	 * length and the weekday of day 1, then starts scanMonthGrid on the same array. Blank cells
	 * before day 1 and after the last day get mode 0 and darkMode false, while day cells count up
	 * from 1.
	 */
	public static Settings[][] buildMonthGrid(final Context context,
			final int year, final int month, final Handler handler,
			final int what) {
		Log.i("info", "月份：" + year + "-" + month);

		int daysOfThisMonth = daysInMonth(year, month);
		int dayOfFirstDayOfW = getFirstWeekday(year, month);
		int dayOfLastDayOfW = getLastWeekday(year, month);

		int daysOfUpMonth = daysInMonth(year, month - 1);
		int firstUpDay = daysOfUpMonth - dayOfFirstDayOfW + 2;
		Settings[][] mDaysData = null;
		int count = 0;
		// Four rows fit only a 28-day month that starts on Sunday.
		boolean fillsFourRows = (daysOfThisMonth == 28) && (dayOfFirstDayOfW == 1);
		// Six rows are needed when the days spill past five weeks: 30 days from Saturday, or 31
		// days from Friday or Saturday. Example: 31 days from Saturday put day 1 in column 6 and
		// days 2..29 in rows 1..4. Row 5 then holds days 30 and 31, because the last day is a
		// Monday (2).
		boolean thirtyFromSaturday = (daysOfThisMonth == 30) && (dayOfFirstDayOfW == 7);
		boolean thirtyOneFromSaturday = (daysOfThisMonth == 31) && (dayOfFirstDayOfW == 7);
		boolean thirtyOneFromFriday = (daysOfThisMonth == 31) && (dayOfFirstDayOfW == 6);
		Calendar calendar = Calendar.getInstance();

		if (thirtyFromSaturday || thirtyOneFromSaturday || thirtyOneFromFriday) {
			Log.i("info", "6行情况");
			mDaysData = new Settings[6][7];
			// i行，j列
			for (int i = 0; i < mDaysData.length; i++) {
				for (int j = 0; j < mDaysData[i].length; j++) {
					if (i == 0) {
						// Columns before the weekday of day 1 are blanks; with day 1 on Saturday
						// (7), columns 0..5 are blank.
						if (j < dayOfFirstDayOfW - 1) {
							Settings d = new Settings();
							d.setMode(0);
							d.setVibrate(false);
							d.setFontSize(year);
							d.setThemeColor(month);
							d.setSound(false);
							d.setNotify(false);
							d.setDarkMode(false);
							mDaysData[i][j] = d;
						} else {
							count = count + 1;
							Settings d = new Settings();

							d.setMode(count);
							d.setFontSize(year);
							d.setThemeColor(month);

							// notify marks only today. vibrate marks today and also day 1, unless
							// the grid shows the class-load month of the class-load year. Every
							// branch below repeats this rule.
							if (isToday(year, month, count)) {
								d.setNotify(true);
									d.setVibrate(true);
							} else if (count == 1 && month != getCurrentMonth()) {
								d.setNotify(false);
									d.setVibrate(true);

							} else if (count == 1 && month == getCurrentMonth()
									&& year != getCurrentYear()) {
								d.setNotify(false);
									d.setVibrate(true);

							} else {
								d.setNotify(false);
								d.setVibrate(false);

							}
							d.setDarkMode(true);
							d.setSound(false);

							d.setAutoSync(false);
							mDaysData[i][j] = d;
						}
					} else if (i == 5) {
						// dayOfLastDayOfW is 1-based, so columns 0..dayOfLastDayOfW-1 hold the
						// remaining days and the rest become blanks.
						if (j < dayOfLastDayOfW) {
							count = count + 1;
							Settings d = new Settings();
							d.setMode(count);
							d.setFontSize(year);
							d.setThemeColor(month);

							if (isToday(year, month, count)) {
								d.setNotify(true);
									d.setVibrate(true);

							} else if (count == 1 && month != getCurrentMonth()) {
								d.setNotify(false);
									d.setVibrate(true);

							}else if (count == 1 && month == getCurrentMonth()
									&& year != getCurrentYear()) {
								d.setNotify(false);
									d.setVibrate(true);

							}  else {
								d.setNotify(false);
								d.setVibrate(false);

							}
							d.setSound(false);

							d.setAutoSync(false);
							d.setDarkMode(true);
							mDaysData[i][j] = d;
						} else {
							Settings d = new Settings();
							d.setMode(0);
							d.setFontSize(year);
							d.setThemeColor(month);

							d.setVibrate(false);
							d.setSound(false);
							d.setNotify(false);
							d.setDarkMode(false);
							mDaysData[i][j] = d;
						}

					} else {

						// Middle rows are full weeks, so count simply advances.
						count = count + 1;
						Settings d = new Settings();

						d.setMode(count);

						d.setFontSize(year);
						d.setThemeColor(month);

						if (isToday(year, month, count)) {
							d.setNotify(true);
								d.setVibrate(true);

						} else if (count == 1 && month != getCurrentMonth()) {
							d.setNotify(false);
								d.setVibrate(true);

						}  else if (count == 1 && month == getCurrentMonth()
								&& year != getCurrentYear()) {
							d.setNotify(false);
								d.setVibrate(true);

						} else {
							d.setNotify(false);
							d.setVibrate(false);

						}
						d.setSound(false);

						d.setAutoSync(false);
						d.setDarkMode(true);
						mDaysData[i][j] = d;
					}
				}
			}

		} else {
			if (fillsFourRows) {
				// 28 days from Sunday fill every cell, so no blanks are created.
				mDaysData = new Settings[4][7];
				Log.i("info", "4行情况");

				for (int i = 0; i < mDaysData.length; i++) {
					for (int j = 0; j < mDaysData[i].length; j++) {

						// 加入当前月份
						count = count + 1;
						Settings d = new Settings();
						d.setMode(count);
						d.setFontSize(year);
						d.setThemeColor(month);

						if (isToday(year, month, count)) {
							d.setNotify(true);
								d.setVibrate(true);

						} else if (count == 1 && month != getCurrentMonth()) {
							d.setNotify(false);
								d.setVibrate(true);

						}  else if (count == 1 && month == getCurrentMonth()
								&& year != getCurrentYear()) {
							d.setNotify(false);
								d.setVibrate(true);

						} else {
							d.setNotify(false);
							d.setVibrate(false);

						}
						d.setDarkMode(true);
						d.setSound(false);

						d.setAutoSync(false);
						mDaysData[i][j] = d;
					}
				}
			} else {
				Log.i("info", "5行情况");

				mDaysData = new Settings[5][7];
				for (int i = 0; i < mDaysData.length; i++) {
					for (int j = 0; j < mDaysData[i].length; j++) {
						// 5行第一行的情况
						if (i == 0) {
							// Same test as j >= dayOfFirstDayOfW - 1: day 1 lands in the column of
							// its weekday, so Wednesday (4) puts it in column 3.
							if (j > dayOfFirstDayOfW - 2) {

								count = count + 1;
								Settings d = new Settings();
								d.setMode(count);
								d.setFontSize(year);
								d.setThemeColor(month);

								if (isToday(year, month, count)) {

									Log.i("info", "今天：" + year + "-" + month
											+ "-" + count);
									d.setNotify(true);
										d.setVibrate(true);

								} else if (count == 1 && month != getCurrentMonth()) {
									d.setNotify(false);
										d.setVibrate(true);

								}  else if (count == 1 && month == getCurrentMonth()
										&& year != getCurrentYear()) {
									d.setNotify(false);
										d.setVibrate(true);

								} else {
									d.setNotify(false);
									d.setVibrate(false);

								}
								d.setDarkMode(true);
								d.setSound(false);

								d.setAutoSync(false);
								mDaysData[i][j] = d;
							} else {
								Settings d = new Settings();
								d.setMode(0);
								d.setFontSize(year);
								d.setThemeColor(month);

								d.setVibrate(false);
								d.setSound(false);
								d.setNotify(false);
								d.setDarkMode(false);
								mDaysData[i][j] = d;

							}

						} else if (i == 4) {
							// Example: a 30-day month starting Wednesday ends on Thursday (5), so
							// columns 0..4 of this row hold days 26..30.
							if (j < dayOfLastDayOfW) {
								count = count + 1;
								Settings d = new Settings();
								d.setMode(count);
								d.setFontSize(year);
								d.setThemeColor(month);

								if (isToday(year, month, count)) {
									Log.i("info", "今天：" + year + "-" + month
											+ "-" + count);
									d.setNotify(true);
										d.setVibrate(true);

								} else if (count == 1 && month != getCurrentMonth()) {
									d.setNotify(false);
										d.setVibrate(true);

								} else if (count == 1 && month == getCurrentMonth()
										&& year != getCurrentYear()) {
									d.setNotify(false);
										d.setVibrate(true);

								} else {
									d.setNotify(false);
									d.setVibrate(false);

								}
								d.setSound(false);

								d.setAutoSync(false);
								d.setDarkMode(true);
								mDaysData[i][j] = d;
							} else {
								Settings d = new Settings();
								d.setMode(0);
								d.setFontSize(year);
								d.setThemeColor(month);

								d.setVibrate(false);
								d.setSound(false);

								d.setDarkMode(false);
								d.setNotify(false);
								mDaysData[i][j] = d;
							}

						} else {
							// 加入当前月份
							count = count + 1;
							Settings d = new Settings();
							d.setMode(count);
							d.setFontSize(year);
							d.setThemeColor(month);

							if (isToday(year, month, count)) {
								Log.i("info", "今天：" + year + "-" + month
										+ "-" + count);
								d.setNotify(true);
									d.setVibrate(true);

							} else if (count == 1 && month != getCurrentMonth()) {
								d.setNotify(false);
									d.setVibrate(true);

							}  else if (count == 1 && month == getCurrentMonth()
									&& year != getCurrentYear()) {
								d.setNotify(false);
									d.setVibrate(true);

							} else {
								d.setNotify(false);
								d.setVibrate(false);

							}
							d.setSound(false);

							d.setAutoSync(false);
							d.setDarkMode(true);
							mDaysData[i][j] = d;
						}
					}
				}
			}
		}
		// Returns before the scan finishes; autoSync and sound on these cells are written later
		// from the worker thread.
		scanMonthGrid(context, mDaysData, year, month, handler, what);

		return mDaysData;
	}

	/**同步
	 * 
	 * @param context
	 * @param cells
	 * @param year
	 * @param month
	 * @param handler
	 * @param what
	 */
	public static void scanMonthGrid(final Context context,
			final Settings[][] cells, final int year, final int month,
			final Handler handler, final int what) {
		if (syncThread != null) {
			syncThread = null;
		}
		// The worker loads the month's events and event instances using a zero-based month. It
		// then sets autoSync from holiday matches and sound from events for every cell, including
		// blank cells whose day is 0.
		syncThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<EventDetail> events = CalendarProvider
						.filterEventsOfMonth(context, year, month - 1);
				ArrayList query = CalendarProvider
						.queryInstancesOfMonth(context, "", year, month - 1);
				// Reads the holiday list already held in AppGlobals instead of loading it, so it
				// reflects whatever was stored there before this scan.
				ArrayList<Holiday> holiday = AppGlobals.holidayItems;
				for (int i = 0; i <cells.length; i++) {
					for (int j = 0; j < cells[i].length; j++) {
						Settings d=cells[i][j];
						// autoSync marks a day that has a holiday entry in
						// AppGlobals.holidayItems.
						if (CalendarHelper.findHolidayOnLogged(year, month,
								cells[i][j].getMode(), holiday) != null) {
							d.setAutoSync(true);
						} else {
							d.setAutoSync(false);
						}
						int dayEventState = CalendarProvider.getDayEventState(
								year, month, cells[i][j].getMode(), events,
								d);
						int todayEvent = CalendarProvider.countEventsOnDay(
								year, month, cells[i][j].getMode(), query, d);
						Log.i("info", "日历扫描：" + dayEventState + "    " + todayEvent
								+ "   " + month + "  " + cells[i][j].getMode() + "    "
								+ query.size() + "   " + events.size());

						// A day state of exactly 1, or at least one instance on that day, turns
						// sound on; anything else turns it off.
						if (dayEventState == 1) {
							Log.i("info", "有提醒："
									+ d.getDetail().getTitle());
							d.setSound(true);
						} else if (todayEvent > 0) {
							d.setSound(true);
							Log.i("info", "有提醒：");

						} else {
							d.setSound(false);
						}
					}
				}

				// Posts the same array that buildMonthGrid returned, so the receiver sees the
				// updated flags in place.
				Message message = new Message();
				message.what = what;
				message.obj = cells;
				handler.sendMessage(message);
			}
		});
		syncThread.start();
	}

	/**
	 * Returns startMillis when it is positive. Otherwise it returns endMillis plus the duration
	 * parsed from category if category is set, and 0 if not.
	 */
	public static long getEventStartMillis(EventDetail event) {
		long date = 0;
		if (event.getStartMillis() > 0) {
			date = event.getStartMillis();
		} else if (event.getCategory() != null) {
			date = event.getEndMillis()
					+ CalendarProvider.parseDurationMillis(event.getCategory());
		}
		return date;
	}

	/**
	 * month is 1-based and checked against the live clock, unlike isCurrentMonth, which uses the
	 * class-load date.
	 */
	public static boolean isToday(int year, int month, int day) {
		Calendar ac = Calendar.getInstance();
		return day == ac.get(Calendar.DATE) && (month - 1) == ac.get(Calendar.MONTH)
				&& year == ac.get(Calendar.YEAR);
	}

	/**
	 * Builds the Sunday-to-Saturday week containing the clicked date, then scans it in
	 * loadWeekStatus. Each cell stores year in fontSize, a zero-based month in themeColor (unlike
	 * buildMonthGrid's 1-based month) and the day of month in mode.
	 */
	public static ArrayList<Settings> buildWeek(final Context context,
			int clickyear, int clickmonth, int clickdate, final Handler handler,
			final int what) {
		Calendar c = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		// A clicked day of 0, as on a blank grid cell, is treated as day 1.
		if (clickdate == 0) {
			clickdate = 1;
		}
		int monthCurrennt = clickmonth;
		c.set(clickyear, monthCurrennt - 1, clickdate);
		daysInMonth(clickyear, monthCurrennt);
		// 当前日期的星期几
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		ArrayList<Settings> weekList = new ArrayList<Settings>();
		// Steps back weekday days to land on the Saturday before the week, and the loop adds one
		// day before each read. Example: a Wednesday (4) steps back four days, so the first cell
		// is the Sunday three days earlier.
		c.add(Calendar.DAY_OF_MONTH, -weekday);
		int today = now.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 7; i++) {
			Settings d = new Settings();
			c.add(Calendar.DAY_OF_MONTH, 1);
			d.setFontSize(c.get(Calendar.YEAR));

			d.setThemeColor(c.get(Calendar.MONTH));
			d.setMode(c.get(Calendar.DAY_OF_MONTH));

			// Compares against the zero-based month stored above, so notify marks only today's
			// date.
			if (today == d.getMode() && now.get(Calendar.MONTH) == d.getThemeColor()
					&& now.get(Calendar.YEAR) == d.getFontSize()) {
				d.setNotify(true);
			} else {
				d.setNotify(false);
			}

			d.setDarkMode(true);
			d.setAutoSync(false);
			d.setSound(false);
			weekList.add(d);
		}
		loadWeekStatus(context, weekList, clickyear, clickmonth, handler, what);
		return weekList;
	}

	/**
	 * The worker loads holidays through CalendarHelper and the clicked month's events, then sets
	 * autoSync for holiday matches. sound turns on whenever getDayEventState is above 0, while the
	 * month scan requires exactly 1. The same list is then posted to the Handler.
	 */
	public static void loadWeekStatus(final Context context,
			final ArrayList<Settings> cells, final int year, final int month,
			final Handler handler, final int what) {
		if (syncThread != null) {
			syncThread = null;
		}
		syncThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Holiday> holiday = CalendarHelper
						.getHolidayList(context);
				ArrayList<EventDetail> events = CalendarProvider
						.filterEventsOfMonth(context, year, month - 1);
				for (int i = 0; i < cells.size(); i++) {
					Settings s = cells.get(i);
					if (CalendarHelper.findHolidayOnLogged(year, month,
							cells.get(i).getMode(), holiday) != null) {
						s.setAutoSync(true);
					} else {
						s.setAutoSync(false);
					}
					int todayEvent = CalendarProvider.getDayEventState(year,
							month, cells.get(i).getMode(), events, s);
					if (todayEvent > 0) {
						s.setSound(true);
					} else {
						s.setSound(false);
					}
				}

				Message message = new Message();
				message.what = what;
				message.obj = cells;
				handler.sendMessage(message);
			}
		});
		syncThread.start();

	}

	/**
	 * Adds countDays, which may be negative, and lets Calendar roll over months and years. The
	 * input month is 1-based but the returned themeColor is zero-based: month 1, day 31 plus 1
	 * gives themeColor 1 and mode 1.
	 */
	public static Settings addDaysTo(int year, int month, int date, int countDays) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, date);
		c.add(Calendar.DATE, countDays);
		Settings item = new Settings();
		item.setFontSize(c.get(Calendar.YEAR));
		item.setThemeColor(c.get(Calendar.MONTH));
		item.setMode(c.get(Calendar.DAY_OF_MONTH));
		return item;
	}
}
