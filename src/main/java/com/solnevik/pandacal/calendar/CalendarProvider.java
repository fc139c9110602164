/*
 * Wraps the Android calendar content provider: it creates a local calendar account, turns calendar
 * rows into ListItem objects, inserts, updates and deletes events with their alert reminders, and
 * queries events and recurring instances by calendar, id, day or month. Events travel as
 * EventDetail objects whose fields hold provider columns under other names; for example
 * getPriority() carries the event _id and getDuration() the calendar id, and the readers and
 * writers here share one mapping. Shared state sits in AppGlobals: checkedCalendars picks the
 * calendars that the list and month queries cover, and reminderItems caches the event list that
 * insertEvent and updateEvent rebuild and filterEventsOfMonth reads. The remaining static helpers
 * test times against a day, build and describe recurrence rules, and convert reminder and duration
 * values.
 */
package com.solnevik.pandacal.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.Uri.Builder;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.model.EventInstance;
import com.solnevik.pandacal.model.ListItem;
import com.solnevik.pandacal.model.Settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarProvider {
	/**
	 * 账户创建
	 */
	public static void createCalendarAccount(Context mContext) {
		// The device's default zone ID becomes the new calendar's time zone.
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues value = new ContentValues();
		value.put(Calendars.NAME, "Demo");
		value.put(Calendars.ACCOUNT_NAME, "demo@mail.example");
		value.put(Calendars.ACCOUNT_TYPE,
				"com.android.exchange");
		value.put(Calendars.CALENDAR_DISPLAY_NAME, "myDemo");
		value.put(Calendars.VISIBLE, 1);
		value.put(Calendars.CALENDAR_COLOR, -9206951);
		value.put(Calendars.CALENDAR_ACCESS_LEVEL,
				CalendarContract.Calendars.CAL_ACCESS_ROOT);
		value.put(Calendars.SYNC_EVENTS, 1);
		value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
		value.put(Calendars.OWNER_ACCOUNT, "owner@mail.example");
		value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

		// Calendar rows can only be inserted by a sync adapter, so the URI carries
		// CALLER_IS_SYNCADAPTER together with an account name and type.
		Uri calendarUri = Calendars.CONTENT_URI;
		calendarUri = calendarUri
				.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,
						"true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, "sync@mail.example")
				.appendQueryParameter(Calendars.ACCOUNT_TYPE,
						"com.android.exchange").build();
		// The returned row URI is dropped, so callers learn the new calendar id only by querying
		// Calendars again.
		mContext.getContentResolver().insert(calendarUri, value);
	}

	/**
	 * Deletes the events row whose _id is eventInfo.getPriority(). When at least one row went and
	 * getSortIndex() is 1 (the has-alarm flag written by insertEvent), it also deletes that
	 * event's reminders rows and logs how many there were.
	 */
	public static void deleteEvent(Context context, EventDetail eventInfo) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		Uri deleteUri = null;
		deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI,
				eventInfo.getPriority());
		// A count of zero means no event had that id, and the reminders are then left as they are.
		int rows = context.getContentResolver().delete(deleteUri, null, null);
		Log.i("info", "删除提醒：" + rows);
		if (rows > 0 && eventInfo.getSortIndex() == 1) {
			Log.i("info",
					"删除提醒："
							+ "有提醒"
							+ context
									.getContentResolver()
									.delete(Uri.parse(AppGlobals.remindersUri),
											"event_id=?",
											new String[] { eventInfo
													.getPriority() + "" }));

		}
	}

	/**
	 * Walks the cursor from its first row to past its last and turns each calendar row into a
	 * ListItem: _id goes to sortOrder, the VISIBLE flag to selected, and the display name to text.
	 * An empty cursor gives an empty list, because isAfterLast is already true. The cursor stays
	 * open, so the caller owns it and must close it.
	 */
	public static ArrayList<ListItem> readCalendars(Context context,
			Cursor calendarCursor) {

		ArrayList<ListItem> data = new ArrayList<ListItem>();

		calendarCursor.moveToFirst();
		while (calendarCursor.isAfterLast() == false) {
			ListItem cai = new ListItem();
			cai.setSortOrder((calendarCursor.getInt(calendarCursor
					.getColumnIndex(Calendars._ID))));
			cai.setSubtitle((calendarCursor.getString(calendarCursor
					.getColumnIndex(Calendars.ACCOUNT_NAME))));
			cai.setCount((calendarCursor.getInt(calendarCursor
					.getColumnIndex(Calendars.ACCOUNT_TYPE))));
			cai.setExtra((calendarCursor.getInt(calendarCursor
					.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME))));
			cai.setText((calendarCursor.getString(calendarCursor
					.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME))));
			cai.setEnabled(false);

			cai.setTitle((calendarCursor.getString(calendarCursor
					.getColumnIndex(Calendars.NAME))));
			cai.setLabel((calendarCursor.getString(calendarCursor
					.getColumnIndex(Calendars.OWNER_ACCOUNT))));
			cai.setNote((calendarCursor.getString(calendarCursor
					.getColumnIndex(Calendars.CALENDAR_TIME_ZONE))));
			cai.setSelected(calendarCursor.getInt(calendarCursor
					.getColumnIndex(Calendars.VISIBLE)) == 1);
			data.add(cai);

			calendarCursor.moveToNext();
		}
		return data;
	}

	/**
	 * 保存活动
	 * 
	 * @param context
	 * @param eventInfo
	 * @param isNew
	 */
	public static void insertEvent(Context context, EventDetail eventInfo,
			boolean isNew) {

		// Each getter feeds the column in its put. getDuration() is the calendar id and
		// getEndMillis() the start timestamp, the same pairs that queryEventsByCalendars reads
		// back.
		ContentValues values = new ContentValues();
		values.put(Events.TITLE, eventInfo.getTitle());
		values.put(Events.CALENDAR_ID, eventInfo.getDuration());
		values.put(Events.ALL_DAY, eventInfo.getReminderMinutes());
		values.put(Events.DTSTART, eventInfo.getEndMillis());// 存入时是类型时间戳

		// A new event gets an empty DTEND and carries its length in DURATION from getCategory().
		// An existing one takes DTEND from getStartMillis().
		if (isNew) {
			values.put(Events.DTEND, "");
		} else {
			values.put(Events.DTEND, eventInfo.getStartMillis());
		}
		values.put(Events.EVENT_LOCATION, eventInfo.getLocation());
		values.put(Events.DESCRIPTION, eventInfo.getSubtitle());
		values.put(Events.RRULE, eventInfo.getColorHex());
		values.put(Events.DURATION, eventInfo.getCategory());
		values.put(Events.HAS_ALARM, eventInfo.getSortIndex());// 设置有提醒
		values.put(Events.EVENT_TIMEZONE, eventInfo.getRemark());// 这个是时区，必须有
		// The provider answers with the new row's URI, whose last path segment is the event id
		// used below.
		Uri localUri = context.getContentResolver().insert(
				Uri.parse(AppGlobals.eventsUri), values);

		if (eventInfo.getSortIndex() == 1) {

			// For example, a URI ending in /events/42 gives eventID 42.
			long eventID = Long.parseLong(localUri.getLastPathSegment());
			ContentValues reminderValues = new ContentValues();
			reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
			// The reminder lead time in minutes comes from getStatus(), the field that
			// loadReminderMinutes fills when reading.
			reminderValues.put(CalendarContract.Reminders.MINUTES,
					eventInfo.getStatus());
			reminderValues.put(CalendarContract.Reminders.METHOD,
					CalendarContract.Reminders.METHOD_ALERT);
			context.getContentResolver().insert(
					Uri.parse(AppGlobals.remindersUri), reminderValues);

		}
		// This refreshes the shared event list on the calling thread, as updateEvent does.
		AppGlobals.reminderItems = queryEventsByCalendars(context,
				AppGlobals.checkedCalendars);

	}

	/**
	 * 更新活动
	 * 
	 * @param context
	 * @param eventInfo
	 * @param isNew
	 */
	public static void updateEvent(Context context, EventDetail eventInfo,
			boolean isNew) {

		// Uses the same column mapping as insertEvent, but writes onto the existing row whose _id
		// is getPriority() rather than inserting.
		ContentValues values = new ContentValues();
		values.put(Events.TITLE, eventInfo.getTitle());
		values.put(Events.CALENDAR_ID, eventInfo.getDuration());
		values.put(Events.ALL_DAY, eventInfo.getReminderMinutes());
		values.put(Events.DTSTART, eventInfo.getEndMillis());// 存入时是类型时间戳
		if (isNew) {
			values.put(Events.DTEND, "");
		} else {
			values.put(Events.DTEND, eventInfo.getStartMillis());
		}
		values.put(Events.EVENT_LOCATION, eventInfo.getLocation());
		values.put(Events.DESCRIPTION, eventInfo.getSubtitle());
		values.put(Events.RRULE, eventInfo.getColorHex());
		values.put(Events.DURATION, eventInfo.getCategory());
		values.put(Events.HAS_ALARM, eventInfo.getSortIndex());// 设置有提醒
		values.put(Events.EVENT_TIMEZONE, eventInfo.getRemark());// 这个是时区，必须有
		// The selection matches only the row with the event's own _id, so the other events are
		// untouched.
		context.getContentResolver().update(
				Uri.parse(AppGlobals.eventsUri), values, "_id=?",
				new String[] { eventInfo.getPriority() + "" });
		if (eventInfo.getSortIndex() == 1) {

			// The reminder row is keyed by the existing event id, so no insert URI is needed to
			// find it.
			ContentValues reminderValues = new ContentValues();
			reminderValues.put(CalendarContract.Reminders.EVENT_ID,
					eventInfo.getPriority());
			reminderValues.put(CalendarContract.Reminders.MINUTES,
					eventInfo.getStatus());
			reminderValues.put(CalendarContract.Reminders.METHOD,
					CalendarContract.Reminders.METHOD_ALERT);
			// An event without a reminder row gets one.
			if (context.getContentResolver().update(
					Uri.parse(AppGlobals.remindersUri), reminderValues,
					"event_id=?",
					new String[] { eventInfo.getPriority() + "" }) == 0) {
				context.getContentResolver().insert(
						Uri.parse(AppGlobals.remindersUri), reminderValues);
			}
		}
		AppGlobals.reminderItems = queryEventsByCalendars(context,
				AppGlobals.checkedCalendars);
		// Only this method raises eventsChanged; insertEvent refreshes reminderItems without
		// setting it.
		AppGlobals.eventsChanged=true;

	}

	/**
	 * Returns the ID form of the default zone, the form that createCalendarAccount writes into
	 * CALENDAR_TIME_ZONE.
	 */
	public static String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * Builds one calendar_id=? term per item and joins them with or, each bound to the item's
	 * sortOrder. For example, items with ids 1 and 3 give "calendar_id=? or calendar_id=?" with
	 * arguments {"1","3"}. Each row is read back through the mapping used by insertEvent, and
	 * reminder minutes are loaded for events that have an alarm.
	 */
	public static ArrayList<EventDetail> queryEventsByCalendars(
			Context mContext, ArrayList<ListItem> items) {
		String selection = null;
		String[] selectionArgs = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			selectionArgs[i] = items.get(i).getSortOrder() + "";
			if (i == 0) {
				selection = "calendar_id=?";
			} else {
				selection += " or " + "calendar_id=?";
			}
		}

		Cursor cursor = mContext.getContentResolver().query(
				Uri.parse(AppGlobals.eventsUri), null,
				"deleted=0 and (" + selection + ")", selectionArgs, null);
		ArrayList<EventDetail> events = new ArrayList<EventDetail>();

		while (cursor.moveToNext()) {
			EventDetail ei = new EventDetail();
			ei.setTitle(cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.TITLE)));

			// Rows from the events view also carry calendar columns, so the calendar's display
			// name and zone come from the same row.
			ei.setRepeatRule(cursor.getString(cursor
					.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));

			ei.setRemark(cursor.getString(cursor
					.getColumnIndex(Calendars.CALENDAR_TIME_ZONE)));

			ei.setEndMillis(cursor.getLong(cursor
					.getColumnIndex(CalendarContract.Events.DTSTART)));
			ei.setStartMillis(cursor.getLong(cursor
					.getColumnIndex(CalendarContract.Events.DTEND)));
			ei.setDuration(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
			ei.setPriority(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events._ID)));
			ei.setReminderMinutes(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events.ALL_DAY)));
			ei.setCategory(cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.DURATION)));
			ei.setSortIndex(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events.HAS_ALARM)));// 有无提醒，0是没有

			ei.setLocation("" + cursor.getString(cursor
					.getColumnIndex(Events.EVENT_LOCATION)));
			ei.setSubtitle("" + cursor.getString(cursor
					.getColumnIndex(Events.DESCRIPTION)));
			ei.setColorHex(cursor.getString(cursor
					.getColumnIndex(Events.RRULE)));
			ei.setNotes(cursor.getString(cursor
					.getColumnIndex(Events.RDATE)));

			// Each alarmed event costs one more reminders query, which also writes its minutes
			// into status.
			loadReminderMinutesIfAlarm(mContext, ei);
			events.add(ei);
			Log.i("info",
					"提醒列表："+ ei.getTitle() + "  "
							+ei.getImportance()+"    "
							+ cursor.getString(cursor
									.getColumnIndex(Events.VISIBLE))+"    "
							+ cursor.getString(cursor
									.getColumnIndex(Events.DELETED)));

		}
		cursor.close();
		Log.i("info", "提醒列表：" + events.size());
		return events;
	}

	/**
	 * Reads through the same mapping as queryEventsByCalendars but selects one event by _id equal
	 * to categoryId, with no deleted=0 filter. It loads reminder minutes whatever the has-alarm
	 * flag is, so an event with no reminder row keeps its old status.
	 */
	public static ArrayList<EventDetail> queryEventById(Context mContext,
			String orderBy, String categoryId) {
		Cursor cursor = mContext.getContentResolver().query(
				Uri.parse(AppGlobals.eventsUri), null, "_id=?",
				new String[] { categoryId }, null);

		ArrayList<EventDetail> events = new ArrayList<EventDetail>();

		while (cursor.moveToNext()) {
			EventDetail ei = new EventDetail();
			ei.setTitle(cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.TITLE)));

			ei.setRepeatRule(cursor.getString(cursor
					.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));

			ei.setRemark(cursor.getString(cursor
					.getColumnIndex(Calendars.CALENDAR_TIME_ZONE)));

			ei.setEndMillis(cursor.getLong(cursor
					.getColumnIndex(CalendarContract.Events.DTSTART)));
			ei.setStartMillis(cursor.getLong(cursor
					.getColumnIndex(CalendarContract.Events.DTEND)));
			ei.setDuration(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
			ei.setPriority(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events._ID)));
			ei.setReminderMinutes(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events.ALL_DAY)));
			ei.setCategory(cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.DURATION)));
			ei.setSortIndex(cursor.getInt(cursor
					.getColumnIndex(CalendarContract.Events.HAS_ALARM)));// 有无提醒，0是没有

			ei.setLocation("" + cursor.getString(cursor
					.getColumnIndex(Events.EVENT_LOCATION)));
			ei.setSubtitle("" + cursor.getString(cursor
					.getColumnIndex(Events.DESCRIPTION)));
			ei.setColorHex(cursor.getString(cursor
					.getColumnIndex(Events.RRULE)));
			ei.setNotes(cursor.getString(cursor
					.getColumnIndex(Events.RDATE)));

			loadReminderMinutes(mContext, ei);

			events.add(ei);
		}

		cursor.close();

		return events;
	}

	/**
	 * 查询当月事件
	 * 
	 * @param mContext
	 * @param categoryId
	 * @param year
	 * @param month
	 */
	public static ArrayList<EventInstance> queryInstancesOfMonth(
			Context mContext, String categoryId, int year, int month) {
		// month is 0-based, as Calendar.set expects, while daysInMonth is given month + 1. For
		// example, month 1 is February, and the window runs from the 1st at 00:00 to the last day
		// at 23:59.
		ArrayList<EventInstance> data = new ArrayList<EventInstance>();

		Calendar beginTime = Calendar.getInstance();
		beginTime.set(year, month, 1, 0, 0);
		long begin = beginTime.getTimeInMillis();

		Calendar endTime = Calendar.getInstance();
		endTime.set(year, month, CalendarUtils.daysInMonth(year, month + 1),
				23, 59);
		long end = endTime.getTimeInMillis();

		ContentResolver cr = mContext.getContentResolver();

		// Construct the query with the desired date range.

		String selection = null;
		// The calendars come from AppGlobals.checkedCalendars. categoryId does not take part in the
		// query.
		String[] selectionArgs = new String[AppGlobals.checkedCalendars.size()];
		// As in queryEventsByCalendars, each checked calendar's sortOrder becomes one
		// calendar_id=? argument joined by or.
		for (int i = 0; i < AppGlobals.checkedCalendars.size(); i++) {
			selectionArgs[i] = AppGlobals.checkedCalendars.get(i).getSortOrder() + "";
			if (i == 0) {
				selection = "calendar_id=?";

			} else {
				selection += " or " + "calendar_id=?";
			}
		}
		// The Instances URI takes the begin and end millis as path segments, and the provider
		// expands recurring events into one row per occurrence that overlaps that range.
		Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(builder, begin);
		ContentUris.appendId(builder, end);
		Cursor cur = cr.query(builder.build(), null, selection, selectionArgs,
				null);

		if (cur != null) {
			// Rows are read only when at least one calendar is checked; otherwise the cursor is
			// closed and an empty list is returned.
			if (AppGlobals.checkedCalendars.size() != 0
					&& (AppGlobals.checkedCalendars.size() - 1 > -1)) {
				// Use the cursor to step through the returned records
				while (cur.moveToNext()) {
					EventInstance inst = new EventInstance();

					inst.setBegin(cur.getLong(cur
							.getColumnIndex(CalendarContract.Instances.BEGIN)));
					inst.setEnd(cur.getLong(cur
							.getColumnIndex(CalendarContract.Instances.END)));

					// Ids and day and minute values are stored as decimal strings, so
					// filterEventsOfMonth compares them with String.equals against getPriority() +
					// "".
					inst.setEventId(""
							+ cur.getLong(cur
									.getColumnIndex(CalendarContract.Instances.EVENT_ID)));
					inst.setStartDay(""
							+ cur.getLong(cur
									.getColumnIndex(CalendarContract.Instances.START_DAY)));
					inst.setEndDay(""
							+ cur.getLong(cur
									.getColumnIndex(CalendarContract.Instances.END_DAY)));
					inst.setStartMinute(""
							+ cur.getLong(cur
									.getColumnIndex(CalendarContract.Instances.START_MINUTE)));
					inst.setEndMinute(""
							+ cur.getLong(cur
									.getColumnIndex(CalendarContract.Instances.END_MINUTE)));
					inst.setTitle(cur
							.getString(cur
									.getColumnIndex(CalendarContract.Instances.TITLE)));

					data.add(inst);

				}
				Log.i("info", "查询：" + data.size() + "  " + (month + 1));
			}
			cur.close();

		}

		return data;
	}

	/**
	 * Counts the instances that overlap the given day. month here is 1-based, because the code
	 * subtracts one before Calendar.set. The window runs from 00:00:01 to 23:59:59, and an
	 * instance counts when it ends at or after the start and begins at or before the end. For
	 * example, an instance from 23:00 the previous day to 01:00 counts, and one ending at midnight
	 * exactly does not.
	 */
	public static int countEventsOnDay(int year, int month, int day,
			ArrayList<EventInstance> data, Settings settings) {
		int size = 0;
		long todayMills = 0;
		long todayMillsEnd = 0;

		Calendar calendar = Calendar.getInstance();

		Log.i("info", "日历提醒扫描：" + month + " " + day + "  进入" + data.size());

		for (int i = 0; i < data.size(); i++) {
			EventInstance instance = data.get(i);

			calendar.set(year, month - 1, day, 0, 0, 1);
			todayMills = calendar.getTimeInMillis();
			calendar.set(year, month - 1, day, 23, 59, 59);
			todayMillsEnd = calendar.getTimeInMillis();

			if (todayMills <= instance.getEnd()
					&& todayMillsEnd >= instance.getBegin()) {
				Log.i("info", "日历：是今天" + month + " " + day);
				size++;
			}
		}
		Log.i("info", "日历提醒扫描：" + month + " " + day + "     " + size);
		return size;

	}

	/**
	 * Returns the occurrences of one event, matched by EVENT_ID, that overlap the day from 00:00
	 * to 23:59. month is 0-based here, so filterTodayEvents passes its own month straight through.
	 */
	public static ArrayList<EventInstance> queryInstancesOfDay(Context mContext,
			String eventId, int year, int month, int day) {
		ArrayList<EventInstance> data = new ArrayList<EventInstance>();

		Calendar beginTime = Calendar.getInstance();
		beginTime.set(year, month, day, 0, 0);
		long begin = beginTime.getTimeInMillis();

		Calendar endTime = Calendar.getInstance();
		endTime.set(year, month, day, 23, 59);
		long end = endTime.getTimeInMillis();

		ContentResolver cr = mContext.getContentResolver();

		// Construct the query with the desired date range.
		String selection = CalendarContract.Instances.EVENT_ID + " = ?";
		String[] selectionArgs = new String[] { eventId };

		Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(builder, begin);
		ContentUris.appendId(builder, end);
		Cursor cur = cr.query(builder.build(), null, selection, selectionArgs,
				null);

		if (cur != null) {
			// Use the cursor to step through the returned records
			while (cur.moveToNext()) {
				EventInstance inst = new EventInstance();
				inst.setBegin(cur.getLong(cur
						.getColumnIndex(CalendarContract.Instances.BEGIN)));
				inst.setEnd(cur.getLong(cur
						.getColumnIndex(CalendarContract.Instances.END)));
				inst.setEventId(""
						+ cur.getLong(cur
								.getColumnIndex(CalendarContract.Instances.EVENT_ID)));
				inst.setStartDay(""
						+ cur.getLong(cur
								.getColumnIndex(CalendarContract.Instances.START_DAY)));
				inst.setEndDay(""
						+ cur.getLong(cur
								.getColumnIndex(CalendarContract.Instances.END_DAY)));
				inst.setStartMinute(""
						+ cur.getLong(cur
								.getColumnIndex(CalendarContract.Instances.START_MINUTE)));
				inst.setEndMinute(""
						+ cur.getLong(cur
								.getColumnIndex(CalendarContract.Instances.END_MINUTE)));
				inst.setTitle(cur.getString(cur
						.getColumnIndex(CalendarContract.Instances.TITLE)));

				data.add(inst);
			}
			// The cursor is closed only when the provider returned one; a null cursor gives an
			// empty list.
			Log.i("info", "查询ID：" + data.size() + "  " + (month + 1));
			cur.close();

		}

		return data;
	}

	/**
	 * Reads the first reminder row whose event_id is the event's getPriority(), stores its minutes
	 * in the item's status and returns them. With no row it returns 0 and leaves status alone, so
	 * a return of 0 cannot tell "no reminder" from a reminder at the time of the event.
	 */
	public static int loadReminderMinutes(Context mContext, EventDetail item) {

		Cursor cursor = mContext.getContentResolver().query(
				Uri.parse(AppGlobals.remindersUri), null, "event_id=?",
				new String[] { item.getPriority() + "" }, null);

		Log.i("info", "分钟：查询" + item.getStatus());
		if (cursor.moveToFirst()) {
			item.setStatus(cursor.getInt(cursor.getColumnIndex("minutes")));
			Log.i("info", "分钟：查询" + item.getStatus());

			int minutes = cursor.getInt(cursor.getColumnIndex("minutes"));
			cursor.close();
			return minutes;
		} else {
			cursor.close();
			return 0;
		}
	}

	/**
	 * Same lookup as loadReminderMinutes, but only for events whose has-alarm flag
	 * (getSortIndex()) is 1. Others return 0 without a query, which saves a provider call for each
	 * event without an alarm in queryEventsByCalendars.
	 */
	public static int loadReminderMinutesIfAlarm(Context mContext,
			EventDetail item) {

		if (item.getSortIndex() == 1) {
			Cursor cursor = mContext.getContentResolver().query(
					Uri.parse(AppGlobals.remindersUri), null, "event_id=?",
					new String[] { item.getPriority() + "" }, null);

			Log.i("info", "分钟：查询" + item.getStatus());
			if (cursor.moveToFirst()) {
				item.setStatus(cursor.getInt(cursor.getColumnIndex("minutes")));
				Log.i("info", "分钟：查询" + item.getStatus());

				int minutes = cursor.getInt(cursor.getColumnIndex("minutes"));
				cursor.close();
				return minutes;
			} else {
				cursor.close();
				return 0;
			}
		} else {
			Log.i("info", "分钟：查询无提醒" + item.getStatus());
			return 0;
		}

	}

	/**
	 * 今天的活动
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param items
	 */
	public static ArrayList<EventDetail> filterTodayEvents(Context context,
			int year, int month, int day, ArrayList<EventDetail> items) {
		// month is 0-based here, unlike countEventsOnDay and getDayEventState, which subtract one.
		// Each event is tested against the day window, and at most once against the day's
		// instances.
		ArrayList<EventDetail> data = new ArrayList<EventDetail>();
		EventDetail event;
		long startMills = 0;
		long endMills = 0;
		long eventStartMills = 0;
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < items.size(); i++) {
			event = items.get(i);
			calendar.set(year, month, day, 0, 0, 0);
			startMills = calendar.getTimeInMillis();
			calendar.set(year, month, day, 23, 59, 59);
			endMills = calendar.getTimeInMillis();

			eventStartMills = CalendarUtils.getEventStartMillis(event);
			Log.i("info",
					"今天提醒：" + event.getTitle() + "  " + year + "-"
							+ month + "-" + day + "   "+event.getColorHex());
			// The event is kept when its reminder time is not before the day start and its start
			// is not after the day end. An event with a rule that passes this check is not looked
			// up again below, so it appears once.
			if (startMills <= eventStartMills
					&& endMills >= event.getEndMillis()) {
				data.add(event);
				Log.i("info", "今天提醒：" + event.getTitle());
			}
			// 重复事件
			else if (event.getColorHex() != null) {

				ArrayList<EventInstance> listEventInstance = queryInstancesOfDay(
						context, event.getPriority() + "", year, month, day);
				if (listEventInstance.size() > 0) {
					data.add(event);
				}

			}
		}
		return data;
	}

	/**
	 * 这个月的活动
	 * 
	 * @param year
	 * @param month
	 */
	public static ArrayList<EventDetail> filterEventsOfMonth(Context mContext,
			int year, int month) {
		// Filters AppGlobals.reminderItems, so it sees only what the last insertEvent, updateEvent
		// or other refresh put there. month is 0-based.
		ArrayList<EventDetail> data = new ArrayList<EventDetail>();
		EventDetail event;
		long monthStart = 0;
		long monthEnd = 0;
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, 1, 0, 0, 0);// 月初
		monthStart = cal.getTimeInMillis();

		cal.set(year, month, CalendarUtils.daysInMonth(year, month + 1), 23,
				59, 59);
		monthEnd = cal.getTimeInMillis();
		ArrayList<EventInstance> listEventInstance;
		for (int i = 0; i < AppGlobals.reminderItems.size(); i++) {
			event = AppGlobals.reminderItems.get(i);
			if (isCalendarSelected(event)) {
				// 非循环提醒
				if (event.getEndMillis() > monthStart
						&& event.getEndMillis() < monthEnd) {
					data.add(event);
				}
			}

			// 循环提醒
			if (event.getColorHex() != null && !data.contains(event)) {

				// No event id is passed, so the query returns the month's instances of the
				// selected calendars; the event is kept when one of them is its own.
				listEventInstance = queryInstancesOfMonth(mContext, "", year,
						month);
				for (int j = 0; j < listEventInstance.size(); j++) {
					if (listEventInstance.get(j).getEventId().equals(event.getPriority() + "")) {
						data.add(event);
						break;
					}
				}

			}

		}
		return data;
	}

	/**
	 * True when a checked calendar's sortOrder equals the event's getDuration(), which holds its
	 * calendar id. An empty checked list gives false.
	 */
	public static boolean isCalendarSelected(EventDetail event) {
		boolean isIn = false;
		for (int i = 0; i < AppGlobals.checkedCalendars.size(); i++) {
			if (AppGlobals.checkedCalendars.get(i).getSortOrder() == event
					.getDuration()) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}

	/**
	 * Returns 0 when no event matches. Otherwise size is overwritten for each event, so the result
	 * comes from the last event that matched: 1 when a one-off event falls on the day, and 2 when
	 * the event has a rule, whether or not it falls on the day. settings.setDetail likewise keeps
	 * the last such event. mm is 1-based.
	 */
	public static int getDayEventState(int year, int mm, int dd,
			ArrayList<EventDetail> data, Settings settings) {
		int size = 0;
		long todayMills = 0;
		long todayMillsEnd = 0;

		Calendar calendar = Calendar.getInstance();

		for (int i = 0; i < data.size(); i++) {
			EventDetail event = data.get(i);

			calendar.set(year, mm - 1, dd, 0, 0, 0);
			todayMills = calendar.getTimeInMillis();
			calendar.set(year, mm - 1, dd, 23, 59, 59);
			todayMillsEnd = calendar.getTimeInMillis();

			long eventMills = CalendarUtils.getEventStartMillis(event);
			Log.i("info",
					"日历：" + todayMills + "  " + todayMillsEnd + "  :   "
							+ event.getEndMillis() + "  "
							+ eventMills + "  "
							+ event.getTitle());
			// An event counts for the day when getEventStartMillis is not before the day start and
			// getEndMillis, which holds DTSTART, is not after the day end.
			if (todayMills > eventMills) {
				Log.i("info", "日历：todayMills > endMills 不是今天" + mm + " " + dd);
			} else {
				if (todayMillsEnd < event.getEndMillis()) {
					Log.i("info", "日历：todayMillsEnd < event.getDtStart() 不是今天" + mm
							+ " " + dd);
				} else {
					size = 1;

					Log.i("info", "日历：是今天" + mm + " " + dd + "   "
							+ event.getTitle() + "   "
							+ event.getColorHex());

					settings.setDetail(event);
				}
			}
			if (event.getColorHex() != null) {
				size = 2;
				settings.setDetail(event);
				Log.i("info", "提醒的：" + event.getTitle()
						+ settings.getThemeColor() + "   "
						+ settings.getMode() + "   " + event.getColorHex());
			}
		}

		return size;
	}

	/**
	 * 比较是否是今天
	 */
	public static int compareWithToday(long timeMills) {

		long beginTime = 0;
		long endTime = 0;
		Calendar calendar = Calendar.getInstance();
		int yy = calendar.get(Calendar.YEAR);
		int mm = calendar.get(Calendar.MONTH);
		int dd = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(yy, mm, dd, 0, 0, 0);
		beginTime = calendar.getTimeInMillis();
		calendar.set(yy, mm, dd, 23, 59, 59);
		endTime = calendar.getTimeInMillis();

		if (timeMills < beginTime) {
			return 0;
		} else if (timeMills > endTime) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * 分钟
	 * 
	 * @param count
	 * @param DWM
	 */
	public static int toMinutes(int count, String DWM) {
		int minutes = 0;
		if (DWM.equals("minutes")) {
			minutes = count;
		}
		if (DWM.equals("hours")) {
			minutes = count * 60;
		}
		if (DWM.equals("days")) {
			minutes = count * 24 * 60;
		}
		if (DWM.equals("weeks")) {
			minutes = count * 7 * 24 * 60;
		}
		return minutes;
	}

	/**
	 * Maps the Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday, to the
	 * two-letter weekday codes used in RRULE strings such as WKST. Any other value gives "SU".
	 */
	public static String weekdayCode(int i) {

		String day = "SU";
		switch (i) {
		case 1:
			day = "SU";
			break;
		case 2:
			day = "MO";
			break;
		case 3:
			day = "TU";
			break;
		case 4:
			day = "WE";
			break;
		case 5:
			day = "TH";
			break;
		case 6:
			day = "FR";
			break;
		case 7:
			day = "SA";
			break;
		default:
			day = "SU";
			break;
		}

		return day;
	}

	/** 生成规则 */
	public static String buildRRule(int interval, int dayOfMonth, String freq,
			String weekStart, boolean isInterval) {

		if (!isInterval) {
			if (freq.equals("none")) {
				return "";
			} else if (freq.equals("Once")) {
				return "FREQ=DAILY;COUNT=1;WKST=" + weekStart;
			} else if (freq.equals("day")) {
				return "FREQ=DAILY;WKST=" + weekStart;
			} else if (freq.equals("week")) {
				return "FREQ=WEEKLY;WKST=" + weekStart;
			} else if (freq.equals("month")) {
				return "FREQ=MONTHLY;BYMONTHDAY=" + dayOfMonth + ";WKST="
						+ weekStart;
			} else if (freq.equals("year")) {
				return "FREQ=YEARLY;WKST=" + weekStart;
			}
		} else {// isInterval

			if (freq.equals("day")) {
				return "FREQ=DAILY;INTERVAL=" + interval + ";WKST=" + weekStart;
			} else if (freq.equals("week")) {
				return "FREQ=WEEKLY;INTERVAL=" + interval + ";WKST=" + weekStart;
			} else if (freq.equals("month")) {
				return "FREQ=MONTHLY;BYMONTHDAY=" + dayOfMonth + ";INTERVAL="
						+ interval + ";WKST=" + weekStart;
			} else if (freq.equals("year")) {
				return "FREQ=YEARLY;WKST=" + weekStart + ";INTERVAL=" + interval;
			}
		}
		return "";
	}

	/**
	 * 重复描述
	 * 
	 * @param rrule
	 */
	public static String describeRepeat(String rrule) {
		String repeat = "Does not repeat";

		if (rrule == null) {
			repeat = "Does not repeat";
		} else if (rrule.equals("")) {
			repeat = "Does not repeat";
		} else if ((rrule + ";").startsWith("FREQ=DAILY;COUNT=1;")) {
			repeat = "Once";
		} else if (rrule.contains("FREQ=DAILY;")
				&& !rrule.contains("INTERVAL")) {
			repeat = "Every day";
		} else if (rrule.contains("FREQ=WEEKLY;")
				&& !rrule.contains("INTERVAL")) {
			repeat = "Every week";
		} else if (rrule.contains("FREQ=MONTHLY;")
				&& !rrule.contains("INTERVAL")) {
			repeat = "Every month";
		} else if (rrule.contains("FREQ=YEARLY;")
				&& !rrule.contains("INTERVAL")) {
			repeat = "Every year";
		} else if (rrule.contains("FREQ=DAILY;") && rrule.contains("INTERVAL")) {
			repeat = "Every " + parseInterval(rrule) + " day";
		} else if (rrule.contains("FREQ=WEEKLY;") && rrule.contains("INTERVAL")) {
			repeat = "Every " + parseInterval(rrule) + " week";
		} else if (rrule.contains("FREQ=MONTHLY;")
				&& rrule.contains("INTERVAL")) {
			repeat = "Every " + parseInterval(rrule) + " month";
		} else if (rrule.contains("FREQ=YEARLY;") && rrule.contains("INTERVAL")) {
			repeat = "Every " + parseInterval(rrule) + " year";
		} else {
			repeat = "Does not repeat";
		}

		return repeat;
	}

	/**
	 * 间隔
	 * 
	 * @param rrule
	 */
	public static int parseInterval(String rrule) {
		String[] split = rrule.split(";");
		int iVal = 0;
		for (int i = 0; i < split.length; i++) {
			String s = split[i];
			if (s.contains("INTERVAL")) {
				iVal = Integer.parseInt(s.split("=")[1]);
			}
		}

		return iVal;
	}

	/**
	 * count is in minutes. For example, 45 gives "45 minutes before", 120 gives "2 hours before",
	 * 1440 gives "1 days before" and 10080 gives "1 weeks before".
	 */
	public static String describeReminder(int count) {
		String describe = "At time of event";
		if (count == 0) {
			describe = "At time of event";
		} else if (count <= 60) {
			describe = count + " minutes before";
		} else if (count > 60 && count < 24 * 60) {
			describe = count / 60 + " hours before";
		} else if (count >= 24 * 60 && count < 7 * 24 * 60) {
			describe = count / (24 * 60) + " days before";
		} else if (count >= 7 * 24 * 60) {
			describe = count / (7 * 24 * 60) + " weeks before";
		} else {
			describe = "At time of event";
		}

		return describe;
	}

	/**
	 * Handles only the "P<n>S" and "P<n>D" forms: "P3600S" gives 3600000 and "P1D" gives 86400000.
	 * A string containing S is tested before D, and a string with neither letter gives 0.
	 */
	public static long parseDurationMillis(String duration) {
		long ret = 0;
		if (duration.contains("S")) {
			ret = Long.parseLong(duration.replace("P", "").replace("S", ""))
					* 1000;
		} else if (duration.contains("D")) {
			ret = Long.parseLong(duration.replace("P", "").replace("D", ""))
					* 24 * 60 * 60 * 1000;
		}
		return ret;
	}

}
