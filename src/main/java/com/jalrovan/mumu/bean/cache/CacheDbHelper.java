/*
 * Singleton SQLiteOpenHelper for the "MMCache.db" database at version 1, holding one CACHE table
 * of key, type tag and blob value. The instance is built eagerly at class load from
 * AppGlobals.context, so that context must be set before first use.
 */
package com.jalrovan.mumu.bean.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.shuisili.android.library.AppGlobals;

public class CacheDbHelper extends SQLiteOpenHelper {

	private static CacheDbHelper instance = new CacheDbHelper();
	private SQLiteDatabase database = null;

	private CacheDbHelper() {
		super(AppGlobals.context, "MMCache.db", null, 1);
	}

	public static CacheDbHelper getInstance() {
		return instance;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Reuses the open handle and asks the base helper again only when none exists yet or it
		// has been closed.
		if (database == null || !database.isOpen()) {
			database = super.getWritableDatabase();
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS CACHE(KEY TEXT PRIMARY KEY, TYPE TEXT, VALUE BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE CACHE");
	}
}
