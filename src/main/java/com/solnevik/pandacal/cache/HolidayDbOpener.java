/*
 * Supplies a read-ready holiday database. On first use it copies the bundled asset
 * db/cal_holidays.db into the app's files directory, then opens the copy on that call and every
 * later one.
 */
package com.solnevik.pandacal.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HolidayDbOpener {
	private String dbPath="";
	private String filesDir="";
	public SQLiteDatabase openHolidayDatabase(Context context) {
		SQLiteDatabase database = null;
		dbPath=context.getFilesDir()+"/cal_holidays.db";
		filesDir=context.getFilesDir()+"";
		File dbFile = new File(dbPath);
		
		if (dbFile.exists()) {
			// openOrCreateDatabase opens the copied file as it stands; an empty file is created
			// only if the path vanished before this call.
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);			
		} else {
			File f = new File(filesDir);
			// Makes the files directory if missing so the FileOutputStream below can create the
			// database file.
			f.mkdir();

			InputStream in = null;// asset文件夹下的数据库文件
			FileOutputStream outFile = null;
			try {
				in = context.getAssets().open("db/cal_holidays.db");
				outFile = new FileOutputStream(dbFile);
				byte[] buff = new byte[1024];
				int len = 0;
				// Copies in chunks of up to 1024 bytes until read returns a count that is not
				// positive.
				while ((len = in.read(buff)) > 0) {
					outFile.write(buff, 0, len);
				}
				outFile.flush();
				outFile.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Removes a partly written file so the next call retries the copy instead of
				// opening a truncated database; the caller gets null here.
				dbFile.delete();
				return null;
			}
			// The second call now finds the file and takes the open branch.
			database = openHolidayDatabase(context);
		}
		return database;
	}
}
