/*
 * Defines the local SQLite schema used by CacheStore. On first creation it builds three tables:
 * cache for text blobs keyed by type, date and note; calendar for account rows with a check flag;
 * and oneListcache for list entries keyed by date.
 */
package com.solnevik.pandacal.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME="pandacal.db";
    private static final int DB_VERSION=1;
    
    /**
     * Opens or creates the database file by name and version; the tables exist only after the
     * first getWritableDatabase or getReadableDatabase call triggers onCreate.
     */
    public CacheDbHelper(Context context)
    {
        super(context,DB_NAME,null,DB_VERSION);
    }
    
    
    /**
     * onCreate runs only when the file is first created, so a table or column added here is not
     * built in an existing database unless onUpgrade does it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL("CREATE TABLE IF NOT EXISTS cache"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, type INTEGER, data TEXT,date VARCHAR,"
				+"note VARCHAR"+")");
		db.execSQL("CREATE TABLE IF NOT EXISTS calendar"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR, accountName VARCHAR, accountType INTEGER,"
				+"displayName VARCHAR,isCheck INTEGER"+")");
		db.execSQL("CREATE TABLE IF NOT EXISTS oneListcache"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, zan INTEGER, data TEXT,date VARCHAR,text TEXT,"
				+"width INTEGER,height INTEGER,thumbnail VARCHAR,img VARCHAR,status INTEGER"+")");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
