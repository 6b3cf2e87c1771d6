/*
 * Exercises UserManager inside a Robolectric app: the splash launch, the in-memory user cache
 * filled from LocalUserStore, results forwarded from the service, the login profile row,
 * per-account greeted-id files, notification timing, option tables and greetings. Every test
 * starts from the fresh singleton that UsersTestBase.resetUsers makes. Each test writes through
 * the store or the manager, then waits with flush, await or row for the store's worker and the
 * main looper before it asserts. Tests that touch the profile or greeted ids set AppCtx keys
 * first, because the assertions expect UserManager to follow whichever account AppCtx currently
 * holds.
 */
package com.jx.android.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jx.android.city.bean.Greeting;
import com.jx.android.city.bean.User;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.storage.StorageDirs;
import com.jx.android.city.ui.HomeActivity;
import com.jx.android.city.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest extends UsersTestBase {
	/**
	 * Serves both as the stored phone and as the uid of the profile row that row(PHONE) reads
	 * back.
	 */
	private static final String PHONE = "13800000000";

	/**
	 * Only id, nickname, gender code "1", age 20 and height 170 are set; every other constructor
	 * argument is zero or null, so callers depend only on id and name.
	 */
	private static User user(String id, String nickname) {
		return new User(id, nickname, "1", 20, 170, null, null, null, null, 0, 0, 0, null, 0, 0, null, null, 0, 0,
				0, 0, 0L, 0L, null, 0, 0);
	}

	/**
	 * Stores the three AppCtx values that login needs; the test below shows that auth alone, with
	 * no phone stored, still counts as logged out.
	 */
	private void logIn() {
		AppCtx.setValue("auth", "7%key");
		AppCtx.setValue(AppCtx.KEY_PHONE, PHONE);
		AppCtx.setValue(AppCtx.KEY_USER_ID, "7");
	}

	@Test
	public void launchLoadsUsersStartsTimerAndOpensHome() throws Exception {
		savePeer("101", "Alexandra", "a.png", "深圳");
		savePeer("102", "Bartholomew", "b.png", "广州");
		// Waits until the worker has written both peers, so the splash finds them when it loads.
		flush();
		// Clearing the static timer means the later assertNotNull proves this launch created one,
		// not an earlier test.
		AppSplash.timer = null;
		AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();
		// The splash starts the next screen asynchronously, so the main looper is polled until a
		// started intent shows up.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		UserManager um = UserManager.getInstance();
		// The manager is expected to hold the application context, not the splash activity.
		assertSame(RuntimeEnvironment.getApplication(), um.context);
		await(() -> um.hasUser("101") && um.hasUser("102"));
		assertNotNull(AppSplash.timer);
		// A launch records today's date under SONLINE.
		assertEquals(TimeUtils.getToday(), AppCtx.getString("SONLINE", null));
	}

	@Test
	public void storedUsersFillTheCacheThatLookupsAndUpdatesUse() throws Exception {
		savePeer("101", "Ann", "a.png", "深圳");
		savePeer("102", "Bartholomew", "b.png", "广州");
		UserManager um = UserManager.getInstance();
		um.registerCallback(RuntimeEnvironment.getApplication());
		// registerCallback starts the load from the store; the list stays null until the result
		// arrives, so a non-null list marks the end of the fill.
		await(() -> um.getUserList() != null);

		assertEquals(2, um.getUserList().size());
		assertTrue(um.hasUser("101"));
		assertFalse(um.hasUser("9"));
		assertEquals("Ann", um.findUser("101").getName());
		assertEquals("深圳", um.findUser("101").getCity());
		assertNull(um.findUser("9"));
		// the first fill saves the short-named users once, then marks it done
		assertEquals(10000L, AppCtx.getLong("is_db"));
		assertEquals("101", row("101").getAsString("user_id"));
		assertNull(row("102").getAsString("user_id"));

		// A -1 argument leaves that field alone: the 1 passed by the first call is still the
		// verified value after the second call passes -1 there.
		um.updateUserFlags("101", -1, 1);
		um.updateUserFlags("101", 3, -1);
		assertEquals(1, um.findUser("101").getVerified());
		um.updateUserInfo("101", "Annie", 1700000000L, null);
		assertEquals("Annie", um.findUser("101").getName());
		// The last-login date is the text before the first space of formatTime; an unknown id
		// gives null.
		assertEquals(TimeUtils.formatTime(1700000000L).split(" ")[0], um.getLastLoginDate("101"));
		assertNull(um.getLastLoginDate("9"));
		// In updateUserDetails, -1 and null mean "keep": height, age and education change, the
		// other fields keep their stored values, and user 102 keeps the height 165 that savePeer
		// stored.
		um.updateUserDetails("101", null, "about", 1, null, 180, -1, 30, 4, -1, -1, -1, -1, null, null, -1, null,
				null, null, null, null);
		User u = um.findUser("101");
		assertEquals(180, u.getHeight());
		assertEquals(30, u.getAge());
		assertEquals(4, u.getEducation());
		assertEquals("1", u.getGenderCode());
		assertEquals(165, um.findUser("102").getHeight());
		// isVerifiedUser does not follow the verified value of 1 set above.
		assertFalse(um.isVerifiedUser("101"));
		assertFalse(um.hasVideoVerified("101"));

		// Removal affects the list as well as the lookups.
		um.removeUser("102");
		assertFalse(um.hasUser("102"));
		assertEquals(1, um.getUserList().size());
	}

	@Test
	public void onlyGoodUserListResultsReplaceTheCache() throws Exception {
		UserManager um = UserManager.getInstance();
		// Sets the mark that the first fill leaves behind (see the previous test), so this fill
		// runs as a later one.
		AppCtx.putLong("is_db", 10000L);
		ServiceResultForwarder forwarder = new ServiceResultForwarder(um);
		Bundle list = new Bundle();
		list.putInt("type", 1);
		list.putParcelableArrayList("query_user_list", new ArrayList<>(Arrays.asList(user("5", "Eve"))));
		Bundle otherType = new Bundle(list);
		otherType.putInt("type", 2);
		Bundle empty = new Bundle();
		empty.putInt("type", 1);
		empty.putParcelableArrayList("query_user_list", new ArrayList<User>());

		// Three results that must be ignored: a failed one, one with request code 3, and one whose
		// bundle type is 2.
		forwarder.onResult(1, false, list);
		forwarder.onResult(3, true, list);
		forwarder.onResult(1, true, otherType);
		// Results are applied on the main looper, so it is idled before checking the cache.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(um.getUserList());
		// A good type-1 list fills the cache; the empty list that follows does not replace it, so
		// one user remains.
		forwarder.onResult(1, true, list);
		forwarder.onResult(1, true, empty);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, um.getUserList().size());
		// The cache holds its own User object, not the one inside the bundle.
		assertNotSame(list.getParcelableArrayList("query_user_list").get(0), um.findUser("5"));
	}

	@Test
	public void loginStateAndTheProfileOfTheStoredPhone() throws Exception {
		AppCtx.setValue("auth", "7%key");
		assertFalse("auth without a phone is logged out", new UserManager().isLoggedIn());

		logIn();
		// flush waits for the row to be written, then resetUsers drops the singleton so the next
		// getInstance starts with an empty profile.
		UserManager.getInstance().saveProfile(PHONE, "7", 0L, 1700000000L, "1");
		flush();
		resetUsers();
		UserManager um = UserManager.getInstance();
		assertTrue(um.isLoggedIn());
		assertNull(um.getProfile().getUid());
		um.registerCallback(RuntimeEnvironment.getApplication());
		// registerCallback loads the row of the stored phone into the profile; the gender string
		// "1" comes back as the number 1.
		await(() -> PHONE.equals(um.getProfile().getUid()));
		assertEquals(1, um.getProfile().getGender());
		um.logout();
		assertFalse(um.isLoggedIn());
	}

	@Test
	public void profileChangesReachTheStoreAndKeepOtherFields() throws Exception {
		logIn();
		UserManager um = UserManager.getInstance();
		UserInfo info = new UserInfo();
		info.setGender(1);
		// setProfile also stores the gender label under user_sex: 1 gives 男 and 2 gives 女.
		um.setProfile(info);
		assertEquals("男", AppCtx.getValue("user_sex"));
		info = new UserInfo();
		info.setGender(2);
		um.setProfile(info);
		assertEquals("女", AppCtx.getValue("user_sex"));

		// saveProfileDetails fills the in-memory profile and writes the row keyed by the phone.
		um.saveProfileDetails(PHONE, "7", 19900101L, 1700000000L, "2", "深圳", 3, "sn", "long name");
		assertEquals(2, um.getProfile().getGender());
		assertEquals(PHONE, um.getProfile().getUid());
		um.setUserCity("广州");
		um.setLevel(5);
		um.setVerified(true);
		um.requestRefresh();
		um.setShowBox(9);
		um.setAgeRange(4);
		um.setVisible(false);
		// row flushes first, so every setter call above has reached the database.
		ContentValues r = row(PHONE);
		assertEquals("广州", r.getAsString("city"));
		assertEquals("5", r.getAsString("level"));
		assertEquals("1", r.getAsString("verified"));
		assertEquals("1", r.getAsString("refreshed"));
		assertEquals("9", r.getAsString("show_box"));
		assertEquals("4", r.getAsString("age_range"));
		// setVisible(false) is stored as "2", not "0".
		assertEquals("2", r.getAsString("visible"));
		// fields no call named keep their values
		assertEquals("3", r.getAsString("grade"));
		assertEquals("sn", r.getAsString("short_name"));
		assertEquals("long name", r.getAsString("long_name"));
		assertEquals("7", r.getAsString("user_id"));
		assertEquals("1700000000", r.getAsString("last_login"));

		// These three calls change more than their own column: afterwards visible is "1", verified
		// is "2" and age_range reads "0".
		um.setShowOnline(true);
		um.setHideFlag(false);
		um.setUserName("neo");
		r = row(PHONE);
		assertEquals("1", r.getAsString("visible"));
		assertEquals("2", r.getAsString("verified"));
		assertEquals("neo", r.getAsString("user_name"));
		assertEquals("0", r.getAsString("age_range"));

		try {
			// A non-numeric gender throws NumberFormatException, and the stored gender stays "2".
			um.saveProfile(PHONE, "7", 0L, 0L, "x");
			fail();
		} catch (NumberFormatException expected) {
		}
		assertEquals("2", row(PHONE).getAsString("gender"));
	}

	@Test
	public void greetedIdsPersistPerAccount() throws Exception {
		AppCtx.setValue(AppCtx.KEY_USER_ID, "7");
		UserManager um = UserManager.getInstance();
		assertFalse(um.isSentId("42"));
		um.addSentId("42");
		assertTrue(um.isSentId("42"));
		// The set is written to a file under the Fate_it directory, named by the account id
		// followed by sayhiSet.set.
		assertTrue(new File(StorageDirs.getDirPath("Fate_it") + "7sayhiSet.set").exists());

		AppCtx.setValue(AppCtx.KEY_USER_ID, "8");
		// A second instance sees only the file of the current account: nothing for account 8, but
		// 42 again once the id is switched back to 7.
		UserManager other = new UserManager();
		assertFalse(other.isSentId("42"));
		AppCtx.setValue(AppCtx.KEY_USER_ID, "7");
		assertTrue(other.isSentId("42"));
		try {
			// Ids must parse as numbers.
			um.addSentId("abc");
			fail();
		} catch (NumberFormatException expected) {
		}
		// an unreadable file gives no set: ids then live in this session only
		java.nio.file.Files.write(new File(StorageDirs.getDirPath("Fate_it") + "9sayhiSet.set").toPath(), new byte[] { 1 });
		AppCtx.setValue(AppCtx.KEY_USER_ID, "9");
		um.addSentId("43");
		assertTrue(um.isSentId("43"));
		assertFalse(new UserManager().isSentId("43"));
	}

	@Test
	public void notificationGapAndReportSwitch() {
		UserManager um = UserManager.getInstance();
		// With no tLastNotify stored, notifications are on; a timestamp of now turns them off, and
		// one 11 seconds old turns them back on.
		assertTrue(um.isNotifyEnabled());
		AppCtx.putLong("tLastNotify", System.currentTimeMillis());
		assertFalse(um.isNotifyEnabled());
		AppCtx.putLong("tLastNotify", System.currentTimeMillis() - 11000L);
		assertTrue(um.isNotifyEnabled());
		// With no report_switch stored, the value is 1.
		assertEquals(1, um.getReportSwitch());
		AppCtx.putLong("report_switch", 0L);
		assertEquals(0, um.getReportSwitch());
	}

	@Test
	public void optionTablesAreCopiesAndLabelsLookUpCodes() {
		UserManager um = UserManager.getInstance();
		// Each map goes from label to code, for example "18岁" to "18".
		Map ages = um.getAgeOptions();
		assertEquals(43, ages.size());
		assertEquals("18", ages.get("18岁"));
		// Clearing the returned map does not change the next call's result, so every call hands
		// out a copy.
		ages.clear();
		assertEquals(43, um.getAgeOptions().size());
		assertEquals(41, um.getHeightOptions().size());
		assertEquals(5, um.getEducationOptions().size());
		assertEquals(5, um.getIncomeOptions().size());
		assertEquals(7, um.getJobOptions().size());
		assertEquals(4, um.getHousingOptions().size());
		assertEquals(12, um.getZodiacOptions().size());
		assertEquals(3, um.getMarriageOptions().size());
		assertEquals(13, um.getWeightOptions().size());

		// Label lookups go from code to label; a code with no entry, such as marriage "1" or
		// education "9", gives null.
		assertEquals("本科", um.getEducationLabel("4"));
		assertEquals("20000以上", um.getIncomeLabel("5"));
		assertEquals("军人", um.getJobLabel("2"));
		assertEquals("双鱼座", um.getZodiacLabel("12"));
		assertEquals("未婚", um.getMarriageLabel("2"));
		assertNull(um.getMarriageLabel("1"));
		assertEquals("100(kg)以上", um.getWeightLabel("13"));
		assertNull(um.getEducationLabel("9"));
	}

	@Test
	public void greetingIsPickedFromTheArraysAndKeptPerId() throws Exception {
		UserManager um = UserManager.getInstance();
		// getGreeting reads string arrays through this context, so it is set by hand rather than
		// by a launch.
		um.context = RuntimeEnvironment.getApplication();
		android.content.res.Resources res = um.context.getResources();
		Greeting g = um.getGreeting("7");
		assertEquals("7", g.getId());
		String[] parts = { "salutation", "guess", "gap", "keyword" };
		int[] arrays = { R.array.salutations, R.array.guesses, R.array.gaps, R.array.keywords };
		// Each of the four private fields, read by reflection, must hold one entry of its matching
		// resource array.
		for (int i = 0; i < parts.length; i++) {
			java.lang.reflect.Field f = Greeting.class.getDeclaredField(parts[i]);
			f.setAccessible(true);
			assertTrue(parts[i], Arrays.asList(res.getStringArray(arrays[i])).contains(f.get(g)));
		}
		// The same id returns the cached greeting; another id gets its own.
		assertSame(g, um.getGreeting("7"));
		assertNotSame(g, um.getGreeting("8"));
		assertEquals("8", um.getGreeting("8").getId());
	}
}
