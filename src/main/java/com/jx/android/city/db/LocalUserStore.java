/*
 * Public methods build their ContentValues or Bundle on the caller's thread and queue the database
 * work on one single-thread executor. Writes and queries therefore run in call order, and a query
 * sees every write queued before it. Writes go through write() and only log failures. Queries go
 * through answer(), which always posts a result and marks it not ok on an exception. post() hands
 * each result to the main listener first, then to every added listener; setMode must precede
 * setTime, which answers under the mode in force when it is called.
 */
package com.jx.android.city.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.jalrovan.mumu.bean.log.Logger;
import com.jx.android.city.bean.ChatMessage;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.bean.User;
import com.jx.android.city.utils.TimeUtils;
import com.shuisili.android.library.AppGlobals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's SQLite store: users (userprofile), conversations (letter_list) and chat messages
 * (message_list). Every read and write runs on one worker thread; results reach the listeners on
 * the main thread as (type, ok, Bundle). In user writes null, User.UNSET and -1 leave a field as it is.
 */
public class LocalUserStore extends SQLiteOpenHelper {

	/** Result type of the user list; "query_user_list" holds the users. */
	public static final int TYPE_USER_LIST = 1;
	/** Result type of a newly received message (saveReceivedMessage). */
	public static final int TYPE_RECEIVED = 11;
	/** Result type of the unread conversations (queryUnread); "mail_list" holds them. */
	public static final int TYPE_UNREAD = 14;
	/** Result type of loadMessages; queryMessages answers under the caller's code. */
	public static final int TYPE_MESSAGES = 1002;
	/** Bundle key of the chat messages (ChatMessage list, oldest first). */
	public static final String KEY_MESSAGES = "chat_list";

	/**
	 * Column order of userprofile as onCreate builds it; entry 0, uid, is the key and is declared
	 * separately there.
	 */
	private static final String[] PROFILE_COLS = { "uid", "user_id", "cuid", "nickname", "avatar", "avatar_status",
			"gender", "is_vip", "sign", "province", "city", "hometown", "age", "height", "job", "hobby", "blood",
			"birthday", "income", "education", "marriage", "weight", "constellation", "photo_count", "isOnline",
			"ismonthmail", "distance", "kf_id", "last_login", "reg_time", "house", "grade", "user_name",
			"age_range", "visible", "refreshed", "verified", "featured", "level", "status_level", "show_box", "score",
			"short_name", "long_name", "my_desc", "my_label", "my_topic", "my_demand", "my_talk" };
	/**
	 * Paired by position with the long saveUser's arguments after uid: writeUser stores vals[i]
	 * under SAVE_COLS[i], so reordering either side puts values into the wrong columns.
	 */
	private static final String[] SAVE_COLS = { "cuid", "nickname", "avatar", "avatar_status", "gender", "is_vip",
			"sign", "province", "city", "hometown", "age", "height", "job", "hobby", "blood", "birthday", "user_name",
			"short_name", "long_name", "income", "isOnline", "education", "reg_time", "last_login", "marriage",
			"weight", "constellation", "ismonthmail", "photo_count", "my_desc", "my_label", "my_topic", "my_demand",
			"my_talk", "house", "distance", "kf_id" };
	/**
	 * Paired by position with saveUserDetails' arguments after id.
	 */
	private static final String[] DETAIL_COLS = { "user_id", "birthday", "last_login", "gender", "city", "grade",
			"user_name", "age_range", "visible", "refreshed", "verified", "featured", "status_level", "nickname",
			"short_name", "long_name" };
	/**
	 * Paired by position with updateUser's arguments after phone.
	 */
	private static final String[] UPDATE_COLS = { "user_id", "city", "grade", "user_name", "age_range", "visible",
			"refreshed", "verified", "featured", "level", "status_level", "show_box", "short_name", "long_name", "score",
			"nickname", "avatar", "sign", "province", "hometown" };
	/**
	 * Select order that queryMessages reads back by index 0 to 5.
	 */
	private static final String MESSAGE_COLS = "content_id,content,time,direction,status,msg_type";

	/**
	 * Replaced by getInstance whenever AppGlobals.context is no longer the object it was built
	 * with.
	 */
	private static LocalUserStore instance;

	private final Context context;
	/**
	 * One thread for every database job, which keeps writes and queries in the order they were
	 * called.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Copy-on-write, so post() can iterate while listeners are added or removed.
	 */
	private final List<ResultListener> listeners = new CopyOnWriteArrayList<ResultListener>();
	/**
	 * Kept apart from listeners; post calls it first and skips it in the list, so a listener
	 * registered both ways is called once.
	 */
	private ResultListener listener;
	/**
	 * Read by setTime; it stays 0 until setMode is called, and only TYPE_USER_LIST loads any data.
	 */
	private int mode;

	private LocalUserStore(Context context) {
		// Database file city.db at schema version 1; raising the version runs onUpgrade, which
		// drops all data.
		super(context, "city.db", null, 1);
		this.context = context;
	}

	/** The store of the running application (a new one when the application changed). */
	public static synchronized LocalUserStore getInstance() {
		// Compares references: a different AppGlobals.context object gives a new helper, and the
		// old instance is no longer returned.
		if (instance == null || instance.context != AppGlobals.context) {
			instance = new LocalUserStore(AppGlobals.context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// PROFILE_COLS[0] is uid, declared here as the TEXT key; the loop starts at 1 and adds the
		// rest without a type, giving "uid TEXT PRIMARY KEY,user_id,cuid,...".
		StringBuilder cols = new StringBuilder("uid TEXT PRIMARY KEY");
		for (int i = 1; i < PROFILE_COLS.length; i++)
			cols.append(',').append(PROFILE_COLS[i]);
		db.execSQL("CREATE TABLE userprofile(" + cols + ")");
		// One row per pair of login_id and otherid; saveReceivedMessage relies on the defaults of
		// 0 for unread_num and remark when it creates a row with INSERT OR IGNORE.
		db.execSQL("CREATE TABLE letter_list(login_id TEXT, otherid TEXT, unread_num INTEGER DEFAULT 0, "
				+ "days_chat INTEGER, remark INTEGER DEFAULT 0, PRIMARY KEY(login_id, otherid))");
		// _id AUTOINCREMENT follows insertion order, which queryMessages uses to break ties
		// between messages with the same time.
		db.execSQL("CREATE TABLE message_list(_id INTEGER PRIMARY KEY AUTOINCREMENT, login_id TEXT, other_id TEXT, "
				+ "content_id TEXT, content TEXT, time INTEGER, direction INTEGER, status INTEGER, msg_type INTEGER, kind TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version change drops all three tables and recreates them empty, so stored users,
		// conversations and messages are lost.
		for (String table : new String[] { "userprofile", "letter_list", "message_list" })
			db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}

	/** The listener that the user list (mode 1) answers; it also gets every other result. */
	public void setListener(ResultListener l) {
		this.listener = l;
	}

	public void addListener(ResultListener l) {
		// Null and duplicates are ignored, so adding the same listener twice still yields one call
		// per result.
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removeListener(ResultListener l) {
		listeners.remove(l);
		// Also clears the main listener when it is the one removed, so it gets no further results.
		if (listener == l)
			listener = null;
	}

	/** What setTime queries: mode 1 is the stored user list. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Queries the current mode's data and answers with result type = mode; "time" is the asking time. */
	public void setTime(int time) {
		// The mode is read now, so a later setMode does not change this request's result type.
		final int type = mode;
		final Bundle vals = new Bundle();
		vals.putInt("type", type);
		vals.putInt("time", time);
		answer(type, vals, () -> {
			// Other modes answer with only type and time in the Bundle.
			if (type == TYPE_USER_LIST)
				vals.putParcelableArrayList("query_user_list", readUsers());
		});
	}

	// ---- users ----

	public void saveUser(String id, String userId, long birthday, long access, String gender) {
		// birthday and access are stored as their decimal text under birthday and last_login.
		writeUser(id, new String[] { "user_id", "birthday", "last_login", "gender" }, userId, birthday, access, gender);
	}

	public void saveUser(String id, String nickname, String time, String userId) {
		writeUser(id, new String[] { "nickname", "last_login", "user_id" }, nickname, time, userId);
	}

	/** The profile of a chat partner as the user info request reads it. */
	public void saveUser(String uid, int cuid, String nickname, String avatar, int avatarStatus, int gender, int vip,
			String sign, String province, String city, String hometown, int age, int height, String job, String hobby,
			String blood, String birthday, String userName, String shortName, String longName, int income, int online,
			int education, String regTime, String lastLogin, int marriage, int weight, int constellation, int monthly,
			int photoCount, String myDesc, String myLabel, String myTopic, String myDemand, String myTalk, int house,
			int distance, int kfId) {
		// Values go to SAVE_COLS by position, starting with cuid; uid names the row.
		writeUser(uid, SAVE_COLS, cuid, nickname, avatar, avatarStatus, gender, vip, sign, province, city, hometown,
				age, height, job, hobby, blood, birthday, userName, shortName, longName, income, online, education,
				regTime, lastLogin, marriage, weight, constellation, monthly, photoCount, myDesc, myLabel, myTopic,
				myDemand, myTalk, house, distance, kfId);
	}

	public void saveUserDetails(String id, String userId, long birthday, long access, String gender, String city,
			int grade, String userName, int ageRange, int visible, int refreshed, int verified, int featured,
			int statusLevel, String nickname, String shortName, String longName) {
		writeUser(id, DETAIL_COLS, userId, birthday, access, gender, city, grade, userName, ageRange, visible,
				refreshed, verified, featured, statusLevel, nickname, shortName, longName);
	}

	public void updateUser(String phone, String userId, String city, int grade, String userName, int ageRange,
			int visible, int refreshed, int verified, int featured, int level, int statusLevel, int showBox,
			String shortName, String longName, int score, String nickname, String avatar, String sign,
			String province, String hometown) {
		writeUser(phone, UPDATE_COLS, userId, city, grade, userName, ageRange, visible, refreshed, verified,
				featured, level, statusLevel, showBox, shortName, longName, score, nickname, avatar, sign, province,
				hometown);
	}

	/** Writes the given columns of the user row, making the row when missing; null and -1 are skipped. */
	private void writeUser(final String id, String[] cols, Object... vals) {
		final ContentValues cv = new ContentValues();
		for (int i = 0; i < cols.length; i++) {
			// vals must hold at least cols.length entries. A value whose text equals User.UNSET is
			// left out, so that column keeps its stored value, or stays null in a new row.
			if (vals[i] != null && !User.UNSET.equals(vals[i].toString()))
				cv.put(cols[i], vals[i].toString());
		}
		write(() -> {
			SQLiteDatabase db = getWritableDatabase();
			// Update first and insert only when no row matched: the first save of uid u1 inserts
			// uid=u1 plus the given columns, and a later save changes only its non-skipped
			// columns.
			if (db.update("userprofile", cv, "uid=?", new String[] { id }) == 0) {
				cv.put("uid", id);
				db.insert("userprofile", null, cv);
			}
		});
	}

	/** Every stored user; one without a nickname reads with an empty one. */
	private ArrayList<User> readUsers() {
		ArrayList<User> users = new ArrayList<User>();
		try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM userprofile", null)) {
			while (c.moveToNext()) {
				// Columns are found by name; a null nickname becomes an empty string so the User
				// always has one.
				User u = new User(str(c, "uid"), c.isNull(c.getColumnIndex("nickname")) ? "" : str(c, "nickname"),
						str(c, "gender"), num(c, "age"), num(c, "height"), str(c, "avatar"), str(c, "sign"),
						str(c, "province"), str(c, "city"), num(c, "income"), num(c, "education"), num(c, "marriage"),
						str(c, "job"), num(c, "weight"), num(c, "constellation"), str(c, "hometown"), str(c, "hobby"),
						num(c, "photo_count"), num(c, "is_vip"), num(c, "isOnline"), num(c, "distance"),
						c.getLong(c.getColumnIndex("last_login")), c.getLong(c.getColumnIndex("reg_time")),
						str(c, "blood"), num(c, "house"), 0);
				u.setVerified(num(c, "verified"));
				users.add(u);
			}
		}
		return users;
	}

	// ---- conversations (letter_list) and messages (message_list) ----

	public void insertLetter(String loginId, String otherId, int unread, int day, int letters) {
		final ContentValues cv = letter(loginId, otherId, unread, day, letters);
		write(() -> {
			// CONFLICT_REPLACE replaces an existing row with the same login_id and otherid, so
			// this also overwrites all five columns of a known conversation.
			getWritableDatabase().insertWithOnConflict("letter_list", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		});
	}

	public void updateLetter(final String loginId, final String otherId, int unread, int day, int letters) {
		final ContentValues cv = letter(loginId, otherId, unread, day, letters);
		write(() -> {
			// Changes only an existing row; when the pair has no row, nothing is written.
			getWritableDatabase().update("letter_list", cv, "login_id=? AND otherid=?",
					new String[] { loginId, otherId });
		});
	}

	private static ContentValues letter(String loginId, String otherId, int unread, int day, int letters) {
		ContentValues cv = new ContentValues();
		cv.put("login_id", loginId);
		cv.put("otherid", otherId);
		cv.put("unread_num", unread);
		cv.put("days_chat", day);
		cv.put("remark", letters);
		return cv;
	}

	/** Stores one message of the conversation loginId - otherId; time is in seconds. */
	public void addMessage(String loginId, long id, String otherId, String content, String time, int direction,
			int status, int msgType, String kind) {
		final ContentValues cv = message(loginId, String.valueOf(id), otherId, content, time, direction, status,
				msgType, kind);
		write(() -> {
			// Each call inserts a new row with a new _id; a repeated content_id is stored again as
			// a separate row.
			getWritableDatabase().insert("message_list", null, cv);
		});
	}

	private static ContentValues message(String loginId, String id, String otherId, String content, String time,
			int direction, int status, int msgType, String kind) {
		ContentValues cv = new ContentValues();
		cv.put("login_id", loginId);
		cv.put("content_id", id);
		cv.put("other_id", otherId);
		cv.put("content", content);
		cv.put("time", time);
		cv.put("direction", direction);
		cv.put("status", status);
		cv.put("msg_type", msgType);
		cv.put("kind", kind);
		return cv;
	}

	public void insertMessage(String loginId, long id, String otherId, String content, String time, int direction,
			int status, int msgType, String kind) {
		addMessage(loginId, id, otherId, content, time, direction, status, msgType, kind);
	}

	/** Sets the status of one message and, unless time is -1, its time. */
	public void updateMessage(final String loginId, final String otherId, final long id, int status, long time) {
		final ContentValues cv = new ContentValues();
		cv.put("status", status);
		// -1 keeps the stored time; any other value replaces it.
		if (time != -1)
			cv.put("time", time);
		write(() -> {
			// The message is found by content_id within its conversation; every row matching all
			// three values is changed.
			getWritableDatabase().update("message_list", cv, "login_id=? AND other_id=? AND content_id=?",
					new String[] { loginId, otherId, String.valueOf(id) });
		});
	}

	public void clearMessages(final String loginId, final String otherId) {
		write(() -> {
			// Deletes only message rows; the letter_list row and its unread count stay.
			getWritableDatabase().delete("message_list", "login_id=? AND other_id=?",
					new String[] { loginId, otherId });
		});
	}

	/** The newest 20 messages of the conversation, answered as TYPE_MESSAGES. */
	public void loadMessages(String loginId, String otherId) {
		queryMessages(loginId, otherId, 0, 20, TYPE_MESSAGES);
	}

	/** count messages older than the newest from, oldest first, answered under code. */
	public void queryMessages(final String loginId, final String otherId, final int from, final int count,
			final int code) {
		final Bundle vals = new Bundle();
		answer(code, vals, () -> {
			ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
			// Newest first with _id breaking ties, skipping from rows and taking count. With 30
			// messages at times 1 to 30, from 0 and count 20 read 30 down to 11, and from 20 reads
			// 10 down to 1.
			try (Cursor c = getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLS + " FROM message_list "
					+ "WHERE login_id=? AND other_id=? ORDER BY time DESC, _id DESC LIMIT ? OFFSET ?",
					new String[] { loginId, otherId, String.valueOf(count), String.valueOf(from) })) {
				while (c.moveToNext()) {
					ChatMessage m = new ChatMessage();
					m.setId(c.getString(0));
					m.setContent(c.getString(1));
					m.setTime(c.getString(2));
					m.setDirection(c.getInt(3));
					m.setStatus(c.getInt(4));
					m.setType(c.getInt(5));
					list.add(m);
				}
			}
			// Reversing puts each page oldest first, so 30..11 is delivered as 11..30.
			Collections.reverse(list);
			vals.putParcelableArrayList(KEY_MESSAGES, list);
		});
	}

	/**
	 * Reads the conversation (userQuery) as it was before this message, then, when save is 1, stores
	 * the message and counts it unread (a letter, acceptType 2, also in remark). Answers TYPE_RECEIVED
	 * with "mail_list", "message", "matchMakerId", "type" (save) and "acceptType".
	 */
	public void saveReceivedMessage(final int save, final String userQuery, final Message_List message,
			final String matchMakerId, final int acceptType) {
		final Bundle vals = new Bundle();
		vals.putParcelable("message", message);
		vals.putString("matchMakerId", matchMakerId);
		vals.putInt("type", save);
		vals.putInt("acceptType", acceptType);
		answer(TYPE_RECEIVED, vals, () -> {
			// Read before the writes below, so mail_list shows the unread count and message from
			// before this one; an unknown conversation gives an empty Mail_Info.
			List<Mail_Info> found = readMails(userQuery);
			vals.putParcelable("mail_list", found.isEmpty() ? new Mail_Info() : found.get(0));
			if (save == 1) {
				String me = message.getUserId(), other = message.getOtherId();
				SQLiteDatabase db = getWritableDatabase();
				// Creates the row, with unread_num and remark at their defaults of 0, when it is
				// missing, so the update below always has a row to increment.
				db.execSQL("INSERT OR IGNORE INTO letter_list(login_id, otherid) VALUES(?, ?)", new Object[] { me, other });
				// A new conversation ends at unread_num 1 and, for acceptType 2, at remark 1;
				// days_chat is set to TimeUtils.getToday().
				db.execSQL("UPDATE letter_list SET unread_num = unread_num + 1, days_chat = ?, remark = remark + ? "
						+ "WHERE login_id = ? AND otherid = ?",
						new Object[] { TimeUtils.getToday(), acceptType == 2 ? 1 : 0, me, other });
				// The message's time is written both as content_id and as time, with direction 0,
				// status 0 and kind set to acceptType as text.
				db.insert("message_list", null, message(me, message.getTime(), other, message.getContent(),
						message.getTime(), 0, 0, message.getType(), String.valueOf(acceptType)));
			}
		});
	}

	/** Runs the given unread-conversation query and answers TYPE_UNREAD with "mail_list". */
	public void queryUnread(final String sql) {
		final Bundle vals = new Bundle();
		// The sql runs as given; its select list decides which Mail_Info fields get filled.
		answer(TYPE_UNREAD, vals, () -> vals.putParcelableArrayList("mail_list", readMails(sql)));
	}

	/** Conversations from a query over letter_list joined with userprofile (and message_list). */
	private ArrayList<Mail_Info> readMails(String sql) {
		ArrayList<Mail_Info> list = new ArrayList<Mail_Info>();
		// Any column the query does not return reads as null or 0 through str and num, so a
		// narrower select still works.
		try (Cursor c = getReadableDatabase().rawQuery(sql, null)) {
			while (c.moveToNext()) {
				Mail_Info m = new Mail_Info();
				m.setLoginId(str(c, "login_id"));
				m.setOtherId(str(c, "otherid"));
				m.setUnreadNum(num(c, "unread_num"));
				m.setChatTime(num(c, "days_chat"));
				m.setCuid(num(c, "cuid"));
				m.setNickname(str(c, "nickname"));
				m.setAvatar(str(c, "avatar"));
				m.setAvatarStatus(num(c, "avatar_status"));
				m.setGender(num(c, "gender"));
				m.setOnline(num(c, "isOnline"));
				m.setVip(num(c, "is_vip"));
				m.setMonthly(num(c, "ismonthmail"));
				m.setSign(str(c, "sign"));
				m.setKfId(num(c, "kf_id"));
				m.setLastMessage(str(c, "content"));
				m.setContentId(str(c, "content_id"));
				m.setMessageId(str(c, "content_id"));
				m.setSendTime(str(c, "time"));
				m.setAge(str(c, "age"));
				m.setHeight(str(c, "height"));
				m.setLocation(str(c, "city"));
				m.setDistance(str(c, "distance"));
				list.add(m);
			}
		}
		return list;
	}

	/** The column's text, or null when the query has no such column. */
	private static String str(Cursor c, String col) {
		// getColumnIndex gives -1 for a column the query does not return.
		int i = c.getColumnIndex(col);
		return i < 0 ? null : c.getString(i);
	}

	private static int num(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		// 0 for a column the query does not return.
		return i < 0 ? 0 : c.getInt(i);
	}

	/** Runs a write on the worker thread; a failed write is logged. */
	private void write(final Runnable job) {
		// Exceptions are caught so that one failed write does not stop the worker's later jobs;
		// callers are not told about the failure.
		worker.execute(() -> {
			try {
				job.run();
			} catch (Exception e) {
				Logger.log("LocalUserStore", "write failed: " + e);
			}
		});
	}

	/** Runs a query on the worker thread, then answers its result: ok, or not ok when it failed. */
	private void answer(final int type, final Bundle vals, final Runnable query) {
		worker.execute(() -> {
			boolean ok = true;
			try {
				query.run();
			} catch (Exception e) {
				Logger.log("LocalUserStore", "query " + type + " failed: " + e);
				ok = false;
			}
			// Runs whether or not the query failed, so listeners always hear back; on failure the
			// Bundle holds whatever the query put in before it threw.
			post(type, ok, vals);
		});
	}

	/** Hands a result to every listener on the main thread. */
	private void post(final int type, final boolean ok, final Bundle vals) {
		AppGlobals.handler.post(() -> {
			// The main listener first, then each added listener other than it.
			if (listener != null)
				listener.onResult(type, ok, vals);
			for (ResultListener l : listeners) {
				if (l != listener)
					l.onResult(type, ok, vals);
			}
		});
	}
}
