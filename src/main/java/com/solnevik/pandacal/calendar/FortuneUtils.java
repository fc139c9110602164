/*
 * Hands the text straight to AddressFormatter.parseHoroscope, so both give the same AlmanacDay
 * shape, and null on a malformed answer.
 */
package com.solnevik.pandacal.calendar;

import com.solnevik.pandacal.model.AlmanacDay;

/**
 * The horoscope card's parser. The card caches the same yunShi/ answer and hands it to
 * ConstellationActivity, so it is read exactly as AddressFormatter.parseHoroscope reads it.
 */
public class FortuneUtils {

	public static AlmanacDay parseFortune(String json) {
		return AddressFormatter.parseHoroscope(json);
	}
}
