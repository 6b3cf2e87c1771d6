/*
 * Exercises the chat screen Mail_Chat_Act under Robolectric, opened from intents that NavUtils
 * builds. History comes from LocalUserStore and unread counts from MailStore, while outgoing
 * packets are caught by an observer registered on MessageCenter id 10102. Incoming traffic is
 * simulated either by sending through ChatService or by posting ids 10103, 10107 and 20000
 * directly. Store answers arrive through listeners, so helpers idle the main looper and poll. Each
 * opened activity is kept so tearDown can destroy it, and the observer is removed, keeping tests
 * from leaking into one another.
 */
package com.jx.android.city.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chatservice.android.client.ChatService;
import com.chatservice.android.service.NetData;
import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.ChatMessage;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.db.ResultListener;
import com.jx.android.city.utils.MailStore;
import com.jx.android.city.utils.NavUtils;
import com.jx.android.city.utils.Tracker;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageObserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The chat screen, opened from the intents that the user page and the mail notification build. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
	/**
	 * ME is the signed-in user in every test; PEER is the usual other party.
	 */
	static final String ME = "100", PEER = "200";
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Filled by catcher with only the packets whose fid is ME, so it holds what the screen sent
	 * and drops traffic simulated from other senders.
	 */
	final List<JSONObject> packets = new ArrayList<>();
	final List<ActivityController<?>> opened = new ArrayList<>();
	final MessageObserver catcher = m -> {
		try {
			JSONObject p = new JSONObject(((NetData) m.data).getContent());
			if (ME.equals(p.optString("fid")))
				packets.add(p);
		} catch (Exception e) {
			// A packet that fails to parse fails the test from inside the callback instead of
			// being skipped.
			throw new AssertionError(e);
		}
	};
	UserInfo user;

	@Before
	public void setUp() {
		user = new UserInfo();
		user.setId(ME);
		user.setNickname("Tom");
		UserManager.getInstance().setProfile(user);
		// A fresh Tracker keeps users tracked in earlier tests from unlocking the input;
		// dailyLimitRules depends on this.
		UserManager.getInstance().tracker = new Tracker();
		AppCtx.putString(AppCtx.KEY_UID, ME);
		// Registered before each test and removed in tearDown, so packets never collect across
		// tests.
		MessageCenter.getInstance().register(10102, catcher);
	}

	@After
	public void tearDown() {
		MessageCenter.getInstance().removeObserver(catcher);
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
	 * round so posted callbacks run; the final check turns a timeout into a failure.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The stored messages of a conversation, once the store has done all asked of it. */
	static List<String> stored(String login, String other) throws InterruptedException {
		List<String> out = new ArrayList<>();
		boolean[] done = { false };
		// Request code 4242 tags this query so answers to other queries, such as the screen's own
		// history load, are ignored; entries read as content/direction, e.g. "hello/1" for a sent
		// message.
		ResultListener l = (type, ok, vals) -> {
			if (type == 4242) {
				for (ChatMessage m : vals.<ChatMessage>getParcelableArrayList(LocalUserStore.KEY_MESSAGES))
					out.add(m.getContent() + "/" + m.getDirection());
				done[0] = true;
			}
		};
		LocalUserStore.getInstance().addListener(l);
		// Asks for up to 100 messages starting at offset 0.
		LocalUserStore.getInstance().queryMessages(login, other, 0, 100, 4242);
		await(() -> done[0]);
		LocalUserStore.getInstance().removeListener(l);
		return out;
	}

	static List<String> shown(Mail_Chat_Act chat) {
		List<String> out = new ArrayList<>();
		for (Object m : chat.messages)
			out.add(((ChatMessage) m).getContent());
		return out;
	}

	static String today() {
		// Server time is in seconds, so it is scaled to milliseconds before formatting; the result
		// is the same day key the screen stores under Chat1 plus the uid.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(ChatService.getInstance().getServerTime() * 1000));
	}

	Intent userPage(String id, String nickname) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NavUtils.openUserPage(host, id, nickname, 2);
		return shadowOf(host).getNextStartedActivity();
	}

	Mail_Chat_Act open(Intent intent) throws InterruptedException {
		ActivityController<Mail_Chat_Act> c = Robolectric.buildActivity(Mail_Chat_Act.class, intent).setup();
		opened.add(c);
		// A query for a conversation nobody has serves as a barrier: once it answers, the store
		// has finished the screen's own history load.
		stored("-", "-");
		return c.get();
	}

	/**
	 * Writes fields that have no setter; getDeclaredField searches only the bean's own class, so a
	 * field inherited from a superclass would not be found.
	 */
	static void set(Object bean, String field, Object value) throws Exception {
		Field f = bean.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(bean, value);
	}

	void send(Mail_Chat_Act chat, String text) {
		((EditText) chat.findViewById(R.id.input_edit)).setText(text);
		chat.findViewById(R.id.send_button).performClick();
		// Idles so any work the click posted runs before the test checks state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int vis(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
	}

	void peerSends(String fid, JSONObject packet) throws Exception {
		// Fills the header a peer packet needs: sender fid, a one-element tid array holding ME,
		// mtp 2, and fixed m and d values.
		packet.put("fid", fid).put("tid", new JSONArray().put(ME)).put("mtp", 2).put("m", "1700000000").put("d", 42);
		ChatService.getInstance().send(new NetData(fid, 2, packet.toString()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void post(int id, Object data) {
		Message m = new Message();
		m.id = id;
		m.data = data;
		MessageCenter.getInstance().post(m);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A mailbox record with no nickname, so screens opened from it title themselves with the id.
	 */
	static Message_List incoming(String from, String text) {
		Message_List m = new Message_List();
		m.setOtherId(from);
		m.setContent(text);
		m.setTime("5");
		return m;
	}

	// 1. Open

	@Test
	public void openFromUserPageShowsNickname() throws Exception {
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		assertFalse(chat.isFinishing());
		assertEquals("Lily", title(chat));
	}

	@Test
	public void openPrefersMailboxThenParcelAndMarksRead() throws Exception {
		Mail_Info info = new Mail_Info();
		info.setUserId("300");
		info.setNickname("Ann");
		// With no stored mailbox the Mail_Info is used as given, so its nickname titles the
		// screen.
		assertEquals("Ann", title(open(NavUtils.chatIntent(ctx, info))));

		MailStore.getInstance(ctx).save(incoming(PEER, "a"));
		MailStore.getInstance(ctx).save(incoming(PEER, "b"));
		assertEquals(2, MailStore.getInstance(ctx).getMail(PEER).getUnreadNum());
		// The stored mailbox wins over the user-page nickname; it carries no nickname, so the
		// title falls back to PEER, and opening clears both unread messages.
		assertEquals(PEER, title(open(userPage(PEER, "Lily"))));
		assertEquals(0, MailStore.getInstance(ctx).getMail(PEER).getUnreadNum());
	}

	@Test
	public void typeTwoNeedsMailboxOtherTypesFinish() throws Exception {
		// Type 2 finishes when no mailbox exists for otherid, type 3 always finishes, and type 2
		// opens once a mailbox for PEER has been saved.
		Intent two = new Intent(ctx, Mail_Chat_Act.class).putExtra("Mail_Chat_Act_Type", 2).putExtra("otherid", PEER);
		assertTrue(open(two).isFinishing());
		Intent none = userPage(PEER, "Lily").putExtra("Mail_Chat_Act_Type", 3);
		assertTrue(open(none).isFinishing());
		MailStore.getInstance(ctx).save(incoming(PEER, "a"));
		Mail_Chat_Act chat = open(two);
		assertFalse(chat.isFinishing());
		assertEquals(PEER, title(chat));
	}

	// 2. History

	@Test
	public void historyShowsSortedAndPullLoadsOlder() throws Exception {
		for (int k = 0; k < 25; k++) {
			// Because 7 and 25 share no factor, k * 7 mod 25 + 1 visits every i from 1 to 25
			// exactly once in scrambled order (1, 8, 15, 22, 4, ...), with direction alternating
			// by parity.
			int i = k * 7 % 25 + 1;
			LocalUserStore.getInstance().addMessage(ME, i, PEER, "m" + i, "" + i, i % 2, 1, 0, "0");
		}
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		List<String> want = new ArrayList<>();
		// The first page holds the newest 20, m6 to m25, sorted ascending.
		for (int i = 6; i <= 25; i++)
			want.add("m" + i);
		assertEquals(want, shown(chat));

		View list = chat.findViewById(R.id.chat_list);
		// A 300 px downward drag at the top of the list pulls in older history; after the barrier
		// the five remaining messages are prepended, making 25.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
		stored("-", "-");
		for (int i = 5; i >= 1; i--)
			want.add(0, "m" + i);
		assertEquals(want, shown(chat));
		assertEquals(25, chat.adapter.getCount());
	}

	// 3. Send

	@Test
	public void sendStoresShowsClearsAndSendsPackets() throws Exception {
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		send(chat, "hello");
		// Surrounding spaces are trimmed before the message is shown, stored with direction 1 and
		// sent.
		send(chat, " again ");
		assertEquals("", ((EditText) chat.findViewById(R.id.input_edit)).getText().toString());
		assertEquals(List.of("hello", "again"), shown(chat));
		assertEquals(List.of("hello/1", "again/1"), stored(ME, PEER));
		assertEquals(2, packets.size());
		JSONObject p = packets.get(0);
		// Outgoing packets carry tid as a plain string, mtp 2, the text as mct, mv 5, a positive m
		// and a d that rises with each send.
		assertEquals(PEER, p.getString("tid"));
		assertEquals(2, p.getInt("mtp"));
		assertEquals("hello", p.getString("mct"));
		assertEquals(5, p.getInt("mv"));
		assertTrue(p.getLong("m") > 0);
		assertTrue(packets.get(1).getLong("d") > p.getLong("d"));
		// These keys appear only for the special chats of the later tests.
		for (String key : new String[] { "j", "kf", "zt", "bx" })
			assertFalse(key, p.has(key));
	}

	@Test
	public void emptyInputAndNoNetworkSendNothing() throws Exception {
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		// Whitespace-only input counts as empty; a null active network blocks the next send, and
		// neither attempt stores, shows or sends anything.
		send(chat, "   ");
		assertEquals("输入框不能为空!", ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(chat, "hello");
		assertEquals(ctx.getString(R.string.call_function_check_network_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(packets.isEmpty());
		assertTrue(shown(chat).isEmpty());
		assertTrue(stored(ME, PEER).isEmpty());
	}

	@Test
	public void profileChecksStopTheSend() throws Exception {
		// Three profile checks each stop the send with their own dialog: an empty nickname, the
		// limited flag, then verifyState 2 with an avatar set.
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		user.setNickname("");
		send(chat, "hello");
		assertEquals(ctx.getString(R.string.chat_nickname_tip),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		user.setNickname("Tom");
		set(user, "limited", true);
		send(chat, "hello");
		assertEquals(ctx.getString(R.string.chat_limit_tip),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// limited is still true here, yet the dialog that appears is the verify tip.
		user.setAvatar("a.jpg");
		set(user, "verifyState", 2);
		send(chat, "hello");
		assertEquals(ctx.getString(R.string.chat_verify_tip),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(packets.isEmpty());
		assertTrue(shown(chat).isEmpty());
	}

	@Test
	public void chatTypeOneFreezesAfterFirstSendThenSendsKfPacket() throws Exception {
		// chatType 1 with assistCount 1 makes the first send local only: no packet, the input
		// swapped for the letter button and status 0 moving to 1 after a one-second delay.
		Mail_Info info = new Mail_Info();
		info.setUserId(PEER);
		info.setKfId(7);
		set(info, "chatType", 1);
		set(info, "assistCount", 1);
		set(info, "extraTag", "abc__def");
		Mail_Chat_Act chat = open(NavUtils.chatIntent(ctx, info));
		send(chat, "one");
		assertTrue(packets.isEmpty());
		assertEquals(View.GONE, vis(chat, R.id.input_edit));
		assertEquals(View.VISIBLE, vis(chat, R.id.letter_button_layout));
		assertEquals(0, ((ChatMessage) chat.messages.get(0)).getStatus());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ((ChatMessage) chat.messages.get(0)).getStatus());

		send(chat, "two");
		// The second send does go out with j 1, kf from the mailbox, zt 1 and bx, the part of
		// extraTag before the double underscore.
		JSONObject p = packets.get(0);
		assertEquals(1, p.getInt("j"));
		assertEquals(7, p.getInt("kf"));
		assertEquals(1, p.getInt("zt"));
		assertEquals("abc", p.getString("bx"));
	}

	// 4. Daily limit

	@Test
	public void dailyLimitRules() throws Exception {
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		// updateInputVisibility returns whether typing is allowed; hideInputForToday writes
		// today's key under Chat1 plus the uid and swaps the send button for the letter layout.
		assertTrue(chat.updateInputVisibility());
		chat.hideInputForToday();
		assertEquals(today(), AppCtx.getString("Chat1" + ME));
		assertEquals(View.GONE, vis(chat, R.id.send_button));
		assertEquals(View.VISIBLE, vis(chat, R.id.letter_button_layout));
		assertFalse(chat.updateInputVisibility());
		// The refusal is reported while the text box itself stays visible.
		assertEquals(View.VISIBLE, vis(chat, R.id.input_edit));
		// Tracking the peer lifts the daily freeze, and so does VIP alone once the tracker is
		// reset.
		UserManager.getInstance().tracker.track(PEER);
		assertTrue(chat.updateInputVisibility());
		assertEquals(View.GONE, vis(chat, R.id.letter_button_layout));
		UserManager.getInstance().tracker = new Tracker();
		user.setVip(true);
		assertTrue(chat.updateInputVisibility());
	}

	@Test
	public void freezeHoldsTodayOnlyAndSystemChatHasNoInput() throws Exception {
		// A stored key from another day is cleared to empty on open, while today's key is kept and
		// keeps the letter layout shown.
		AppCtx.putString("Chat1" + ME, "20000101");
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		assertEquals("", AppCtx.getString("Chat1" + ME));
		AppCtx.putString("Chat1" + ME, today());
		chat = open(userPage(PEER, "Lily"));
		assertEquals(today(), AppCtx.getString("Chat1" + ME));
		assertEquals(View.VISIBLE, vis(chat, R.id.letter_button_layout));

		// The chat with id 9999 hides every input control.
		chat = open(userPage("9999", "秘书"));
		assertEquals(View.GONE, vis(chat, R.id.input_edit));
		assertEquals(View.GONE, vis(chat, R.id.send_button));
		assertEquals(View.GONE, vis(chat, R.id.letter_button_layout));
	}

	@Test
	public void firstSendOfTheDayIsRemembered() throws Exception {
		// A last send two days back makes the profile report a first send today; sending clears
		// that flag and stamps lastsendtime with the current time.
		AppCtx.putLong("lastsendtime" + ME, System.currentTimeMillis() - 2 * 86400000L);
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		assertTrue(user.isFirstSendToday());
		send(chat, "hello");
		assertFalse(user.isFirstSendToday());
		assertTrue(System.currentTimeMillis() - AppCtx.getLong("lastsendtime" + ME) < 60000);
		user.setFirstSendToday(true);
		// Reopening on the same day turns a flag forced back to true off again, because
		// lastsendtime is today.
		open(userPage(PEER, "Lily"));
		assertFalse(user.isFirstSendToday());
	}

	// 5. Receive

	@Test
	public void peerMessageShowsAndIsMarkedRead() throws Exception {
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		MailStore.getInstance(ctx).save(incoming(PEER, "a"));
		// Only packets from the open peer are shown, with direction 0, and receiving one clears
		// that mailbox's unread count; the one from 300 is dropped.
		peerSends(PEER, new JSONObject().put("mct", "hi there"));
		peerSends("300", new JSONObject().put("mct", "not here"));
		assertEquals(List.of("hi there"), shown(chat));
		assertEquals(0, ((ChatMessage) chat.messages.get(0)).getDirection());
		assertEquals(0, MailStore.getInstance(ctx).getMail(PEER).getUnreadNum());
		JSONObject pushed = new JSONObject().put("fid", PEER).put("tid", ME).put("mct", "pushed").put("mt", 1700000001)
				.put("d", 43);
		// A pushed packet posted on 10103, with tid as a plain string and mt for time, is appended
		// as well.
		post(10103, new NetData(ME, 2, pushed.toString()));
		assertEquals(List.of("hi there", "pushed"), shown(chat));
	}

	@Test
	public void kefuPacketsKeepKefuIdAndOffHoursNotice() throws Exception {
		Mail_Chat_Act chat = open(userPage("-2", "小美"));
		// Packets with ut 2 come from the kefu; the first sender id is remembered under
		// KEY_KEFU_ID and a later sender does not replace it.
		peerSends("555", new JSONObject().put("mct", "kf hello").put("ut", 2).put("ht", 1));
		assertEquals("555", AppCtx.getString(AppCtx.KEY_KEFU_ID));
		peerSends("556", new JSONObject().put("mct", "late").put("ut", 2).put("ht", 2));
		assertEquals("555", AppCtx.getString(AppCtx.KEY_KEFU_ID));
		// The ht 2 packet leaves a notice with status -1 as the second and last entry.
		assertEquals(2, chat.messages.size());
		ChatMessage notice = (ChatMessage) chat.messages.get(1);
		assertEquals(-1, notice.getStatus());
		assertTrue(notice.getContent().startsWith("现在是非工作时间"));
	}

	@Test
	public void localAndUserUpdateMessages() throws Exception {
		LocalUserStore.getInstance().addMessage(ME, 1, PEER, "old", "1", 0, 1, 0, "0");
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		Message_List local = incoming(PEER, "local");
		local.setId(9);
		// Local messages on id 20000 are appended only when their other id matches the open chat.
		post(20000, local);
		post(20000, incoming("300", "other"));
		assertEquals(List.of("old", "local"), shown(chat));

		JSONObject update = new JSONObject().put("xt", 1).put("mct", "资料已更新");
		post(10107, new NetData(ME, 7, update.toString()));
		// xt 1 inserts its text at the top of the adapter, so the count is 3 while messages still
		// holds two.
		assertEquals(3, chat.adapter.getCount());
		assertEquals("资料已更新", chat.adapter.getItem(0));

		update = new JSONObject().put("xt", 3).put("tid", ME).put("fid", PEER);
		post(10107, new NetData(ME, 7, update.toString()));
		// xt 3 naming this pair sets message status 3 and empties the stored conversation.
		assertEquals(3, ((ChatMessage) chat.messages.get(0)).getStatus());
		assertTrue(stored(ME, PEER).isEmpty());
	}

	// 6. Matchmaker

	@Test
	public void matchmakerGreetingsAreAddedOnce() throws Exception {
		AppCtx.putString(AppCtx.KEY_KEFU_ID, "555");
		// isLoveVrify -2 on the -2 chat gives the matchmaker title and two greeting entries, and
		// stores the time they were added under ME plus matchmaker.
		Intent intent = userPage("-2", "小美").putExtra("isLoveVrify", -2);
		Mail_Chat_Act chat = open(intent);
		assertEquals("红娘小美", title(chat));
		assertEquals(2, chat.messages.size());
		assertTrue(shown(chat).get(0).contains("我是小美"));
		long mark = AppCtx.getLong(ME + "matchmaker");
		assertTrue(mark > 0);

		send(chat, "hi");
		// Matchmaker sends go to the stored kefu id with j 2 and the title prefixed to the text.
		assertEquals("555", packets.get(0).getString("tid"));
		assertEquals(2, packets.get(0).getInt("j"));
		assertEquals("@红娘小美:hi", packets.get(0).getString("mct"));

		chat = open(intent);
		assertEquals(3, chat.messages.size());
		// Reopening shows the greetings plus the sent message, three entries, and the unchanged
		// mark shows the greetings were not added twice.
		assertEquals(mark, AppCtx.getLong(ME + "matchmaker"));
	}

	// 7. Buttons

	@Test
	public void buttonsOpenPurchasesRefreshAndBackUpdatesMailbox() throws Exception {
		MailStore.getInstance(ctx).save(incoming(PEER, "a"));
		Mail_Chat_Act chat = open(userPage(PEER, "Lily"));
		// The right title button opens VIP purchase without waiting for a result.
		chat.findViewById(R.id.title_right).performClick();
		assertEquals(VipBuyActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

		chat.hideInputForToday();
		chat.findViewById(R.id.letter_button).performClick();
		Intent letter = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MonthlyLetterExAct.class.getName(), letter.getComponent().getClassName());
		MonthlyLetterExAct shop = Robolectric.buildActivity(MonthlyLetterExAct.class, letter).setup().get();
		shop.findViewById(R.id.purchase_buy).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());
		// A cancelled letter purchase leaves the letter layout; an OK result with VIP set hides
		// it.
		shadowOf(chat).receiveResult(letter, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, vis(chat, R.id.letter_button_layout));
		user.setVip(true);
		shadowOf(chat).receiveResult(letter, Activity.RESULT_OK, null);
		assertEquals(View.GONE, vis(chat, R.id.letter_button_layout));

		chat.findViewById(R.id.title_back).performClick();
		assertTrue(chat.isFinishing());
		// Going back finishes the screen and rewrites PEER's mailbox record in the mail_store
		// preferences with status 5.
		JSONObject record = new JSONObject(ctx.getSharedPreferences("mail_store", 0).getString(PEER, null));
		assertEquals(5, record.getInt("status"));
	}
}
