/*
 * Stores byte or UTF-8 string values under string keys in the CACHE table of CacheDbHelper's
 * database, with a type tag on each row. The writable database is fetched once and kept in a
 * static field that all methods share, and put and getBytes call getDatabase first only to fill
 * that field. Reads return null when the key is absent.
 */
package com.jalrovan.mumu.bean.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrovan.mumu.bean.log.Logger;

import java.io.UnsupportedEncodingException;

/**
 * 数据缓存.
 */
public class CacheStore {
	private static SQLiteDatabase database = null;

	private static SQLiteDatabase getDatabase() {
		if (database != null) {
			return database;
		} else {
			database = CacheDbHelper.getInstance().getWritableDatabase();
			return database;
		}
	}

	public static void putString(String key, String value) {
		try {
			// value must be non-null: a null value throws NullPointerException to the caller,
			// since only the encoding exception is caught.
			put(key, "string", value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void put(String key, String type, byte[] value) {
		getDatabase();
		try {
			// Lookup and write share one transaction; a failure skips setTransactionSuccessful, so
			// endTransaction rolls it back and the exception is only logged.
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM CACHE where KEY = ?", new String[]{
					String.valueOf(key)
			});
			ContentValues values = new ContentValues();
			// An existing key is updated in place, replacing its type and value; otherwise a new
			// row is inserted, and an insert result of -1 is logged with the key.
			if (cursor.moveToFirst()) {
				cursor.close();

				values.put("KEY", key);
				values.put("TYPE", type);
				values.put("VALUE", value);
				database.update("CACHE", values, "KEY = ?", new String[]{
						key
				});

				database.setTransactionSuccessful();
			} else {
				cursor.close();

				values.put("KEY", key);
				values.put("TYPE", type);
				values.put("VALUE", value);
				long l = database.insert("CACHE", null, values);
				if (l == -1) {
					Logger.log("MMCache", "KEY: " + key);
				}

				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Logger.log(e);
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	public static byte[] getBytes(String key) {
		byte[] bytes = null;
		getDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM CACHE where KEY = ?", new String[]{
				String.valueOf(key)
		});
		if (cursor.moveToFirst()) {
			try {
				int columnIndex = cursor.getColumnIndex("VALUE");
				bytes = cursor.getBlob(columnIndex);
			} catch (Exception e) {
				Logger.log(e);
			}
		}
		cursor.close();
		return bytes;
	}

	public static String getString(String key) {
		try {
			byte[] bytes = getBytes(key);
			if (bytes != null) {
				return new String(bytes, "UTF-8");
			}
		} catch (Throwable e) {
			Logger.log(e);
		}

		return null;
	}
}
