/*
 * Drives BaseService, PeriodicTimer and FloatWindowManager under Robolectric, against an ApiServer
 * that each test starts fresh. setUp signs in as ME, turns message notification on, sets
 * versionCode 1 and marks the app as not running. The helpers importance, lockScreen and homeOnTop
 * then set what the system services report. send() feeds chat packets through ChatService. Effects
 * are read from the local database (count), the server log (requests), the notification manager,
 * started activities and window views. Requests and store writes finish off the test thread and
 * post back, so tests wait with await or settle while idling the main looper.
 */
package com.jx.android.city.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chatservice.android.client.ChatService;
import com.chatservice.android.service.NetData;
import com.jx.android.city.AppConfig;
import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.ui.Mail_Chat_Act;
import com.jx.android.city.ui.Wake_LockAct;
import com.jx.android.city.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;

/** The background jobs: mail while away, unread reminder, the 20-minute timer, the desktop ad. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	private static final String ME = "5001";
	private Application app;
	private ApiServer server;
	/**
	 * Built on the first startService call and destroyed in tearDown; it stays null in tests that
	 * never start the service.
	 */
	private ServiceController<BaseService> service;
	/**
	 * Each send raises d first and uses it as the packet's d field, with d / 1000 as m. The first
	 * packet thus gets d 1700000000001 and m 1700000000, and no two packets from send are equal.
	 */
	private long d = 1700000000000L;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Created up front, before the service or any request touches it.
		UserManager.getInstance();
		server = ApiServer.start(ApiServer.DEFAULT_PORT);
		AppCtx.putString(AppCtx.KEY_USER_ID, ME);
		AppCtx.putBoolean(AppCtx.KEY_MSG_NOTIFY, true);
		AppCtx.versionCode = 1;
		AppCtx.isRunning = false;
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		// Any overlay left by a test is hidden so its view does not appear in the next test's
		// overlays().
		FloatWindowManager.hideFloatWindow(app);
		server.stop();
	}

	// ---- helpers ----

	private void startService() {
		// The service is created once; later calls only deliver another start command.
		if (service == null)
			service = Robolectric.buildService(BaseService.class).create();
		// startId 1 is used here, and tests pass 2 and 3 for later commands.
		service.startCommand(0, 1);
	}

	private void inBackground() {
		// The tests treat cached importance as the app being in the background.
		importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
	}

	private void importance(int importance) {
		// A single process entry with the app's package name and pid 1 replaces whatever the
		// shadow reported before.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		p.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(p));
	}

	private void lockScreen() {
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
	}

	/** A chat packet from one user to another through the chat stand-in. */
	private void send(String from, String to, String text) throws Exception {
		// tid is an array even for one recipient, matching the packets in ChatServiceTest.
		JSONObject p = new JSONObject().put("fid", from).put("tid", new JSONArray().put(to)).put("mct", text)
				.put("m", ++d / 1000).put("d", d);
		sendRaw(from, p.toString());
	}

	private void sendRaw(String from, String packet) {
		ChatService.getInstance().send(new NetData(from, 2, packet));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			// Unlike NetTestSupport.await, a timeout here fails through assertTrue inside the
			// loop.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Runs the main looper for a while so that pending work (requests, store) ends. */
	private static void settle() throws InterruptedException {
		// settle always runs for 400 ms and never fails, so assertions after it check that nothing
		// more happened in that window.
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	private int count(String sql) {
		// Only the first column of the first row is read; a query that matches no row makes getInt
		// throw, so every query here must return a row.
		try (Cursor c = LocalUserStore.getInstance().getReadableDatabase().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private int requests(String path) {
		int n = 0;
		// The path must have a space on each side, so "/ad" does not also count "/admin" or
		// "/ad/x".
		for (String r : server.requests())
			if (r.contains(" " + path + " "))
				n++;
		return n;
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private void cancelNotifications() {
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		AppCtx.remove("tLastNotify");
	}

	private static List<View> overlays() {
		return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(
				RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews());
	}

	private void homeOnTop() {
		// The home intent and the top task name the same launcher, so the home screen looks like
		// the app on top.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.launcher";
		home.activityInfo.name = "Launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
	}

	// ---- 1. mail in the background ----

	@Test
	public void mailWhileAwayIsStoredAckedAndNotifiedOrOpenedOverTheLockScreen() throws Exception {
		inBackground();
		startService();
		// In the background, one message should give notification 101, one /user/info fetch, one
		// stored message and an unread count of 1.
		send("1001", ME, "hello");
		await(() -> notification(101) != null);

		Notification n = notification(101);
		assertEquals("小雨", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("hello", n.extras.getString(Notification.EXTRA_TEXT));
		Intent chat = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Mail_Chat_Act.class.getName(), chat.getComponent().getClassName());
		assertEquals("1001", chat.getStringExtra("otherid"));
		assertEquals(1, requests("/user/info"));
		assertEquals(1, count("SELECT unread_num FROM letter_list WHERE login_id='" + ME + "' AND otherid='1001'"));
		assertEquals(1, count("SELECT count(*) FROM message_list WHERE content='hello'"));

		// a second sender while the screen is locked: the letter opens over the lock screen
		cancelNotifications();
		lockScreen();
		send("1002", ME, "are you there?");
		// peek leaves the intent queued, so getNextStartedActivity can still take it.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent wake = shadowOf(app).getNextStartedActivity();
		assertEquals(Wake_LockAct.class.getName(), wake.getComponent().getClassName());
		assertNull(notification(101));

		// setup takes the activity through create, start and resume, so its views are filled from
		// the intent.
		Wake_LockAct act = Robolectric.buildActivity(Wake_LockAct.class, wake).setup().get();
		assertEquals("阿杰", ((TextView) act.findViewById(R.id.wake_nickname)).getText().toString());
		assertEquals("are you there?", ((TextView) act.findViewById(R.id.wake_content)).getText().toString());
		act.findViewById(R.id.wake_open).performClick();
		Intent opened = shadowOf(act).getNextStartedActivity();
		assertEquals(Mail_Chat_Act.class.getName(), opened.getComponent().getClassName());
		assertEquals("1002", opened.getStringExtra("otherid"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void packetsForOthersAreDroppedAndARepeatedPacketIsHandledOnce() throws Exception {
		inBackground();
		startService();
		// A packet addressed to 7777 is dropped and no letter is filed for it.
		send("1001", "7777", "not for me");
		JSONObject a = new JSONObject().put("fid", "1001").put("tid", new JSONArray().put(ME)).put("mct", "A")
				.put("m", 1).put("d", 11);
		// The same packet is sent again at once and is handled once. After B comes in between, the
		// same packet is stored again, which gives two A rows and three rows in all.
		sendRaw("1001", a.toString());
		sendRaw("1001", a.toString());
		send("1001", ME, "B");
		sendRaw("1001", a.toString());
		// After three rows appear, settle confirms no fourth arrives before the counts are read.
		await(() -> count("SELECT count(*) FROM message_list") == 3);
		settle();

		assertEquals(2, count("SELECT count(*) FROM message_list WHERE content='A'"));
		assertEquals(0, count("SELECT count(*) FROM message_list WHERE content='not for me'"));
		assertEquals(0, count("SELECT count(*) FROM letter_list WHERE login_id='7777'"));
		assertEquals(3, count("SELECT unread_num FROM letter_list WHERE otherid='1001'"));
	}

	@Test
	public void whileTheAppIsShownOnlyALockedScreenGetsTheWakeScreen() throws Exception {
		// With isRunning true the app counts as shown, so an unlocked screen gets neither an
		// activity nor a notification.
		AppCtx.isRunning = true;
		startService();
		send("1003", ME, "first");
		// The single user-info fetch shows the message was handled before the negative checks run.
		await(() -> requests("/user/info") == 1);
		settle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(notification(101));

		lockScreen();
		send("1003", ME, "second");
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent wake = shadowOf(app).getNextStartedActivity();
		assertEquals(Wake_LockAct.class.getName(), wake.getComponent().getClassName());
	}

	// ---- 2. unread reminder ----

	@Test
	public void aStartCommandInTheBackgroundRemindsOfOneUnreadConversation() throws Exception {
		// The process importance is left unset here, and the message is stored without a
		// notification.
		startService();
		send("1005", ME, "still waiting");
		await(() -> requests("/user/info") == 1);
		settle();
		assertNull(notification(101));

		cancelNotifications();
		inBackground();
		// A later start command in the background reminds of the one unread conversation and
		// leaves a wake lock held.
		service.startCommand(0, 2);
		await(() -> notification(101) != null);
		assertEquals("静静", notification(101).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("still waiting", notification(101).extras.getString(Notification.EXTRA_TEXT));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		cancelNotifications();
		// With message notification off, the same command shows nothing.
		AppCtx.putBoolean(AppCtx.KEY_MSG_NOTIFY, false);
		service.startCommand(0, 3);
		settle();
		assertNull(notification(101));
	}

	// ---- 3. timer ----

	@Test
	public void eachTickReportsOnceADayStartsTheServiceAndTicksAgainIn20Minutes() throws Exception {
		// auth marks a signed-in user, which the test needs for the Install flag to be removed.
		AppCtx.putString("auth", "token");
		AppCtx.putString("Install", "1");
		inBackground();
		ShadowLog.clear();
		PeriodicTimer timer = new PeriodicTimer();
		timer.start(app);
		// The first tick runs as soon as the looper idles.
		shadowOf(Looper.getMainLooper()).idle();

		// The first tick logs one event under this tag, stores today as SONLINE, removes Install
		// and starts the service with serviceAction.
		assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
		assertEquals(TimeUtils.getToday(), AppCtx.getString("SONLINE"));
		assertFalse(AppCtx.contains("Install"));
		assertEquals(AppConfig.getInstance().serviceAction, shadowOf(app).getNextStartedService().getAction());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The alarm is due about 30 s from now, give or take 5 s, and it targets a service.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 30000) < 5000);
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		await(() -> requests("/report") == 1);

		// idleFor moves the looper clock 20 minutes ahead, which runs the next tick. It is still
		// the same day, so there is no new event and no new report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		assertEquals(AppConfig.getInstance().serviceAction, shadowOf(app).getNextStartedService().getAction());
		settle();
		assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
		assertEquals(1, requests("/report"));

		// a new day sends the event again; with the report switch off no report goes out
		AppCtx.putString("SONLINE", "20000101");
		// Baidu is set to an old day too; with the report switch at 0 it keeps that value, and the
		// report count stays at 1.
		AppCtx.putString("Baidu", "20000101");
		AppCtx.putLong("report_switch", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		settle();
		assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
		assertEquals(1, requests("/report"));
		assertEquals("20000101", AppCtx.getString("Baidu"));

		// After stop, forty minutes of looper time start no service.
		timer.stop();
		shadowOf(app).clearStartedServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void theInstallFlagStaysWhileLoggedOutOrInFront() {
		AppCtx.putString("Install", "1");
		AppCtx.remove("auth");
		inBackground();
		PeriodicTimer timer = new PeriodicTimer();
		timer.start(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppCtx.contains("Install"));

		AppCtx.putString("auth", "token");
		importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		assertTrue(AppCtx.contains("Install"));
		timer.stop();
	}

	// ---- 4. desktop ad ----

	@Test
	public void aNewerVersionShowsTheOverlayOnceUntilItIsClosed() throws Exception {
		// With the launcher on top and versionCode 1, starting the service fetches /ad and shows
		// one overlay with the served title and summary.
		homeOnTop();
		startService();
		await(() -> overlays().size() == 1);
		View overlay = overlays().get(0);
		assertEquals("新版本上线", ((TextView) overlay.findViewById(R.id.float_title)).getText().toString());
		assertEquals("聊天更流畅，修复若干问题", ((TextView) overlay.findViewById(R.id.float_summary)).getText().toString());

		// A second command fetches /ad again but does not add a second overlay.
		service.startCommand(0, 2);
		await(() -> requests("/ad") == 2);
		settle();
		assertEquals(1, overlays().size());

		// Closing stores a time in the future as is_desktop_show, and the next command makes no
		// /ad request.
		overlay.findViewById(R.id.float_close).performClick();
		assertTrue(overlays().isEmpty());
		assertTrue(AppCtx.getLong("is_desktop_show") > System.currentTimeMillis());
		service.startCommand(0, 3);
		settle();
		assertEquals(2, requests("/ad"));
	}

	@Test
	public void tappingTheOverlayOpensTheAdAndRemovesIt() throws Exception {
		homeOnTop();
		startService();
		await(() -> overlays().size() == 1);
		// Tapping starts a VIEW intent for the served address and removes the overlay.
		overlays().get(0).findViewById(R.id.float_window_layout).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8686/app/city.apk", view.getDataString());
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void anOlderVersionAShortReplyOrAnotherAppOnTopShowNoOverlay() throws Exception {
		// Without the launcher on top, no /ad request is made at all.
		startService();
		settle();
		assertEquals(0, requests("/ad"));

		homeOnTop();
		// With versionCode 2 the /ad reply is fetched but no overlay appears.
		AppCtx.versionCode = 2;
		service.startCommand(0, 2);
		await(() -> requests("/ad") == 1);
		settle();
		assertTrue(overlays().isEmpty());

		AppCtx.versionCode = 1;
		server.stop();
		// The server is restarted with a data file whose ad is an empty object. api.data is set
		// only around start() so that later servers use their default data. The new server's log
		// starts empty, which is why one request is awaited again.
		File data = File.createTempFile("data", ".json");
		Files.writeString(data.toPath(), "{\"users\":[],\"ad\":{}}");
		System.setProperty("api.data", data.getPath());
		try {
			server = ApiServer.start(ApiServer.DEFAULT_PORT);
		} finally {
			System.clearProperty("api.data");
		}
		service.startCommand(0, 3);
		await(() -> requests("/ad") == 1);
		settle();
		assertTrue(overlays().isEmpty());
	}
}
