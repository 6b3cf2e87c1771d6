/*
 * Signs in by launching AppSplash against ApiServer, optionally serving a changed account, and
 * then acts as that account through the home feed, the chat screen and the background service.
 * Outgoing chat packets are caught on MessageCenter code 10102 and matched by recipient, sender id
 * and text. Each test starts its own server, and tearDown stops the server, the service and the
 * splash timer, so no state leaks into the next test.
 */
package com.jx.android.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.chatservice.android.client.ChatService;
import com.chatservice.android.service.NetData;
import com.jx.android.city.bean.ChatMessage;
import com.jx.android.city.service.BaseService;
import com.jx.android.city.ui.AvatarUploadActivity;
import com.jx.android.city.ui.HomeActivity;
import com.jx.android.city.ui.Mail_Chat_Act;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.api.ApiServer;

/** Signing in from AppSplash against the stand-in API server, and what runs as that account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends UsersTestBase {
	/**
	 * ME is the id the server signs in as, and HER is the user on the first feed card.
	 */
	private static final String ME = "2001", HER = "1007";
	private final Application app = RuntimeEnvironment.getApplication();
	/** Packets the chat stand-in delivered: recipient, then the packet. */
	private final List<String[]> delivered = new ArrayList<>();
	/**
	 * Records who each chat packet went to, together with its raw content, for sent to search.
	 */
	private final MessageObserver catcher = m -> delivered
			.add(new String[] { ((NetData) m.data).getUserId(), ((NetData) m.data).getContent() });
	private ApiServer server;
	private ServiceController<BaseService> service;

	@Before
	public void newInstall() {
		// The splash timer is static; clearing it lets each test's splash start its own.
		AppSplash.timer = null;
		MessageCenter.getInstance().register(10102, catcher);
	}

	@After
	public void tearDown() {
		MessageCenter.getInstance().removeObserver(catcher);
		if (service != null)
			service.destroy();
		if (AppSplash.timer != null)
			AppSplash.timer.stop();
		if (server != null)
			server.stop();
	}

	/** Serves the data file with the account's key set to the value, or with no account at all. */
	private void serve(String key, Object value) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stub/api/data.json")),
				StandardCharsets.UTF_8));
		if (key.equals("account"))
			data.remove(key);
		else
			data.getJSONObject("account").put(key, value);
		File file = File.createTempFile("signin", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		// The property only needs to be set while the server starts, so it is cleared at once and
		// later servers use the default data.
		System.setProperty("api.data", file.getPath());
		try {
			server = ApiServer.start(ApiServer.DEFAULT_PORT);
		} finally {
			System.clearProperty("api.data");
		}
	}

	/** Launches from AppSplash and opens the home screen it starts, once its lists are filled. */
	private ActivityController<HomeActivity> launch() throws Exception {
		AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();
		// Waits until the splash starts its next activity, then builds the home screen from that
		// exact intent.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup();
		ListView feed = home.get().findViewById(R.id.home_feed);
		await(() -> feed.getAdapter().getCount() > 0);
		return home;
	}

	private static View card(HomeActivity home, int position) {
		ListView feed = home.findViewById(R.id.home_feed);
		// Builds a fresh row view from the adapter, with no recycled view, so each call reflects
		// the current data.
		return feed.getAdapter().getView(position, null, feed);
	}

	/**
	 * Counts only sign-in requests in the server's request log.
	 */
	private long signIns() {
		return server.requests().stream().filter(r -> r.startsWith("GET /signin ")).count();
	}

	private boolean sent(String to, String text) {
		// Loops over a copy so the catcher can keep adding while the loop runs.
		for (String[] d : new ArrayList<>(delivered)) {
			JSONObject p = new JSONObject(Map.of("fid", "", "mct", ""));
			try {
				// Content that is not JSON keeps the empty fid and mct, so it never matches.
				p = new JSONObject(d[1]);
			} catch (JSONException e) {
				// not a packet
			}
			if (d[0].equals(to) && ME.equals(p.optString("fid")) && text.equals(p.optString("mct")))
				return true;
		}
		return false;
	}

	private static List<String> shown(Mail_Chat_Act chat) {
		List<String> out = new ArrayList<>();
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
		// Only ChatMessage rows are collected; any other kind of item in the list is skipped.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof ChatMessage)
				out.add(((ChatMessage) adapter.getItem(i)).getContent());
		return out;
	}

	private static void peerSends(String text) throws Exception {
		// A packet from HER to ME; "d" comes from nanoTime, so each call's packet is distinct.
		JSONObject p = new JSONObject().put("fid", HER).put("tid", new JSONArray().put(ME)).put("mct", text)
				.put("m", System.currentTimeMillis() / 1000).put("d", System.nanoTime());
		ChatService.getInstance().send(new NetData(HER, 2, p.toString()));
	}

	@Test
	public void theFirstLaunchSignsInAndASecondKeepsTheAccountWithoutAsking() throws Exception {
		server = ApiServer.start(ApiServer.DEFAULT_PORT);
		HomeActivity home = launch().get();
		// The account id is also stored as the phone number and as the part of "auth" before '%'.
		assertEquals(ME, AppCtx.getValue(AppCtx.KEY_USER_ID));
		assertEquals(ME, AppCtx.getValue(AppCtx.KEY_PHONE));
		assertEquals(ME, AppCtx.getValue("auth").split("%")[0]);
		assertTrue(AppCtx.getBoolean(AppCtx.KEY_MSG_NOTIFY));
		assertEquals(ME, UserManager.getInstance().getProfile().getUid());
		// the account is a man: say-hi and follow show on the women's cards only
		assertEquals(View.VISIBLE, card(home, 0).findViewById(R.id.status_say_hi).getVisibility());
		assertEquals(View.GONE, card(home, 1).findViewById(R.id.status_say_hi).getVisibility());
		assertEquals(View.GONE, card(home, 1).findViewById(R.id.status_follow).getVisibility());

		// After resetUsers the second launch must not sign in again: the count stays 1 and the
		// profile still loads as ME.
		resetUsers(); // a new process
		launch();
		assertEquals(1, signIns());
		await(() -> ME.equals(UserManager.getInstance().getProfile().getUid()));
		assertEquals("阿明", UserManager.getInstance().getProfile().getNickname());
		assertEquals(1, UserManager.getInstance().getProfile().getGender());
	}

	@Test
	public void greetingsAndChatMessagesGoOutUnderTheAccountsId() throws Exception {
		server = ApiServer.start(ApiServer.DEFAULT_PORT);
		HomeActivity home = launch().get();
		card(home, 0).findViewById(R.id.status_say_hi).performClick();
		// The say-hi click waits for the success toast, and then the greeting text must have gone
		// to HER from ME.
		await(() -> "打招呼成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent(HER, "您好,我对您的眼缘不错！"));

		// Tapping the card opens the chat screen, whose send button must deliver the typed text
		// the same way.
		card(home, 0).findViewById(R.id.status_card).performClick();
		Mail_Chat_Act chat = Robolectric.buildActivity(Mail_Chat_Act.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		((EditText) chat.findViewById(R.id.input_edit)).setText("周末有空吗");
		chat.findViewById(R.id.send_button).performClick();
		await(() -> sent(HER, "周末有空吗"));
	}

	@Test
	public void mailWhileAwayNotifiesAndStaysInTheChatHistory() throws Exception {
		server = ApiServer.start(ApiServer.DEFAULT_PORT);
		// The home screen is destroyed and the process is reported as cached, so the app counts as
		// in the background when the message arrives.
		launch().pause().stop().destroy();
		ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1,
				null);
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(away));
		// The service is built from the intent the app itself started.
		service = Robolectric.buildService(BaseService.class, shadowOf(app).getNextStartedService()).create();
		service.startCommand(0, 1);

		peerSends("在吗");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A message received while away raises notification 101, titled with the sender's
		// nickname, and its content intent opens the chat that shows the message.
		await(() -> shadowOf(nm).getNotification(101) != null);
		Notification n = shadowOf(nm).getNotification(101);
		assertEquals("思思", n.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		ActivityController<Mail_Chat_Act> chat = Robolectric.buildActivity(Mail_Chat_Act.class, open).setup();
		await(() -> shown(chat.get()).contains("在吗"));

		peerSends("我在等你");
		await(() -> shown(chat.get()).contains("我在等你"));
		// Reopening the chat from the same intent must reload both messages from storage.
		chat.pause().stop().destroy();
		Mail_Chat_Act again = Robolectric.buildActivity(Mail_Chat_Act.class, open).setup().get();
		await(() -> shown(again).containsAll(List.of("在吗", "我在等你")));
	}

	@Test
	public void aRefusedAvatarStopsTheGreetingAtTheUploadScreen() throws Exception {
		// An avatar status of 2 sends the say-hi tap to the avatar upload screen, and no greeting
		// goes out.
		serve("avatar_status", 2);
		HomeActivity home = launch().get();
		card(home, 0).findViewById(R.id.status_say_hi).performClick();
		assertEquals(AvatarUploadActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(sent(HER, "您好,我对您的眼缘不错！"));
	}

	@Test
	public void anEmptyNicknameStopsTheGreetingAtTheNicknameEditor() throws Exception {
		// An empty nickname makes the say-hi tap show a toast and a dialog instead of greeting.
		serve("nickname", "");
		HomeActivity home = launch().get();
		card(home, 0).findViewById(R.id.status_say_hi).performClick();
		assertEquals("请修改昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aFailedSignInLeavesTheAppSignedOutAndTheNextLaunchAsksAgain() throws Exception {
		serve("account", null);
		// Without an account the launch ends signed out with no stored user id, so the next launch
		// signs in again and the count reaches 2.
		launch();
		assertFalse(UserManager.getInstance().isLoggedIn());
		assertNull(AppCtx.getValue(AppCtx.KEY_USER_ID));
		assertEquals(1, signIns());
		launch();
		assertEquals(2, signIns());
		// With the server stopped, the splash still moves on to its next screen and the app stays
		// signed out.
		server.stop();
		server = null;
		AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertFalse(UserManager.getInstance().isLoggedIn());
	}
}
