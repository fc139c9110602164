/*
 * Static helpers for a calendar app. They tint the status bar and place the toolbar, map zodiac
 * and weather codes to resources, and compute zodiac signs and the dates of movable US holidays.
 * They also classify holidays as past, ongoing or upcoming. A holiday carries its date as a
 * category string, either "M/D" or a range "M/D-M/D"; setHolidayDate rewrites movable ones for a
 * year before getEventTimeStateOn or computeDaysUntilEvent parse them. getHolidayList caches the
 * queried holidays in AppGlobals.holidayItems, and the static dbHelper and database fields hold
 * whatever the last load opened. The other methods convert weather readings, parse time strings
 * and write images and streams to files.
 */
package com.solnevik.pandacal.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.cache.HolidayDbOpener;
import com.solnevik.pandacal.cache.HolidayQuery;
import com.solnevik.pandacal.model.FortuneDetail;
import com.solnevik.pandacal.model.Holiday;
import com.solnevik.pandacal.model.WeatherDay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarHelper {

	/**
	 * Overwritten by each load in getHolidayList or reloadHolidayList, so it refers to the most
	 * recent opener.
	 */
	public static HolidayDbOpener dbHelper;
	/**
	 * Database handle opened by the most recent load and passed to HolidayQuery.queryHolidays.
	 */
	public static SQLiteDatabase database;

	/**
	 * On API 19 and above, makes the status bar translucent and tinted, sizes the toolbar to the
	 * theme's action bar height and pushes it down by the status bar height so it is not drawn
	 * under the bar. Below API 19 nothing changes. The toolbar's parent must accept
	 * RelativeLayout.LayoutParams.
	 */
	public static void adjustToolbarForStatusBar(Activity context, Toolbar toolbar) {
		if (Build.VERSION.SDK_INT >= 19) {
			context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			SystemBarTint tintManager = new SystemBarTint(context);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#33000000"));

			// Stays 0 if the reflective lookup fails, in which case the toolbar gets no top
			// margin.
			int status_bar_height = 0;
			try {
				// Reads the status bar height resource id from the platform's internal dimen class
				// by reflection, then resolves it to pixels for this device.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				status_bar_height = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			TypedValue tv = new TypedValue();
			// The toolbar height comes from the theme's actionBarSize, converted to pixels for the
			// screen; for example 56dp becomes 168px at density 3.
			context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
			int mActionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
			layoutParams.height = mActionBarSize;
			layoutParams.setMargins(0, status_bar_height, 0, 0);
			toolbar.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Applies the tint only on API 19 and 20; from API 21 on the call does nothing. color is a
	 * color resource id, not an ARGB value.
	 */
	public static void setStatusBarColorPreLollipop(Activity context, int color){
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			context.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTint tintManager = new SystemBarTint(context);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(context.getResources().getColor(color));
		}
	}

	/**
	 * Same steps as setStatusBarColorPreLollipop, but for every API level from 19 up.
	 */
	public static void setStatusBarColor(Activity context, int color){
		if (Build.VERSION.SDK_INT >= 19) {
			context.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTint tintManager = new SystemBarTint(context);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(context.getResources().getColor(color));
		}
	}

	/**
	 * Returns the vertical offset on a circular arc whose diameter is end - rx, at horizontal
	 * position x, shifted by ry. Example with rx 0, end 200 and ry 0: half is 100. x 150 takes the
	 * first branch: sqrt(10000 - 50*50) = 86, so y = 100 - 86 = 14. x 50 takes the last branch and
	 * also gives 14, and x 100 gives 0. Integer division halves max, so an odd width loses half a
	 * pixel.
	 */
	public static int calcArcOffset(int rx,int end,int x,int ry){
		int max = end - rx;

		//求出Y偏移量
		int y;
		if(x>(max/2)){
			y= (int)(Math.sqrt(((max/2)*(max/2)-((x-(max/2)-rx)*(x-(max/2)-rx)))));
			y=(max/2)+ry-y;
		}else if(x==max){
			y=max/2;
		}
		else{
			y= (int)(Math.sqrt(((max/2)*(max/2)-(((max/2)+rx-x)*((max/2)+rx-x)))));
			y=(max/2)+ry-y;
		}

		return y;
	}

	/**
	 * Codes follow getZodiacIndex, 0 for Aries through 11 for Pisces. Any other code leaves the
	 * text color unchanged.
	 */
	public static void setZodiacTextColor(Context context, TextView textView, int zodiacCode) {
		switch (zodiacCode) {
			case 0:
				textView.setTextColor(context.getResources().getColor(R.color.aries_textcolor));
				break;
			case 1:
				textView.setTextColor(context.getResources().getColor(R.color.taurus_textcolor));
				break;
			case 2:
				textView.setTextColor(context.getResources().getColor(R.color.gemini_textcolor));
				break;
			case 3:
				textView.setTextColor(context.getResources().getColor(R.color.cancer_textcolor));
				break;
			case 4:
				textView.setTextColor(context.getResources().getColor(R.color.leo_textcolor));
				break;
			case 5:
				textView.setTextColor(context.getResources().getColor(R.color.virgo_textcolor));
				break;
			case 6:
				textView.setTextColor(context.getResources().getColor(R.color.libra_textcolor));
				break;
			case 7:
				textView.setTextColor(context.getResources().getColor(R.color.scorpio_textcolor));
				break;
			case 8:
				textView.setTextColor(context.getResources().getColor(R.color.sagittarius_textcolor));
				break;
			case 9:
				textView.setTextColor(context.getResources().getColor(R.color.caprocorn_textcolor));
				break;
			case 10:
				textView.setTextColor(context.getResources().getColor(R.color.aquarius_textcolor));
				break;
			case 11:
				textView.setTextColor(context.getResources().getColor(R.color.pisces_textcolor));
				break;
		}
	}

	/**
	 * Returns a color resource id, not a color. Code 4 has no case and, like any code outside 0 to
	 * 11, gets the leo color held in colorRes.
	 */
	public static int getZodiacTextColorRes(Context context, int zodiacCode) {
		int colorRes=R.color.leo_textcolor;
		switch (zodiacCode) {
			case 0:
				return R.color.aries_textcolor ;
			case 1:
				return R.color.taurus_textcolor ;
			case 2:
				return R.color.gemini_textcolor ;
			case 3:
				return R.color.cancer_textcolor  ;
			case 5:
				return R.color.virgo_textcolor ;
			case 6:
				return R.color.libra_textcolor;
			case 7:
				return R.color.scorpio_textcolor;
			case 8:
				return R.color.sagittarius_textcolor ;
			case 9:
				return R.color.caprocorn_textcolor;
			case 10:
				return R.color.aquarius_textcolor;
			case 11:
				return R.color.pisces_textcolor;
		}
		return colorRes;
	}

	/**
	 * Several codes share an icon here: 0 and 1 both give the aries icon, 3, 8 and 11 the cancer
	 * icon, and 6 and 9 the caprocorn icon. Codes 4, 7, 10 and any code outside 0 to 11 get the
	 * leo icon.
	 */
	public static int getZodiacIndicatorIcon(Context context, int zodiacCode){
		switch (zodiacCode) {
			case 0:
				return R.mipmap.icon_indicate_aries ;
			case 1:
				return R.mipmap.icon_indicate_aries  ;
			case 2:
				return R.mipmap.icon_indicate_gemini ;
			case 3:
				return R.mipmap.icon_indicate_cancer  ;
			case 5:
				return R.mipmap.icon_indicate_virgo ;
			case 6:
				return R.mipmap.icon_indicate_caprocorn;
			case 8:
				return R.mipmap.icon_indicate_cancer ;
			case 9:
				return R.mipmap.icon_indicate_caprocorn;
			case 11:
				return R.mipmap.icon_indicate_cancer;
		}
		return R.mipmap.icon_indicate_leo;
	}

	/**
	 * Groups codes exactly as getZodiacIndicatorIcon does, so a code's arrow and indicator always
	 * name the same sign. Unlisted codes get the leo arrow.
	 */
	public static int getZodiacArrowIcon(Context context, int zodiacCode){
		switch (zodiacCode) {
			case 0:
				return R.mipmap.icon_arrow_constellation_aries ;
			case 1:
				return R.mipmap.icon_arrow_constellation_aries  ;
			case 2:
				return R.mipmap.icon_arrow_constellation_gemini ;
			case 3:
				return R.mipmap.icon_arrow_constellation_cancer  ;
			case 5:
				return R.mipmap.icon_arrow_constellation_virgo ;
			case 6:
				return R.mipmap.icon_arrow_constellation_caprocorn;
			case 8:
				return R.mipmap.icon_arrow_constellation_cancer ;
			case 9:
				return R.mipmap.icon_arrow_constellation_caprocorn;
			case 11:
				return R.mipmap.icon_arrow_constellation_cancer;
		}
		return R.mipmap.icon_arrow_constellation_leo;
	}

	/**
	 * Code 4 and any code outside 0 to 11 fall back to the leo background.
	 */
	public static int getZodiacBackground(Context context, int zodiacCode) {
		switch (zodiacCode) {
			case 0:
				return R.drawable.aries_bg ;
			case 1:
				return R.drawable.taurus_bg ;
			case 2:
				return R.drawable.gemini_bg ;
			case 3:
				return R.drawable.cancer_bg  ;
			case 5:
				return R.drawable.virgo_bg  ;
			case 6:
				return R.drawable.libra_bg  ;
			case 7:
				return R.drawable.scorpio_bg ;
			case 8:
				return R.drawable.sagittarius_bg ;
			case 9:
				return R.drawable.caprocorn_bg ;
			case 10:
				return R.drawable.aquarius_bg ;
			case 11:
				return R.drawable.pisces_bg ;
		}
		return R.drawable.leo_bg;
	}

	/**
	 * Same fallback as getZodiacBackground: code 4 and unknown codes give the leo card.
	 */
	public static int getZodiacCardBackground(Context context, int zodiacCode) {
		switch (zodiacCode) {
			case 0:
				return R.drawable.aries_card_bg ;
			case 1:
				return R.drawable.taurus_card_bg ;
			case 2:
				return R.drawable.gemini_card_bg ;
			case 3:
				return R.drawable.cancer_card_bg  ;
			case 5:
				return R.drawable.virgo_card_bg ;
			case 6:
				return R.drawable.libra_card_bg;
			case 7:
				return R.drawable.scorpio_card_bg;
			case 8:
				return R.drawable.sagittarius_card_bg ;
			case 9:
				return R.drawable.caprocorn_card_bg;
			case 10:
				return R.drawable.aquarius_card_bg;
			case 11:
				return R.drawable.pisces_card_bg;
		}
		return R.drawable.leo_card_bg;
	}

	/**
	 * 根据天气代码获取天气图标
	 */
	public static int getWeatherIconRes(int weatherCode) {
		// These values give weather_st: codes 3 to 18, 35, 37 to 43 and 45 to 47. Other mappings:
		// 20 foggy; 21 and 22 hs; 25 cold; 0 to 2, 19, 23, 24 and 36 tth; 26 cloudy. Codes 27 to
		// 34, 44 and anything else, negatives included, give weather_cloudy_night_day. The switch
		// always overwrites this initial value.
		int iconRes = R.drawable.weather_tth;
		switch (weatherCode) {
			case 26:
				iconRes = R.drawable.weather_cloudy;
				break;

			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:

			case 9:
			case 10:
			case 11:
			case 12:
			case 16:
			case 42:
				iconRes = R.drawable.weather_st;
				break;
			case 37:
			case 38:
			case 17:
			case 18:
			case 35:
			case 45:
			case 47:
			case 13:
			case 39:
			case 40:
			case 41:
			case 43:
			case 14:
			case 15:
			case 46:
				iconRes = R.drawable.weather_st;
				break;

			case 20:
				iconRes = R.drawable.weather_foggy;
				break;

			case 21:
			case 22:
				iconRes = R.drawable.weather_hs;
				break;
			case 25:
				iconRes = R.drawable.weather_cold;
				break;

			case 44:
				iconRes = R.drawable.weather_cloudy_night_day;
				break;
			case 2:
			case 19:
			case 23:
			case 24:
			case 36:
			case 0:
			case 1:
				iconRes = R.drawable.weather_tth;
				break;
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				iconRes = R.drawable.weather_cloudy_night_day;
				break;
			default:
				iconRes = R.drawable.weather_cloudy_night_day;
				break;
		}
		return iconRes;
	}

	/**
	 * 根据天气代码获取渐变背景
	 */
	public static int getWeatherColorRes(int weatherCode) {
		// Groups codes exactly as getWeatherIconRes does, so a code's color and icon come from the
		// same group. A change to one switch needs the same change in the other.
		int colorRes=R.color.weather_tth;
		switch (weatherCode) {
			case 26:
				colorRes=R.color.weather_cloudy;
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 16:
			case 42:
				colorRes=R.color.weather_st;
				break;
			case 37:
			case 38:
			case 17:
			case 18:
			case 35:
			case 45:
			case 47:
			case 13:
			case 39:
			case 40:
			case 41:
			case 43:
			case 14:
			case 15:
			case 46:
				colorRes=R.color.weather_st;
				break;
			case 20:
				colorRes=R.color.weather_foggy;
				break;
			case 21:
			case 22:
				colorRes=R.color.weather_hs;
				break;
			case 25:
				colorRes=R.color.weather_cold;
				break;
			case 44:
				colorRes=R.color.weather_cloudy_night_day;
				break;
			case 2:
			case 19:
			case 23:
			case 24:
			case 36:
			case 0:
			case 1:
				colorRes= R.color.weather_tth;
				break;
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				colorRes= R.color.weather_cloudy_night_day;
				break;
			default:
				colorRes= R.color.weather_cloudy_night_day;
				break;
		}
		return colorRes;
	}

	public static String getAppVersionName(Context context) {
		// Returned as is when the package lookup throws, so callers get an empty string instead of
		// an exception.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Matching ignores case, so "leo" and "LEO" both give 4. A null or unknown name gives 0, the
	 * same index a real Aries gets.
	 */
	public static int getZodiacIndex(String zodiacStr) {

		int selectedZodiacIndex = 0;
		List<String> zodiacList = new ArrayList<String>();
		zodiacList.add("Aries");
		zodiacList.add("Taurus");
		zodiacList.add("Gemini");
		zodiacList.add("Cancer");
		zodiacList.add("Leo");
		zodiacList.add("Virgo");
		zodiacList.add("Libra");
		zodiacList.add("Scorpio");
		zodiacList.add("Sagittarius");
		zodiacList.add("Capricorn");
		zodiacList.add("Aquarius");
		zodiacList.add("Pisces");
		for (int i = 0; i < zodiacList.size(); i++) {
			if (zodiacList.get(i).equalsIgnoreCase(zodiacStr)) {
				selectedZodiacIndex = i;
				break;
			}
		}
		return selectedZodiacIndex;
	}

	/**
	 * Same table lookup as getZodiacSign, applied to the device's current month and day.
	 */
	public static String getCurrentZodiacSign() {

		final String Zodiacs[] = { "Capricorn", "Aquarius", "Pisces",
				"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
				"Libra", "Scorpio", "Sagittarius", "Capricorn" };

		// ZodiacDays[m-1] is the first day of month m that belongs to the next sign.
		final int ZodiacDays[] = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23,
				22, 22 };

		// 獲取當前日期
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		// 計算星座
		String sign = day < ZodiacDays[month - 1] ? Zodiacs[month - 1]
				: Zodiacs[month];
		return sign;
	}

	public static String getZodiacSign(int month, int day) {
		final String Zodiacs[] = { "Capricorn", "Aquarius", "Pisces",
				"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
				"Libra", "Scorpio", "Sagittarius", "Capricorn" };

		final int ZodiacDays[] = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23,
				22, 22 };

		// month is 1-based. Zodiacs has 13 entries with Capricorn at both ends, so December can
		// read index 12. Example: March 25 compares 25 with ZodiacDays[2] = 21 and returns
		// Zodiacs[3], Aries. December 25 compares with 22 and returns Zodiacs[12], Capricorn. A
		// month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
		return day < ZodiacDays[month - 1] ? Zodiacs[month - 1] : Zodiacs[month];
	}

	/**
	 * Maps the stored religious setting to a region key for the holiday query; any unmatched value
	 * also gives "us". A null argument throws NullPointerException because equals is called on it.
	 */
	public static String getHolidayRegion(String religious) {

		String region = "us";
		if (religious.equals("None")) {
			region = "us";
		} else if (religious.equals("Christian Holidays")) {
			region = "Christian";
		} else if (religious.equals("Islam Holidays")) {
			region = "Islam";
		} else if (religious.equals("Buddhist Holidays")) {
			region = "Buddhist";
		}
		return region;
	}

	// 返回该节日的状态：0为过去时，1为进行时，2为将来时
	public static int getEventTimeState(Holiday holiday) {

		// Compares only month and day with today and ignores the year. category must be "M/D" or
		// "M/D-M/D"; anything else fails in Integer.parseInt or in array indexing.
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		if (holiday.getCategory().contains("-")) {
			String holidatStartStr = holiday.getCategory().split("-")[0];
			String holidatEndStr = holiday.getCategory().split("-")[1];

			int holiday_one_month = Integer.parseInt(holidatStartStr.split("/")[0]);
			int holiday_one_day = Integer.parseInt(holidatStartStr.split("/")[1]);

			int holiday_two_month = Integer.parseInt(holidatEndStr.split("/")[0]);
			int holiday_two_day = Integer.parseInt(holidatEndStr.split("/")[1]);

			// Example: the range "12/24-12/26" on December 25 has an end not before today and a
			// start not after it, so the result is 1. On December 27 the end day 26 is before 27,
			// so it returns 0.
			if ((holiday_two_month < month) || (holiday_two_month == month && holiday_two_day < day)) {
				return 0;  //过去时
			} else if ((holiday_one_month > month) || (holiday_one_month == month && holiday_one_day > day)) {
				return 2;  //未来时
			} else {
				return 1;
			}
		} else {
			String holidatStartStr = holiday.getCategory();
			String[] datatime = holidatStartStr.split("/");

			int holiday_month = Integer.parseInt(datatime[0]);
			int holiday_day = Integer.parseInt(datatime[1]);

			if ((holiday_month < month) || (month == holiday_month && holiday_day < day)) {
				return 0;  //过去时
			} else if ((holiday_month > month) || (month == holiday_month && holiday_day > day)) {
				return 2; //未来时
			} else {
				return 1;
			}

		}
	}

	/**
	 * 获取指定时间该事件状态
	 * return 过去时：0，进行时：1，将来时：2
	 */
	public static int getEventTimeStateOn(Holiday holiday, int year, int month, int day) {

		// month is 0-based as in Calendar.set; findHolidayOn passes month - 1. Calendar normalizes
		// out-of-range values, so day 32 of January reads back as February 1.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		int mon = calendar.get(Calendar.MONTH) + 1;
		int da = calendar.get(Calendar.DATE);

		if (holiday.getCategory().contains("-")) {
			String holiday_range_start = holiday.getCategory().split("-")[0];
			String holiday_range_end = holiday.getCategory().split("-")[1];

			int start_month = Integer.parseInt(holiday_range_start.split("/")[0]);
			int start_day = Integer.parseInt(holiday_range_start.split("/")[1]);

			int end_month = Integer.parseInt(holiday_range_end.split("/")[0]);
			int end_day = Integer.parseInt(holiday_range_end.split("/")[1]);

			// A range that ends in a month before the target is past with no further checks.
			// Example: "11/20-12/5" on December 3 passes every test below and gives 1. On December
			// 6 the end day 5 is before 6, so it gives 0.
			if (end_month >= mon) {
				if (start_month > mon) {
					return 2;  //未来时
				} else if (start_month == mon && start_day > da) {
					return 2;   //未来时
				} else if (end_month == mon && end_day < da) {
					return 0;  //过去时
				} else {
					return 1;  // 进行中
				}
			}

			return 0;  //过去时
		} else {
			String datatime_array = holiday.getCategory();
			String[] datatime = datatime_array.split("/");

			int datatimeMonth = Integer.parseInt(datatime[0]);
			int datatimeDay = Integer.parseInt(datatime[1]);

			if ((datatimeMonth < mon) || (mon == datatimeMonth && datatimeDay < da)) {
				return 0;  //过去时
			} else if ((datatimeMonth > mon) || (mon == datatimeMonth && datatimeDay > da)) {
				return 2; //未来时
			} else {
				return 1;  // 进行中
			}

		}
	}


	/**
	 * Applies the same rules as getEventTimeStateOn; findHolidayOnLogged calls this one.
	 */
	public static int getEventTimeStateOnAlt(Holiday holiday, int year, int month, int day) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		int mon = calendar.get(Calendar.MONTH) + 1;
		int da = calendar.get(Calendar.DATE);

		if (holiday.getCategory().contains("-")) {
			String holiday_range_start = holiday.getCategory().split("-")[0];
			String holiday_range_end = holiday.getCategory().split("-")[1];

			int start_month = Integer.parseInt(holiday_range_start.split("/")[0]);
			int start_day = Integer.parseInt(holiday_range_start.split("/")[1]);

			int end_month = Integer.parseInt(holiday_range_end.split("/")[0]);
			int end_day = Integer.parseInt(holiday_range_end.split("/")[1]);

			if (end_month >= mon) {
				if (start_month > mon) {
					return 2;  //未来时
				} else if (start_month == mon && start_day > da) {
					return 2;   //未来时
				} else if (end_month == mon && end_day < da) {
					return 0;  //过去时
				} else {
					return 1;  // 进行中
				}
			}

			return 0;  //过去时
		} else {
			String datatime_array = holiday.getCategory();
			String[] datatime = datatime_array.split("/");

			int datatimeMonth = Integer.parseInt(datatime[0]);
			int datatimeDay = Integer.parseInt(datatime[1]);

			if ((datatimeMonth < mon) || (mon == datatimeMonth && datatimeDay < da)) {
				return 0;  //过去时
			} else if ((datatimeMonth > mon) || (mon == datatimeMonth && datatimeDay > da)) {
				return 2; //未来时
			} else {
				return 1;  // 进行中
			}

		}
	}



	/**
	 * Fills the holiday's month and day fields from its category and stores in daysLeft the whole
	 * days from now to the event. The value is positive while the event is ahead, negative once
	 * past and 0 while ongoing. The start month goes into the lunarDay field and is read back from
	 * there below. Dates are taken in the current year. Returns the same object it was given.
	 */
	public static Holiday computeDaysUntilEvent(Holiday holiday) {

		Calendar calendar = Calendar.getInstance();
		// Taken before calendar is moved. calendar.set below keeps the time of day, so a
		// single-date holiday falling today yields exactly this value.
		long __msNow = calendar.getTimeInMillis();
		Calendar systemNow = Calendar.getInstance();
		int month = systemNow.get(Calendar.MONTH) + 1;
		int day = systemNow.get(Calendar.DATE);

		if (holiday.getCategory().contains("-")) {

			// important marks a date range; the branch below reads it to choose which dates to
			// compare.
			holiday.setImportant(true);
			String holidatStartStr = holiday.getCategory().split("-")[0];
			String holidatEndStr = holiday.getCategory().split("-")[1];

			int holiday_start_month = Integer
					.parseInt(holidatStartStr.split("/")[0]);
			int holiday_start_day = Integer.parseInt(holidatStartStr
					.split("/")[1]);

			int holiday_end_month = Integer
					.parseInt(holidatEndStr.split("/")[0]);
			int holiday_end_day = Integer.parseInt(holidatEndStr.split("/")[1]);

			holiday.setLunarDay(holiday_start_month);
			holiday.setEndMonth(holiday_end_month);
			holiday.setStartDay(holiday_start_day);
			holiday.setEndDay(holiday_end_day);

		} else {
			holiday.setImportant(false);
			String holidatStartStr = holiday.getCategory();
			String[] datatime = holidatStartStr.split("/");

			int holiday_month = Integer.parseInt(datatime[0]);
			int holiday_day = Integer.parseInt(datatime[1]);

			holiday.setLunarDay(holiday_month);
			holiday.setStartDay(holiday_day);
		}
		if (holiday.getImportant()) {

			calendar.set(calendar.get(Calendar.YEAR), holiday.getLunarDay()-1, holiday.getStartDay());
			long __msStartDate = calendar.getTimeInMillis();
			calendar.set(calendar.get(Calendar.YEAR), holiday.getEndMonth()-1, holiday.getEndDay());
			long __msEndDate = calendar.getTimeInMillis();

			if (__msNow > __msEndDate) {
				// Division truncates toward zero, so a range that ended 36 hours ago gives -1.
				holiday.setDaysLeft((int) ((__msEndDate - __msNow) / 86400000L));
			} else if (__msNow >= __msStartDate && __msNow <= __msEndDate) {
				holiday.setDaysLeft(0);
			} else if(__msNow < __msStartDate) {
				// Example: now is March 10 and the range starts March 15, which is five days of
				// milliseconds, so 5.
				holiday.setDaysLeft((int) ((__msStartDate - __msNow) / 86400000L));
			}else{
				holiday.setDaysLeft((int) ((__msNow - __msStartDate) / 86400000L));
			}

		} else {
			calendar.set(calendar.get(Calendar.YEAR), holiday.getLunarDay()-1, holiday.getStartDay());
			long __msStartDate = calendar.getTimeInMillis();

			// Equal only when the holiday is today, because both values share the current time of
			// day. A date 5 days back gives -5.
			if (__msNow == __msStartDate){
				holiday.setDaysLeft(0);
			}else {
				holiday.setDaysLeft((int) ((__msStartDate - __msNow) / 86400000L));
			}
		}

		return holiday;


	}

	/**
	 * Overwrites a movable holiday's category in place with its date in the given year; other
	 * holidays keep theirs. The names must match exactly, including case and apostrophe.
	 */
	public static void setHolidayDate(Holiday holiday, int year){
		//其他假日
		if(holiday.getName().equals("Father's Day")){
			String category = getFathersDayDate(holiday, year);
			holiday.setCategory(category);
		}
		else if(holiday.getName().equals("Mother's Day")){
			String category = getMothersDayDate(holiday, year);
			holiday.setCategory(category);
		}
		else if(holiday.getName().equals("Presidents Day")){
			String category = getPresidentsDayDate(holiday, year);
			holiday.setCategory(category);
		}
		else if(holiday.getName().equals("Memorial Day")){
			String category = getMemorialDayDate(holiday, year);
			holiday.setCategory(category);
		}
		else if(holiday.getName().equals("Labor Day")){
			String category = getLaborDayDate(holiday, year);
			holiday.setCategory(category);
		}
		else if(holiday.getName().equals("Columbus Day")){
			String category = getColumbusDayDate(holiday, year);
			holiday.setCategory(category);
		}
		else if(holiday.getName().equals("Thanksgiving")){
			String category = getThanksgivingDate(holiday, year);
			holiday.setCategory(category);
		}
		//复活节假日
		else if(holiday.getName().equals("Easter Sunday")){
			String category = getEasterSundayDate(holiday, year);
			holiday.setCategory(category);
		}else if(holiday.getName().equals("Good Friday")){
			// Good Friday is derived from Easter, so Easter's date for the same year is computed
			// first and passed in.
			String easterCat = getEasterSundayDate(holiday, year);
			String category = getGoodFridayDate(holiday, year, easterCat);
			holiday.setCategory(category);
		}
	}

	/**
	 * month is 1-based here. Each holiday's category is rewritten for year before the test, so the
	 * list is changed in place. Returns the first holiday in list order whose state on that date
	 * is 1 (ongoing), or null if none matches or the list is empty.
	 */
	public static Holiday findHolidayOn(int year, int month, int day, ArrayList<Holiday> currentYearHolidays){
		for(int i = 0 ; i<currentYearHolidays.size(); i++){
			//next holiday
			Holiday holiday = currentYearHolidays.get(i);
			setHolidayDate(holiday, year);

			int holidayState = CalendarHelper.getEventTimeStateOn(holiday, year, month - 1, day);
			if (holidayState == 1)
				return  holiday;
		}
		return null;
	}


	/**
	 * Matches like findHolidayOn, but logs every holiday that is not ongoing. The log line
	 * evaluates the state a second time.
	 */
	public static Holiday findHolidayOnLogged(int year, int month, int day, ArrayList<Holiday> currentYearHolidays){
		for(int i = 0 ; i<currentYearHolidays.size(); i++){
			//next holiday
			Holiday holiday = currentYearHolidays.get(i);
			setHolidayDate(holiday, year);

			int holidayState = CalendarHelper.getEventTimeStateOnAlt(holiday, year, month - 1, day);
			if (holidayState == 1)
				return  holiday;

			Log.i("info","今天节日："+holiday.getName()+ "  "+CalendarHelper.getEventTimeStateOnAlt(holiday, year, month - 1, day)+"   "+year+"-"+month+"-"+day);
		}
		return null;
	}


	/**
	 * Loads the list once into AppGlobals.holidayItems and serves the cache afterwards. An empty
	 * query result leaves the cache empty, so the next call opens the database and queries again.
	 */
	public static ArrayList<Holiday> getHolidayList(Context context) {
		if (AppGlobals.holidayItems.size() ==0) {
			dbHelper = new HolidayDbOpener();
			database = dbHelper.openHolidayDatabase(context);
			// The region depends on the stored religious setting. After that setting changes,
			// reloadHolidayList is needed, because a filled cache is returned without a new query.
			String religious = SettingsStore.getReligious(context);
			String region = getHolidayRegion(religious);
			AppGlobals.holidayItems = HolidayQuery.queryHolidays(database, region);
		}
		return AppGlobals.holidayItems;
	}


	/**
	 * Always reopens the database and replaces the cache, whatever it held, using the current
	 * religious setting.
	 */
	public static void reloadHolidayList(Context context) {
		dbHelper = new HolidayDbOpener();
		database = dbHelper.openHolidayDatabase(context);
		String religious = SettingsStore.getReligious(context);
		String region = getHolidayRegion(religious);
		AppGlobals.holidayItems = HolidayQuery.queryHolidays(database, region);
	}

	/**
	 * Rounds half up to digit decimal places, then casts to int, which drops the fraction.
	 * Example: 100 F gives 37.777..., which becomes 37.8 with digit 1 and is returned as 37. With
	 * digit 0 it rounds to 38 first.
	 */
	public static int fahrenheitToCelsius(double n, int digit) {
		return (int) (new BigDecimal((n - 32) / 1.8).setScale(
				digit, BigDecimal.ROUND_HALF_UP).doubleValue());
	}

	/**
	 * 所有字符转换成大写
	 */
	public static String toUpper(String nor) {
		return nor.toUpperCase();
	}

	/**
	 * 做首字母大写
	 */
	public static String capitalize(String str) {
		// Strings shorter than two characters, a single letter included, come back unchanged; null
		// throws NullPointerException.
		if (str.length() >= 2)
			return str.substring(0, 1).toUpperCase() + str.substring(1);
		else
			return str;
	}

	/**
	 * 由三项数值估算温度
	 */
	public static String getWeatherTemperature(FortuneDetail fortuneDetail) {
		float feelsLike = 0;
		Log.i("info", "天气：" + fortuneDetail.getLuckyColor() + "  " + fortuneDetail.getSummary() + "  " + fortuneDetail.getLuckyDirection());
		// Temperature, humidity and wind speed are read from getLuckyColor, getSummary and
		// getLuckyDirection. Each must hold an integer string, or parseInt throws
		// NumberFormatException.
		int temperature = Integer.parseInt(fortuneDetail.getLuckyColor());
		int humidity = Integer.parseInt(fortuneDetail.getSummary());
		int windSpeed = Integer.parseInt(fortuneDetail.getLuckyDirection());

		// Three temperature bands, each with its own formula. Example: temperature 20, humidity 65
		// and wind 5 use the middle band: 20 - 0.37 + 1 - 0.83 = 19.79, returned as "19" because
		// the int cast truncates.
		if (temperature < 12) {
			feelsLike = (float) (temperature - (humidity - 50) / 15.0 - (windSpeed - 2.5) / 3.0);
		} else if (temperature >= 12 && temperature < 33.6) {
			feelsLike = (float) (temperature + (temperature - 22.5) / 6.7 + (humidity - 50) / 15.0 - (windSpeed - 2.5) / 3.0);
		} else if (temperature >= 33.6) {
			feelsLike = (float) (temperature * 1.13 - 3.3 + (humidity - 50) / 15.0 - (windSpeed - 2.5) / 3.0);
		}

		return ((int) (feelsLike)) + "";
	}

	/**
	 * 风向：日期
	 */
	public static String getWindDirection(FortuneDetail fortuneDetail) {
		String direction = "N";
		// Degrees come from getDate and must parse as an integer. Each compass point covers two
		// 11.25-degree steps centred on its bearing. Example: 100 lies above 78.75 and at or below
		// 101.25, so it gives "E". Values below 0 or above 360 keep the initial "N".
		int windDegrees = Integer.parseInt(fortuneDetail.getDate());
		if (windDegrees >= 0 * 11.25f && windDegrees <= 1 * 11.25f) {
			direction = "N";
		} else if (windDegrees > 11.25f && windDegrees <= 3 * 11.25f) {
			direction = "NNE";
		} else if (windDegrees > 3 * 11.25f && windDegrees <= 5 * 11.25f) {
			direction = "NE";
		} else if (windDegrees > 5 * 11.25f && windDegrees <= 7 * 11.25f) {
			direction = "ENE";
		} else if (windDegrees > 7 * 11.25f && windDegrees <= 9 * 11.25f) {
			direction = "E";
		} else if (windDegrees > 9 * 11.25f && windDegrees <= 11 * 11.25f) {
			direction = "ESE";
		} else if (windDegrees > 11 * 11.25f && windDegrees <= 13 * 11.25f) {
			direction = "SE";
		} else if (windDegrees > 13 * 11.25f && windDegrees <= 15 * 11.25f) {
			direction = "SSE";
		} else if (windDegrees > 15 * 11.25f && windDegrees <= 17 * 11.25f) {
			direction = "S";
		} else if (windDegrees > 17 * 11.25f && windDegrees <= 19 * 11.25f) {
			direction = "SSW";
		} else if (windDegrees > 19 * 11.25f && windDegrees <= 21 * 11.25f) {
			direction = "SW";
		} else if (windDegrees > 21 * 11.25f && windDegrees <= 23 * 11.25f) {
			direction = "WSW";
		} else if (windDegrees > 23 * 11.25f && windDegrees <= 25 * 11.25f) {
			direction = "W";
		} else if (windDegrees > 25 * 11.25f && windDegrees <= 27 * 11.25f) {
			direction = "WNW";
		} else if (windDegrees > 27 * 11.25f && windDegrees <= 29 * 11.25f) {
			direction = "NW";
		} else if (windDegrees > 29 * 11.25f && windDegrees <= 31 * 11.25f) {
			direction = "NNW";
		} else if (windDegrees > 31 * 11.25f && windDegrees <= 32 * 11.25f) {
			direction = "N";
		}

		return direction;
	}

	/**
	 * 日期转换：交换空格前后两部分，以点连接
	 */
	public static String formatMonthDay(WeatherDay weatherDay) {
		// Splits on a space and swaps the two parts, so "Jan 05" becomes "05.Jan". A date with no
		// space throws ArrayIndexOutOfBoundsException.
		return (weatherDay.getDate().split(" ")[1] + "." + weatherDay.getDate().split(" ")[0]);
	}

	/**
	 * 获取两个时间差
	 * 主要是将12小时上午下午的制度转换成24小时制度，然后使两个时间都是整数再计算差值
	 */
	public static int getMinutesDiffAmPm(String before, String latter) {
		int minutes = 0;
		SimpleDateFormat ft = new SimpleDateFormat("hh:mm");
		SimpleDateFormat ft24 = new SimpleDateFormat("HH:mm");

		// latter is always taken as an afternoon time: 12 is added to its hour, and parseInt drops
		// leading zeros. Example: before "6:30 AM" and latter "7:15 PM" become 6:30 and 19:15, so
		// the result is 1155 - 390 = 765 minutes.
		String latter24 = Integer.parseInt(latter.split(" ")[0].split(":")[0]) + 12 + ":" + Integer.parseInt(latter.split(" ")[0].split(":")[1]);

		try {
			// Only the part before the first space is parsed, so the AM or PM marker of before is
			// ignored. Both dates land on the same day, so subtracting their minute counts gives
			// the gap. A parse failure is printed and 0 is returned.
			Date beforeDate = ft.parse(before.split(" ")[0]);
			Date latterDate = ft24.parse(latter24);

			long beforeM = beforeDate.getTime() / (60 * 1000);
			long laterM = latterDate.getTime() / (60 * 1000);

			minutes = (int) (laterM - beforeM);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return minutes;
	}


	/**
	 * Returns the minutes from localLatLonTime, a 24-hour "H:mm" before its first space, on the
	 * task's date until the task time, never negative. taskDate is split on spaces: index 1 is the
	 * day, 2 the English month name, 3 the year, 4 "h:mm" and 5 AM or PM. Example: "Tue 5 March
	 * 2024 3:30 PM" with "14:00" gives 15:30 minus 14:00, 90 minutes.
	 */
	public static int getMinutesUntil(String localLatLonTime, String taskDate) {

		int estimatedTimeHour = Integer.parseInt(localLatLonTime.split(" ")[0].split(":")[0]);
		int estimatedTimeMinutes = Integer.parseInt(localLatLonTime.split(" ")[0].split(":")[1]);

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int year = Integer.parseInt(taskDate.split(" ")[3]);
		int month = getMonthIndex(taskDate.split(" ")[2]);
		int day = Integer.parseInt(taskDate.split(" ")[1]);
		int hour12 = Integer.parseInt(taskDate.split(" ")[4].split(":")[0]);
		int minutes = Integer.parseInt(taskDate.split(" ")[4].split(":")[1]);
		int hour24 = 0;
		if (taskDate.split(" ")[5].equals("AM")) {
			hour24 = 0;
		} else {
			hour24 = 12;
		}


		// cal keeps the current seconds and milliseconds; integer division by 60000 drops them, so
		// both times are compared in whole minutes.
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day, estimatedTimeHour, estimatedTimeMinutes);
		long estimatedTime = cal.getTimeInMillis();
		long estimatedTimeM = estimatedTime / (60 * 1000);


		// Stays 0 if parsing fails, which makes the difference negative and the result 0.
		long targetTimeM = 0;
		try {
			// hour12 % 12 turns 12 AM into hour 0 and 12 PM into 12 once the PM offset is added.
			String targetTime = year + "-" + (month + 1) + "-" + day + " " + (hour12 % 12 + hour24) + ":" + minutes;
			targetTimeM = f.parse(targetTime).getTime();
			targetTimeM = targetTimeM / (60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return (targetTimeM - estimatedTimeM) > 0 ? (int) (targetTimeM - estimatedTimeM) : 0;
	}


	/*
	判断是否连接网络
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true as soon as any reported network is CONNECTED. Otherwise it shows a toast
		// before returning false, so every failed check also notifies the user.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
			if (networkInfo != null) {
				for (NetworkInfo info : networkInfo) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		ToastUtil.show(context, "The network is connet failure");
		return false;
	}

	/**
	 * The view keeps fading out and back in until stopAnimation clears the animation.
	 */
	public static void startBlinkAnimation(ImageView view) {

		Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
		animation.setDuration(500); // duration - half a second
		animation.setInterpolator(new LinearInterpolator());
		// do not alter animation rate
		animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
		animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
		view.startAnimation(animation);
	}


	public static void stopAnimation(ImageView view) {
		view.clearAnimation();
	}

	public static int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		return width;
	}

	/**
	 * Writes in to AppGlobals.iconFilePath only when that file does not exist yet; an existing
	 * file is kept and in is not read. Copies in 8 KB chunks until read returns -1. An IOException
	 * is printed, not thrown.
	 */
	public static void copyStreamToFile(InputStream in) {
		File output = new File(AppGlobals.iconFilePath);

		if (!output.exists()) {
			try {
				OutputStream out = new FileOutputStream(output);
				byte buffer[] = new byte[8 * 1024];
				int len = 0;
				while ((len = in.read(buffer, 0, buffer.length)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Zero-based like Calendar.MONTH. It matches only full English names in exact case; any other
	 * string, such as "Jan", gives 0, the January index.
	 */
	public static int getMonthIndex(String monthStr) {
		int monthNum = 0;
		if (monthStr.equals("January")) {
			monthNum = 0;
		} else if (monthStr.equals("February")) {
			monthNum = 1;
		} else if (monthStr.equals("March")) {
			monthNum = 2;
		} else if (monthStr.equals("April")) {
			monthNum = 3;
		} else if (monthStr.equals("May")) {
			monthNum = 4;
		} else if (monthStr.equals("June")) {
			monthNum = 5;
		} else if (monthStr.equals("July")) {
			monthNum = 6;
		} else if (monthStr.equals("August")) {
			monthNum = 7;
		} else if (monthStr.equals("September")) {
			monthNum = 8;
		} else if (monthStr.equals("October")) {
			monthNum = 9;
		} else if (monthStr.equals("November")) {
			monthNum = 10;
		} else if (monthStr.equals("December")) {
			monthNum = 11;
		}
		return monthNum;
	}

	/**
	 * Saves the decor view's drawing cache as PandaCalendar/ScreenImage/weather.png under external
	 * storage. It creates the folder if needed and replaces any earlier file. Errors are printed,
	 * not thrown.
	 */
	public static void saveScreenshot(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		Rect frame = new Rect();
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.getWindowVisibleDisplayFrame(frame);

		Bitmap b = Bitmap.createBitmap(w, h - frame.top, Bitmap.Config.ARGB_8888);
		b = view.getDrawingCache();
		String apkRoot = getExternalStoragePath() + "/" + "PandaCalendar" + "/ScreenImage";

		try {
			File path = new File(apkRoot);
			String path_jpg = apkRoot + "/" + "weather" + ".png";
			File path_file_jpg = new File(path_jpg);
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!path_file_jpg.exists()) {
				path_file_jpg.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(path_file_jpg);

			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the external storage root when it is mounted. Otherwise sdDir stays null and
	 * toString throws NullPointerException, so callers depend on storage being mounted.
	 */
	public static String getExternalStoragePath() {
		String state = Environment.getExternalStorageState();

		boolean sdCardExist = state
				.equals(android.os.Environment.MEDIA_MOUNTED);

		File sdDir = null;
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString();

	}

	/**
	 * Decodes the resource and writes it as JPEG at quality 100 to
	 * AppGlobals.constellationImagePath, creating parent folders first. A FileNotFoundException is
	 * swallowed, and the stream is flushed and closed in finally.
	 */
	public static void saveResourceAsJpeg(Context context, int resource) {
		Bitmap image = BitmapFactory.decodeResource(context.getResources(), resource);
		FileOutputStream out = null;

		try {
			new File(AppGlobals.constellationImagePath).getParentFile().mkdirs();
			out = new FileOutputStream(AppGlobals.constellationImagePath);
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
		} finally {
			try {
				if (null != out) {
					out.flush();
					out.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Matches exact English names, case included. Unmatched names get the leo icon, and a null key
	 * throws NullPointerException in the string switch.
	 */
	public static int getZodiacIconRes(String key) {
		int iconRes = R.mipmap.icon_leo;

		switch (key) {
			case "Aries":
				iconRes = R.mipmap.icon_aries;
				break;
			case "Taurus":
				iconRes = R.mipmap.icon_taurus;
				break;
			case "Gemini":
				iconRes = R.mipmap.icon_gemini;
				break;
			case "Cancer":
				iconRes = R.mipmap.icon_cancer;
				break;
			case "Leo":
				iconRes = R.mipmap.icon_leo;
				break;
			case "Virgo":
				iconRes = R.mipmap.icon_virgo;
				break;
			case "Libra":
				iconRes = R.mipmap.icon_libra;
				break;
			case "Scorpio":
				iconRes = R.mipmap.icon_scoprio;
				break;
			case "Sagittarius":
				iconRes = R.mipmap.icon_sagittarius;
				break;
			case "Capricorn":
				iconRes = R.mipmap.icon_caprocorn;
				break;
			case "Aquarius":
				iconRes = R.mipmap.icon_aquarius;
				break;
			case "Pisces":
				iconRes = R.mipmap.icon_pisces;
				break;
		}
		return iconRes;
	}

	public static void hideKeyboard(Context mContext, View view) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the soft keyboard for the view's window only when the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Looks up the weekday of June 1 in year and returns the third Sunday of June as "M/D".
	 * Example: if June 1 is a Tuesday, the first Sunday is June 6, so the result is "6/20".
	 * Calendar always yields one of the seven weekdays, so the default branch is only a fallback.
	 */
	public static String getFathersDayDate(Holiday current, int year) {
		String fathersDate = "";
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, Calendar.JUNE, 1);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				fathersDate = "6/15";
				break;
			case Calendar.MONDAY:
				fathersDate = "6/21";
				break;
			case Calendar.TUESDAY:
				fathersDate = "6/20";
				break;
			case Calendar.WEDNESDAY:
				fathersDate = "6/19";
				break;
			case Calendar.THURSDAY:
				fathersDate = "6/18";
				break;
			case Calendar.FRIDAY:
				fathersDate = "6/17";
				break;
			case Calendar.SATURDAY:
				fathersDate = "6/16";
				break;
			default:
				fathersDate = "6/19";
				break;
		}
		return fathersDate;
	}

	/**
	 * Second Sunday of May, from the weekday of May 1. A Sunday start gives "5/8"; a Monday start
	 * puts the first Sunday on May 7 and gives "5/14".
	 */
	public static String getMothersDayDate(Holiday current, int year) {
		String mothersDate = "";
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, Calendar.MAY, 1);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				mothersDate = "5/8";
				break;
			case Calendar.MONDAY:
				mothersDate = "5/14";
				break;
			case Calendar.TUESDAY:
				mothersDate = "5/13";
				break;
			case Calendar.WEDNESDAY:
				mothersDate = "5/12";
				break;
			case Calendar.THURSDAY:
				mothersDate = "5/11";
				break;
			case Calendar.FRIDAY:
				mothersDate = "5/10";
				break;
			case Calendar.SATURDAY:
				mothersDate = "5/9";
				break;
			default:
				mothersDate = "5/9";
				break;
		}
		return mothersDate;
	}


	/**
	 * Third Monday of February. If February 1 is a Monday, the Mondays are 1, 8 and 15, giving
	 * "2/15"; a Tuesday start puts the first Monday on the 7th and gives "2/21".
	 */
	public static String getPresidentsDayDate(Holiday current, int year) {
		String presidentsDayDate = "";
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, Calendar.FEBRUARY, 1);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				presidentsDayDate = "2/16";
				break;
			case Calendar.MONDAY:
				presidentsDayDate = "2/15";
				break;
			case Calendar.TUESDAY:
				presidentsDayDate = "2/21";
				break;
			case Calendar.WEDNESDAY:
				presidentsDayDate = "2/20";
				break;
			case Calendar.THURSDAY:
				presidentsDayDate = "2/19";
				break;
			case Calendar.FRIDAY:
				presidentsDayDate = "2/18";
				break;
			case Calendar.SATURDAY:
				presidentsDayDate = "2/17";
				break;
			default:
				presidentsDayDate = "2/20";
				break;
		}
		return presidentsDayDate;
	}


	/**
	 * Last Monday of May, counted back from the last day of May, which comes from
	 * CalendarUtils.daysInMonth called with month 5. With 31 days, a Wednesday May 31 is two days
	 * past Monday, so the result is "5/29"; a Sunday end gives "5/25".
	 */
	public static String getMemorialDayDate(Holiday current, int year) {
		String memorialDayDate = "";
		Calendar calendar = Calendar.getInstance();
		int mRangeOfCurrentYear = CalendarUtils.daysInMonth(year, 5);
		calendar.set(year, Calendar.MAY, mRangeOfCurrentYear);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				memorialDayDate = "5/" + (mRangeOfCurrentYear - 6);
				break;
			case Calendar.MONDAY:
				memorialDayDate = "5/" + mRangeOfCurrentYear;
				break;
			case Calendar.TUESDAY:
				memorialDayDate = "5/" + (mRangeOfCurrentYear - 1);
				break;
			case Calendar.WEDNESDAY:
				memorialDayDate = "5/" + (mRangeOfCurrentYear - 2);
				break;
			case Calendar.THURSDAY:
				memorialDayDate = "5/" + (mRangeOfCurrentYear - 3);
				break;
			case Calendar.FRIDAY:
				memorialDayDate = "5/" + (mRangeOfCurrentYear - 4);
				break;
			case Calendar.SATURDAY:
				memorialDayDate = "5/" + (mRangeOfCurrentYear - 5);
				break;
			default:
				memorialDayDate = "5/" + mRangeOfCurrentYear;
				break;
		}
		return memorialDayDate;
	}


	public static String getLaborDayDate(Holiday current, int year) {
		String laborDayDate = "";
		Calendar calendar = Calendar.getInstance();
		// Month index 8 is September here. Returns the first Monday: a Sunday September 1 gives
		// "9/2", and a Tuesday start gives "9/7".
		calendar.set(year, 8, 1);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				laborDayDate = "9/2";
				break;
			case Calendar.MONDAY:
				laborDayDate = "9/1";
				break;
			case Calendar.TUESDAY:
				laborDayDate = "9/7";
				break;
			case Calendar.WEDNESDAY:
				laborDayDate = "9/6";
				break;
			case Calendar.THURSDAY:
				laborDayDate = "9/5";
				break;
			case Calendar.FRIDAY:
				laborDayDate = "9/4";
				break;
			case Calendar.SATURDAY:
				laborDayDate = "9/3";
				break;
			default:
				laborDayDate = "9/3";
				break;
		}
		return laborDayDate;
	}


	/**
	 * Second Monday of October. A Monday October 1 gives "10/8"; a Sunday start puts the first
	 * Monday on the 2nd and gives "10/9".
	 */
	public static String getColumbusDayDate(Holiday current, int year) {
		String columbusDayDate = "";
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, Calendar.OCTOBER, 1);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				columbusDayDate = "10/9";
				break;
			case Calendar.MONDAY:
				columbusDayDate = "10/8";
				break;
			case Calendar.TUESDAY:
				columbusDayDate = "10/14";
				break;
			case Calendar.WEDNESDAY:
				columbusDayDate = "10/13";
				break;
			case Calendar.THURSDAY:
				columbusDayDate = "10/12";
				break;
			case Calendar.FRIDAY:
				columbusDayDate = "10/11";
				break;
			case Calendar.SATURDAY:
				columbusDayDate = "10/10";
				break;
			default:
				columbusDayDate = "10/12";
				break;
		}
		return columbusDayDate;
	}


	/**
	 * Fourth Thursday of November. A Thursday November 1 gives "11/22"; a Friday start puts the
	 * first Thursday on the 7th and gives "11/28".
	 */
	public static String getThanksgivingDate(Holiday current, int year) {
		String thanksgivingDate = "";
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, Calendar.NOVEMBER, 1);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				thanksgivingDate = "11/26";
				break;
			case Calendar.MONDAY:
				thanksgivingDate = "11/25";
				break;
			case Calendar.TUESDAY:
				thanksgivingDate = "11/24";
				break;
			case Calendar.WEDNESDAY:
				thanksgivingDate = "11/23";
				break;
			case Calendar.THURSDAY:
				thanksgivingDate = "11/22";
				break;
			case Calendar.FRIDAY:
				thanksgivingDate = "11/28";
				break;
			case Calendar.SATURDAY:
				thanksgivingDate = "11/27";
				break;
			default:
				thanksgivingDate = "11/25";
				break;
		}
		return thanksgivingDate;
	}

	/**
	 * Computes Easter Sunday for year as "M/D" with integer arithmetic on a, the years since 1900.
	 * Example for 2024: a = 124, b = 10, c = 3, d = 24, e = 31 and f = 1, so b becomes 25 - 24 - 1
	 * = 0 and the result is "3/31". For 2025, d = 5 and f = 0 give b = 20, so "4/20".
	 */
	public static String getEasterSundayDate(Holiday current, int year) {
		int a = year - 1900;
		int b;
		int c;
		int d;
		int e;
		int f;

		int n = 31;
		String easterSundayDate = "";
		b = a % 19;
		c = ((7 * b) + 1) / 19;
		d = ((11 * b) + 4 - c) % 29;
		e = a / 4;
		f = (a + e + n - d) % 7;
		b = 25 - d - f;
		// A positive b is a day in April and zero is March 31. A negative b counts back from March
		// 31; for example -3 becomes 28, giving "3/28".
		if (b > 0) {
			easterSundayDate = "4/" + b;
		} else if (b == 0) {
			easterSundayDate = "3/31";
		} else {
			b = b + 31;
			easterSundayDate = "3/" + b;
		}
		return easterSundayDate;
	}

	/**
	 * Moves two days back from easterSundayDate with Calendar, which handles the step back into
	 * March. Example: "4/1" in 2018 gives "3/30", and "3/31" gives "3/29".
	 */
	public static String getGoodFridayDate(Holiday current, int year, String easterSundayDate) {
		int easterSundayMonth = Integer.parseInt(easterSundayDate.split("/")[0]);
		int easterSundayDay = Integer.parseInt(easterSundayDate.split("/")[1]);
		String GoodFridayDate = "";
		Calendar c = Calendar.getInstance();
		c.set(year, easterSundayMonth - 1, easterSundayDay);
		c.add(Calendar.DAY_OF_MONTH, -2);
		int month = c.get(Calendar.MONTH) + 1;
		GoodFridayDate = month + "/" + c.get(Calendar.DAY_OF_MONTH);
		return GoodFridayDate;
	}
}
