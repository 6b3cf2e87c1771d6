/*
 * Gives each test a fresh UserManager singleton and a recorder on the LocalUserStore, plus helpers
 * that block until the store's background worker and the main looper have done their work. await
 * polls the main looper, and next and flush build on it by watching the results list that the
 * recorder fills. row calls flush before it reads the database, so the writes asked for earlier
 * are visible.
 */
package com.jx.android.city;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;

import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.db.ResultListener;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the user data tests: a fresh UserManager, store results, waiting for the worker. */
abstract class UsersTestBase {
	/** Every store result since the test began: {type, ok, vals}. */
	final List<Object[]> results = new ArrayList<>();
	/**
	 * Appends in arrival order, which flush relies on to spot its marker as the latest result.
	 */
	final ResultListener recorder = (type, ok, vals) -> results.add(new Object[] { type, ok, vals });
	LocalUserStore store;

	@Before
	public void resetUsers() throws Exception {
		// Clears the private static singleton so the next getInstance builds a new manager.
		Field f = UserManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		store = LocalUserStore.getInstance();
		store.addListener(recorder);
	}

	/** Runs the main looper until the condition holds (at most 5 s). */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 10 ms give the 5-second bound; the check before each round stops at once
		// when the condition already holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last idle runs anything posted during the final sleep before the closing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits for the next store result of this type and returns its values. */
	Bundle next(int type) throws InterruptedException {
		// Only results that arrive after this call count, so an older result of the same type
		// cannot satisfy it.
		int from = results.size();
		await(() -> results.subList(from, results.size()).stream().anyMatch(r -> (int) r[0] == type));
		for (Object[] r : results.subList(from, results.size()))
			if ((int) r[0] == type)
				return (Bundle) r[2];
		return null;
	}

	/** Waits until the store's worker has run everything asked of it so far. */
	void flush() throws InterruptedException {
		int from = results.size();
		// Sends a marker query with result type 4242; this relies on the worker answering in
		// request order, so the marker arriving last means every earlier request has finished.
		store.queryMessages("-", "-", 0, 1, 4242);
		await(() -> results.size() > from && (int) results.get(results.size() - 1)[0] == 4242);
	}

	/** The stored user row (column name to value), or null when there is no such user. */
	ContentValues row(String uid) throws InterruptedException {
		flush();
		// Reads the userprofile table directly by uid, bypassing the manager's cache.
		try (Cursor c = store.getReadableDatabase().rawQuery("SELECT * FROM userprofile WHERE uid=?",
				new String[] { uid })) {
			if (!c.moveToFirst())
				return null;
			ContentValues cv = new ContentValues();
			// Copies every column of the row; the tests read the values back as strings.
			DatabaseUtils.cursorRowToContentValues(c, cv);
			return cv;
		}
	}

	/** A chat partner as the user info request stores it. */
	void savePeer(String uid, String nickname, String avatar, String city) {
		// Fixed values include age 25, height 165 and province 广东; the height of 165 is what the
		// cache tests check against.
		store.saveUser(uid, 0, nickname, avatar, 0, 2, 1, "hi", "广东", city, null, 25, 165, null, null, null, null,
				null, null, null, -1, 1, -1, null, null, -1, -1, -1, 0, -1, null, null, null, null, null, -1, 3, -1);
	}
}
