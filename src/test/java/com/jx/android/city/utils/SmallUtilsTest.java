/*
 * Covers small static helpers: FileUtils on a folder tree in the cache directory, NetworkUtils
 * through Robolectric's ConnectivityManager shadow, the six ToastUtils forms, and Rc4Cipher
 * against fixed expected bytes and round trips.
 */
package com.jx.android.city.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.Toast;

import com.jx.android.city.R;
import com.shuisili.android.library.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilsTest {

	@Test
	public void oldFilesGoAndFolderSizesAdd() throws Exception {
		File dir = new File(AppGlobals.context.getCacheDir(), "files");
		// Creates both levels, so sub and deep exist as empty folders.
		FileUtils.createDirectory(new File(dir, "sub/deep").getPath());
		File old = write(new File(dir, "old"), 10);
		File fresh = write(new File(dir, "new"), 20);
		File oldInSub = write(new File(dir, "sub/old"), 30);
		File sub = oldInSub.getParentFile();
		// The size adds the file lengths (10 + 20 + 30) and the lengths the file system reports
		// for the two subfolders; a plain file passed in counts as 0.
		assertEquals(60 + sub.length() + new File(sub, "deep").length(), FileUtils.getFolderSize(dir));
		assertEquals(0, FileUtils.getFolderSize(old));

		long now = System.currentTimeMillis();
		// Only the two files backdated by a minute fall before now - 1000; deletion recurses into
		// sub, counts 2 and keeps the folders. A plain file given as the folder deletes nothing.
		assertTrue(old.setLastModified(now - 60000) && oldInSub.setLastModified(now - 60000));
		assertEquals(2, FileUtils.deleteOldFiles(dir, now - 1000));
		assertFalse(old.exists() || oldInSub.exists());
		assertTrue(fresh.exists() && sub.isDirectory());
		assertEquals(0, FileUtils.deleteOldFiles(old, now));

		// A path under a regular file cannot be created and gives null; an existing file is
		// returned with its 20 bytes kept.
		assertSame(null, FileUtils.createFileIfAbsent(new File(old, "x").getPath()));
		File made = FileUtils.createFileIfAbsent(new File(dir, "made").getPath());
		assertTrue(made.isFile());
		assertEquals(20, FileUtils.createFileIfAbsent(fresh.getPath()).length());

		// Sizes use 1024-based units with two decimals: 1536 bytes is 1.50K.
		assertEquals("512.00B", FileUtils.formatFileSize(512));
		assertEquals("1.50K", FileUtils.formatFileSize(1536));
		assertEquals("5.00M", FileUtils.formatFileSize(5L << 20));
		assertEquals("3.00G", FileUtils.formatFileSize(3L << 30));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileUtils.isSdCardMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(FileUtils.isSdCardMounted());
	}

	private static File write(File f, int n) throws Exception {
		Files.write(f.toPath(), new byte[n]);
		return f;
	}

	@Test
	public void networkCheckToastsWhenOffline() {
		Context ctx = AppGlobals.context;
		// Robolectric starts with an active network, so the check passes without a toast.
		assertTrue(NetworkUtils.isNetworkConnected(ctx));
		assertTrue(NetworkUtils.checkNetworkWithToast(ctx));
		assertNull(ShadowToast.getLatestToast());

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network both checks fail and the no-network string is toasted; a null
		// context counts as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.isNetworkConnected(ctx));
		assertFalse(NetworkUtils.checkNetworkWithToast(ctx));
		assertEquals(ctx.getString(R.string.strings_alarm_dialog_without_network), ShadowToast.getTextOfLatestToast());
		assertFalse(NetworkUtils.isNetworkConnected(null));
		assertFalse(NetworkUtils.checkNetworkWithToast(null));
	}

	@Test
	public void everyToastFormShowsItsTextOnOneToast() {
		Context ctx = AppGlobals.context;
		ToastUtils.showToast(ctx, "a");
		Toast first = ShadowToast.getLatestToast();
		ToastUtils.showToast(ctx, R.string.clip_ok);
		assertEquals(ctx.getString(R.string.clip_ok), ShadowToast.getTextOfLatestToast());
		ToastUtils.showToast(ctx, "b", Toast.LENGTH_LONG);
		assertEquals("b", ShadowToast.getTextOfLatestToast());
		ToastUtils.showToast(ctx, R.string.avatar_title, Toast.LENGTH_LONG);
		assertEquals(ctx.getString(R.string.avatar_title), ShadowToast.getTextOfLatestToast());
		ToastUtils.showLongToast(ctx, "c");
		assertEquals("c", ShadowToast.getTextOfLatestToast());
		ToastUtils.showLongToast(ctx, R.string.avatar_camera);
		assertEquals(ctx.getString(R.string.avatar_camera), ShadowToast.getTextOfLatestToast());
		// All six forms reuse one Toast and change its text, yet each is counted as shown.
		assertSame(first, ShadowToast.getLatestToast());
		assertEquals(6, ShadowToast.shownToastCount());
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x));
		}
		return s.toString();
	}

	@Test
	public void rc4RoundTripsWithItsKeyOnly() {
		// Fixed expected bytes pin the cipher output exactly.
		assertEquals("BBF316E8D940AF0AD3", hex(Rc4Cipher.rc4Crypt("Plaintext", "Key")));
		assertEquals("459448701A190F4FA514250A38D4", hex(Rc4Cipher.rc4Crypt("Attack at dawn", "Secret")));
		String message = "uid=7&text=hello";
		byte[] sealed = Rc4Cipher.rc4Crypt(message, "k3y");
		// ISO-8859-1 maps each byte to one char and back, so the sealed bytes survive as a String;
		// encrypting that again with the same key restores the message, another key does not.
		String sealedText = new String(sealed, StandardCharsets.ISO_8859_1);
		assertArrayEquals(message.getBytes(StandardCharsets.ISO_8859_1), Rc4Cipher.rc4Crypt(sealedText, "k3y"));
		assertFalse(message.equals(new String(Rc4Cipher.rc4Crypt(sealedText, "other"), StandardCharsets.ISO_8859_1)));

		// A 40000-character text with a non-ASCII key still gives one output byte per char and
		// round-trips.
		StringBuilder longText = new StringBuilder();
		while (longText.length() < 40000) {
			longText.append("abc");
		}
		String key = "密钥\u00ff";
		byte[] longSealed = Rc4Cipher.rc4Crypt(longText.toString(), key);
		assertEquals(longText.length(), longSealed.length);
		assertEquals(longText.toString(), new String(Rc4Cipher.rc4Crypt(new String(longSealed, StandardCharsets.ISO_8859_1), key), StandardCharsets.ISO_8859_1));
	}
}
