/*
 * Runs the library's cache store, event bus, directory, file, JSON and device helpers inside a
 * Robolectric app whose application sets AppGlobals.context. Each test checks one helper against
 * the file system, the main looper or a shadowed system service. The event bus test drives the
 * main looper by hand to control when queued deliveries run.
 */
package com.jalrovan.mumu.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.jalrovan.mumu.bean.cache.CacheStore;
import com.jalrovan.mumu.bean.event.EventBus;
import com.jalrovan.mumu.bean.event.EventType;
import com.jalrovan.mumu.bean.event.Listener;
import com.jalrovan.mumu.bean.event.Payload;
import com.jalrovan.mumu.bean.util.DeviceUtils;
import com.jalrovan.mumu.bean.util.DirType;
import com.jalrovan.mumu.bean.util.DirUtils;
import com.jalrovan.mumu.bean.util.FileUtils;
import com.jalrovan.mumu.bean.util.JsonUtils;
import com.jx.android.city.CityApp;
import com.shuisili.android.library.AppGlobals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MumuLibraryTest {

	@Test
	public void cacheStoreKeepsOneValuePerKey() {
		// The helpers read the context from AppGlobals, so the test first checks that the
		// application has filled it in.
		assertTrue(AppGlobals.context instanceof CityApp);
		CacheStore.putString("city", "北京");
		assertEquals("北京", CacheStore.getString("city"));
		// Writing bytes under an existing key replaces the string stored there.
		CacheStore.put("city", "bytes", new byte[]{1, 2});
		assertArrayEquals(new byte[]{1, 2}, CacheStore.getBytes("city"));
		assertNull(CacheStore.getString("absent"));
		assertNull(CacheStore.getBytes("absent"));
		// The store is backed by a database file in the app's database directory.
		assertTrue(AppGlobals.context.getDatabasePath("MMCache.db").exists());
	}

	/**
	 * Stores the event and then the payload data on each delivery, so every delivery adds two
	 * items.
	 */
	static class Recorder implements Listener {
		final List<Object> got = new ArrayList<>();

		@Override
		public void onEvent(EventType event, Payload payload) {
			got.add(event);
			got.add(payload.getData());
		}
	}

	@Test
	public void eventBusDeliversToTheTypesListenersThroughTheHandler() {
		Recorder login = new Recorder(), exit = new Recorder(), late = new Recorder();
		EventBus bus = EventBus.getInstance();
		// Registering the same listener twice still gives one delivery: login.got ends with two
		// items, not four.
		bus.register(EventType.MT_App_Login, login);
		bus.register(EventType.MT_App_Login, login);
		bus.register(EventType.MT_App_Exit, exit);
		Payload payload = new Payload();
		payload.setData("uid-7");
		bus.post(EventType.MT_App_Login, payload);
		// post only queues the delivery on the handler, so nothing has arrived yet.
		assertTrue(login.got.isEmpty());
		// listeners are looked up when the handler runs the task
		bus.register(EventType.MT_App_Login, late);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(EventType.MT_App_Login, "uid-7"), login.got);
		assertEquals(login.got, late.got);
		assertTrue(exit.got.isEmpty());

		// With a 500 ms delay, nothing arrives after 400 ms and the delivery comes after 100 ms
		// more; an empty Payload delivers null data.
		bus.postDelayed(EventType.MT_App_Exit, new Payload(), 500);
		shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
		assertTrue(exit.got.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList(EventType.MT_App_Exit, null), exit.got);
		// An event type with no listeners reaches no one, so login still holds only its two items.
		bus.post(EventType.MT_Unread_change, payload);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, login.got.size());
	}

	@Test
	public void dirPathsSitUnderMuMuOfTheSdRoot() {
		String root = DirUtils.getDirPath(DirType.DT_SD);
		assertTrue(root.endsWith(File.separator));
		String app = root + "MuMu/";
		assertEquals(root + "Download/", DirUtils.getDirPath(DirType.DT_SD_DOWNLOAD));
		// Passing false returns the path without creating APK/, although its parent Cache/ already
		// exists.
		assertEquals(app + "Cache/APK/", DirUtils.getDirPath(DirType.DT_SD_EXT_Cache_APK, false));
		assertTrue(new File(app + "Cache/").isDirectory());
		assertFalse(new File(app + "Cache/APK/").exists());
		// cached: a later call returns the path without creating it
		assertEquals(app + "Cache/APK/", DirUtils.getDirPath(DirType.DT_SD_EXT_Cache_APK));
		assertFalse(new File(app + "Cache/APK/").exists());
		assertEquals(app, DirUtils.getDirPath(DirType.DT_SD_EXT_APP));
		assertEquals(app + "Log/", DirUtils.getDirPath(DirType.DT_SD_EXT_APP_LOG));
		assertEquals(app + "Img/", DirUtils.getDirPath(DirType.DT_SD_EXT_APP_Img));
		assertEquals(app + "Video/", DirUtils.getDirPath(DirType.DT_SD_EXT_APP_Video));
		assertEquals(app + "Voice/", DirUtils.getDirPath(DirType.DT_SD_EXT_APP_Voice));
		assertEquals(app + "Cache/Voice/", DirUtils.getDirPath(DirType.DT_SD_EXT_Cache_Voice));
		// The one-argument form creates the directory it returns.
		assertTrue(new File(app + "Img/").isDirectory());
		assertEquals(AppGlobals.context.getApplicationInfo().dataDir + "/", DirUtils.getDirPath(DirType.DT_APP));
		// DT_MAX maps to no directory and gives "".
		assertEquals("", DirUtils.getDirPath(DirType.DT_MAX));
	}

	@Test
	public void dirSizeClearAndDelete() throws Exception {
		File dir = new File(AppGlobals.context.getCacheDir(), "d");
		File sub = new File(dir, "sub/inner");
		assertTrue(DirUtils.mkDirs(sub.getPath()));
		// mkDirs also returns true when the directories already exist.
		assertTrue(DirUtils.mkDirs(sub.getPath()));
		Files.write(new File(dir, "a").toPath(), new byte[3]);
		Files.write(new File(sub, "b").toPath(), new byte[5]);
		File mid = sub.getParentFile();
		// The size adds the file bytes (3 + 5) and the lengths of the subdirectories, but not the
		// length of dir itself; a plain file counts as 0.
		assertEquals(8 + mid.length() + sub.length(), DirUtils.getDirSize(dir));
		assertEquals(0, DirUtils.getDirSize(new File(dir, "a")));

		// With false, files are deleted at every depth but the directory tree stays.
		DirUtils.clearDirContents(dir.getPath(), false);
		assertTrue(dir.isDirectory());
		assertTrue(sub.isDirectory());
		assertEquals(0, sub.list().length);
		assertFalse(new File(dir, "a").exists());

		Files.write(new File(sub, "b").toPath(), new byte[5]);
		// A trailing slash is accepted, and true removes dir itself as well.
		DirUtils.deleteDir(dir.getPath() + "/", true);
		assertFalse(dir.exists());
	}

	@Test
	public void fileUtilsExtensionWriteUrlAndName() throws Exception {
		// Only the part after the last dot counts; a trailing dot, no dot or null gives the
		// default.
		assertEquals("gz", FileUtils.getFileExtension("a.tar.gz", "bin"));
		assertEquals("bin", FileUtils.getFileExtension("a.", "bin"));
		assertEquals("bin", FileUtils.getFileExtension("a", "bin"));
		assertEquals("bin", FileUtils.getFileExtension(null, "bin"));
		File f = new File(AppGlobals.context.getCacheDir(), "w.txt");
		FileUtils.writeFile(f.getPath(), new byte[]{1, 2, 3});
		// A second write replaces the file's contents instead of appending.
		FileUtils.writeFile(f.getPath(), new byte[]{9});
		assertArrayEquals(new byte[]{9}, Files.readAllBytes(f.toPath()));
		// A path under a regular file cannot be created; writeFile returns without throwing.
		FileUtils.writeFile(new File(f, "no/such").getPath(), new byte[]{1});
		assertTrue(FileUtils.isUrl("http://x") && FileUtils.isUrl("https://x") && FileUtils.isUrl("ftp://x"));
		assertFalse(FileUtils.isUrl("file:///x") || FileUtils.isUrl("") || FileUtils.isUrl(null));
		assertEquals("a_b_txt", FileUtils.sanitizeFileName("a b.txt"));
		// Space, '.', '/', '?', ':' and '*' each become '_': "x/?y:z*" gives "x__y_z_".
		assertEquals("x__y_z_", FileUtils.sanitizeFileName("x/?y:z*"));
	}

	@Test
	public void jsonUtilsConvertsNestedValues() throws Exception {
		Map<Object, Object> map = new HashMap<>();
		map.put("ids", new int[]{1, 2});
		map.put("tags", Arrays.asList("a", null));
		map.put("when", new Date(0));
		map.put("own", new Recorder());
		// The null key is skipped and the Recorder value is dropped, leaving ids, tags, when and
		// n, which gives the 4 checked below.
		map.put(null, "skipped");
		map.put("n", JSONObject.NULL);
		JSONObject o = JsonUtils.toJsonObject(map);
		assertEquals(new JSONArray("[1,2]").toString(), o.getJSONArray("ids").toString());
		assertEquals("[\"a\",null]", o.getJSONArray("tags").toString());
		assertEquals(new Date(0).toString(), o.getString("when"));
		assertFalse(o.has("own"));
		assertTrue(o.isNull("n"));
		assertEquals(4, o.length());
		assertEquals("[{\"k\":true}]", JsonUtils.toJsonArray(new Object[]{java.util.Collections.singletonMap("k", true)}).toString());
		assertNull(JsonUtils.toJsonArray((Object) "not an array"));
		assertNull(JsonUtils.toJsonArray((List<?>) null));
		assertNull(JsonUtils.toJsonObject(null));
		JSONObject same = new JSONObject();
		// A JSONObject is returned as the same instance, not copied.
		assertSame(same, JsonUtils.toJsonValue(same));
	}

	@Test
	public void macAddressOrZeros() {
		WifiManager wifi = (WifiManager) AppGlobals.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1B:2c:3D:4e:5F");
		shadowOf(wifi).setConnectionInfo(info);
		// A colon-separated address comes back unchanged, case included; a dash-separated or null
		// one gives all zeros.
		assertEquals("0a:1B:2c:3D:4e:5F", DeviceUtils.getMacAddress2());
		shadowOf(info).setMacAddress("0a-1b-2c-3d-4e-5f");
		assertEquals("00:00:00:00:00:00", DeviceUtils.getMacAddress2());
		shadowOf(info).setMacAddress(null);
		assertEquals("00:00:00:00:00:00", DeviceUtils.getMacAddress2());
	}
}
