/*
 * Wraps one writable SQLite handle, opened in the constructor and shared by every method until
 * close(), to cache text blobs, calendar account rows and list entries. Each save method upserts:
 * it first runs a matching query, then updates on a hit or inserts otherwise. In the cache table,
 * rows are told apart by the type column (0 and 2 here) plus date, and for type 2 also note. Model
 * objects are mapped field by field to columns in save methods and mapped back the same way in the
 * matching getters. Nothing may be called after close().
 */
package com.solnevik.pandacal.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solnevik.pandacal.model.CalendarDay;
import com.solnevik.pandacal.model.ListItem;

import java.util.ArrayList;

public class CacheStore {
private CacheDbHelper dbHelper;

    private SQLiteDatabase database;
    public CacheStore(Context context) {
        dbHelper=new CacheDbHelper(context);
        // Opening eagerly here runs CacheDbHelper.onCreate on first use, so every later query can
        // assume the tables exist.
        database=dbHelper.getWritableDatabase();
    }
    
    //存储一言的数据
    public void saveOneCache(String  data,String date){
		// The existence test reuses the getter, so a row counts as present only if its data column
		// is non-null.
		if(getOneCache(date)==null){
			ContentValues values = new ContentValues();
			values.put("name","one");
			values.put("type", 0);
			values.put("data", data);
			values.put("date", date);
			database.insert("cache", null, values); 
		}else{
			ContentValues values = new ContentValues();
			values.put("name","one");
			values.put("type", 0);
			values.put("data", data);
			values.put("date", date);
			// The where clause matches the lookup in getOneCache, so an update touches the same
			// type 0 rows for that date.
			database.update("cache", values,"type=0 and date=?", new String[]{date});
		}
	}
	//获取一言的数据
	public String getOneCache(String date){
		String data = null;
		Cursor cursor=database.rawQuery("select * from cache where date=? and type=0", new String[]{date});
		// If several rows match, the loop keeps the last one's data; with no match the method
		// returns null, which save methods read as absent.
		while(cursor.moveToNext()){
			data=cursor.getString(cursor.getColumnIndex("data"));
		}
		cursor.close();
		return data;
	}
    //存储星座的信息
    public void saveConstellationCache(String  data,String date,String note){
		if(getConstellationCache(date,note)==null){
			ContentValues values = new ContentValues();
			values.put("name","constellation");
			values.put("type", 2);
			values.put("data", data);
			values.put("date", date);
			values.put("note", note);
			database.insert("cache", null, values); 
		}else{
			ContentValues values = new ContentValues();
			values.put("name","constellation");
			values.put("type", 2);
			values.put("data", data);
			values.put("date", date);
			values.put("note", note);
			// Keyed on both date and note, so one date can hold a separate type 2 entry for each
			// note value.
			database.update("cache", values,"type=2 and date=? and note=?", new String[]{date,note});
		}
	}
	//获取星座的信息
	public String getConstellationCache(String date,String note){
		String data = null;
		Cursor cursor=database.rawQuery("select * from cache where date=? and type=2 and note=?", new String[]{date,note});
		Log.i("info","星座缓存:"+cursor.getCount());
		while(cursor.moveToNext()){
			data=cursor.getString(cursor.getColumnIndex("data"));
		}
		cursor.close();
		return data;
	}
	
	//更新用户选中的日历账户信息
	public void updateCalendar(ListItem item){
		ContentValues values = new ContentValues();
		values.put("id", item.getSortOrder());
		values.put("name", item.getTitle());
		values.put("accountName", item.getSubtitle());
		values.put("accountType", item.getCount());
		values.put("displayName", item.getText());
		if(item.getEnabled()){
			values.put("isCheck", 1);
		}else{
			values.put("isCheck", 0);
		}
		database.update("calendar", values, "id=?", new String[]{item.getSortOrder()+""});
	}
	//获取所有用户支持的日历账户信息
	public ArrayList<ListItem> getAllCalendars(){
		ArrayList<ListItem> calendars = new ArrayList<ListItem>();
		Cursor cursor=database.rawQuery("select * from calendar", null);
		while(cursor.moveToNext()){
			ListItem list = new ListItem();
			list.setSortOrder(cursor.getInt(cursor.getColumnIndex("id")));
			list.setTitle(cursor.getString(cursor.getColumnIndex("name")));
			list.setCount(cursor.getInt(cursor.getColumnIndex("accountType")));
			list.setSubtitle(cursor.getString(cursor.getColumnIndex("accountName")));
			list.setText(cursor.getString(cursor.getColumnIndex("displayName")));
			if(cursor.getInt(cursor.getColumnIndex("isCheck"))==1)
			{
				list.setEnabled(true);
			}else{
				list.setEnabled(false);
			}
			Log.i("info","账户："+list.getTitle()+"  "+list.getEnabled());
			calendars.add(list);
		}
		cursor.close();
		return calendars;
		
	}
	//获取被选中的日历账户信息
	public ArrayList<ListItem> getCheckedCalendars(){
		ArrayList<ListItem> calendars = new ArrayList<ListItem>();
		Cursor cursor=database.rawQuery("select * from calendar where isCheck=1", null);
		while(cursor.moveToNext()){
			ListItem list = new ListItem();
			list.setSortOrder(cursor.getInt(cursor.getColumnIndex("id")));
			list.setTitle(cursor.getString(cursor.getColumnIndex("name")));
			list.setCount(cursor.getInt(cursor.getColumnIndex("accountType")));
			list.setSubtitle(cursor.getString(cursor.getColumnIndex("accountName")));
			list.setText(cursor.getString(cursor.getColumnIndex("displayName")));
			if(cursor.getInt(cursor.getColumnIndex("isCheck"))==1)
			{
				list.setEnabled(true);
			}else{
				list.setEnabled(false);
			}
			calendars.add(list);
		}
		cursor.close();
		return calendars;
	}
	//存储日历账户信息
	public void saveCalendars(ArrayList<ListItem> lists){
		for(int i=0;i<lists.size();i++){
			ListItem list=lists.get(i);
			if(hasCalendar(list)){
				ContentValues values = new ContentValues();
				values.put("id", list.getSortOrder());
				values.put("name", list.getTitle());
				values.put("accountName", list.getSubtitle());
				values.put("accountType", list.getCount());
				values.put("displayName", list.getText());
				database.update("calendar", values, "id=?", new String[]{list.getSortOrder()+""});
			}else{
				ContentValues values = new ContentValues();
				values.put("id", list.getSortOrder());
				values.put("name", list.getTitle());
				values.put("accountName", list.getSubtitle());
				values.put("accountType", list.getCount());
				values.put("displayName", list.getText());
				values.put("isCheck", 1);
				database.insert("calendar", null, values); 
			}
		}
	}
	//判断日历账户是否存在
	public boolean hasCalendar(ListItem item){
		// The id is bound as its decimal string, e.g. sortOrder 3 queries id='3'; SQLite compares
		// it against the INTEGER column.
		Cursor cursor=database.rawQuery("select * from calendar where id=?", new String[]{item.getSortOrder()+""});
		int count=cursor.getCount();
		cursor.close();
		if(count>0){
			return true;
		}else{
			return false;
		}
	}
	
	//存储一言列表
	public void saveOneList(ArrayList<CalendarDay> lists){
		for(int i=0;i<lists.size();i++){
			CalendarDay list=lists.get(i);
			if(hasOneList(list)){
				ContentValues values = new ContentValues();
				values.put("id", list.getLunarDay());
				values.put("zan", list.getDay());
				values.put("date",list.getLunar());
				values.put("text",list.getWeekday());
				values.put("width",list.getYear());
				values.put("height",list.getMonth());
				values.put("thumbnail",list.getTitle());
				values.put("img",list.getContent());
				database.update("oneListcache", values, "date=?", new String[]{list.getLunar()});
			}else{
				ContentValues values = new ContentValues();
				values.put("id", list.getLunarDay());
				values.put("zan", list.getDay());
				values.put("date",list.getLunar());
				values.put("text",list.getWeekday());
				values.put("width",list.getYear());
				values.put("height",list.getMonth());
				values.put("thumbnail",list.getTitle());
				values.put("img",list.getContent());
				database.insert("oneListcache", null, values); 
			}
		}
	}
	//判断一言列表是否存在
	public boolean hasOneList(CalendarDay item){
		// Appending "" turns a null getLunar into the text "null", so the query matches only a row
		// stored with that literal date.
		Cursor cursor=database.rawQuery("select * from oneListcache where date=?", new String[]{item.getLunar()+""});
		int count=cursor.getCount();
		cursor.close();
		if(count>0){
			return true;
		}else{
			return false;
		}
	}
	//更新点赞信息
	public void updateZan(boolean isZan,CalendarDay item){
		ContentValues values = new ContentValues();
		values.put("id", item.getLunarDay());
		if(isZan){
			values.put("zan", item.getDay()+1);
		}else{
			values.put("zan", item.getDay()-1);
		}
		values.put("date",item.getLunar());
		values.put("text",item.getWeekday());
		values.put("width",item.getYear());
		values.put("height",item.getMonth());
		values.put("thumbnail",item.getTitle());
		values.put("img",item.getContent());
		database.update("oneListcache", values, "date=?", new String[]{item.getLunar()});
	}
	//获取一言列表
	public ArrayList<CalendarDay> getOneList(){
		ArrayList<CalendarDay> cItems=new ArrayList<CalendarDay>();
		Cursor cursor=database.rawQuery("select * from oneListcache", null);
		while(cursor.moveToNext()){
			CalendarDay cItem=new CalendarDay();
			cItem.setLunarDay(cursor.getInt(cursor.getColumnIndex("id")));
			cItem.setLunar(cursor.getString(cursor.getColumnIndex("date")));
			cItem.setDay(cursor.getInt(cursor.getColumnIndex("zan")));
			cItem.setYear(cursor.getInt(cursor.getColumnIndex("width")));
			cItem.setMonth(cursor.getInt(cursor.getColumnIndex("height")));
			cItem.setWeekday(cursor.getString(cursor.getColumnIndex("text")));
			cItem.setTitle(cursor.getString(cursor.getColumnIndex("thumbnail")));
			cItem.setContent(cursor.getString(cursor.getColumnIndex("img")));
			cItems.add(cItem);
		}
		cursor.close();
		return cItems;
	}
	//判断一言列表是否存在日期
	public boolean hasOneListDate(String date){
	
		Cursor cursor=database.rawQuery("select * from oneListcache where date=?", new String[]{date});
		int count=cursor.getCount();
		cursor.close();
		if(count>0){
			return true;
		}else{
			return false;
		}
	}
    
	/**
	 * Closes the shared handle; any later call on this object fails because all methods use it.
	 */
	public void close(){
		database.close();
	}
}
