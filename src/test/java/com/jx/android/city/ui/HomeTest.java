/*
 * Drives the home screen end to end under Robolectric. A class-wide ApiServer serves a temporary
 * JSON file of seven users. Each test signs in as user 500, follows AppSplash to the HomeActivity
 * it starts, then taps grid cells and feed cards and checks views, started intents, toasts and the
 * requests the server logged. The server and the UserManager profile outlive single tests, so a
 * test that stops the server or changes the profile must restore it.
 */
package com.jx.android.city.ui;

import static com.jx.android.city.request.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jx.android.city.AppCtx;
import com.jx.android.city.AppSplash;
import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.utils.MailStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.api.ApiServer;

/** The home screen, launched from AppSplash against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Shared by every test; the offline test stops it and serve() replaces it, so later tests find
	 * a running server again.
	 */
	private static ApiServer server;
	/**
	 * Kept for the whole class so serve() can restart the server with the same users.
	 */
	private static File data;
	private HomeActivity home;

	/**
	 * Age is 20 + uid and height 160 + uid, so user 1 shows as 21 and 161 in the feed assertions;
	 * hot appears as the like count and photos as the number of photo slots shown.
	 */
	private static String user(int uid, String name, int gender, int hot, int photos, String sign, int cuid) {
		return "{\"uid\":" + uid + ",\"nickname\":\"" + name + "\",\"gender\":" + gender + ",\"age\":" + (20 + uid)
				+ ",\"height\":" + (160 + uid) + ",\"sign\":\"" + sign + "\",\"hot\":" + hot + ",\"photos\":" + photos
				+ ",\"cuid\":" + cuid + "}";
	}

	@BeforeClass
	public static void startServer() throws Exception {
		data = File.createTempFile("home", ".json");
		data.deleteOnExit();
		// Gender 2 gets the female background and 1 the male one; users 3 and 4 carry cuid 1,
		// which the kf greeting test depends on.
		String users = String.join(",", user(1, "小红", 2, 5, 5, "爱旅行", 0), user(2, "阿强", 1, 0, 0, "", 0),
				user(3, "小美", 2, 0, 2, "你好", 1), user(4, "大山", 1, 3, 1, "山", 1), user(5, "小兰", 2, 1, 0, "兰", 0),
				user(6, "小刚", 1, 0, 0, "刚", 0), user(7, "小芳", 2, 0, 0, "芳", 0));
		// recommend fills the grid: seven users in rows of three give 3 rows, the last holding one
		// cell. newest fills the feed with users 1 to 4, one card each.
		Files.write(data.toPath(), ("{\"users\":[" + users + "],\"recommend\":[1,2,3,4,5,6,7],\"newest\":[1,2,3,4]}")
				.getBytes(StandardCharsets.UTF_8));
		serve();
	}

	private static void serve() throws java.io.IOException {
		// The property is set only around start and cleared in finally, even when start throws, so
		// it does not reach other tests that start a server.
		System.setProperty("api.data", data.getPath());
		try {
			server = ApiServer.start(ApiServer.DEFAULT_PORT);
		} finally {
			System.clearProperty("api.data");
		}
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Before
	public void viewer() {
		// Signs in with a nickname that passes the checks and avatar status 1; the greeting tests
		// change these to reach the nickname editor and the upload screen.
		AppCtx.putString(AppCtx.KEY_USER_ID, "500");
		UserInfo me = UserManager.getInstance().getProfile();
		me.setNickname("小明");
		me.setGender(1);
		me.setAvatarStatus(1);
		// The splash starts HomeActivity later, so the test polls the application's started
		// activities before taking that intent and launching HomeActivity with it.
		Robolectric.buildActivity(AppSplash.class).setup();
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// Every test begins only after the recommend data has filled the grid.
		await(() -> list(R.id.home_grid).getAdapter().getCount() > 0);
	}

	private ListView list(int id) {
		return home.findViewById(id);
	}

	/**
	 * No convertView is passed, so each call builds a fresh view from the item's current state,
	 * e.g. after a follow changes its like count.
	 */
	private View row(int listId, int position) {
		ListView list = list(listId);
		return list.getAdapter().getView(position, null, list);
	}

	private UserInfo2 item(int position) {
		return (UserInfo2) list(R.id.home_feed).getAdapter().getItem(position);
	}

	private static View in(View parent, int cell, int id) {
		return parent.findViewById(cell).findViewById(id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * The resource id the background was created from, compared with R.drawable ids.
	 */
	private static int bg(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static boolean shown(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns null when the click starts no activity.
	 */
	private Intent opened(View tapped) {
		tapped.performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	private static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The greeting to this user was recorded on the server (AppConfig.recordMessage, type 6). */
	private static boolean recorded(String uid) {
		return server.requests().stream().anyMatch(r -> r.startsWith("POST /report ")
				&& r.contains("&id=" + uid + "&kind=message&") && r.endsWith("&type=6 200"));
	}

	/** Shows a picture the image loader fetched, not a placeholder from the resources. */
	private static boolean loaded(ImageView view) {
		return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
	}

	@Test
	public void browseShowsTheGridInRowsOfThreeAndAFeedCardPerUser() {
		assertEquals(3, list(R.id.home_grid).getAdapter().getCount());
		assertEquals(4, list(R.id.home_feed).getAdapter().getCount());

		View first = row(R.id.home_grid, 0);
		assertEquals("小红", text(first.findViewById(R.id.shot_first), R.id.shot_author));
		// The grid description shows the age: 20 + 1 for user 1.
		assertEquals("21", text(first.findViewById(R.id.shot_first), R.id.shot_description));
		assertEquals(R.drawable.ic_shot_female_bg, bg(in(first, R.id.shot_first, R.id.shot_gender)));
		assertEquals(R.drawable.ic_shot_following, bg(in(first, R.id.shot_first, R.id.shot_status)));
		assertEquals(R.drawable.ic_shot_male_bg, bg(in(first, R.id.shot_second, R.id.shot_gender)));
		assertEquals(View.GONE, in(first, R.id.shot_second, R.id.shot_status).getVisibility());
		assertEquals(View.GONE, in(first, R.id.shot_third, R.id.shot_status).getVisibility());
		assertEquals(View.GONE, in(first, R.id.shot_first, R.id.shot_verified).getVisibility());

		// The last row holds only user 7; its empty cells are INVISIBLE, which in Android keeps
		// their layout space, unlike GONE.
		View last = row(R.id.home_grid, 2);
		assertEquals("小芳", text(last.findViewById(R.id.shot_first), R.id.shot_author));
		assertEquals(View.VISIBLE, in(last, R.id.shot_first, R.id.shot).getVisibility());
		assertEquals(View.INVISIBLE, in(last, R.id.shot_second, R.id.shot).getVisibility());
		assertEquals(View.INVISIBLE, in(last, R.id.shot_third, R.id.shot).getVisibility());

		// User 1 is female with 5 photos and a sign: the cover replaces the avatar, photo slots
		// one to four show and the like count is her hot value, 5.
		View her = row(R.id.home_feed, 0);
		assertTrue(shown(her, R.id.status_cover));
		assertFalse(shown(her, R.id.status_avatar));
		for (int id : new int[] {R.id.status_photo_one, R.id.status_photo_four, R.id.status_card, R.id.status_desc,
				R.id.status_say_hi, R.id.status_follow}) {
			assertTrue(shown(her, id));
		}
		assertFalse(shown(her, R.id.status_salary));
		assertEquals("小红", text(her, R.id.status_username));
		assertEquals("21岁", text(her, R.id.status_age));
		assertEquals("161CM", text(her, R.id.status_height));
		assertEquals("", text(her, R.id.status_car));
		assertEquals("5", text(her, R.id.status_like_count));
		assertEquals("爱旅行", text(her, R.id.status_desc));
		assertEquals(R.drawable.ic_say_hi_no, bg(her.findViewById(R.id.status_say_hi)));
		assertEquals(R.drawable.ic_follow_no, bg(her.findViewById(R.id.status_follow)));

		// User 2 has no photos and an empty sign, so photos, card, description and both buttons
		// are hidden.
		View him = row(R.id.home_feed, 1);
		for (int id : new int[] {R.id.status_photo_one, R.id.status_card, R.id.status_desc, R.id.status_say_hi,
				R.id.status_follow}) {
			assertFalse(shown(him, id));
		}
		// User 3 has 2 photos: slot two shows and slot three does not.
		View third = row(R.id.home_feed, 2);
		assertTrue(shown(third, R.id.status_photo_two));
		assertFalse(shown(third, R.id.status_photo_three));
		assertFalse(shown(third, R.id.status_card));

		ImageView avatar = (ImageView) in(first, R.id.shot_first, R.id.shot_avatar);
		ImageView photo = her.findViewById(R.id.status_photo_one);
		// Pictures arrive asynchronously, so the test polls until both replace their resource
		// placeholders.
		await(() -> loaded(avatar) && loaded(photo));
	}

	@Test
	public void tappingAGridAvatarOrAnyPartOfAFeedCardOpensThatUsersChat() {
		// The second cell of the first row is user 2 (recommend order 1, 2, 3); the chat intent
		// carries type 1 and that user's id, nickname and gender.
		Intent chat = opened(in(row(R.id.home_grid, 0), R.id.shot_second, R.id.shot_avatar));
		assertEquals(Mail_Chat_Act.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("Mail_Chat_Act_Type", 0));
		assertEquals("2", chat.getStringExtra("otherid"));
		assertEquals("阿强", chat.getStringExtra("othernickname"));
		assertEquals(1, chat.getIntExtra("othergender", 0));
		assertEquals("7", opened(in(row(R.id.home_grid, 2), R.id.shot_first, R.id.shot_avatar)).getStringExtra("otherid"));

		View card = row(R.id.home_feed, 0);
		// Every part of a feed card opens the chat with that card's user, here user 1 with gender
		// 2.
		for (int id : new int[] {R.id.status_cover, R.id.status_avatar, R.id.status_avatar_bg, R.id.status_photo_one,
				R.id.status_photo_two, R.id.status_photo_three, R.id.status_photo_four, R.id.status_card}) {
			Intent intent = opened(card.findViewById(id));
			assertEquals("1", intent.getStringExtra("otherid"));
			assertEquals(2, intent.getIntExtra("othergender", 0));
		}
		Intent third = opened(row(R.id.home_feed, 2).findViewById(R.id.status_photo_two));
		assertEquals("小美", third.getStringExtra("othernickname"));

		// Launching the chat with the same intent shows the extras suffice: the screen stays open
		// and takes the nickname as its title.
		Mail_Chat_Act page = Robolectric.buildActivity(Mail_Chat_Act.class, third).setup().get();
		assertFalse(page.isFinishing());
		assertEquals("小美", page.getTitle().toString());
	}

	@Test
	public void sayHiSendsThroughTheChatServiceOnceAndFilesTheGreeting() {
		View sayHi = row(R.id.home_feed, 0).findViewById(R.id.status_say_hi);
		// The background switches to the greeted drawable at the click, before the chat service
		// answers; the success toast comes later.
		sayHi.performClick();
		assertEquals(R.drawable.ic_say_hi_yes, bg(sayHi));
		await(() -> "打招呼成功！".equals(lastToast()));
		assertTrue(item(0).isGreeted());
		assertNotNull(MailStore.getInstance(home).getMail("1"));
		await(() -> recorded("1"));
		// On this path isSentId stays false, unlike the local path in the next test.
		assertFalse(UserManager.getInstance().isSentId("1"));

		sayHi.performClick();
		assertEquals("已打招呼", lastToast());
	}

	@Test
	public void aKfUserIsGreetedLocallyOrThroughTheChatServiceWhenTheProfileIsBlocked() throws Exception {
		// User 3 has cuid 1: the greeting completes at once, marks the id as sent and stores the
		// mail, and, as the last assertion checks, reports nothing to the server.
		row(R.id.home_feed, 2).findViewById(R.id.status_say_hi).performClick();
		assertEquals("打招呼成功！", lastToast());
		assertTrue(UserManager.getInstance().isSentId("3"));
		assertNotNull(MailStore.getInstance(home).getMail("3"));

		// Set by reflection on the shared profile; the finally block clears it because that
		// profile outlives this test.
		Field blocked = UserInfo.class.getDeclaredField("blocked");
		blocked.setAccessible(true);
		blocked.setBoolean(UserManager.getInstance().getProfile(), true);
		try {
			// With the profile blocked, user 4 (also cuid 1) goes through the chat service:
			// nothing is marked at the click, and the id is marked and reported only after the
			// reply arrives.
			row(R.id.home_feed, 3).findViewById(R.id.status_say_hi).performClick();
			assertFalse(UserManager.getInstance().isSentId("4"));
			await(() -> UserManager.getInstance().isSentId("4") && recorded("4"));
			assertNotNull(MailStore.getInstance(home).getMail("4"));
		} finally {
			blocked.setBoolean(UserManager.getInstance().getProfile(), false);
		}
		assertFalse(recorded("3"));
	}

	@Test
	public void aPlaceholderNicknameOpensTheEditorAndARefusedAvatarTheUploadScreen() {
		UserInfo me = UserManager.getInstance().getProfile();
		// Both 帅哥 and an empty nickname stop the greeting with the same toast and leave the item
		// ungreeted.
		for (String name : new String[] {"帅哥", ""}) {
			me.setNickname(name);
			row(R.id.home_feed, 0).findViewById(R.id.status_say_hi).performClick();
			assertEquals("请修改昵称", lastToast());
			assertFalse(item(0).isGreeted());
		}
		// The stopped greeting leaves a dialog whose view is an EditText; idling the main looper
		// after confirming runs whatever the click posted before the nickname is read.
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(editor).getView()).setText("阿明");
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("阿明", me.getNickname());

		// Avatar status 2 blocks the greeting with a toast and starts the upload screen.
		me.setAvatarStatus(2);
		row(R.id.home_feed, 0).findViewById(R.id.status_say_hi).performClick();
		assertTrue(lastToast().startsWith("您的头像被拒绝"));
		assertEquals(AvatarUploadActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(item(0).isGreeted());
	}

	@Test
	public void aGreetingTheChatServiceCannotSendIsUndone() {
		// With an empty own id the send is expected to fail: the greeted flag set at the click is
		// cleared later, with a failure toast and no stored mail.
		AppCtx.putString(AppCtx.KEY_USER_ID, "");
		row(R.id.home_feed, 0).findViewById(R.id.status_say_hi).performClick();
		assertTrue(item(0).isGreeted());
		await(() -> !item(0).isGreeted());
		assertEquals("打招呼失败", lastToast());
		assertNull(MailStore.getInstance(home).getMail("1"));
	}

	@Test
	public void followAndUnfollowMoveTheLikeCountWhichNeverGoesBelowZero() {
		View follow = row(R.id.home_feed, 0).findViewById(R.id.status_follow);
		// The flag flips at the click; the like count moves from 5 to 6 only after the follow
		// request for uid 1 succeeds.
		follow.performClick();
		assertTrue(item(0).isFollowed());
		await(() -> item(0).getLikeCount() == 6);
		assertEquals("关注成功", lastToast());
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /follow action=1&") && r.endsWith("&uid=1 200")));
		assertEquals(R.drawable.ic_follow_yes, bg(row(R.id.home_feed, 0).findViewById(R.id.status_follow)));

		follow.performClick();
		await(() -> "取消关注成功".equals(lastToast()));
		assertFalse(item(0).isFollowed());
		assertEquals(5, item(0).getLikeCount());

		// User 3 starts at hot 0; unfollowing sends the test's second action=2 request (the first
		// was user 1's) and leaves the count at 0, not -1.
		item(2).setFollowed(true);
		row(R.id.home_feed, 2).findViewById(R.id.status_follow).performClick();
		await(() -> server.requests().stream().filter(r -> r.startsWith("GET /follow action=2")).count() == 2);
		await(() -> "取消关注成功".equals(lastToast()));
		assertEquals(0, item(2).getLikeCount());
	}

	@Test
	public void withoutTheServerAFollowIsRevertedAndTheHomeScreenSaysItFailed() throws Exception {
		// With the server down a follow is applied at once, then undone with a failure toast and
		// the count back at 5; a failed unfollow keeps the flag set.
		server.stop();
		try {
			row(R.id.home_feed, 0).findViewById(R.id.status_follow).performClick();
			assertTrue(item(0).isFollowed());
			await(() -> "关注失败".equals(lastToast()));
			assertFalse(item(0).isFollowed());
			assertEquals(5, item(0).getLikeCount());

			item(0).setFollowed(true);
			row(R.id.home_feed, 0).findViewById(R.id.status_follow).performClick();
			await(() -> "取消关注失败".equals(lastToast()));
			assertTrue(item(0).isFollowed());

			// A HomeActivity started without the splash intent loads nothing here: failure toast
			// and an empty feed.
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			await(() -> "加载失败".equals(lastToast()));
			assertEquals(0, list(R.id.home_feed).getAdapter().getCount());
		} finally {
			// Restarts the shared server from the same data file for the remaining tests.
			serve();
		}
	}
}
