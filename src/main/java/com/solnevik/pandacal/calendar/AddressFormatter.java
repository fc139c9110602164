/*
 * Turns the raw JSON text of several web answers into model objects by walking fixed key paths
 * with org.json's getters. Each getter throws when a key or index is absent, so one missing field
 * fails the whole parse. The private helpers read a single nested object and rethrow, which leaves
 * the fallback to the public method that called them. Nothing is shared between calls: every
 * method is static and starts from a fresh parse of its string.
 */
package com.solnevik.pandacal.calendar;

import com.solnevik.pandacal.model.AlmanacDay;
import com.solnevik.pandacal.model.CalendarDay;
import com.solnevik.pandacal.model.FortuneDetail;
import com.solnevik.pandacal.model.Profile;
import com.solnevik.pandacal.model.WeatherDay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsers for the web APIs' JSON answers. A malformed answer is logged and gives null (an empty
 * Profile, list or address for the callers that do not check for null).
 */
public class AddressFormatter {

	/**
	 * YQL ugeo.reversegeocode: the woeid for the weather.forecast query.
	 */
	public static Profile parseLocation(String json) {
		// Made before the try, so a failed parse still returns this object, only without a woeid.
		Profile profile = new Profile();
		try {
			// A missing level anywhere on the path query, results, result, locations, woe throws
			// and leaves the woeid unset.
			profile.setWoeid(new JSONObject(json).getJSONObject("query").getJSONObject("results").getJSONObject("result")
					.getJSONObject("locations").getJSONObject("woe").getString("woeid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return profile;
	}

	/**
	 * Takes the same answer as parseLocation and gives the same result.
	 */
	public static Profile parseGeoInfo(String json) {
		return parseLocation(json);
	}

	/**
	 * YQL weather.forecast. FortuneDetail carries the weather: love=city, luckyColor=temperature
	 * (°F), wellness=condition text, rating=condition code, summary=humidity, luckyDirection=wind
	 * speed, date=wind direction, luckyNumber/warning=sunrise/sunset, text=observation time,
	 * zodiac=title, today..yearInfo=the first five forecast days.
	 */
	public static FortuneDetail parseWeather(String json) {
		try {
			// Every field below is read from this channel or its item, so the root must hold
			// query.results.channel or the method returns null.
			JSONObject channel = new JSONObject(json).getJSONObject("query").getJSONObject("results").getJSONObject("channel");
			JSONObject item = channel.getJSONObject("item");
			JSONObject condition = item.getJSONObject("condition");
			// The forecast array needs at least five entries: a shorter one makes getJSONObject
			// throw below, and the whole weather parse returns null.
			JSONArray forecast = item.getJSONArray("forecast");
			FortuneDetail weather = new FortuneDetail();
			weather.setLove(channel.getJSONObject("location").getString("city"));
			weather.setLuckyColor(condition.getString("temp"));
			weather.setWellness(condition.getString("text"));
			// The condition code arrives as text and is turned into the int rating here.
			weather.setRating(Integer.parseInt(condition.getString("code")));
			weather.setSummary(channel.getJSONObject("atmosphere").getString("humidity"));
			weather.setLuckyDirection(channel.getJSONObject("wind").getString("speed"));
			weather.setDate(channel.getJSONObject("wind").getString("direction"));
			weather.setLuckyNumber(channel.getJSONObject("astronomy").getString("sunrise"));
			weather.setWarning(channel.getJSONObject("astronomy").getString("sunset"));
			weather.setText(condition.getString("date"));
			weather.setZodiac(item.getString("title"));
			weather.setTodayInfo(parseWeatherDay(forecast.getJSONObject(0)));
			weather.setTomorrowInfo(parseWeatherDay(forecast.getJSONObject(1)));
			weather.setWeekInfo(parseWeatherDay(forecast.getJSONObject(2)));
			weather.setMonthInfo(parseWeatherDay(forecast.getJSONObject(3)));
			weather.setYearInfo(parseWeatherDay(forecast.getJSONObject(4)));
			return weather;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Throws instead of catching, so one bad forecast day discards the whole weather object in
	 * parseWeather.
	 */
	private static WeatherDay parseWeatherDay(JSONObject day) throws JSONException {
		WeatherDay weatherDay = new WeatherDay();
		weatherDay.setDay(day.getString("day"));
		weatherDay.setDate(day.getString("date"));
		weatherDay.setHighTemp(day.getString("high"));
		weatherDay.setLowTemp(day.getString("low"));
		weatherDay.setIconCode(day.getString("code"));
		return weatherDay;
	}

	/**
	 * oneWord.html: one picture and quote.
	 */
	public static CalendarDay parseOne(String json) {
		try {
			// A bad root or any missing item field returns null, not a half-filled day.
			return parseOneItem(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * oneWord_lq/?P=: one page of items under "data", newest first.
	 */
	public static ArrayList<CalendarDay> parseWordList(String json) {
		ArrayList<CalendarDay> list = new ArrayList<>();
		try {
			// If an item fails partway, the list keeps the items parsed before it and is returned
			// as is; a bad root gives an empty list.
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				list.add(parseOneItem(data.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// The same fields CacheStore keeps in oneListcache.
	private static CalendarDay parseOneItem(JSONObject item) throws JSONException {
		// For example {"id":7,"zan":12,"text":"..."} gives getLunarDay 7, getDay 12 and getWeekday
		// the text, which OneFragment uses as the item id for like calls, the like count and the
		// quote.
		CalendarDay day = new CalendarDay();
		day.setLunarDay(item.getInt("id"));
		day.setDay(item.getInt("zan"));
		day.setLunar(item.getString("date"));
		day.setWeekday(item.getString("text"));
		day.setYear(item.getInt("width"));
		day.setMonth(item.getInt("height"));
		day.setTitle(item.getString("thumbnail"));
		day.setContent(item.getString("img"));
		return day;
	}

	/**
	 * yunShi/?starname=: the root holds today, prev tomorrow, next the week and alternate the month.
	 */
	public static AlmanacDay parseHoroscope(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// The today entry becomes the returned object, and the other periods hang off it.
			AlmanacDay today = parseHoroscopeDay(root.getJSONObject("today"));
			today.setStarName(root.getString("starname"));
			today.setTomorrow(parseHoroscopeDay(root.getJSONObject("tomorrow")));
			today.setWeek(parseHoroscopePeriod(root.getJSONObject("week")));
			today.setMonth(parseHoroscopePeriod(root.getJSONObject("month")));
			return today;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Read back as text getText, lucky number getLuckyNumber, ratings getLove (love),
	// getMood (mood), getCareer (career), getWellness (wellness),
	// getFinance (finance), matching signs getFirstMatch, getSecondMatch, getThirdMatch.
	private static AlmanacDay parseHoroscopeDay(JSONObject day) throws JSONException {
		AlmanacDay almanacDay = new AlmanacDay();
		almanacDay.setText(day.getString("text"));
		almanacDay.setLuckyNumber(day.getString("luckyNumber"));
		almanacDay.setLove(day.getString("love"));
		almanacDay.setMood(day.getString("mood"));
		almanacDay.setCareer(day.getString("career"));
		almanacDay.setWellness(day.getString("wellness"));
		almanacDay.setFinance(day.getString("finance"));
		// The match array needs three entries; with fewer, this throws and the whole horoscope
		// parse returns null.
		JSONArray match = day.getJSONArray("match");
		almanacDay.setFirstMatch(match.getString(0));
		almanacDay.setSecondMatch(match.getString(1));
		almanacDay.setThirdMatch(match.getString(2));
		return almanacDay;
	}

	// Read back as title getTitle and text getText.
	private static AlmanacDay parseHoroscopePeriod(JSONObject period) throws JSONException {
		// Only title and text are set, and a week or month object that lacks either fails the
		// whole horoscope.
		AlmanacDay almanacDay = new AlmanacDay();
		almanacDay.setTitle(period.getString("title"));
		almanacDay.setText(period.getString("text"));
		return almanacDay;
	}

	/**
	 * Google geocode/json: the first result's formatted_address.
	 */
	public static String format(String json) {
		try {
			// An empty results array throws at index 0, so an answer with no match gives the empty
			// string.
			return new JSONObject(json).getJSONArray("results").getJSONObject(0).getString("formatted_address");
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
