/*
 * Reads and writes user preferences in one private SharedPreferences file named by
 * AppGlobals.prefsName. Each save method opens an editor, puts its keys and commits synchronously.
 * Each getter reads the same key, with a default returned when nothing was saved. Save and load
 * pairs must agree on key and type, since reading a key as a different type than it was written
 * throws a ClassCastException.
 */
package com.solnevik.pandacal.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.model.CalendarDay;
import com.solnevik.pandacal.model.DateRecord;
import com.solnevik.pandacal.model.ListItem;

public class SettingsStore {

	/**
	 * Rebuilds the account written by saveAccount. With nothing saved, the text is none_pandacal,
	 * both int fields are -10 and the other strings are empty.
	 */
	public static ListItem loadAccount(Context context) {
		ListItem account = new ListItem();
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		account.setText((settings.getString("displayName", "none_pandacal")));
		account.setSortOrder((settings.getInt("accountId", -10)));
		account.setSubtitle((settings.getString("accountName", "")));
		account.setLabel((settings.getString("ownerAccount", "")));
		account.setCount((settings.getInt("accountType", -10)));
		account.setTitle((settings.getString("name", "")));

		return account;
	}

	/**
	 * The field-to-key mapping must mirror loadAccount: text to displayName, sortOrder to
	 * accountId, subtitle to accountName, count to accountType, label to ownerAccount and title to
	 * name.
	 */
	public static void saveAccount(Context context, ListItem account) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("displayName", account.getText());
		editor.putInt("accountId", account.getSortOrder());
		editor.putString("accountName", account.getSubtitle());
		editor.putInt("accountType", account.getCount());
		editor.putString("ownerAccount", account.getLabel());
		editor.putString("name", account.getTitle());
		// commit writes on the calling thread, and its success flag is ignored here.
		editor.commit();
	}

	public static void saveTempUnit(Context context, String unit) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("tempUnit", unit);
		editor.commit();
	}

	public static String getTempUnit(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		String units;
		// Defaults to the Fahrenheit symbol when no unit was saved.
		units = settings.getString("tempUnit", "℉");
		return units;
	}

	public static void saveReligious(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("religious", value);
		editor.commit();
	}

	public static String getReligious(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		String str;
		// Returns None until saveReligious has stored a value.
		str = settings.getString("religious", "None");
		return str;
	}

	/**
	 * Stores one int per day, keyed by the day's lunar string. A NullPointerException thrown here,
	 * for instance from a null context or day, is caught and the value is not saved.
	 */
	public static void saveCalendarDayValue(Context context, int value,
			CalendarDay day) {
		try {
			SharedPreferences settings = context.getSharedPreferences(
					AppGlobals.prefsName, context.MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putInt(day.getLunar(), value);
			editor.commit();
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Reads the value saved under the same lunar key, or 0 when absent; unlike the save, it
	 * catches nothing.
	 */
	public static int getCalendarDayValue(Context context, CalendarDay day) {
		int index = 0;

		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		index = settings.getInt(day.getLunar(), 0);
		return index;
	}

	public static void saveWeather(Context context, String value,
			int continent, int country, int city) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("weather", value);
		editor.putInt("continent", continent);
		editor.putInt("country", country);
		editor.putInt("city", city);
		editor.commit();
	}

	/**
	 * The three location indexes come back in the record's year, month and day fields, each 0 when
	 * unsaved, and the weather string defaults to None.
	 */
	public static DateRecord loadWeather(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		DateRecord d = new DateRecord();
		d.setName(settings.getString("weather", "None"));
		d.setYear(settings.getInt("continent", 0));
		d.setMonth(settings.getInt("country", 0));
		d.setDay(settings.getInt("city", 0));
		return d;
	}

	public static void saveConstellation(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("constellation", value);
		editor.commit();
	}

	public static String getConstellation(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		String s;
		s = settings.getString("constellation", "None");
		return s;
	}

	public static void saveEventsArrow(Context context, int value) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("eventsArrow", value);
		editor.commit();
	}

	public static int getEventsArrow(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		int i = settings.getInt("eventsArrow", 0);
		return i;
	}

	/**
	 * Uses the key account, separate from the accountId key written by saveAccount.
	 */
	public static void saveAccountId(Context context, int id) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("account", id);
		editor.commit();
	}

	public static int getAccountId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				AppGlobals.prefsName, context.MODE_PRIVATE);
		int id = settings.getInt("account", 0);
		return id;
	}
}
