/*
 * Keeps a set of ids that any thread can add to or check.
 */
package com.jx.android.city.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the users greeted through the matchmaker (kf) this session; chats with them skip the
 * daily limit.
 */
public class Tracker {
	/**
	 * The synchronized wrapper lets track and contains run from several threads; adding a
	 * duplicate id has no effect.
	 */
	private final Set<String> ids = Collections.synchronizedSet(new HashSet<String>());

	public void track(String id) {
		ids.add(id);
	}

	public boolean contains(String id) {
		return ids.contains(id);
	}
}
