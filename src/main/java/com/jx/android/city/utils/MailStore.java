/*
 * Caches all conversation records in memory and mirrors each change to SharedPreferences as one
 * JSON string per user id. The constructor loads every entry once. save, markRead and update
 * change the cached record and then write it back, while getMail reads only the cache. getInstance
 * rebuilds the store when it is called with a different application context.
 */
package com.jx.android.city.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.Message_List;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The mailbox: one Record per conversation, keyed by the other user's id and kept in its own
 * preferences file. A record holds the newest message (title, timestamp), the unread count (size)
 * and the conversation's last state code (status).
 */
public class MailStore {
	private static MailStore instance;
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * The in-memory copy of the preferences; every method that changes it calls write, so the two
	 * stay equal.
	 */
	private final Map<String, Record> records = new HashMap<>();

	private MailStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("mail_store", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			try {
				JSONObject json = new JSONObject(entry.getValue().toString());
				Record record = new Record(this);
				// A missing title stays null rather than becoming an empty string.
				record.title = json.optString("title", null);
				record.timestamp = json.optLong("timestamp");
				record.size = json.optLong("size");
				record.status = json.optInt("status");
				records.put(entry.getKey(), record);
			} catch (JSONException e) {
				// An entry that isn't valid JSON is removed, so it is dropped once and not read
				// again on the next load.
				prefs.edit().remove(entry.getKey()).apply();
			}
		}
	}

	public static synchronized MailStore getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Keyed on the application context, so activity contexts from different screens share one
		// store.
		if (instance == null || instance.context != app) {
			instance = new MailStore(app);
		}
		return instance;
	}

	private void write(String userId, Record record) {
		JSONObject json = new JSONObject();
		try {
			json.put("title", record.title).put("timestamp", record.timestamp).put("size", record.size)
					.put("status", record.status);
		} catch (JSONException e) {
			// On a JSON error the preference keeps its last stored value.
			return;
		}
		// apply writes asynchronously, and the in-memory record already holds the new values.
		prefs.edit().putString(userId, json.toString()).apply();
	}

	/**
	 * Files a message under its conversation: a sent one (it has a toId) under the receiver, a
	 * received one under the sender, counted unread.
	 */
	public void save(Message_List item) {
		boolean sent = item.getToId() != null;
		String userId = sent ? item.getToId() : item.getOtherId();
		Record record = records.get(userId);
		if (record == null) {
			record = new Record(this);
			records.put(userId, record);
		}
		record.title = item.getContent();
		// The message time is parsed as a decimal long, so a non-numeric time throws here.
		record.timestamp = Long.parseLong(item.getTime());
		record.status = item.getType();
		if (!sent) {
			// Only received messages raise the unread count; for example, three received messages
			// and then one sent leave size at 3.
			record.size++;
		}
		write(userId, record);
	}

	public void markRead(String userId) {
		Record record = records.get(userId);
		// Skips the write when nothing is unread.
		if (record != null && record.size > 0) {
			record.size = 0;
			write(userId, record);
		}
	}

	/** Sets the state code of a filed conversation. */
	public void update(int status, String userId) {
		Record record = records.get(userId);
		if (record != null) {
			record.status = status;
			write(userId, record);
		}
	}

	/** The filed conversation with this user, or null. */
	public Mail_Info getMail(String userId) {
		Record record = records.get(userId);
		if (record == null) {
			return null;
		}
		Mail_Info info = new Mail_Info();
		info.setUserId(userId);
		info.setLastMessage(record.title);
		info.setUnreadNum((int) record.size);
		return info;
	}
}
