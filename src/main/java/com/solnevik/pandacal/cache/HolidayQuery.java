/*
 * Reads rows from the holidays table of the copied holiday database into Holiday objects. The
 * static query takes an open database, such as one from HolidayDbOpener, and returns a new list.
 */
package com.solnevik.pandacal.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solnevik.pandacal.model.Holiday;

import java.util.ArrayList;

public class HolidayQuery {
	public static ArrayList<Holiday> queryHolidays(SQLiteDatabase db,String type){
		Holiday item;
		String mySelection = "select * from holidays where type=? or type=?";
		// The second bound value always adds rows of type "us", so the result holds the requested
		// type plus those; passing "us" itself returns each of them once.
		String[] args={type,"us"};
		Cursor cursor = db.rawQuery(mySelection, args);
		ArrayList<Holiday> items=new ArrayList<Holiday>();
		while ((cursor.moveToNext())) {
			item = new Holiday();
			item.setName(cursor.getString(cursor.getColumnIndex("holidayName")));
			// The type code fills description, while _id becomes listPosition.
			item.setDescription(cursor.getString(cursor.getColumnIndex("type")));
			item.setYear(cursor.getInt(cursor.getColumnIndex("year")));
			item.setListPosition(cursor.getInt(cursor.getColumnIndex("_id")));
			// Category and date both come from the date column, so the two fields always hold the
			// same string.
			item.setCategory(cursor.getString(cursor.getColumnIndex("date")));
			item.setNote(cursor.getString(cursor.getColumnIndex("note")));
			item.setDate(cursor.getString(cursor.getColumnIndex("date")));
			Log.i("info","节日："+item.getName());
			items.add(item);
		}
		cursor.close();
		return items;
	}
}
