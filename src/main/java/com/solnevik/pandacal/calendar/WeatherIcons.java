/*
 * Maps a numeric weather code, passed as a decimal string, to a mipmap drawable resource id. Two
 * independent lookup tables cover codes 0 to 47, each with its own fallback. forecastIconRes folds
 * many codes onto a small shared set of forecast icons. weatherIconRes gives each code its own
 * numbered icon. Both parse the string first, so the caller must supply a parsable integer.
 */
package com.solnevik.pandacal.calendar;

import com.solnevik.pandacal.R;

/**
 * Stateless holder of the two static lookups; nothing is cached and each call recomputes from the
 * switch.
 */
public class WeatherIcons {

	/**
	 * Returns the forecast-style icon for a code. Several codes deliberately land on the same
	 * drawable, so the result cannot be mapped back to a single code. For example, "0", "1", "2",
	 * "19", "23" and "24" all give icon_weather_forcast18.
	 */
	public static int forecastIconRes(String weatherCode) {
		int weatherIconResId;
		// Integer.parseInt throws NumberFormatException for null, empty or non-numeric input,
		// including surrounding spaces, so " 3" fails. A leading zero or plus sign still parses,
		// so "04" and "+4" both select case 4. The exception propagates to the caller because
		// nothing here catches it.
		switch (Integer.parseInt(weatherCode)) {
		// Cases run in numeric order, but the icon numbers do not follow the codes. Code 3 gives
		// forcast4, code 17 gives forcast5 and code 20 gives forcast28. When adding a code, check
		// the whole table rather than assuming a pattern.
		case 0:
			weatherIconResId = R.mipmap.icon_weather_forcast18;
			break;
		case 1:
			weatherIconResId = R.mipmap.icon_weather_forcast18;
			break;
		case 2:
			weatherIconResId = R.mipmap.icon_weather_forcast18;
			break;
		case 3:
			weatherIconResId = R.mipmap.icon_weather_forcast4;
			break;
		case 4:
			weatherIconResId = R.mipmap.icon_weather_forcast4;
			break;
		case 5:
			weatherIconResId = R.mipmap.icon_weather_forcast6;
			break;
		case 6:
			weatherIconResId = R.mipmap.icon_weather_forcast6;
			break;
		case 7:
			weatherIconResId = R.mipmap.icon_weather_forcast6;
			break;
		case 8:
			weatherIconResId = R.mipmap.icon_weather_forcast7;
			break;
		case 9:
			weatherIconResId = R.mipmap.icon_weather_forcast7;
			break;
		case 10:
			weatherIconResId = R.mipmap.icon_weather_forcast8;
			break;
		case 11:
			weatherIconResId = R.mipmap.icon_weather_forcast8;
			break;
		case 12:
			weatherIconResId = R.mipmap.icon_weather_forcast8;
			break;
		case 13:
			weatherIconResId = R.mipmap.icon_weather_forcast12;
			break;
		case 14:
			weatherIconResId = R.mipmap.icon_weather_forcast6;
			break;
		case 15:
			weatherIconResId = R.mipmap.icon_weather_forcast14;
			break;
		case 16:
			weatherIconResId = R.mipmap.icon_weather_forcast13;
			break;
		case 17:
			weatherIconResId = R.mipmap.icon_weather_forcast5;
			break;
		case 18:
			weatherIconResId = R.mipmap.icon_weather_forcast6;
			break;
		case 19:
			weatherIconResId = R.mipmap.icon_weather_forcast18;
			break;
		case 20:
			weatherIconResId = R.mipmap.icon_weather_forcast28;
			break;
		case 21:
			weatherIconResId = R.mipmap.icon_weather_forcast28;
			break;
		case 22:
			weatherIconResId = R.mipmap.icon_weather_forcast28;
			break;
		case 23:
			weatherIconResId = R.mipmap.icon_weather_forcast18;
			break;
		case 24:
			weatherIconResId = R.mipmap.icon_weather_forcast18;
			break;
		case 25:
			weatherIconResId = R.mipmap.icon_weather_forcast12;
			break;
		case 26:
			weatherIconResId = R.mipmap.icon_weather_forcast2;
			break;
		case 27:
			weatherIconResId = R.mipmap.icon_weather_forcast21;
			break;
		case 28:
			weatherIconResId = R.mipmap.icon_weather_forcast1;
			break;
		case 29:
			weatherIconResId = R.mipmap.icon_weather_forcast21;
			break;
		case 30:
			weatherIconResId = R.mipmap.icon_weather_forcast1;
			break;
		case 31:
			weatherIconResId = R.mipmap.icon_weather_forcast20;
			break;
		case 32:
			weatherIconResId = R.mipmap.icon_weather_forcast0;
			break;
		case 33:
			weatherIconResId = R.mipmap.icon_weather_forcast20;
			break;
		case 34:
			weatherIconResId = R.mipmap.icon_weather_forcast20;
			break;
		case 35:
			weatherIconResId = R.mipmap.icon_weather_forcast17;
			break;
		case 36:
			weatherIconResId = R.mipmap.icon_weather_forcast0;
			break;
		case 37:
			weatherIconResId = R.mipmap.icon_weather_forcast5;
			break;
		case 38:
			weatherIconResId = R.mipmap.icon_weather_forcast5;
			break;
		case 39:
			weatherIconResId = R.mipmap.icon_weather_forcast5;
			break;
		case 40:
			weatherIconResId = R.mipmap.icon_weather_forcast8;
			break;
		case 41:
			weatherIconResId = R.mipmap.icon_weather_forcast15;
			break;
		case 42:
			weatherIconResId = R.mipmap.icon_weather_forcast12;
			break;
		case 43:
			weatherIconResId = R.mipmap.icon_weather_forcast15;
			break;
		case 44:
			weatherIconResId = R.mipmap.icon_weather_forcast1;
			break;
		case 45:
			weatherIconResId = R.mipmap.icon_weather_forcast5;
			break;
		case 46:
			weatherIconResId = R.mipmap.icon_weather_forcast12;
			break;
		case 47:
			weatherIconResId = R.mipmap.icon_weather_forcast5;
			break;
		// Any code outside 0 to 47, such as "48" or "-1", lands here. It shares forcast0 with
		// codes 32 and 36, so an unknown code looks the same as those two.
		default:
			weatherIconResId = R.mipmap.icon_weather_forcast0;
			break;
		}
		// The local is assigned on every path, including default, so the compiler accepts the
		// return without an initializer.
		return weatherIconResId;
	}

	/**
	 * Returns the per-code icon. Within 0 to 47 the mapping is one-to-one by name: code n gives
	 * icon_weather followed by n. For example, "12" gives icon_weather12. Parsing behaves exactly
	 * as in forecastIconRes, including the exceptions on bad input.
	 */
	public static int weatherIconRes(String weatherCode) {
		int weatherIconResId;
		// Same parse step as above. A non-numeric string throws before any icon is chosen.
		switch (Integer.parseInt(weatherCode)) {
		case 0:
			weatherIconResId = R.mipmap.icon_weather0;
			break;
		case 1:
			weatherIconResId = R.mipmap.icon_weather1;
			break;
		case 2:
			weatherIconResId = R.mipmap.icon_weather2;
			break;
		case 3:
			weatherIconResId = R.mipmap.icon_weather3;
			break;
		case 4:
			weatherIconResId = R.mipmap.icon_weather4;
			break;
		case 5:
			weatherIconResId = R.mipmap.icon_weather5;
			break;
		case 6:
			weatherIconResId = R.mipmap.icon_weather6;
			break;
		case 7:
			weatherIconResId = R.mipmap.icon_weather7;
			break;
		case 8:
			weatherIconResId = R.mipmap.icon_weather8;
			break;
		case 9:
			weatherIconResId = R.mipmap.icon_weather9;
			break;
		case 10:
			weatherIconResId = R.mipmap.icon_weather10;
			break;
		case 11:
			weatherIconResId = R.mipmap.icon_weather11;
			break;
		case 12:
			weatherIconResId = R.mipmap.icon_weather12;
			break;
		case 13:
			weatherIconResId = R.mipmap.icon_weather13;
			break;
		case 14:
			weatherIconResId = R.mipmap.icon_weather14;
			break;
		case 15:
			weatherIconResId = R.mipmap.icon_weather15;
			break;
		case 16:
			weatherIconResId = R.mipmap.icon_weather16;
			break;
		case 17:
			weatherIconResId = R.mipmap.icon_weather17;
			break;
		case 18:
			weatherIconResId = R.mipmap.icon_weather18;
			break;
		case 19:
			weatherIconResId = R.mipmap.icon_weather19;
			break;
		case 20:
			weatherIconResId = R.mipmap.icon_weather20;
			break;
		case 21:
			weatherIconResId = R.mipmap.icon_weather21;
			break;
		case 22:
			weatherIconResId = R.mipmap.icon_weather22;
			break;
		case 23:
			weatherIconResId = R.mipmap.icon_weather23;
			break;
		case 24:
			weatherIconResId = R.mipmap.icon_weather24;
			break;
		case 25:
			weatherIconResId = R.mipmap.icon_weather25;
			break;
		case 26:
			weatherIconResId = R.mipmap.icon_weather26;
			break;
		case 27:
			weatherIconResId = R.mipmap.icon_weather27;
			break;
		case 28:
			weatherIconResId = R.mipmap.icon_weather28;
			break;
		case 29:
			weatherIconResId = R.mipmap.icon_weather29;
			break;
		case 30:
			weatherIconResId = R.mipmap.icon_weather30;
			break;
		case 31:
			weatherIconResId = R.mipmap.icon_weather31;
			break;
		case 32:
			weatherIconResId = R.mipmap.icon_weather32;
			break;
		case 33:
			weatherIconResId = R.mipmap.icon_weather33;
			break;
		case 34:
			weatherIconResId = R.mipmap.icon_weather34;
			break;
		case 35:
			weatherIconResId = R.mipmap.icon_weather35;
			break;
		case 36:
			weatherIconResId = R.mipmap.icon_weather36;
			break;
		case 37:
			weatherIconResId = R.mipmap.icon_weather37;
			break;
		case 38:
			weatherIconResId = R.mipmap.icon_weather38;
			break;
		case 39:
			weatherIconResId = R.mipmap.icon_weather39;
			break;
		case 40:
			weatherIconResId = R.mipmap.icon_weather40;
			break;
		case 41:
			weatherIconResId = R.mipmap.icon_weather41;
			break;
		case 42:
			weatherIconResId = R.mipmap.icon_weather42;
			break;
		case 43:
			weatherIconResId = R.mipmap.icon_weather43;
			break;
		case 44:
			weatherIconResId = R.mipmap.icon_weather44;
			break;
		case 45:
			weatherIconResId = R.mipmap.icon_weather45;
			break;
		case 46:
			weatherIconResId = R.mipmap.icon_weather46;
			break;
		case 47:
			weatherIconResId = R.mipmap.icon_weather47;
			break;
		// Codes outside 0 to 47 reuse icon_weather31, so an unknown code draws the same icon as a
		// real code 31. For example, "99" returns icon_weather31.
		default:
			weatherIconResId = R.mipmap.icon_weather31;
			break;
		}
		// The result is a generated R resource id, not an image. Callers still have to set it on a
		// view or decode it themselves.
		return weatherIconResId;
	}
	
}
